// Stand-in for the host IDE's ValueLookupManager: a project's value lookup in editors (no editor hover here).
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class ValueLookupManager {
  private static final Key<ValueLookupManager> KEY = Key.create("ValueLookupManager");
  public static ValueLookupManager getInstance(Project project) { return KEY.getOrCreate(project, ValueLookupManager::new); }
  public void startListening() { }
}
