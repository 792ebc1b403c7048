// Stand-in for the host IDE's GetStyleSheetText: the request for a stylesheet's text.
package org.jetbrains.wip.protocol.css;

public final class GetStyleSheetText {
  public final String styleSheetId;
  public GetStyleSheetText(String styleSheetId) { this.styleSheetId = styleSheetId; }
}
