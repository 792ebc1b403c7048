// Stand-in for the host IDE's SmartList: a list (the host's saves memory for zero or one element).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
  public SmartList() { }
  public SmartList(E element) { add(element); }
}
