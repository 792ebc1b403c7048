// Stand-in for the host IDE's PomChangeSet: a set of model changes.
package com.intellij.pom.event;

public interface PomChangeSet {
}
