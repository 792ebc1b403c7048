// Stand-in for the host IDE's RunConfigurationWithSuppressedDefaultRunAction: marks a configuration the plain Run action skips.
package com.intellij.execution.runners;

public interface RunConfigurationWithSuppressedDefaultRunAction {
}
