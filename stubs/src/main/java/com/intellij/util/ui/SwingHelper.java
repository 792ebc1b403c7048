// Stand-in for the host IDE's SwingHelper: the browse button of a path field opens a file chooser (no path completion here).
package com.intellij.util.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.ui.TextFieldWithHistory;
import javax.swing.*;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SwingHelper {
  public static void installFileCompletionAndBrowseDialog(Project project, ComponentWithBrowseButton<?> field, String title,
                                                          FileChooserDescriptor descriptor) {
    // Opens a Swing JFileChooser that uses only the descriptor's folder choice and file type;
    // IntelliJ's opens its own file chooser that honours the whole descriptor.
    field.addActionListener(e -> {
      Object child = field.getChildComponent();
      String text = child instanceof JTextField ? ((JTextField)child).getText() : ((TextFieldWithHistory)child).getText();
      JFileChooser chooser = new JFileChooser(text.isEmpty() ? project.getBasePath() : text);
      chooser.setDialogTitle(title);
      chooser.setFileSelectionMode(descriptor.isChooseFolders() ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
      if (descriptor.getFileType() != null) {
        chooser.setFileFilter(new FileNameExtensionFilter(descriptor.getFileType().getName(), descriptor.getFileType().getDefaultExtension()));
      }
      if (chooser.showOpenDialog(field) != JFileChooser.APPROVE_OPTION) return;
      String path = chooser.getSelectedFile().getPath();
      if (child instanceof JTextField) ((JTextField)child).setText(path);
      else {
        ((TextFieldWithHistory)child).setText(path);
        ((TextFieldWithHistory)child).addCurrentTextToHistory();
      }
    });
  }
}
