// Stand-in for the host IDE's PomModelAspect: one kind of change of the PSI model.
package com.intellij.pom;

public interface PomModelAspect {
}
