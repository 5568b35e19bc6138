package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.a.Event;
import com.google.firebase.a.Publisher;
import com.google.firebase.a.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Test;

/** i as a caller builds it, from a registrar and components. */
public class ComponentRuntimeTest {

  interface Engine {}

  interface Car {}

  interface Named {}

  interface Plugin {}

  static class Part implements Engine, Car, Named, Plugin {
    final String name;
    final Object dependency;

    Part(String name, Object dependency) {
      this.name = name;
      this.dependency = dependency;
    }
  }

  private static final Executor DIRECT = Runnable::run;

  /** The names of the parts that the factories created, in order. */
  private final List<String> created = new ArrayList<>();

  private b<Part> component(
      String name, Class<? super Part> anInterface, boolean alwaysEager, boolean eagerInDefaultApp,
      boolean value, n... dependencies) {
    return new b<>(Collections.singleton(anInterface), new HashSet<>(Arrays.asList(dependencies)),
        container -> {
          created.add(name);
          return new Part(name, null);
        }, alwaysEager, eagerInDefaultApp, value);
  }

  private static i runtime(b<?>... components) {
    return new i(DIRECT, Collections.singletonList(() -> Arrays.asList(components)));
  }

  @Test
  public void valueComponentsAreServedByInterfaceOnceWithTheirDependencies() {
    Part engine = new Part("engine", null);
    b<Part> car = new b<>(new HashSet<>(Arrays.asList(Car.class, Named.class)),
        Collections.singleton(new n(Engine.class, true)), container -> {
          created.add("car");
          try {
            container.c(Plugin.class);
            fail("an undeclared interface was served");
          } catch (IllegalArgumentException expected) {
          }
          return new Part("car", container.c(Engine.class).get());
        }, false, false, true);
    i runtime = runtime(car, b.a(engine, Engine.class));

    assertTrue(created.isEmpty());
    Car first = runtime.c(Car.class).get();
    assertSame(first, runtime.c(Car.class).get());
    assertSame(first, runtime.c(Named.class).get());
    assertSame(engine, ((Part) first).dependency);
    assertEquals(Arrays.asList("car"), created);
    assertNull(runtime.c(Plugin.class));
  }

  @Test
  public void setComponentsAreCollectedByInterface() {
    i runtime = runtime(
        component("a", Plugin.class, false, false, false), component("b", Plugin.class, false, false, false));
    Set<String> names = new HashSet<>();
    for (Plugin plugin : runtime.d(Plugin.class).get()) {
      names.add(((Part) plugin).name);
    }
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), names);
    assertTrue(runtime.d(Engine.class).get().isEmpty());
  }

  private static void refused(b<?>... components) {
    try {
      runtime(components);
      fail("the components were accepted");
    } catch (t expected) {
    }
  }

  @Test
  public void missingRequiredDependenciesAndCyclesAreRefused() {
    // A set component does not satisfy a required dependency.
    refused(component("car", Car.class, false, false, true, new n(Engine.class, true)),
        component("engine", Engine.class, false, false, false));
    refused(component("car", Car.class, false, false, true, new n(Engine.class, true)),
        component("engine", Engine.class, false, false, true, new n(Car.class, true)));
    i runtime = runtime(component("car", Car.class, false, false, true, new n(Engine.class, false)));
    assertEquals("car", ((Part) runtime.c(Car.class).get()).name);
  }

  @Test
  public void eagerComponentsAreCreatedByStart() {
    i runtime = runtime(component("always", Car.class, true, false, true),
        component("default app", Engine.class, false, true, true),
        component("lazy", Plugin.class, false, false, true));
    runtime.a(false);
    assertEquals(Arrays.asList("always"), created);
    runtime.a(true);
    assertEquals(Arrays.asList("always", "default app"), created);
  }

  @Test
  public void eventsWaitForStartThenReachSubscribersOfTheirTypeOnTheirExecutor() {
    i runtime = runtime();
    Subscriber subscriber = runtime.c(Subscriber.class).get();
    Publisher publisher = runtime.c(Publisher.class).get();
    List<String> got = new ArrayList<>();
    List<Runnable> queued = new ArrayList<>();
    subscriber.subscribe(String.class, event -> got.add("default " + event.getPayload()));
    subscriber.subscribe(String.class, queued::add, event -> got.add("own " + event.getPayload()));
    subscriber.subscribe(Integer.class, event -> got.add("integer " + event.getPayload()));

    publisher.publish(new Event<>(String.class, "early"));
    assertTrue(got.isEmpty());
    runtime.a(false);
    runtime.a(false);
    publisher.publish(new Event<>(String.class, "late"));
    assertEquals(Arrays.asList("default early", "default late"), got);
    assertEquals(2, queued.size());
    queued.forEach(Runnable::run);
    assertEquals(Arrays.asList("default early", "default late", "own early", "own late"), got);
  }
}
