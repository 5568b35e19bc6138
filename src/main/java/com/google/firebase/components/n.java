package com.google.firebase.components;

/** A dependency of a component on an interface. */
public final class n {

  private final Class<?> a;
  private final boolean b;

  public n(Class<?> anInterface, boolean required) {
    this.a = anInterface;
    this.b = required;
  }

  public Class<?> a() {
    return a;
  }

  /** Whether the component can not be created without it. */
  public boolean b() {
    return b;
  }
}
