// Stand-in for the host IDE's TreeUIHelper: what trees get installed (nothing here).
package com.intellij.ui;

public class TreeUIHelper {
}
