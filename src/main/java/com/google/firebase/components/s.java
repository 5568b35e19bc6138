package com.google.firebase.components;

import com.google.firebase.b.Provider;

/** Calls the wrapped provider once, on first use, and serves that instance after. */
class s<T> implements Provider<T> {

  private final Provider<T> a;
  private boolean b;
  private T c;

  s(Provider<T> provider) {
    this.a = provider;
  }

  @Override
  public synchronized T get() {
    if (!b) {
      c = a.get();
      b = true;
    }
    return c;
  }
}
