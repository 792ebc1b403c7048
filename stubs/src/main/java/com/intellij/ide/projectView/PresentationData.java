// Stand-in for the host IDE's PresentationData: a tree node's text fragments and icon.
package com.intellij.ide.projectView;

import com.intellij.openapi.util.Pair;
import com.intellij.ui.SimpleTextAttributes;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;

public class PresentationData {
  private final List<Pair<String, SimpleTextAttributes>> myText = new CopyOnWriteArrayList<>();
  private Icon myIcon;
  public void clearText() { myText.clear(); }
  public void addText(String text, SimpleTextAttributes attributes) { myText.add(Pair.create(text, attributes)); }
  /**
   * Fragments come back as pairs here, while the IDE's class returns ColoredFragment objects.
   */
  public List<Pair<String, SimpleTextAttributes>> getColoredText() { return myText; }
  public Icon getIcon() { return myIcon; }
  public void setIcon(Icon icon) { myIcon = icon; }
}
