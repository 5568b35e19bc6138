package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class q implements com.google.firebase.a.c, com.google.firebase.a.d {

  private final Executor c;
  /**
   * The per-type maps are concurrent because dispatch iterates them outside the lock while
   * registration may add to them.
   */
  private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor>> a =
      new HashMap<>();
  // Events published before a() are queued here; null afterwards.
  private Queue<com.google.firebase.a.a<?>> b = new ArrayDeque<>();

  q(Executor executor) {
    this.c = executor;
  }

  private synchronized Set<Map.Entry<com.google.firebase.a.b<Object>, Executor>> b(
      com.google.firebase.a.a<?> event) {
    ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor> map = a.get(event.a());
    // Hands back the live entry set, so a listener added during dispatch may or may not be
    // reached.
    return map == null
        ? Collections.<Map.Entry<com.google.firebase.a.b<Object>, Executor>>emptySet()
        : map.entrySet();
  }

  void a() {
    Queue<com.google.firebase.a.a<?>> oldEvents = null;
    // The swap to null happens under the lock and the replay outside it, so a second call finds
    // null and delivers nothing twice.
    synchronized (q.this) {
      if (b != null) {
        oldEvents = b;
        b = null;
      }
    }

    if (oldEvents != null) {
      for (com.google.firebase.a.a<?> event : oldEvents) {
        a(event);
      }
    }
  }

  public void a(com.google.firebase.a.a<?> event) {
    com.google.android.gms.common.internal.o.a(event);

    synchronized (this) {
      // Until a() has run, events are only queued.
      if (b != null) {
        b.add(event);

        return;
      }
    }

    for (Map.Entry<com.google.firebase.a.b<Object>, Executor> entry : b(event)) {
      // Each listener runs on the executor it was registered with.
      entry.getValue().execute(() -> ((com.google.firebase.a.b) entry.getKey()).a(event));
    }
  }

  @Override
  public <T> void a(Class<T> type, com.google.firebase.a.b<? super T> listener) {
    a(type, c, listener);
  }

  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, com.google.firebase.a.b<? super T> listener) {
    com.google.android.gms.common.internal.o.a(type);
    com.google.android.gms.common.internal.o.a(listener);
    com.google.android.gms.common.internal.o.a(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<>());
    }
    // Registering the same listener again only replaces its executor.
    a.get(type).put((com.google.firebase.a.b<Object>) listener, executor);
  }
}
