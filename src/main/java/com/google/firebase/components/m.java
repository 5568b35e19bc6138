package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Checks the dependency graph of the components. */
final class m {

  private m() {}

  /** Throws t when the components' dependencies form a cycle. */
  static void a(List<b<?>> components) {
    Map<Class<?>, List<b<?>>> providers = new HashMap<>();
    for (b<?> component : components) {
      for (Class<?> anInterface : component.a()) {
        providers.computeIfAbsent(anInterface, k -> new ArrayList<>()).add(component);
      }
    }
    // Components on the current path map to false, finished ones to true.
    Map<b<?>, Boolean> visited = new HashMap<>();
    for (b<?> component : components) {
      a(component, providers, visited);
    }
  }

  private static void a(
      b<?> component, Map<Class<?>, List<b<?>>> providers, Map<b<?>, Boolean> visited) {
    Boolean done = visited.get(component);
    if (done != null) {
      if (!done) {
        throw new t("Dependency cycle detected: " + component);
      }
      return;
    }
    visited.put(component, false);
    for (n dependency : component.b()) {
      for (b<?> provider : providers.getOrDefault(dependency.a(), Collections.emptyList())) {
        a(provider, providers, visited);
      }
    }
    visited.put(component, true);
  }
}
