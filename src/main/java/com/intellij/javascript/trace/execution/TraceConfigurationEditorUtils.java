/*
 * Builds the field for the trace configuration file: a text field with history and a browse
 * button, with file completion and a chooser that takes one JavaScript file, titled from the
 * bundle. Also sets a history field's text.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ui.SwingHelper;

import org.jetbrains.annotations.NotNull;

public class TraceConfigurationEditorUtils {
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createConfigurationFileTextField(@NotNull Project project) {
    TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    SwingHelper.installFileCompletionAndBrowseDialog(project, field, TraceBundle.message("configuration.label.configFile.dialogTitle"),
                                                     FileChooserDescriptorFactory.createSingleFileDescriptor(JavaScriptFileType.INSTANCE));
    return field;
  }

  public static void setTextAndAddToHistory(@NotNull TextFieldWithHistory field, @NotNull String text) {
    field.setText(text);
    // Only non-empty text is added, so clearing the field puts no blank entry in its history.
    if (!text.isEmpty()) {
      field.addCurrentTextToHistory();
    }
  }
}
