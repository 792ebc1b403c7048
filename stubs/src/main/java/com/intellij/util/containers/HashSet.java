// Stand-in for the host IDE's HashSet: java.util.HashSet.
package com.intellij.util.containers;

public class HashSet<E> extends java.util.HashSet<E> {
}
