package com.google.firebase.a;

/** Handles the events of one type. */
public interface EventHandler<T> {
  /**
   * EventBus runs this on the executor that was given when the handler subscribed.
   */
  void handle(Event<T> event);
}
