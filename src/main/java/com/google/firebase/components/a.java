package com.google.firebase.components;

import java.util.Set;

/** A container that serves component providers by interface. */
public abstract class a {

  /** The provider of the value component for the interface, or null if there is none. */
  public abstract <T> com.google.firebase.b.a<T> c(Class<T> anInterface);

  /** The provider of the set of instances of every set component for the interface. */
  public abstract <T> com.google.firebase.b.a<Set<T>> d(Class<T> anInterface);
}
