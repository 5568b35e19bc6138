package com.google.firebase.components;

import com.google.firebase.b.Provider;

import java.util.HashSet;
import java.util.Set;

/** The container a component's factory is handed: it serves only the declared dependencies. */
final class u extends a {

  private final Set<Class<?>> a = new HashSet<>();
  private final a b;

  u(b<?> component, a container) {
    for (n dependency : component.b()) {
      a.add(dependency.a());
    }
    this.b = container;
  }

  @Override
  public <T> Provider<T> c(Class<T> anInterface) {
    a(anInterface);
    return b.c(anInterface);
  }

  @Override
  public <T> Provider<Set<T>> d(Class<T> anInterface) {
    a(anInterface);
    return b.d(anInterface);
  }

  private void a(Class<?> anInterface) {
    if (!a.contains(anInterface)) {
      throw new IllegalArgumentException(
          String.format("Attempting to request an undeclared dependency %s.", anInterface));
    }
  }
}
