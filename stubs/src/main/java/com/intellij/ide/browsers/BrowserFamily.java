// Stand-in for the host IDE's BrowserFamily: the browser kinds, each with its icon.
package com.intellij.ide.browsers;

import com.intellij.icons.AllIcons;
import javax.swing.Icon;

public enum BrowserFamily {
  EXPLORER(AllIcons.Xml.Browsers.Explorer16),
  FIREFOX(AllIcons.Xml.Browsers.Firefox16),
  CHROME(AllIcons.Xml.Browsers.Chrome16),
  SAFARI(AllIcons.Xml.Browsers.Safari16),
  OPERA(AllIcons.Xml.Browsers.Opera16);
  private final Icon myIcon;
  BrowserFamily(Icon icon) { myIcon = icon; }
  public Icon getIcon() { return myIcon; }
}
