package com.google.firebase.components;

/** Creates a component's instance from the container it is handed. */
public interface p<T> {
  T a(a container);
}
