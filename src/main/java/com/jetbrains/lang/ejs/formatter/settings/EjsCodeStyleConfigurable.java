/*
 * Wires the EJS language into the IDE's code style settings. The configurable is titled with the
 * bundle's "ejs.name" text and supplies a help topic id. When the panel is requested, it builds a
 * tabbed panel bound to the EJS language, whose tab setup adds just the spaces tab.
 */
package com.jetbrains.lang.ejs.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.jetbrains.lang.ejs.EjsBundle;
import com.jetbrains.lang.ejs.EjsLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EjsCodeStyleConfigurable extends CodeStyleAbstractConfigurable {
  public EjsCodeStyleConfigurable(CodeStyleSettings settings,
                                  CodeStyleSettings cloneSettings) {
    super(settings, cloneSettings, EjsBundle.message("ejs.name"));
  }

  @NotNull
  @Override
  protected CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings) {
    // Current settings come from the configurable itself, while the argument supplies the settings
    // being edited.
    return new EjsCodeStyleMainPanel(getCurrentSettings(), settings);
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.settings.code.style.ejs";
  }

  private static class EjsCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {

    protected EjsCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
      super(EjsLanguage.INSTANCE, currentSettings, settings);
    }

    @Override
    protected void initTabs(CodeStyleSettings settings) {
      // Overriding initTabs replaces the inherited tab setup, so this method adds no tab other
      // than spaces.
      addSpacesTab(settings);
    }
  }

}
