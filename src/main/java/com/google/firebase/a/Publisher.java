package com.google.firebase.a;

/** Publishes events to the handlers subscribed to their type. */
public interface Publisher {
  /**
   * EventBus queues events until publishing is enabled, and it rejects null events.
   */
  void publish(Event<?> event);
}
