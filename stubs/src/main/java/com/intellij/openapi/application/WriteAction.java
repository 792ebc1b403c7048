// Stand-in for the host IDE's WriteAction: write actions run inline without a lock here, so the token has nothing to release.
package com.intellij.openapi.application;

public abstract class WriteAction {
  public static AccessToken start() { return ReadAction.start(); }
}
