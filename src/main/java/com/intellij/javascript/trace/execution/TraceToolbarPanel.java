/*
 * Builds the trace console's toolbar as one horizontal action toolbar that fills this panel. Tree
 * actions expand, collapse and step through the event tree, and each toggle reads and writes
 * TraceConsoleProperties on every query, so its state lives there rather than in the action. Less
 * frequent actions are marked secondary: removing events, closing trace editors, saving and
 * loading the session, and two further toggles.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.icons.AllIcons;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.DefaultTreeExpander;
import com.intellij.ide.TreeExpander;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.actions.CloseAllTraceFilesAction;
import com.intellij.javascript.trace.execution.actions.LoadTraceAction;
import com.intellij.javascript.trace.execution.actions.RemoveAllAction;
import com.intellij.javascript.trace.execution.actions.SaveTraceAction;
import com.intellij.javascript.trace.execution.actions.SetEventFilterAction;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.events.EventTree;
import com.intellij.javascript.trace.settings.TraceSettingsManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class TraceToolbarPanel extends JPanel {
  public TraceToolbarPanel(@NotNull final Project project,
                           @NotNull final TraceSession traceSession,
                           @NotNull final TraceConsoleProperties properties,
                           @NotNull JComponent parent,
                           @NotNull EventTree eventTree,
                           @NotNull final Runnable onTraceLoad,
                           @NotNull final TraceSettingsManager traceSettingsManager) {
    super(new BorderLayout());

    // One expander over the event tree backs both expand-all and collapse-all.
    TreeExpander treeExpander = new DefaultTreeExpander(eventTree);
    // Unnamed, non-popup group; the order of the add calls below is the order in which buttons
    // appear.
    DefaultActionGroup actionGroup = new DefaultActionGroup(null, false);

    final CommonActionsManager commonActionsManager = CommonActionsManager.getInstance();
    // The parent component is passed as the component the action is attached to, and the default
    // description is replaced with the trace bundle's text.
    AnAction action = commonActionsManager.createExpandAllAction(treeExpander, parent);
    action.getTemplatePresentation().setDescription(TraceBundle.message("console.trace.toolbar.expand"));
    actionGroup.add(action);
    action = commonActionsManager.createCollapseAllAction(treeExpander, parent);
    action.getTemplatePresentation().setDescription(TraceBundle.message("console.trace.toolbar.collapse"));
    actionGroup.add(action);
    actionGroup.addSeparator();
    // Previous and next occurrence actions navigate within the event tree, which is passed as
    // their occurrence navigator.
    actionGroup.add(commonActionsManager.createPrevOccurenceAction(eventTree));
    actionGroup.add(commonActionsManager.createNextOccurenceAction(eventTree));
    actionGroup.addSeparator();

    // The toggle keeps no state itself: isSelected reads the auto-scroll flag from properties and
    // setSelected writes it back, so anything reading properties sees the change at once.
    actionGroup.add(new ToggleAction(TraceBundle.message("console.trace.toolbar.autoScrollText"),
                            TraceBundle.message("console.trace.toolbar.autoScrollDesc"),
                            AllIcons.General.AutoscrollToSource) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return properties.getAutoScrollToTrace();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        properties.setAutoScrollToTrace(state);
      }
    });
    actionGroup.addSeparator();
    actionGroup.addAction(new SetEventFilterAction(project, traceSettingsManager));
    actionGroup.addAction(new RemoveAllAction(eventTree, false)).setAsSecondary(true);
    actionGroup.addAction(new RemoveAllAction(eventTree, true)).setAsSecondary(true);
    actionGroup.addAction(new CloseAllTraceFilesAction(FileEditorManager.getInstance(project))).setAsSecondary(true);
    actionGroup.addAction(new SaveTraceAction(traceSession)).setAsSecondary(true);
    // On load, the settings manager is marked loaded before the caller's onTraceLoad callback
    // runs, so that flag is already set when the callback executes.
    actionGroup.addAction(new LoadTraceAction(traceSession, new Runnable() {
      @Override
      public void run() {
        traceSettingsManager.setLoaded(true);
        onTraceLoad.run();
      }
    })).setAsSecondary(true);
    actionGroup.addSeparator();
    // Whether trace files close when the session stops is read from and written to properties,
    // with the action holding nothing.
    actionGroup.addAction(new ToggleAction(TraceBundle.message("console.trace.toolbar.closeOnStopText"),
                            TraceBundle.message("console.trace.toolbar.closeOnStopDesc"), AllIcons.Actions.Close) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return properties.needToCloseTraceFilesOnSessionStop();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        properties.setCloseTraceFilesOnSessionStop(state);
      }
    }).setAsSecondary(true);

    actionGroup.addAction(new ToggleAction(TraceBundle.message("console.trace.toolbar.enableRealtimeEvaluationText"),
                            TraceBundle.message("console.trace.toolbar.enableRealtimeEvaluationDesc"), AllIcons.Debugger.EvaluateExpression) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return properties.isRealtimeEvaluationEnabled();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        // Unlike the other toggles, this one also calls applySettings after updating properties,
        // so the new realtime evaluation choice is pushed through the settings manager
        // immediately.
        properties.setRealtimeEvaluationEnabled(state);
        traceSettingsManager.applySettings();
      }
    }).setAsSecondary(true);
    // The true argument makes the toolbar horizontal; it is created for ActionPlaces.UNKNOWN and
    // its component fills the panel's center.
    add(ActionManager.getInstance().createActionToolbar(ActionPlaces.UNKNOWN, actionGroup, true).getComponent(), BorderLayout.CENTER);
  }
}
