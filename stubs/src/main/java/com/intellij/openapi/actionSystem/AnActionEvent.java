// Stand-in for the host IDE's AnActionEvent: an action's invocation on a component.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class AnActionEvent {
  private final Component myComponent;
  public AnActionEvent(Component component) { myComponent = component; }
  @SuppressWarnings("unchecked")
  public <T> T getData(DataKey<T> key) { return key == PlatformDataKeys.CONTEXT_COMPONENT ? (T)myComponent : null; }
}
