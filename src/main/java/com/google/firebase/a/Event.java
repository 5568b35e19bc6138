package com.google.firebase.a;

/** An event: the type it is published under and its payload. */
public class Event<T> {

  private final Class<T> type;
  private final T payload;

  /**
   * Handlers are matched on this exact class, never on the payload's class or a supertype.
   */
  public Event(Class<T> type, T payload) {
    this.type = type;
    this.payload = payload;
  }

  public Class<T> getType() {
    return type;
  }

  public T getPayload() {
    return payload;
  }
}
