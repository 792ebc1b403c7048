// Stand-in for the host IDE's XmlSerializerUtil: copies a bean's read-write properties to another bean.
package com.intellij.util.xmlb;

import java.beans.*;

public class XmlSerializerUtil {
  public static <T> void copyBean(T from, T to) {
    try {
      for (PropertyDescriptor property : Introspector.getBeanInfo(from.getClass()).getPropertyDescriptors()) {
        if (property.getReadMethod() != null && property.getWriteMethod() != null) {
          property.getWriteMethod().invoke(to, property.getReadMethod().invoke(from));
        }
      }
    }
    catch (ReflectiveOperationException | java.beans.IntrospectionException e) { throw new IllegalStateException(e); }
  }
}
