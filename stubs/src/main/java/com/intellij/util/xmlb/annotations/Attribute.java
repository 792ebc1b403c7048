// Stand-in for the host IDE's Attribute: stores a property (or bean field) as an XML attribute.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
  String value() default "";
}
