package com.google.firebase.components;

import com.google.firebase.b.Provider;

import java.util.Set;

/** A container that serves component providers by interface. */
public abstract class ComponentContainer {

  /** The provider of the value component for the interface, or null if there is none. */
  public abstract <T> Provider<T> getProvider(Class<T> anInterface);

  /** The provider of the set of instances of every set component for the interface. */
  public abstract <T> Provider<Set<T>> setOfProvider(Class<T> anInterface);
}
