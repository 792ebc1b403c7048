// Stand-in for the host IDE's Url: a URL as text (percent-encoded); parameters are what follows '?' or '#'.
package com.intellij.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class Url {
  private final String myExternalForm;
  public Url(String externalForm) { myExternalForm = externalForm; }
  public Url trimParameters() {
    int end = myExternalForm.replace('#', '?').indexOf('?');
    return end < 0 ? this : new Url(myExternalForm.substring(0, end));
  }
  public String toDecodedForm() { return URLDecoder.decode(myExternalForm.replace("+", "%2B"), StandardCharsets.UTF_8); }
  public String toString() { return myExternalForm; }
}
