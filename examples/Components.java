import com.google.firebase.a.Event;
import com.google.firebase.a.Publisher;
import com.google.firebase.a.Subscriber;
import com.google.firebase.components.b;
import com.google.firebase.components.h;
import com.google.firebase.components.i;
import com.google.firebase.components.n;
import com.google.firebase.components.t;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Builds the component runtime i from a registrar and shows what it serves. */
public class Components {

  interface Greeter {
    String greet();
  }

  interface Plugin {
    String name();
  }

  static class Registrar implements h {
    @Override
    public List<b<?>> getComponents() {
      return Arrays.asList(
          b.a("World", String.class),
          new b<Greeter>(Collections.singleton(Greeter.class),
              Collections.singleton(new n(String.class, true)),
              container -> {
                String name = container.c(String.class).get();
                System.out.println("creating the greeter");
                return () -> "Hello, " + name;
              }, false, false, true),
          new b<Plugin>(Collections.singleton(Plugin.class), Collections.emptySet(),
              container -> () -> "plugin one", false, false, false),
          new b<Plugin>(Collections.singleton(Plugin.class), Collections.emptySet(),
              container -> () -> "plugin two", false, false, false),
          new b<Runnable>(Collections.singleton(Runnable.class), Collections.emptySet(),
              container -> {
                System.out.println("creating the eager component");
                return () -> {};
              }, true, false, true));
    }
  }

  public static void main(String[] args) {
    i runtime = new i(Runnable::run, Collections.singletonList(new Registrar()));
    Subscriber subscriber = runtime.c(Subscriber.class).get();
    Publisher publisher = runtime.c(Publisher.class).get();
    subscriber.subscribe(String.class, event -> System.out.println("event received: " + event.getPayload()));
    publisher.publish(new Event<>(String.class, "published before start"));

    System.out.println("start");
    runtime.a(true);
    System.out.println(runtime.c(Greeter.class).get().greet());
    Set<Plugin> plugins = runtime.d(Plugin.class).get();
    System.out.println("plugins: " + plugins.size());
    for (Plugin plugin : plugins) {
      System.out.println("  " + plugin.name());
    }
    publisher.publish(new Event<>(String.class, "published after start"));

    try {
      new i(Runnable::run, Collections.emptyList(),
          new b<Greeter>(Collections.singleton(Greeter.class),
              Collections.singleton(new n(String.class, true)), container -> null, false, false, true));
    } catch (t e) {
      System.out.println("refused: " + e.getMessage());
    }
  }
}
