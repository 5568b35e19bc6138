/*
 * Null checks that throw NullPointerException and otherwise return the argument, so a call can
 * check and assign in one expression.
 */
package com.google.android.gms.common.internal;

/** Checks on a method's arguments. */
public final class Preconditions {

  private Preconditions() {}

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
