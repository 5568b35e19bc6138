package com.google.firebase.components;

/** A dependency of a component on an interface. */
public final class Dependency {

  private final Class<?> anInterface;
  private final boolean required;

  /**
   * Matched by exact class; with no equals override, two dependencies that look equal stay
   * separate in a set.
   */
  public Dependency(Class<?> anInterface, boolean required) {
    this.anInterface = anInterface;
    this.required = required;
  }

  public Class<?> getInterface() {
    return anInterface;
  }

  /** Whether the component can not be created without it. */
  public boolean isRequired() {
    return required;
  }
}
