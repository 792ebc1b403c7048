// Stand-in for the host IDE's ScrollType: where a scrolled-to position lands.
package com.intellij.openapi.editor;

public enum ScrollType { CENTER }
