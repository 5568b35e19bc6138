package com.google.firebase.a;

import java.util.concurrent.Executor;

/** Subscribes handlers to the events of a type. */
public interface c {
  /** The handler runs on the subscriber's default executor. */
  <T> void a(Class<T> type, b<? super T> handler);

  <T> void a(Class<T> type, Executor executor, b<? super T> handler);
}
