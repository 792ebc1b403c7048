// Stand-in for the host IDE's TreeAspect: the aspect of changes of files' trees.
package com.intellij.pom.tree;

import com.intellij.pom.PomModelAspect;

public class TreeAspect implements PomModelAspect {
}
