// Stand-in for the host IDE's PlatformDataKeys: the component an action was invoked on.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys {
  public static final DataKey<java.awt.Component> CONTEXT_COMPONENT = new DataKey<>();
}
