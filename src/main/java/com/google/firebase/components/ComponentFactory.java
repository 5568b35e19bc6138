package com.google.firebase.components;

/** Creates a component's instance from the container it is handed. */
public interface ComponentFactory<T> {
  /**
   * This is called through Lazy: once if it succeeds, and again on the next get if it throws.
   */
  T create(ComponentContainer container);
}
