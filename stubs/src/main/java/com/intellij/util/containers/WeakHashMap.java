// Stand-in for the host IDE's WeakHashMap: a map with weakly held keys.
package com.intellij.util.containers;

public class WeakHashMap<K, V> extends java.util.WeakHashMap<K, V> {
}
