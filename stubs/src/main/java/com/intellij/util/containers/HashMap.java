// Stand-in for the host IDE's HashMap: java.util.HashMap.
package com.intellij.util.containers;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
}
