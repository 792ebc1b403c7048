// Stand-in for the host IDE's Storage: the file a state is stored in.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String value() default "";
}
