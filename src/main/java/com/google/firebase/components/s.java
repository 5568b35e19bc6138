package com.google.firebase.components;

/** Calls the wrapped provider once, on first use, and serves that instance after. */
class s<T> implements com.google.firebase.b.a<T> {

  private final com.google.firebase.b.a<T> a;
  private boolean b;
  private T c;

  s(com.google.firebase.b.a<T> provider) {
    this.a = provider;
  }

  @Override
  public synchronized T a() {
    if (!b) {
      c = a.a();
      b = true;
    }
    return c;
  }
}
