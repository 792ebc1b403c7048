// Stand-in for the host IDE's plug-in descriptor loading: reads every META-INF/plugin.xml on the classpath.
package com.intellij.openapi.extensions.impl;

import org.w3c.dom.*;
import javax.xml.parsers.DocumentBuilderFactory;
import java.net.URL;
import java.util.*;

public final class PluginXml {
  private static List<Element> ourExtensions;
  private static List<Element> ourExtensionPoints;
  private static List<Element> ourActions;
  public static synchronized List<Element> extensions(String qualifiedName) {
    load();
    List<Element> result = new ArrayList<>();
    for (Element e : ourExtensions) {
      String ns = ((Element)e.getParentNode()).getAttribute("defaultExtensionNs");
      if (qualifiedName.equals(ns + "." + e.getTagName())) result.add(e);
    }
    return result;
  }
  public static synchronized List<Element> actions() { load(); return ourActions; }
  public static synchronized String beanClass(String qualifiedName) {
    load();
    for (Element e : ourExtensionPoints) {
      String name = e.hasAttribute("qualifiedName") ? e.getAttribute("qualifiedName") : e.getAttribute("name");
      // Given only a name, a point matches any qualified name ending in it, whatever the plugin;
      // the IDE prefixes a plain name with its own plugin's id.
      if (qualifiedName.equals(name) || qualifiedName.endsWith("." + name)) return e.hasAttribute("beanClass") ? e.getAttribute("beanClass") : null;
    }
    return null;
  }
  public static synchronized String extensionPointClass(String qualifiedName) {
    String beanClass = beanClass(qualifiedName);
    if (beanClass != null) return beanClass;
    for (Element e : ourExtensionPoints) {
      if (qualifiedName.equals(e.getAttribute("qualifiedName")) && e.hasAttribute("interface")) return e.getAttribute("interface");
    }
    return null;
  }
  public static Object instantiate(Element e, String beanClass) {
    try {
      for (String attribute : new String[]{"implementation", "instance", "implementationClass", "serviceImplementation"}) {
        // Once a bean class is known, the implementation attributes are not instantiated here;
        // only the bean's String and boolean public fields are filled from same-named attributes.
        if (e.hasAttribute(attribute) && beanClass == null) {
          java.lang.reflect.Constructor<?> constructor = Class.forName(e.getAttribute(attribute)).getDeclaredConstructor();
          constructor.setAccessible(true);
          return constructor.newInstance();
        }
      }
      Object bean = Class.forName(beanClass).getDeclaredConstructor().newInstance();
      for (java.lang.reflect.Field field : bean.getClass().getFields()) {
        if (!e.hasAttribute(field.getName())) continue;
        String value = e.getAttribute(field.getName());
        field.set(bean, field.getType() == boolean.class ? (Object)Boolean.parseBoolean(value) : value);
      }
      return bean;
    }
    catch (ReflectiveOperationException ex) { throw new IllegalStateException("cannot create extension " + e.getTagName(), ex); }
  }
  private static void load() {
    if (ourExtensions != null) return;
    ourExtensions = new ArrayList<>();
    ourExtensionPoints = new ArrayList<>();
    ourActions = new ArrayList<>();
    try {
      // Only the plugin.xml files themselves are read; xi:include and optional dependency files,
      // which the IDE merges in, are not followed.
      Enumeration<URL> urls = PluginXml.class.getClassLoader().getResources("META-INF/plugin.xml");
      for (URL url : Collections.list(urls)) {
        org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream());
        collect(document.getElementsByTagName("extensions"), ourExtensions);
        collect(document.getElementsByTagName("extensionPoints"), ourExtensionPoints);
        collect(document.getElementsByTagName("actions"), ourActions);
      }
    }
    catch (Exception e) { throw new IllegalStateException("cannot read plugin.xml", e); }
  }
  private static void collect(NodeList parents, List<Element> into) {
    for (int i = 0; i < parents.getLength(); i++) {
      NodeList children = parents.item(i).getChildNodes();
      for (int j = 0; j < children.getLength(); j++) if (children.item(j).getNodeType() == Node.ELEMENT_NODE) into.add((Element)children.item(j));
    }
  }
}
