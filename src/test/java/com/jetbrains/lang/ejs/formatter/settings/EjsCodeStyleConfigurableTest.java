/*
 * Builds the EJS code style page from two fresh settings objects and checks that its tabbed pane
 * holds a single tab, titled Spaces.
 */
package com.jetbrains.lang.ejs.formatter.settings;

import com.intellij.psi.codeStyle.*;
import org.junit.*;

import javax.swing.*;

import static org.junit.Assert.assertEquals;

public class EjsCodeStyleConfigurableTest {
  @Test
  public void pageHasOnlyTheSpacesTab() {
    JTabbedPane tabs = (JTabbedPane)new EjsCodeStyleConfigurable(new CodeStyleSettings(), new CodeStyleSettings()).createComponent();
    assertEquals(1, tabs.getTabCount());
    assertEquals("Spaces", tabs.getTitleAt(0));
  }
}
