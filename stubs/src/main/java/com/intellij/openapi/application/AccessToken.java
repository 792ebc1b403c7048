// Stand-in for the host IDE's AccessToken: ends what its start began.
package com.intellij.openapi.application;

public abstract class AccessToken {
  public abstract void finish();
}
