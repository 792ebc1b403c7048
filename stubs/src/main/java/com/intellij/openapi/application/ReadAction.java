// Stand-in for the host IDE's ReadAction: read actions run inline without a lock here, so the token has nothing to release.
package com.intellij.openapi.application;

public abstract class ReadAction {
  public static AccessToken start() {
    return new AccessToken() {
      public void finish() { }
    };
  }
}
