// Stand-in for the host IDE's State: names a component's stored state and its storages.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  String name();
  Storage[] storages() default {};
}
