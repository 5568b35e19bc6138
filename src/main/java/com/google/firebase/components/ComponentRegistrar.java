package com.google.firebase.components;

import java.util.List;

/** Registers components with the runtime. */
public interface ComponentRegistrar {
  /**
   * The ComponentRuntime constructor reads this once.
   */
  List<Component<?>> getComponents();
}
