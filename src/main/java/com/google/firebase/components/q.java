package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.a.Event;
import com.google.firebase.a.EventHandler;
import com.google.firebase.a.Publisher;
import com.google.firebase.a.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class q implements Subscriber, Publisher {

  private final Executor c;
  /**
   * The per-type maps are concurrent because dispatch iterates them outside the lock while
   * registration may add to them.
   */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a =
      new HashMap<>();
  // Events published before a() are queued here; null afterwards.
  private Queue<Event<?>> b = new ArrayDeque<>();

  q(Executor executor) {
    this.c = executor;
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(
      Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> map = a.get(event.getType());
    // Hands back the live entry set, so a listener added during dispatch may or may not be
    // reached.
    return map == null
        ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : map.entrySet();
  }

  void a() {
    Queue<Event<?>> oldEvents = null;
    // The swap to null happens under the lock and the replay outside it, so a second call finds
    // null and delivers nothing twice.
    synchronized (q.this) {
      if (b != null) {
        oldEvents = b;
        b = null;
      }
    }

    if (oldEvents != null) {
      for (Event<?> event : oldEvents) {
        publish(event);
      }
    }
  }

  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);

    synchronized (this) {
      // Until a() has run, events are only queued.
      if (b != null) {
        b.add(event);

        return;
      }
    }

    for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
      // Each listener runs on the executor it was registered with.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> listener) {
    subscribe(type, c, listener);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> listener) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<>());
    }
    // Registering the same listener again only replaces its executor.
    a.get(type).put((EventHandler<Object>) listener, executor);
  }
}
