// Stand-in for the host IDE's IdeTooltip: the client property of a component's tooltip delay.
package com.intellij.ide;

public class IdeTooltip {
  public static final String TOOLTIP_DISMISS_DELAY_KEY = "TOOLTIP_DISMISS_DELAY_KEY";
}
