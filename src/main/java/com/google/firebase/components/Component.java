package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, what it depends on and how it is created. */
public final class Component<T> {

  private final Set<Class<? super T>> providedInterfaces;
  private final Set<Dependency> dependencies;
  private final ComponentFactory<T> factory;
  private final boolean alwaysEager;
  private final boolean eagerInDefaultApp;
  private final boolean value;

  /**
   * @param alwaysEager created by ComponentRuntime.initializeEagerComponents whatever the flag
   * @param eagerInDefaultApp created by ComponentRuntime.initializeEagerComponents(true)
   * @param value served by interface; otherwise collected into the interface's set
   */
  public Component(
      Set<Class<? super T>> interfaces,
      Set<Dependency> dependencies,
      ComponentFactory<T> factory,
      boolean alwaysEager,
      boolean eagerInDefaultApp,
      boolean value) {
    // The sets are wrapped, not copied, so later changes to the caller's sets show through these
    // views.
    this.providedInterfaces = Collections.unmodifiableSet(interfaces);
    this.dependencies = Collections.unmodifiableSet(dependencies);
    this.factory = factory;
    this.alwaysEager = alwaysEager;
    this.eagerInDefaultApp = eagerInDefaultApp;
    this.value = value;
  }

  /** A value component that serves the given instance. */
  @SafeVarargs
  public static <T> Component<T> of(
      T instance, Class<T> anInterface, Class<? super T>... additionalInterfaces) {
    // A duplicate of anInterface among the additional interfaces collapses into one entry in the
    // set.
    Set<Class<? super T>> interfaces = new HashSet<>(Arrays.asList(additionalInterfaces));
    interfaces.add(anInterface);
    // The factory ignores the container and always returns the same instance, and it declares no
    // dependencies.
    return new Component<>(
        interfaces, Collections.emptySet(), container -> instance, false, false, true);
  }

  /**
   * Component has no equals or hashCode, so the runtime's maps and sets key it by identity.
   */
  public Set<Class<? super T>> getProvidedInterfaces() {
    return providedInterfaces;
  }

  public Set<Dependency> getDependencies() {
    return dependencies;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public boolean isAlwaysEager() {
    return alwaysEager;
  }

  public boolean isEagerInDefaultApp() {
    return eagerInDefaultApp;
  }

  public boolean isValue() {
    return value;
  }

  @Override
  public String toString() {
    return "Component<" + providedInterfaces + ">";
  }
}
