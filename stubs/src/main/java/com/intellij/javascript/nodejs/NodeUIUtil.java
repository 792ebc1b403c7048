// Stand-in for the host IDE's NodeUIUtil: a node path field whose history holds the detected interpreters.
package com.intellij.javascript.nodejs;

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ui.SwingHelper;
import java.io.File;
import java.util.*;

public class NodeUIUtil {
  public static TextFieldWithHistoryWithBrowseButton createNodeInterpreterTextField(Project project) {
    TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    List<String> history = new ArrayList<>();
    for (File node : NodeDetectionUtil.listAllPossibleNodeInterpreters()) history.add(node.getAbsolutePath());
    field.getChildComponent().setHistory(history);
    SwingHelper.installFileCompletionAndBrowseDialog(project, field, "Select Node.js Interpreter",
                                                     FileChooserDescriptorFactory.createSingleFileDescriptor(null));
    return field;
  }
}
