package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;

final class l {

  private l() {}

  /** A provider of an empty set. */
  static <T> com.google.firebase.b.a<Set<T>> b() {
    return Collections::emptySet;
  }
}
