package com.google.firebase.components;

/** Thrown when the components can not be put together. */
public class t extends RuntimeException {

  public t(String message) {
    super(message);
  }
}
