// Stand-in for the host IDE's ServiceManager: services from plugin.xml, one instance per application or project.
package com.intellij.openapi.components;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.w3c.dom.Element;
import java.util.*;

public class ServiceManager {
  private static final Map<Class<?>, Object> ourServices = new HashMap<>();
  private static final Key<Map<Class<?>, Object>> PROJECT_SERVICES = Key.create("project.services");
  public static synchronized <T> T getService(Class<T> serviceClass) {
    return get(ourServices, "com.intellij.applicationService", serviceClass, null);
  }
  public static <T> T getService(Project project, Class<T> serviceClass) {
    synchronized (project) {
      // Project services are cached in the project's user data under this stub's own key, not in a
      // per-project service container as in the IDE.
      return get(PROJECT_SERVICES.getOrCreate(project, HashMap::new), "com.intellij.projectService", serviceClass, project);
    }
  }
  private static <T> T get(Map<Class<?>, Object> services, String ep, Class<T> serviceClass, Project project) {
    Object service = services.get(serviceClass);
    if (service == null) {
      for (Element e : PluginXml.extensions(ep)) {
        String key = e.hasAttribute("serviceInterface") ? e.getAttribute("serviceInterface") : e.getAttribute("serviceImplementation");
        if (!key.equals(serviceClass.getName())) continue;
        try {
          Class<?> impl = Class.forName(e.getAttribute("serviceImplementation"));
          service = project == null ? impl.getDeclaredConstructor().newInstance() : create(impl, project);
        }
        catch (ReflectiveOperationException ex) { throw new IllegalStateException("cannot create service " + key, ex); }
        services.put(serviceClass, service);
      }
    }
    return serviceClass.cast(service);
  }
  private static Object create(Class<?> impl, Project project) throws ReflectiveOperationException {
    try { return impl.getDeclaredConstructor(Project.class).newInstance(project); }
    catch (NoSuchMethodException e) { return impl.getDeclaredConstructor().newInstance(); }
  }
}
