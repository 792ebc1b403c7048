// Stand-in for the host IDE's BeforeRunTaskProvider: a before-run step with an id, found among the registered ones.
package com.intellij.execution;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public abstract class BeforeRunTaskProvider<T> {
  public static final ExtensionPointName<BeforeRunTaskProvider<?>> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");
  public abstract Key<T> getId();
  public static <T> BeforeRunTaskProvider<T> getProvider(Project project, Key<T> key) {
    // The project is ignored here, while the IDE looks providers up among that project's
    // extensions.
    for (BeforeRunTaskProvider<?> provider : EXTENSION_POINT_NAME.getExtensionList()) {
      if (provider.getId() == key) {
        @SuppressWarnings("unchecked") BeforeRunTaskProvider<T> result = (BeforeRunTaskProvider<T>)provider;
        return result;
      }
    }
    return null;
  }
  public String toString() { return getClass().getSimpleName() + " (" + getId() + ")"; }
}
