// Stand-in for the host IDE's GetStyleSheetTextResult: the answer to GetStyleSheetText.
package org.jetbrains.wip.protocol.css;

public interface GetStyleSheetTextResult {
  String text();
}
