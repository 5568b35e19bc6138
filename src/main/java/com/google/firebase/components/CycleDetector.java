/*
 * Rejects component lists whose dependencies loop, by a depth-first walk from each component into
 * every component providing an interface it depends on.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Checks the dependency graph of the components. */
final class CycleDetector {

  private CycleDetector() {}

  /** Throws DependencyException when the components' dependencies form a cycle. */
  static void detect(List<Component<?>> components) {
    Map<Class<?>, List<Component<?>>> providers = new HashMap<>();
    for (Component<?> component : components) {
      for (Class<?> anInterface : component.getProvidedInterfaces()) {
        providers.computeIfAbsent(anInterface, k -> new ArrayList<>()).add(component);
      }
    }
    // Components on the current path map to false, finished ones to true.
    Map<Component<?>, Boolean> visited = new HashMap<>();
    for (Component<?> component : components) {
      visit(component, providers, visited);
    }
  }

  private static void visit(
      Component<?> component,
      Map<Class<?>, List<Component<?>>> providers,
      Map<Component<?>, Boolean> visited) {
    Boolean done = visited.get(component);
    if (done != null) {
      if (!done) {
        throw new DependencyException("Dependency cycle detected: " + component);
      }
      return;
    }
    // Marking before recursing catches a component reached again on its own path: with car needing
    // Engine and engine needing Car, visiting car reaches engine, then car while still false, and
    // throws.
    visited.put(component, false);
    for (Dependency dependency : component.getDependencies()) {
      for (Component<?> provider :
          providers.getOrDefault(dependency.getInterface(), Collections.emptyList())) {
        visit(provider, providers, visited);
      }
    }
    visited.put(component, true);
  }
}
