// Stand-in for the host IDE's Disposable: something that releases what it holds when disposed.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
