// Stand-in for the host IDE's ExtensionPointName: extensions from plugin.xml plus those registered in code.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.PluginXml;
import org.w3c.dom.Element;
import java.lang.reflect.Array;
import java.util.*;

public final class ExtensionPointName<T> {
  private static final Map<String, List<Object>> ourExtensions = new HashMap<>();
  private final String myName;
  public ExtensionPointName(String name) { myName = name; }
  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }
  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() { return new ArrayList<>((List<T>)extensions()); }
  private List<Object> extensions() {
    synchronized (ourExtensions) {
      List<Object> extensions = ourExtensions.get(myName);
      if (extensions == null) {
        ourExtensions.put(myName, extensions = new ArrayList<>());
        String beanClass = PluginXml.beanClass(myName);
        for (Element e : PluginXml.extensions(myName)) extensions.add(PluginXml.instantiate(e, beanClass));
      }
      return extensions;
    }
  }
  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (T extension : getExtensionList()) if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
    return null;
  }
  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    List<T> list = getExtensionList();
    Class<?> type = list.isEmpty() ? Object.class : list.get(0).getClass();
    try {
      String declared = PluginXml.extensionPointClass(myName);
      if (declared != null) type = Class.forName(declared);
    }
    catch (ClassNotFoundException ignored) { }
    for (T t : list) {
      while (!type.isInstance(t)) type = type.getSuperclass();
    }
    return list.toArray((T[])Array.newInstance(type, 0));
  }
  public void registerExtension(T extension) {
    synchronized (ourExtensions) { extensions().add(extension); }
  }
}
