// Stand-in for the host IDE's hash.HashSet: java.util.HashSet.
package com.intellij.util.containers.hash;

public class HashSet<E> extends java.util.HashSet<E> {
}
