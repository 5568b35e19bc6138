package com.google.firebase.b;

/** Provides an instance of T. */
public interface a<T> {
  T a();
}
