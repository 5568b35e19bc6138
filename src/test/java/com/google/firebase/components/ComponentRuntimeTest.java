/*
 * Tests the runtime end to end: components come from small helpers, are wrapped in a lambda
 * registrar with a direct executor, and each factory logs its name into created so tests can check
 * when and how often creation happens. Cases cover value and set lookup, refusal of missing
 * dependencies and cycles, eager start, and event delivery around start.
 */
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

/** ComponentRuntime as a caller builds it, from a registrar and components. */
public class ComponentRuntimeTest {

  interface Engine {}

  interface Car {}

  interface Named {}

  interface Plugin {}

  /**
   * Implements every test interface so one factory result can be served under any of them.
   */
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

  /**
   * Each built component provides a single interface and records its name in created whenever its
   * factory runs.
   */
  private Component<Part> component(
      String name, Class<? super Part> anInterface, boolean alwaysEager, boolean eagerInDefaultApp,
      boolean value, Dependency... dependencies) {
    return new Component<>(
        Collections.singleton(anInterface), new HashSet<>(Arrays.asList(dependencies)),
        container -> {
          created.add(name);
          return new Part(name, null);
        }, alwaysEager, eagerInDefaultApp, value);
  }

  /**
   * ComponentRegistrar has one method, so a lambda returning the list serves as the registrar.
   */
  private static ComponentRuntime runtime(Component<?>... components) {
    return new ComponentRuntime(DIRECT, Collections.singletonList(() -> Arrays.asList(components)));
  }

  @Test
  public void valueComponentsAreServedByInterfaceOnceWithTheirDependencies() {
    Part engine = new Part("engine", null);
    Component<Part> car = new Component<>(new HashSet<>(Arrays.asList(Car.class, Named.class)),
        Collections.singleton(new Dependency(Engine.class, true)), container -> {
          created.add("car");
          try {
            container.getProvider(Plugin.class);
            fail("an undeclared interface was served");
          } catch (IllegalArgumentException expected) {
          }
          return new Part("car", container.getProvider(Engine.class).get());
        }, false, false, true);
    ComponentRuntime runtime = runtime(car, Component.of(engine, Engine.class));

    // Construction alone creates nothing; the car is built on the first get below.
    assertTrue(created.isEmpty());
    Car first = runtime.getProvider(Car.class).get();
    assertSame(first, runtime.getProvider(Car.class).get());
    // The same instance comes back under Named because one cached provider is indexed under both
    // of the car's interfaces.
    assertSame(first, runtime.getProvider(Named.class).get());
    assertSame(engine, ((Part) first).dependency);
    assertEquals(Arrays.asList("car"), created);
    // No value component declares Plugin, so getProvider returns null rather than throwing.
    assertNull(runtime.getProvider(Plugin.class));
  }

  @Test
  public void setComponentsAreCollectedByInterface() {
    ComponentRuntime runtime = runtime(
        component("a", Plugin.class, false, false, false), component("b", Plugin.class, false, false, false));
    Set<String> names = new HashSet<>();
    for (Plugin plugin : runtime.setOfProvider(Plugin.class).get()) {
      names.add(((Part) plugin).name);
    }
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), names);
    // Engine has no set component, so the empty provider answers.
    assertTrue(runtime.setOfProvider(Engine.class).get().isEmpty());
  }

  private static void refused(Component<?>... components) {
    try {
      runtime(components);
      fail("the components were accepted");
    } catch (DependencyException expected) {
    }
  }

  @Test
  public void missingRequiredDependenciesAndCyclesAreRefused() {
    // A set component does not satisfy a required dependency.
    refused(component("car", Car.class, false, false, true, new Dependency(Engine.class, true)),
        component("engine", Engine.class, false, false, false));
    // Both dependencies are met by value components, so only the cycle check refuses this pair.
    refused(component("car", Car.class, false, false, true, new Dependency(Engine.class, true)),
        component("engine", Engine.class, false, false, true, new Dependency(Car.class, true)));
    // An optional dependency with no provider is accepted, and the car is still created.
    ComponentRuntime runtime = runtime(
        component("car", Car.class, false, false, true, new Dependency(Engine.class, false)));
    assertEquals("car", ((Part) runtime.getProvider(Car.class).get()).name);
  }

  @Test
  public void eagerComponentsAreCreatedByStart() {
    ComponentRuntime runtime = runtime(component("always", Car.class, true, false, true),
        component("default app", Engine.class, false, true, true),
        component("lazy", Plugin.class, false, false, true));
    // With the flag off only the always eager car is created; the lazy plugin is created by
    // neither call.
    runtime.initializeEagerComponents(false);
    assertEquals(Arrays.asList("always"), created);
    runtime.initializeEagerComponents(true);
    // The second call adds only the default app engine, because the car's cached instance is not
    // created again.
    assertEquals(Arrays.asList("always", "default app"), created);
  }

  @Test
  public void eventsWaitForStartThenReachSubscribersOfTheirTypeOnTheirExecutor() {
    ComponentRuntime runtime = runtime();
    Subscriber subscriber = runtime.getProvider(Subscriber.class).get();
    Publisher publisher = runtime.getProvider(Publisher.class).get();
    List<String> got = new ArrayList<>();
    List<Runnable> queued = new ArrayList<>();
    subscriber.subscribe(String.class, event -> got.add("default " + event.getPayload()));
    // queued::add as executor stores the handler's work instead of running it, so delivery to this
    // handler waits until the queue is run.
    subscriber.subscribe(String.class, queued::add, event -> got.add("own " + event.getPayload()));
    subscriber.subscribe(Integer.class, event -> got.add("integer " + event.getPayload()));

    publisher.publish(new Event<>(String.class, "early"));
    assertTrue(got.isEmpty());
    runtime.initializeEagerComponents(false);
    // Starting twice still delivers the held event only once, as the assertion below shows.
    runtime.initializeEagerComponents(false);
    publisher.publish(new Event<>(String.class, "late"));
    assertEquals(Arrays.asList("default early", "default late"), got);
    assertEquals(2, queued.size());
    queued.forEach(Runnable::run);
    // The Integer handler never fires because only String events are published.
    assertEquals(Arrays.asList("default early", "default late", "own early", "own late"), got);
  }
}
