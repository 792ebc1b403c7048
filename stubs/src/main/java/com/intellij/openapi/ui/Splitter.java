// Stand-in for the host IDE's Splitter: a split pane of two components side by side.
package com.intellij.openapi.ui;

import javax.swing.*;

public class Splitter extends JSplitPane {
  public void setFirstComponent(JComponent component) { setLeftComponent(component); }
  public void setSecondComponent(JComponent component) { setRightComponent(component); }
  public void setProportion(float proportion) { setResizeWeight(proportion); }
  public void setHonorComponentsMinimumSize(boolean honor) { }
  public void dispose() { removeAll(); }
}
