/*
 * Extension point that maps a debug process to its update configuration, returning null when this
 * provider has none for that process.
 */
package com.jetbrains.liveEdit.update;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.xdebugger.XDebugProcess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdateConfigurationProvider {
  public static final ExtensionPointName<UpdateConfigurationProvider> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.updateConfigurationProvider");

  @Nullable
  public abstract UpdateConfiguration getConfiguration(@NotNull XDebugProcess debugProcess);
}
