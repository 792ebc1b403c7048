package com.intellij.javascript.trace.execution;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ui.SwingHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Fields shared by the trace run configuration editors.
 */
public class TraceConfigurationEditorUtils {
  /**
   * The trace configuration file field: a path with history and a browse button for a JavaScript
   * file.
   */
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createConfigurationFileTextField(@NotNull Project project) {
    TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    SwingHelper.installFileCompletionAndBrowseDialog(project, field, TraceBundle.message("configuration.label.configFile.dialogTitle"),
                                                     FileChooserDescriptorFactory.createSingleFileDescriptor(JavaScriptFileType.INSTANCE));
    return field;
  }

  /**
   * Shows the text; a non-empty text also goes into the field's history.
   */
  public static void setTextAndAddToHistory(@NotNull TextFieldWithHistory field, @NotNull String text) {
    field.setText(text);
    if (!text.isEmpty()) {
      field.addCurrentTextToHistory();
    }
  }
}
