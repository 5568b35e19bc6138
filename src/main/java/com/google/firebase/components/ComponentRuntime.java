package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.a.Publisher;
import com.google.firebase.a.Subscriber;
import com.google.firebase.b.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Holds the registered components and hands out their providers by interface.
 */
public class ComponentRuntime extends ComponentContainer {

  /** Returned by {@link #setOfProvider(Class)} when no set provider exists for an interface. */
  private static final Provider<Set<Object>> EMPTY_PROVIDER = EmptySetProvider.create();

  private final EventBus eventBus;
  /**
   * Components are keyed by identity, so the same object registered twice keeps only one provider.
   */
  private final Map<Component<?>, Lazy<?>> components;
  private final Map<Class<?>, Lazy<?>> valueProviders;
  private final Map<Class<?>, Lazy<Set<?>>> setProviders;

  /**
   * Keeps every component's lazy provider, plus an index by interface for value components and a
   * set index for all the others.
   */
  public ComponentRuntime(
      Executor defaultExecutor,
      Iterable<ComponentRegistrar> registrars,
      Component<?>... additionalComponents) {
    this.components = new HashMap<>();
    this.valueProviders = new HashMap<>();
    this.setProviders = new HashMap<>();
    this.eventBus = new EventBus(defaultExecutor);
    List<Component<?>> allComponents = new ArrayList<>();

    // The event bus goes in first, registered under its own class and the two event interfaces
    // it implements, so other components can depend on them.
    allComponents.add(
        Component.of(eventBus, EventBus.class, Publisher.class, Subscriber.class));

    for (ComponentRegistrar registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }

    Collections.addAll(allComponents, additionalComponents);

    // This runs before any provider exists, so a cycle throws before any factory runs; optional
    // dependencies count as edges too.
    CycleDetector.detect(allComponents);

    for (Component<?> component : allComponents) {
      // The factory call sits in a lambda, so building the map creates no component instance.
      components.put(component, new Lazy<>(
          () -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
    }

    // indexValueComponents() must run first: it fills valueProviders, and the dependency check at
    // its end reads them.
    indexValueComponents();
    indexSetComponents();
  }

  private void indexValueComponents() {
    // Index the providers of value components by each of their interfaces
    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
      Component<?> component = entry.getKey();
      // Each component lands in exactly one index: valueProviders for a value component, the set
      // index otherwise.
      if (!component.isValue()) {
        continue;
      }
      // All interfaces of one component share this Lazy, so each of them serves the same instance.
      Lazy<?> provider = entry.getValue();
      for (Class<?> iface : component.getProvidedInterfaces()) {
        // If two value components share an interface, the later one overwrites the earlier, and
        // HashMap order decides which one that is.
        valueProviders.put(iface, provider);
      }
    }

    // every required dependency must have an indexed provider
    validateDependencies();
  }

  private void indexSetComponents() {
    // An interface with no set component gets no entry here, so setOfProvider falls back to
    // EMPTY_PROVIDER.
    Map<Class<?>, Set<Lazy<?>>> intermediateSetDependencies = new HashMap<>();

    // Group the remaining components' providers by interface
    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
      Component<?> component = entry.getKey();
      if (component.isValue()) {
        continue;
      }

      Lazy<?> provider = entry.getValue();

      for (Class<?> iface : component.getProvidedInterfaces()) {
        if (!intermediateSetDependencies.containsKey(iface)) {
          intermediateSetDependencies.put(iface, new HashSet<>());
        }
        intermediateSetDependencies.get(iface).add(provider);
      }
    }

    for (Map.Entry<Class<?>, Set<Lazy<?>>> entry : intermediateSetDependencies.entrySet()) {
      Set<Lazy<?>> providers = entry.getValue();

      // Each call to this supplier asks every member provider again and returns a new unmodifiable
      // set; equal instances collapse into one.
      setProviders.put(entry.getKey(), new Lazy<>(() -> {
        Set<Object> set = new HashSet<>();
        for (Lazy<?> provider : providers) {
          // The first set request creates every member component that was not created yet.
          set.add(provider.get());
        }
        return Collections.unmodifiableSet(set);
      }));
    }
  }

  private void validateDependencies() {
    for (Component<?> component : components.keySet()) {
      // Optional dependencies are not checked, so getProvider may hand a factory null for one of
      // them.
      for (Dependency dependency : component.getDependencies()) {
        // Only required dependencies are checked, and only against valueProviders, so a set
        // provider never satisfies them; the failure throws during construction.
        if (dependency.isRequired() && !valueProviders.containsKey(dependency.getInterface())) {
          throw new DependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.getInterface()));
        }
      }
    }
  }

  /**
   * Creates the always eager components, plus those eager in the default app when the flag is set,
   * then publishes the events queued meanwhile.
   */
  public void initializeEagerComponents(boolean timeEagerInit) {
    // HashMap order means eager components are created in no fixed order, but a dependency asked
    // for inside a factory is created first.
    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
      Component<?> component = entry.getKey();
      Lazy<?> provider = entry.getValue();

      // Lazy makes repeat calls free, so a component created before, eagerly or not, is not
      // created again.
      if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && timeEagerInit)) {
        provider.get(); // make sure component is created.
      }
    }

    // Events published while the components above were being created are delivered only now.
    eventBus.enablePublishingAndFlushPending();
  }

  /** Returns the provider indexed for the interface, or null if there is none. */
  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // This is also null for an interface that only set components provide.
    return (Provider<T>) valueProviders.get(anInterface);
  }

  /**
   * Never returns null: an interface with no set component gets the shared EMPTY_PROVIDER.
   */
  @Override
  public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    Provider<Set<T>> provider =
        (Provider) setProviders.get(anInterface);
    if (provider != null) {
      return provider;
    }
    // The shared empty set is immutable, so adding to it throws UnsupportedOperationException.
    return (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
  }
}
