/*
 * Icons loaded once, when the class initializes, from PNG resources on the classpath.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class SpyJSIcons {
  public static final Icon CommonBrowser = IconLoader.getIcon("/icons/commonBrowser.png");
  public static final Icon Nodejs16x16 = IconLoader.getIcon("/icons/nodejs16x16.png");
}
