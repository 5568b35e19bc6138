package com.google.firebase.a;

import java.util.concurrent.Executor;

/** Subscribes handlers to the events of a type. */
public interface Subscriber {
  /** The handler runs on the subscriber's default executor. */
  <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

  <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
