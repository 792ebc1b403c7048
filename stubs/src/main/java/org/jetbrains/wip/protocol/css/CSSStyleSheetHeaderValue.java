// Stand-in for the host IDE's CSSStyleSheetHeaderValue: what a page tells of one of its stylesheets.
package org.jetbrains.wip.protocol.css;

public interface CSSStyleSheetHeaderValue {
  String styleSheetId();
}
