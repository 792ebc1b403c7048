// Stand-in for the host IDE's ExtensionPointName: extensions from plugin.xml plus those registered in code.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.PluginXml;
import org.w3c.dom.Element;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ExtensionPointName<T> {
  private final String myName;
  private List<T> myExtensions;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return myName;
  }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensionList() {
    if (myExtensions == null) {
      myExtensions = new ArrayList<>();
      String beanClass = PluginXml.beanClass(myName);
      for (Element e : PluginXml.extensions(myName)) {
        myExtensions.add((T)PluginXml.instantiate(e, beanClass));
      }
    }
    return new ArrayList<>(myExtensions);
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    List<T> list = getExtensionList();
    Class<?> type = list.isEmpty() ? Object.class : list.get(0).getClass();
    for (T t : list) {
      while (!type.isInstance(t)) type = type.getSuperclass();
    }
    return list.toArray((T[])Array.newInstance(type, 0));
  }

  /** What another plug-in's descriptor would contribute; the example calls it. */
  public synchronized void registerExtension(T extension) {
    getExtensionList();
    myExtensions.add(extension);
  }
}
