package com.google.firebase.a;

/** Publishes events to the handlers subscribed to their type. */
public interface d {
  void a(a<?> event);
}
