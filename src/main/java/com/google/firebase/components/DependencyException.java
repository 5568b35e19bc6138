package com.google.firebase.components;

/** Thrown when the components can not be put together. */
public class DependencyException extends RuntimeException {

  /**
   * This is unchecked and thrown from the ComponentRuntime constructor, so no runtime is returned.
   */
  public DependencyException(String message) {
    super(message);
  }
}
