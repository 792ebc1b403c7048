/*
 * Builds the settings form for the Node tracing run configuration and moves values between it and
 * the configuration. The constructor detects Node interpreters once, creates the fields and lays
 * them out in a single panel. resetEditorFrom copies the configuration's settings into the fields,
 * and applyEditorTo builds a new settings object from the fields and passes it to
 * setTraceSettings. When exactly one interpreter was detected, its path fills an empty interpreter
 * field on both reset and apply. The app file field shows absolute paths inside the working
 * directory as relative ones.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.configuration.EnvironmentVariablesComponent;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PortField;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceNodeRunConfigurationEditor extends SettingsEditor<TraceNodeConfiguration> {

  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterPathTextFieldWithBrowseButton;
  private final PortField myTraceServerPortField;
  private final JPanel myRootComponent;
  private final RawCommandLineEditor myNodeParamsField;
  private final TextFieldWithBrowseButton myWorkingDirField;
  private final RawCommandLineEditor myAppParamsField;
  private final EnvironmentVariablesComponent myEnvironmentComponent;
  private final TextFieldWithBrowseButton myAppField;
  private final TextFieldWithHistoryWithBrowseButton myConfigFileField;
  /**
   * Set once in the constructor; null when zero or several interpreters were found, in which case
   * an empty node path stays empty.
   */
  private final String myTheOnlyNodePath;

  public TraceNodeRunConfigurationEditor(@NotNull Project project) {
    // Detection runs once per editor instance, so an interpreter installed later is seen only by a
    // newly created editor.
    List<File> possibleNodeFiles = NodeDetectionUtil.listAllPossibleNodeInterpreters();
    if (possibleNodeFiles.size() == 1) {
      myTheOnlyNodePath = possibleNodeFiles.get(0).getAbsolutePath();
    } else {
      myTheOnlyNodePath = null;
    }

    myNodeInterpreterPathTextFieldWithBrowseButton = NodeUIUtil.createNodeInterpreterTextField(project);

    myTraceServerPortField = new PortField(TraceNodeConfiguration.DEFAULT_TRACE_SERVER_PORT);

    myConfigFileField = TraceConfigurationEditorUtils.createConfigurationFileTextField(project);

    myNodeParamsField = new RawCommandLineEditor();

    myNodeParamsField.setDialogCaption(TraceBundle.message("configuration.label.node.params.dialogTitle"));

    myWorkingDirField = createWorkingDirTextField(project);
    // The app field keeps a reference to the working-dir text field and reads its current text
    // each time its own text is set.
    myAppField = createAppFileTextField(project, myWorkingDirField.getTextField());

    myAppParamsField = new RawCommandLineEditor();
    myAppParamsField.setDialogCaption(TraceBundle.message("configuration.label.node.appParams.dialogTitle"));

    myEnvironmentComponent = new EnvironmentVariablesComponent();
    // The label text is taken and the component's own label removed so the form can place it in
    // the same label column as the other fields instead of showing it twice.
    String envLabelText = myEnvironmentComponent.getLabel().getText();
    myEnvironmentComponent.remove(myEnvironmentComponent.getLabel());

    myRootComponent = FormBuilder
      .createFormBuilder()
      .addLabeledComponent(TraceBundle.message("configuration.label.node"), myNodeInterpreterPathTextFieldWithBrowseButton)
      .addLabeledComponent(TraceBundle.message("configuration.label.node.params"), myNodeParamsField)
      .addLabeledComponent(TraceBundle.message("configuration.label.node.workDir"), myWorkingDirField)
      .addLabeledComponent(TraceBundle.message("configuration.label.node.file"), myAppField)
      .addLabeledComponent(TraceBundle.message("configuration.label.node.appParams"), myAppParamsField)
      .addLabeledComponent(envLabelText, myEnvironmentComponent)
      .addLabeledComponent(TraceBundle.message("configuration.label.configFile"), myConfigFileField)
      .addLabeledComponent(TraceBundle.message("configuration.label.port"), myTraceServerPortField)
      .getPanel();
  }

  @Override
  protected void resetEditorFrom(TraceNodeConfiguration configuration) {
    TraceNodeRunConfigurationSettings settings = configuration.getTraceSettings();

    String nodePath = settings.getNodePath();
    // Only an empty stored path is replaced; a whitespace-only path is kept as is.
    if (nodePath.isEmpty() && myTheOnlyNodePath != null) nodePath = myTheOnlyNodePath;
    TraceConfigurationEditorUtils.setTextAndAddToHistory(myNodeInterpreterPathTextFieldWithBrowseButton.getChildComponent(),
                                                         nodePath);

    myNodeParamsField.setText(settings.getNodeParams());
    myWorkingDirField.setText(settings.getWorkingDir());
    // Must follow setting the working dir, because the app field's setText relativizes against the
    // working-dir text present at that moment.
    myAppField.setText(settings.getAppPath());
    myAppParamsField.setText(settings.getAppParams());

    myEnvironmentComponent.setEnvs(settings.getEnv());
    myEnvironmentComponent.setPassParentEnvs(settings.isPassParentEnv());

    TraceConfigurationEditorUtils.setTextAndAddToHistory(myConfigFileField.getChildComponent(), settings.getConfigPath());
    myTraceServerPortField.setValue(settings.getProxyPort());
  }

  @Override
  protected void applyEditorTo(TraceNodeConfiguration configuration) throws ConfigurationException {
    String nodePath = myNodeInterpreterPathTextFieldWithBrowseButton.getChildComponent().getText();
    // The same fallback on apply means a configuration saved with an untouched interpreter field
    // still gets the detected node path.
    if (nodePath.isEmpty() && myTheOnlyNodePath != null) nodePath = myTheOnlyNodePath;

    // Argument order matches the settings constructor (port, config, node, node params, working
    // dir, app, app params, env, pass-parent); the app path is saved as displayed, so it may be
    // relative to the working dir.
    configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(
      myTraceServerPortField.getNumber(),
      StringUtil.notNullize(myConfigFileField.getChildComponent().getText()),
      StringUtil.notNullize(nodePath),
      StringUtil.notNullize(myNodeParamsField.getText()),
      StringUtil.notNullize(myWorkingDirField.getText()),
      StringUtil.notNullize(myAppField.getText()),
      StringUtil.notNullize(myAppParamsField.getText()),
      myEnvironmentComponent.getEnvs(),
      myEnvironmentComponent.isPassParentEnvs()
    ));
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    // Returns the panel built in the constructor rather than creating a new one.
    return myRootComponent;
  }

  @NotNull
  private static TextFieldWithBrowseButton createWorkingDirTextField(@NotNull Project project) {
    TextFieldWithBrowseButton workingDirTextField = new TextFieldWithBrowseButton();
    // The browse dialog accepts a single folder only.
    SwingHelper.installFileCompletionAndBrowseDialog(
      project,
      workingDirTextField,
      TraceBundle.message("configuration.label.node.workDir.dialogTitle"),
      FileChooserDescriptorFactory.createSingleFolderDescriptor());
    return workingDirTextField;
  }

  @NotNull
  private static TextFieldWithBrowseButton createAppFileTextField(@NotNull Project project, @NotNull final JTextField baseDir) {
    TextFieldWithBrowseButton textFieldWithBrowseButton = new TextFieldWithBrowseButton(new JTextField() {

      @Override
      public void setText(String text) {
        // Relativizes first and then converts separators; e.g. base /home/u/proj and text
        // /home/u/proj/src/app.js are displayed as src/app.js, with backslashes on Windows.
        super.setText(FileUtil.toSystemDependentName(refineText(text, baseDir.getText())));
      }

      // shows absolute paths inside the working directory as relative ones
      @NotNull
      private String refineText(@Nullable String text, @Nullable String baseDirText) {
        // Null or empty text becomes "", so the text field is never given null.
        if (StringUtil.isEmpty(text)) {
          return StringUtil.notNullize(text);
        }
        if (StringUtil.isEmpty(baseDirText)) {
          return StringUtil.notNullize(text);
        }
        File baseDirFile = new File(baseDirText);
        File textFile = new File(text);
        // Only absolute paths are rewritten, and only when the base names an existing directory;
        // relative paths and paths outside it are kept unchanged.
        if (textFile.isAbsolute() && baseDirFile.isDirectory()) {
          // The strict check excludes the working directory itself, so it is never shown as an
          // empty relative path.
          if (FileUtil.isAncestor(baseDirFile, textFile, true)) {
            String relativePath = FileUtil.getRelativePath(baseDirFile, textFile);
            if (relativePath != null) {
              return relativePath;
            }
          }
        }
        return StringUtil.notNullize(text);
      }
    });
    SwingHelper.installFileCompletionAndBrowseDialog(
      project,
      textFieldWithBrowseButton,
      TraceBundle.message("configuration.label.node.file.dialogTitle"),
      FileChooserDescriptorFactory.createSingleFileDescriptor(JavaScriptFileType.INSTANCE));
    return textFieldWithBrowseButton;
  }
}
