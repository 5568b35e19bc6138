package com.google.firebase.components;

import java.util.List;

/** Registers components with the runtime. */
public interface h {
  List<b<?>> getComponents();
}
