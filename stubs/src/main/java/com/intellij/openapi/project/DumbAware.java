// Stand-in for the host IDE's DumbAware: marks what may run while indexes are built.
package com.intellij.openapi.project;

public interface DumbAware {
}
