/*
 * Delivers each event to the handlers registered for its exact type, running each handler call on
 * the executor given at subscription or the default one. Until enablePublishingAndFlushPending()
 * runs, publish() only queues; that call detaches the queue under the lock and then republishes
 * its events in order. Lookup and subscribe() lock the bus, but dispatch runs outside the lock
 * over a concurrent map.
 */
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

class EventBus implements Subscriber, Publisher {

  private final Executor defaultExecutor;
  /**
   * Keyed by exact event class. The inner map is concurrent so publish() can iterate it after the
   * lock is released while subscribe() adds entries.
   */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();
  // Events published before enablePublishingAndFlushPending() are queued here; null afterwards.
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(
      Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> map = handlerMap.get(event.getType());
    // Returns the live entry set, not a copy, so a handler added during dispatch may or may not be
    // visited.
    return map == null
        ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : map.entrySet();
  }

  void enablePublishingAndFlushPending() {
    Queue<Event<?>> oldEvents = null;
    synchronized (this) {
      // Only the first call finds a queue; later calls do nothing. An event published on another
      // thread during the flush goes straight to handlers and can reach them before queued ones.
      if (pendingEvents != null) {
        oldEvents = pendingEvents;
        pendingEvents = null;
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
      // Until enablePublishingAndFlushPending() has run, events are only queued.
      if (pendingEvents != null) {
        pendingEvents.add(event);

        return;
      }
    }

    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      // The raw cast lets an event of any type reach a handler stored as EventHandler<Object>.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> listener) {
    subscribe(type, defaultExecutor, listener);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> listener) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(executor);
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<>());
    }
    // Subscribing a listener already present for this type keeps one entry and replaces its
    // executor.
    handlerMap.get(type).put((EventHandler<Object>) listener, executor);
  }
}
