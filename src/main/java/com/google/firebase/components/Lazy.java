package com.google.firebase.components;

import com.google.firebase.b.Provider;

/** Calls the wrapped provider once, on first use, and serves that instance after. */
class Lazy<T> implements Provider<T> {

  private final Provider<T> provider;
  private boolean initialized;
  private T instance;

  Lazy(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  public synchronized T get() {
    // The separate flag lets a null result count as created, and if the provider throws, the next
    // call tries again.
    if (!initialized) {
      instance = provider.get();
      initialized = true;
    }
    return instance;
  }
}
