/*
 * Wraps the full container for one component's factory, letting it reach only interfaces named in
 * its dependencies, required or optional, and passing each permitted request straight to the
 * delegate.
 */
package com.google.firebase.components;

import com.google.firebase.b.Provider;

import java.util.HashSet;
import java.util.Set;

/** The container a component's factory is handed: it serves only the declared dependencies. */
final class RestrictedComponentContainer extends ComponentContainer {

  private final Set<Class<?>> allowedInterfaces = new HashSet<>();
  private final ComponentContainer delegateContainer;

  RestrictedComponentContainer(Component<?> component, ComponentContainer container) {
    for (Dependency dependency : component.getDependencies()) {
      allowedInterfaces.add(dependency.getInterface());
    }
    this.delegateContainer = container;
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    checkDeclared(anInterface);
    return delegateContainer.getProvider(anInterface);
  }

  @Override
  public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    checkDeclared(anInterface);
    return delegateContainer.setOfProvider(anInterface);
  }

  private void checkDeclared(Class<?> anInterface) {
    // An undeclared request fails here before the delegate is consulted; a declared but unprovided
    // interface passes and gets the delegate's answer, which for getProvider can be null.
    if (!allowedInterfaces.contains(anInterface)) {
      throw new IllegalArgumentException(
          String.format("Attempting to request an undeclared dependency %s.", anInterface));
    }
  }
}
