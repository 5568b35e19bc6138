package com.google.firebase.components;

import com.google.firebase.b.Provider;

import java.util.Collections;
import java.util.Set;

final class EmptySetProvider {

  private EmptySetProvider() {}

  /** A provider of an empty set. */
  static <T> Provider<Set<T>> create() {
    // Each get returns the shared immutable empty set from Collections.
    return Collections::emptySet;
  }
}
