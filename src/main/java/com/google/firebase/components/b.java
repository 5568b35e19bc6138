package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, what it depends on and how it is created. */
public final class b<T> {

  private final Set<Class<? super T>> a;
  private final Set<n> b;
  private final p<T> c;
  private final boolean e;
  private final boolean f;
  private final boolean g;

  /**
   * @param alwaysEager created by i.a(boolean) whatever the flag
   * @param eagerInDefaultApp created by i.a(true)
   * @param value served by interface; otherwise collected into the interface's set
   */
  public b(
      Set<Class<? super T>> interfaces,
      Set<n> dependencies,
      p<T> factory,
      boolean alwaysEager,
      boolean eagerInDefaultApp,
      boolean value) {
    this.a = Collections.unmodifiableSet(interfaces);
    this.b = Collections.unmodifiableSet(dependencies);
    this.c = factory;
    this.e = alwaysEager;
    this.f = eagerInDefaultApp;
    this.g = value;
  }

  /** A value component that serves the given instance. */
  @SafeVarargs
  public static <T> b<T> a(
      T instance, Class<T> anInterface, Class<? super T>... additionalInterfaces) {
    Set<Class<? super T>> interfaces = new HashSet<>(Arrays.asList(additionalInterfaces));
    interfaces.add(anInterface);
    return new b<>(interfaces, Collections.emptySet(), container -> instance, false, false, true);
  }

  public Set<Class<? super T>> a() {
    return a;
  }

  public Set<n> b() {
    return b;
  }

  public p<T> c() {
    return c;
  }

  public boolean e() {
    return e;
  }

  public boolean f() {
    return f;
  }

  public boolean g() {
    return g;
  }

  @Override
  public String toString() {
    return "Component<" + a + ">";
  }
}
