/*
 * Registers a string value, a greeter built from it, two plugin set components and an always eager
 * runnable, then drives a runtime built from them through start. An event published before start
 * is held until initializeEagerComponents, which first creates the eager runnable and then
 * delivers the held event on the direct executor. The greeter and plugins are created only when
 * their providers are first read. A second runtime shows a missing required dependency refused
 * during construction, before any factory runs.
 */
import com.google.firebase.a.Event;
import com.google.firebase.a.Publisher;
import com.google.firebase.a.Subscriber;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Builds the component runtime from a registrar and shows what it serves. */
public class Components {

  interface Greeter {
    String greet();
  }

  interface Plugin {
    String name();
  }

  static class Registrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
      // The last flag decides the index: the string, greeter and runnable are value components
      // served by getProvider, while both plugins are collected into the set for Plugin.
      return Arrays.asList(
          Component.of("World", String.class),
          new Component<Greeter>(Collections.singleton(Greeter.class),
              Collections.singleton(new Dependency(String.class, true)),
              container -> {
                // The restricted container allows this read only because String is a declared
                // dependency; it yields World, so the greeter says Hello, World.
                String name = container.getProvider(String.class).get();
                System.out.println("creating the greeter");
                return () -> "Hello, " + name;
              }, false, false, true),
          new Component<Plugin>(Collections.singleton(Plugin.class), Collections.emptySet(),
              container -> () -> "plugin one", false, false, false),
          new Component<Plugin>(Collections.singleton(Plugin.class), Collections.emptySet(),
              container -> () -> "plugin two", false, false, false),
          new Component<Runnable>(Collections.singleton(Runnable.class), Collections.emptySet(),
              container -> {
                System.out.println("creating the eager component");
                return () -> {};
              }, true, false, true));
    }
  }

  public static void main(String[] args) {
    ComponentRuntime runtime =
        new ComponentRuntime(Runnable::run, Collections.singletonList(new Registrar()));
    Subscriber subscriber = runtime.getProvider(Subscriber.class).get();
    Publisher publisher = runtime.getProvider(Publisher.class).get();
    subscriber.subscribe(String.class, event -> System.out.println("event received: " + event.getPayload()));
    publisher.publish(new Event<>(String.class, "published before start"));

    System.out.println("start");
    runtime.initializeEagerComponents(true);
    System.out.println(runtime.getProvider(Greeter.class).get().greet());
    // The set holds two distinct plugins, but HashSet order decides which name prints first.
    Set<Plugin> plugins = runtime.setOfProvider(Plugin.class).get();
    System.out.println("plugins: " + plugins.size());
    for (Plugin plugin : plugins) {
      System.out.println("  " + plugin.name());
    }
    publisher.publish(new Event<>(String.class, "published after start"));

    try {
      new ComponentRuntime(Runnable::run, Collections.emptyList(),
          new Component<Greeter>(Collections.singleton(Greeter.class),
              Collections.singleton(new Dependency(String.class, true)), container -> null,
              false, false, true));
    } catch (DependencyException e) {
      System.out.println("refused: " + e.getMessage());
    }
  }
}
