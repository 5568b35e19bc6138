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
public class i extends a {

  /** Returned by {@link #d(Class)} when no set provider exists for an interface. */
  private static final Provider<Set<Object>> a = l.b();

  private final q e;
  private final Map<b<?>, s<?>> b_3;
  private final Map<Class<?>, s<?>> c;
  private final Map<Class<?>, s<Set<?>>> d;

  /**
   * Keeps every component's lazy provider, plus an index by interface for components flagged by
   * g() and a set index for all the others.
   */
  public i(
      Executor defaultExecutor,
      Iterable<h> registrars,
      b<?>... additionalComponents) {
    this.b_3 = new HashMap<>();
    this.c = new HashMap<>();
    this.d = new HashMap<>();
    this.e = new q(defaultExecutor);
    List<b<?>> allComponents = new ArrayList<>();

    // The event hub e goes in first, registered under its own class and the two event interfaces
    // it implements, so other components can depend on them.
    allComponents.add(
        b.a(e, q.class, Publisher.class, Subscriber.class));

    for (h registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }

    Collections.addAll(allComponents, additionalComponents);

    m.a(allComponents);

    for (b<?> component : allComponents) {
      // The factory call sits in a lambda, so building the map creates no component instance.
      b_3.put(component, new s<>(() -> component.c().a(new u(component, this))));
    }

    // a() must run first: it fills c, and the dependency check at its end reads c.
    a();
    b();
  }

  private void a() {
    // Index the providers of components flagged by g() by each of their interfaces
    for (Map.Entry<b<?>, s<?>> entry : b_3.entrySet()) {
      b<?> component = entry.getKey();
      // Each component lands in exactly one index: c when g() is true, the set index otherwise.
      if (!component.g()) {
        continue;
      }
      s<?> provider = entry.getValue();
      for (Class<?> iface : component.a()) {
        // If two flagged components share an interface, the later one overwrites the earlier, and
        // HashMap order decides which one that is.
        c.put(iface, provider);
      }
    }

    // every required dependency must have an indexed provider
    c();
  }

  private void b() {
    Map<Class<?>, Set<s<?>>> intermediateSetDependencies = new HashMap<>();

    // Group the remaining components' providers by interface
    for (Map.Entry<b<?>, s<?>> entry : b_3.entrySet()) {
      b<?> component = entry.getKey();
      if (component.g()) {
        continue;
      }

      s<?> provider = entry.getValue();

      for (Class<?> iface : component.a()) {
        if (!intermediateSetDependencies.containsKey(iface)) {
          intermediateSetDependencies.put(iface, new HashSet<>());
        }
        intermediateSetDependencies.get(iface).add(provider);
      }
    }

    for (Map.Entry<Class<?>, Set<s<?>>> entry : intermediateSetDependencies.entrySet()) {
      Set<s<?>> providers = entry.getValue();

      // Each call to this supplier asks every member provider again and returns a new unmodifiable
      // set; equal instances collapse into one.
      d.put(entry.getKey(), new s<>(() -> {
        Set<Object> set = new HashSet<>();
        for (s<?> provider : providers) {
          set.add(provider.get());
        }
        return Collections.unmodifiableSet(set);
      }));
    }
  }

  private void c() {
    for (b<?> component : b_3.keySet()) {
      for (n dependency : component.b()) {
        // Only dependencies with b() true are checked, and only against c, so a set provider never
        // satisfies them; the failure throws during construction.
        if (dependency.b() && !c.containsKey(dependency.a())) {
          throw new t(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.a()));
        }
      }
    }
  }

  /**
   * Creates the components flagged by e(), plus those flagged by f() when the flag is set, then
   * publishes the events queued meanwhile.
   */
  public void a(boolean timeEagerInit) {
    for (Map.Entry<b<?>, s<?>> entry : b_3.entrySet()) {
      b<?> component = entry.getKey();
      s<?> provider = entry.getValue();

      if (component.e() || (component.f() && timeEagerInit)) {
        provider.get(); // make sure component is created.
      }
    }

    // Events published while the components above were being created are delivered only now.
    e.a();
  }

  /** Returns the provider indexed for the interface, or null if there is none. */
  @Override
  public <T> Provider<T> c(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    return (Provider<T>) c.get(anInterface);
  }

  /**
   * Never returns null: an interface with no set component gets the shared provider a.
   */
  @Override
  public <T> Provider<Set<T>> d(Class<T> anInterface) {
    Provider<Set<T>> provider =
        (Provider) d.get(anInterface);
    if (provider != null) {
      return provider;
    }
    return (Provider<Set<T>>) (Provider) a;
  }
}
