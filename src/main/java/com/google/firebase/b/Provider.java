package com.google.firebase.b;

/** Provides an instance of T. */
public interface Provider<T> {
  /**
   * Lazy implementations create the instance on the first call and return it afterwards.
   */
  T get();
}
