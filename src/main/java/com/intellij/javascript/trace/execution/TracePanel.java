/*
 * Builds the trace viewer panel: an event tree with its toolbar on the left, and a stack tree
 * above a context tree on the right. The session pushes new event streams, stream state changes
 * and event metadata into the event tree through the handler methods registered at the end of
 * initUI. Selecting an event node restarts a short timer, and the timer starts a
 * MyEventGettingRequest. That request asks the session for the event's stack entries, waits for
 * them on a semaphore in a background task, and hands a StackTreeStructure back on the UI thread.
 * Selecting a stack frame pairs it with the loaded event to fill the context tree, and can open
 * the traced or original source scrolled to the frame. The constructor must be followed by initUI
 * before the panes exist, and dispose cancels any pending request before disposing the trees.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.ui.SameHeightPanel;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.EventDataReceivedHandler;
import com.intellij.javascript.trace.execution.common.EventDataReceivingHandler;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventMetadataReceivedHandler;
import com.intellij.javascript.trace.execution.common.EventStreamChangeType;
import com.intellij.javascript.trace.execution.common.EventStreamChangedHandler;
import com.intellij.javascript.trace.execution.common.EventStreamCommand;
import com.intellij.javascript.trace.execution.common.FileLoadedHandler;
import com.intellij.javascript.trace.execution.common.NewEventStreamHandler;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.SessionRunning;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.javascript.trace.execution.context.ContextTree;
import com.intellij.javascript.trace.execution.context.StackFrameContext;
import com.intellij.javascript.trace.execution.events.EventNode;
import com.intellij.javascript.trace.execution.events.EventStreamNode;
import com.intellij.javascript.trace.execution.events.EventTree;
import com.intellij.javascript.trace.execution.stack.StackNode;
import com.intellij.javascript.trace.execution.stack.StackTree;
import com.intellij.javascript.trace.execution.stack.StackTreeStructure;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.javascript.trace.settings.TraceSettingsManager;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.http.FileDownloadingAdapter;
import com.intellij.openapi.vfs.impl.http.HttpVirtualFile;
import com.intellij.openapi.vfs.impl.http.RemoteFileInfo;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.Consumer;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueLookupManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * Trace panel consists of:
 * 3 panels: navigation, stack frames and context watches,
 * event sequence control panel.
 */
public class TracePanel extends JPanel implements EventMetadataReceivedHandler, FileLoadedHandler, NewEventStreamHandler,
                                           EventStreamChangedHandler, Disposable {
  private RunConfiguration myRunConfiguration;
  private ExecutionEnvironment myEnvironment;
  private TraceSession myTraceSession;
  private TraceConsoleProperties myProperties;
  private ConsoleView myConsole;

  //trace panels
  private ContextTree myContextTree;
  private JScrollPane myEventsPane;
  private JScrollPane myStackPane;
  private JScrollPane myContextPane;

  //event tree
  private EventTree myEventTree;
  private StackTree myStackTree;
  /**
   * Set only when a stack load finishes, so it always names the event whose stack is currently
   * shown; it is paired with the selected frame to build each StackFrameContext.
   */
  private EventNode mySelectedEventNode; //last selected event node
  /**
   * Updated when a stack node is selected; fileLoaded compares against it to drop loads that
   * arrive after the selection has moved on.
   */
  private StackFrameContext myContext;  //last stack frame context

  //settings
  private TraceProjectSettings.EventFilterState myActiveFilter = TraceProjectSettings.EventFilterState.NULL_FILTER;

  /**
   * Kept static so that setJavaScriptType can remove and then re-add this same instance, leaving
   * at most one registration per remote file; once the file is downloaded, the local copy is
   * forced to the JavaScript type.
   */
  private static final FileDownloadingAdapter FILE_DOWNLOADING_ADAPTER = new FileDownloadingAdapter() {
    @Override
    public void fileDownloaded(VirtualFile localFile) {
      FileTypeManagerImpl.cacheFileType(localFile, JavaScriptFileType.INSTANCE);
    }
  };
  /**
   * At most one stack load is in flight; it is null when idle, and it is also reset to null when a
   * load finishes or fails to start.
   */
  private MyEventGettingRequest myEventGettingRequest;
  /**
   * A one-shot 300 ms delay before the loading label is shown, so loads that finish quickly never
   * flash the message.
   */
  private Timer myEventLoadingLabelTimer;
  /**
   * Debounces event selection: each selection change restarts it, so several changes within 50 ms
   * produce a single stack update for the last node.
   */
  private Timer myStackUpdateTimer;
  /**
   * The node the last stack update ran for, used to skip repeated timer firings for an unchanged
   * selection.
   */
  private SimpleNode myLastSelectedNode;
  private TraceSettingsManager myTraceSettingsManager;
  /**
   * Lets the event tree query the live session state without holding the session itself.
   */
  private SessionRunning mySessionRunning = new SessionRunning() {
    @Override
    public boolean isRunning() {
      return myTraceSession.isRunning();
    }
  };

  public TracePanel(RunConfiguration runConfiguration,
                    ExecutionEnvironment environment,
                    TraceSession traceSession,
                    TraceConsoleProperties properties,
                    ConsoleView console) {
    super(new BorderLayout(0, 1));
    myRunConfiguration = runConfiguration;
    myEnvironment = environment;
    myTraceSession = traceSession;
    myProperties = properties;
    myConsole = console;

    // On a session error, cancelling releases the background task blocked on the request's
    // semaphore, so it returns instead of waiting forever.
    traceSession.onError(new Consumer<Exception>() {
      @Override
      public void consume(final Exception error) {
        if (myEventGettingRequest != null) {
          myEventGettingRequest.cancel();
        }
      }
    });

    // When the timer fires, it shows the loading label only if a request is still pending, so a
    // load that has already finished leaves the stack pane alone.
    myEventLoadingLabelTimer = new Timer(300, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        if (myEventGettingRequest != null) {
          setEventLoadingMessageToStackPanel();
        }
      }
    });
    myEventLoadingLabelTimer.setRepeats(false);
  }

  /**
   * Disposing the stack tree also stops both timers, and a fresh ContextTree is installed straight
   * away so the context pane never holds a disposed tree.
   */
  private void cleanUpStackAndContext() {
    cleanUpStackTreeResources();
    cleanUpContextTreeResources();

    myContextPane.setViewportView(createContextTreeView());
  }

  @Override
  public void dispose() {
    // Cancelling comes first, so the background task stops waiting and its invokeLater callback
    // sees the cancelled flag instead of writing into disposed panes.
    if (myEventGettingRequest != null) {
      myEventGettingRequest.cancel();
    }

    cleanUpStackTreeResources();
    cleanUpEventTreeResources();
    cleanUpContextTreeResources();
  }

  /**
   * Must run once after construction; the pane fields and myEventTree used by every other method
   * are created here.
   */
  public void initUI() {
    myTraceSettingsManager = new TraceSettingsManager(myRunConfiguration.getProject(), myProperties);
    // The consumer is registered before applySettings is called below, so every settings delivery
    // updates the active filter used by later stack loads and reaches the session.
    myTraceSettingsManager.addSettingsConsumer(new Consumer<TraceSettings>() {
      @Override
      public void consume(TraceSettings settings) {
        // A request in flight keeps the filter it was created with; only loads started after this
        // point use the new filter.
        myActiveFilter = settings.getFilter();
        myTraceSession.applySettings(settings);
        if (settings.isRealtimeEvaluationEnabled()) {
          ValueLookupManager.getInstance(myRunConfiguration.getProject()).startListening();
        }
      }
    });

    myEventsPane = ScrollPaneFactory.createScrollPane();
    myEventsPane.putClientProperty(UIUtil.KEEP_BORDER_SIDES, 6);
    // The event tree is created before the toolbar because the toolbar takes it as an argument.
    myEventTree = createEventsTreeView(myTraceSettingsManager);

    myStackPane = ScrollPaneFactory.createScrollPane();
    myStackPane.putClientProperty(UIUtil.KEEP_BORDER_SIDES, 7);

    myContextPane = ScrollPaneFactory.createScrollPane();
    myContextPane.putClientProperty(UIUtil.KEEP_BORDER_SIDES, 3);

    myTraceSettingsManager.applySettings();

    // The runnable passed here clears both the event tree cache and the console whenever the
    // toolbar reports a trace load.
    TraceToolbarPanel toolbarPanel = createToolbarPanel(myRunConfiguration.getProject(), myTraceSession, myProperties, this, myEventTree,
                                                        new Runnable() {
                                                          @Override
                                                          public void run() {
                                                            clear(true, true);
                                                          }
                                                        },
                                                        myTraceSettingsManager
    );

    final Splitter rightSplitter = new Splitter();
    rightSplitter.setFirstComponent(myStackPane);
    rightSplitter.setSecondComponent(myContextPane);
    rightSplitter.setHonorComponentsMinimumSize(false);
    // The stack tree gets the upper 60% of the right side and the context tree the rest.
    rightSplitter.setProportion(0.6f);

    final JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(rightSplitter, BorderLayout.CENTER);
    JPanel spacePanel = new JPanel();
    // The empty panel is wrapped to the toolbar's height, so the right panes line up with the
    // event tree below the toolbar on the left.
    rightPanel.add(SameHeightPanel.wrap(spacePanel, toolbarPanel), BorderLayout.NORTH);

    final JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.add(myEventsPane, BorderLayout.CENTER);
    leftPanel.add(toolbarPanel, BorderLayout.NORTH);

    final Splitter splitter = new Splitter();
    splitter.setFirstComponent(leftPanel);
    splitter.setSecondComponent(rightPanel);
    splitter.setHonorComponentsMinimumSize(false);
    // The event side gets the left quarter of the width.
    splitter.setProportion(0.25f);
    add(splitter, BorderLayout.CENTER);

    myContextPane.setViewportView(createContextTreeView());
    myEventsPane.setViewportView(myEventTree);

    // Registered as a child disposable, so the splitters are detached and disposed together with
    // this panel.
    Disposer.register(this, new Disposable() {
      @Override
      public void dispose() {
        rightPanel.remove(rightSplitter);
        rightSplitter.dispose();

        remove(splitter);
        splitter.dispose();
      }
    });
    // Session callbacks are registered last, after myEventTree exists; the handlers still check
    // for null.
    myTraceSession.onNewEvent(this);
    myTraceSession.onNewContext(this);
    myTraceSession.onContextChanged(this);
  }

  /**
   * The running request is cancelled and the console cleared at once, while the pane cleanup is
   * deferred through invokeLater.
   */
  private void clear(final boolean clearEventTreeCache, final boolean clearConsole) {
    if (myEventGettingRequest != null) {
      myEventGettingRequest.cancel();
    }
    if (clearConsole) {
      myConsole.clear();
    }
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        cleanUpStackAndContext();
        myEventTree.clear(false, clearEventTreeCache);
      }
    });
  }

  private EventTree createEventsTreeView(final TraceSettingsManager traceSettingsManager) {
    final EventTree treeView = new EventTree(traceSettingsManager, mySessionRunning, myTraceSession.isNodeJsSession());

    // Stops any timer from a previously created tree before replacing it.
    if (myStackUpdateTimer != null) {
      myStackUpdateTimer.stop();
    }

    // A Swing Timer repeats by default, but each update stops this timer through
    // cleanUpStackAndContext, so in practice it fires once per burst of selection changes.
    myStackUpdateTimer = new Timer(50, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        performStackUpdate(treeView);
      }
    });

    treeView.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent event) {
        myStackUpdateTimer.restart();
      }
    });

    // Selecting a node of an interrupted stream replaces the stack pane with an explanatory label
    // instead of loading a stack.
    treeView.addEventStreamInterruptedNodeSelectionHandler(new Runnable() {
      @Override
      public void run() {
        cleanUpStackAndContext();
        setInterruptedEventStreamMessageToStackPanel();
      }
    });
    // Closing a trace closes every editor tab showing a traced source file the session has loaded
    // for that stream.
    treeView.addTraceCloseRequestedHandler(new Consumer<EventStreamNode>() {
      @Override
      public void consume(final EventStreamNode eventStreamNode) {
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(myRunConfiguration.getProject());
        for (TraceVirtualFile file : myTraceSession.getLoadedTracedSourceFiles(eventStreamNode.getStreamId())) {
          fileEditorManager.closeFile(file);
        }
      }
    });
    treeView.addBrowserCommandHandler(new Consumer<EventStreamCommand>() {
      @Override
      public void consume(final EventStreamCommand command) {
        myTraceSession.executeInBrowser(command);
      }
    });
    return treeView;
  }

  private void performStackUpdate(EventTree treeView) {
    final SimpleNode selectedNode = treeView.getSelectedNode();
    // An unchanged non-null selection is ignored; a null selection always falls through and clears
    // the panes.
    if (selectedNode != null && selectedNode.equals(myLastSelectedNode)) {
      return;
    }
    myLastSelectedNode = selectedNode;

    // This cleanup also stops myStackUpdateTimer, which ends the repeated firing.
    cleanUpStackAndContext();
    // The older request is cancelled so its result, checked against the cancelled flag in
    // invokeLater, never reaches the panes.
    if (myEventGettingRequest != null) {
      myEventGettingRequest.cancel();
      myEventGettingRequest = null;
    }
    // Only event nodes load a stack; any other selection leaves the stack pane empty.
    if (selectedNode != null && selectedNode instanceof EventNode) {
      myEventLoadingLabelTimer.restart();
      myEventGettingRequest = new MyEventGettingRequest(myRunConfiguration.getProject(), myTraceSession, myActiveFilter);
      final EventNode eventNode = (EventNode)selectedNode;
      // The consumer runs on the UI thread through the request's invokeLater.
      if (!myEventGettingRequest.start(eventNode, new Consumer<StackTreeStructure>() {
        @Override
        public void consume(final StackTreeStructure structure) {
          if (structure.getAllNodes().length > 0) {
            // The field is assigned after createStackTreeView returns, but before any selection in
            // the new tree can reach its listener.
            myStackPane.setViewportView(myStackTree = createStackTreeView(structure, myTraceSettingsManager));
          }
          else {
            setEmptyStackMessageToStackPanel();
          }
          mySelectedEventNode = eventNode;
          myEventGettingRequest = null;
          myEventLoadingLabelTimer.stop();
        }
      })) {
        // start returns false when the session is not running; clearing the field here makes the
        // pending label timer show nothing.
        myEventGettingRequest = null;
      }
    }
  }

  private void setEmptyStackMessageToStackPanel() {
    setStackPanelLabel(TraceBundle.message("console.trace.events.emptyStack"));
  }

  private void setEventLoadingMessageToStackPanel() {
    setStackPanelLabel(TraceBundle.message("console.trace.events.eventIsLoading"));
  }

  /**
   * A GridBagLayout with default constraints centers the label, which has 25 px of padding on each
   * side.
   */
  private void setStackPanelLabel(final String text) {
    final JPanel panel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel(text);
    label.setBorder(new EmptyBorder(0, 25, 0, 25));
    panel.add(label, new GridBagConstraints());
    myStackPane.setViewportView(panel);
  }

  private static TraceToolbarPanel createToolbarPanel(@NotNull final Project project,
                                                      @NotNull final TraceSession traceSession,
                                                      @NotNull final TraceConsoleProperties properties,
                                                      @NotNull final JComponent parent,
                                                      @NotNull final EventTree eventTree,
                                                      @NotNull final Runnable onTraceLoad, @NotNull final TraceSettingsManager traceSettingsManager) {
    return new TraceToolbarPanel(project, traceSession, properties, parent,
                                 eventTree, onTraceLoad, traceSettingsManager);
  }

  private void setInterruptedEventStreamMessageToStackPanel() {
    setStackPanelLabel(TraceBundle.message("console.trace.events.eventContextInterrupted"));
  }

  private StackTree createStackTreeView(@NotNull final StackTreeStructure stackTreeStructure, @NotNull final TraceSettingsManager traceSettingsManager) {
    // Disposes the previous stack tree before a new one replaces it.
    cleanUpStackTreeResources();

    final StackTree treeView = new StackTree(stackTreeStructure, traceSettingsManager);
    treeView.addStackNodeTraceRequestHandler(new Consumer<StackNode>() {
      @Override
      public void consume(final StackNode node) {
        // The session loads the traced file and calls back into fileLoaded on this panel.
        myTraceSession.getTracedSourceFile(node.getScope(), TracePanel.this);
      }
    });
    treeView.addStackNodeCallerTraceRequestHandler(new Consumer<StackNode>() {
      @Override
      public void consume(final StackNode node) {
        final StackNode caller = node.getParentStackNode();
        final RuntimeFunctionScope nodeScope = node.getScope();
        // A frame without a caller, or a root frame, has no call site to open.
        if (caller == null || treeView.isRootNode(node)) { //no caller: a top-level frame's parent is the root
          return;
        }

        // The context is captured now from the current myContext and the caller frame, so later
        // selection changes do not alter what is opened.
        final StackFrameContext context = StackFrameContext.create(myContext, caller);
        final RuntimeFunctionScope callerScope = caller.getScope();
        myTraceSession.getTracedSourceFile(callerScope, new FileLoadedHandler() {
          @Override
          public void fileLoaded(TraceVirtualFile file, RuntimeFunctionScope functionScope) {
            file.setContext(context);
            // Opens the caller's traced file scrolled to its scope, selecting the range of the
            // call that led into the original frame.
            openFile(myRunConfiguration.getProject(), file, file.getContextScope().getCodeRange(), nodeScope.getCallerRange(callerScope));
          }
        });
      }
    });
    treeView.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent event) {
        final StackNode selectedNode = (StackNode)treeView.getSelectedNode();
        // Frames without a scope cannot form a context and are ignored.
        if (selectedNode == null || selectedNode.getScope() == null) {
          return;
        }
        myContext = StackFrameContext.create(mySelectedEventNode, selectedNode);
        myContextTree.updateContext(myContext);

        //scroll to selected stack node trace
        if (myProperties.getAutoScrollToTrace()) {
          // myStackTree refers to this tree by the time any selection happens, so auto-scroll goes
          // through the same trace request handling as an explicit request.
          myStackTree.stackNodeTraceRequested(selectedNode);
        }
      }
    });

    treeView.addSourceRequestedHandler(new Consumer<StackNode>() {
      @Override
      public void consume(final StackNode stackNode) {
        CodeRange range = stackNode.getScope().getCodeRange();
        String file = stackNode.getFile();
        VirtualFile localFile = myTraceSession.getLocalSourceFile(file);
        // When the session has no local copy, the URL is resolved through the virtual file system
        // and the result is forced to the JavaScript type.
        if (localFile == null) {//out of context file
          localFile = VirtualFileManager.getInstance().findFileByUrl(file);
          if (localFile != null) {
            setJavaScriptType(localFile);
          }
        }
        if (localFile == null) {
          return;
        }
        // A null select range means openFile only scrolls to the frame's scope.
        openFile(myRunConfiguration.getProject(), localFile, range, null);
      }
    });
    return treeView;
  }

  private static void setJavaScriptType(VirtualFile localFile) {
    FileTypeManagerImpl.cacheFileType(localFile, JavaScriptFileType.INSTANCE);
    // HTTP files may not be downloaded yet, so the shared listener re-applies the type once the
    // download completes.
    if (localFile instanceof HttpVirtualFile) {
      final RemoteFileInfo httpFileInfo = ((HttpVirtualFile)localFile).getFileInfo();
      if (httpFileInfo != null) {
        // Removing before adding keeps repeated calls from stacking duplicate listeners.
        httpFileInfo.removeDownloadingListener(FILE_DOWNLOADING_ADAPTER);
        httpFileInfo.addDownloadingListener(FILE_DOWNLOADING_ADAPTER);
      }
    }
  }

  private Component createContextTreeView() {
    // Each call replaces myContextTree, so the field always tracks the tree currently in the
    // context pane.
    return myContextTree = new ContextTree(myEnvironment.getProject());
  }

  private void cleanUpEventTreeResources() {
    // The view is detached before the tree is disposed.
    myEventsPane.setViewportView(null);
    if (myEventTree != null) {
      Disposer.dispose(myEventTree);
    }
  }

  private void cleanUpStackTreeResources() {
    myStackPane.setViewportView(null);
    if (myStackTree != null) {
      Disposer.dispose(myStackTree);
    }
    if (myEventLoadingLabelTimer != null) {
      myEventLoadingLabelTimer.stop();
    }
    if (myStackUpdateTimer != null) {
      myStackUpdateTimer.stop();
    }
  }

  private void cleanUpContextTreeResources() {
    myContextPane.setViewportView(null);
    // Disposes without a null check and relies on initUI having created a context tree.
    Disposer.dispose(myContextTree);
  }

  @Override
  public void newEventStreamAdded(@NotNull ContextMetadata context) {
    // The session callbacks only act once initUI has built the event tree.
    if (myEventTree != null) {
      myEventTree.addEventStream(context);
    }
  }

  @Override
  public void eventStreamChanged(@NotNull String streamId, @NotNull EventStreamChangeType change) {
    if (myEventTree != null) {
      // Each of the three change types maps to one tree operation; any other change type is
      // ignored.
      if (change == EventStreamChangeType.INTERRUPTED) {
        myEventTree.interruptEventStream(streamId);
      }
      if (change == EventStreamChangeType.EXPIRED) {
        myEventTree.expireEventStream(streamId);
      }
      if (change == EventStreamChangeType.ACTIVATED) {
        myEventTree.activateEventStream(streamId);
      }
    }
  }

  @Override
  public void eventMetadataReceived(EventMetadataExtended metadata) {
    if (myEventTree != null) {
      myEventTree.eventMetadataReceived(metadata);
    }
  }

  @Override
  public void fileLoaded(TraceVirtualFile file, RuntimeFunctionScope functionScope) {
    // The loaded file is applied only if the current context's frame still matches the scope it
    // was requested for; stale loads are dropped.
    if (!myContext.getStackFrame().equals(functionScope)) { //error
      return;
    }
    file.setContext(myContext);
    // The context is attached to the file before opening, so its context scope supplies the range
    // to scroll to.
    openFile(myRunConfiguration.getProject(), file, file.getContextScope().getCodeRange(), null);
  }

  private static void openFile(@NotNull final Project project, @NotNull final VirtualFile file,
                               @NotNull final CodeRange range, CodeRange selectRange) {
    // A null or ZERO_RANGE select range means nothing is selected, and the view scrolls to the
    // main range instead.
    boolean validSelectRange = selectRange != null && !selectRange.equals(CodeRange.ZERO_RANGE);
    final LogicalPosition scrollPosition = validSelectRange ? getScrollPosition(selectRange) : getScrollPosition(range);
    OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, file, scrollPosition.line, scrollPosition.column);
    // Opens the file without requesting focus, then positions every open editor for the file.
    openFileDescriptor.navigate(false);
    final FileEditor[] editors = FileEditorManager.getInstance(project).getAllEditors(file);
    if (editors.length > 0) {
      for (FileEditor editor : editors) {
        TextEditor textEditor = (TextEditor)editor;
        openFileDescriptor.navigateIn(textEditor.getEditor());

        if (validSelectRange) {
          // The row and column range is converted to document offsets for the selection model.
          TextRange textRange = selectRange.convertToTextRange(textEditor.getEditor().getDocument());
          textEditor.getEditor().getSelectionModel().setSelection(textRange.getStartOffset(), textRange.getEndOffset());
        }
        // The target position is centered in each editor's viewport.
        textEditor.getEditor().getScrollingModel().scrollTo(scrollPosition, ScrollType.CENTER);
      }
    }
  }

  private static LogicalPosition getScrollPosition(CodeRange range) {
    // A single-row range scrolls to at most 120 columns past its start, so long lines stay near
    // the start: row 10, cols 5 to 300 gives (10, 125), while cols 5 to 40 gives (10, 40); a
    // multi-row range uses its start.
    return range.getRowStart() == range.getRowEnd() ? new LogicalPosition(range.getRowStart(), Math.min(range.getColStart() +
                                                                                                        120, range.getColEnd()))
                                                           : new LogicalPosition(range.getRowStart(), range.getColStart());
  }

  /**
   * Handles one stack load for one event node: start asks the session for data, the session's
   * callbacks store the entries and release the semaphore, and the background task then builds the
   * structure and returns it on the UI thread.
   */
  private static class MyEventGettingRequest implements EventDataReceivingHandler, EventDataReceivedHandler {
    private Project myProject;
    private TraceSession mySession;
    private TraceProjectSettings.EventFilterState myActiveFilter = TraceProjectSettings.EventFilterState.NULL_FILTER;
    private ProgressIndicator myEventPreparingIndicator;
    /**
     * Lowered in start and raised either when data arrives or on cancel; the background task waits
     * on it.
     */
    private final Semaphore myEventPreparingLock = new Semaphore();
    /**
     * A no-op until start replaces it with the session's cancel action, so cancelling before start
     * does nothing on the session side.
     */
    private Runnable myCancelDelegate = new Runnable() {
      public void run() {
      }
    };
    private StackEntryBase[] myEntries = new StackEntryBase[0];
    /**
     * Volatile because it is set on the UI thread and by session callbacks, and read by the
     * background task.
     */
    private volatile boolean myIsCancelled;

    public MyEventGettingRequest(@NotNull final Project project,
                                 @NotNull final TraceSession session,
                                 @NotNull final TraceProjectSettings.EventFilterState activeFilter) {
      myProject = project;
      mySession = session;
      myActiveFilter = activeFilter;
    }

    /**
     * Cancel execution request
     */
    public void cancel() {
      // Raising the semaphore after setting the flag wakes the waiting task, which then sees the
      // flag and returns without building anything.
      myCancelDelegate.run();
      myIsCancelled = true;
      myEventPreparingLock.up();
    }


    /**
     * @return <code>true</code> if operation was successfully started
     */
    public boolean start(final EventNode eventNode, final Consumer<StackTreeStructure> requestFinished) {
      // Returns false without starting a task when the session is not running.
      if (!mySession.isRunning()) {
        return false;
      }
      // Lowered before getEvent, so an eventDataReceived that arrives at once still balances it
      // and is not lost.
      myEventPreparingLock.down();
      myCancelDelegate = mySession.getEvent(eventNode.getEvent(), this, this);
      // The task is created with false, so the user cannot cancel it from the progress UI; only
      // cancel() stops it.
      ProgressManager.getInstance().run(new Task.Backgroundable(myProject, TraceBundle.message("console.trace.stack.loading"), false) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          if (myIsCancelled) {
            return;
          }
          myEventPreparingIndicator = indicator;
          myEventPreparingIndicator.setFraction(0);
          // Blocks until eventDataReceived or cancel raises the semaphore.
          myEventPreparingLock.waitFor(); //wait until trace and stack loaded
          if (myIsCancelled) {
            return;
          }
          final StackTreeStructure stackTreeStructure = new StackTreeStructure(myEntries, eventNode.getEvent(), myActiveFilter);
          // The entries are released once they are copied into the structure.
          myEntries = null;
          myEventPreparingIndicator.setFraction(1);
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
              // A cancel can land between the semaphore release and this run, so the flag is
              // checked again.
              if (myIsCancelled) { //just in case
                return;
              }
              requestFinished.consume(stackTreeStructure);
            }
          });
        }
      });
      return true;
    }

    /**
     * @param progress is in range [0...1]
     */
    @Override
    public void eventDataReceiving(double progress) {
      if (myIsCancelled) {
        return;
      }
      // The indicator is null if data progress arrives before the background task has started.
      if (myEventPreparingIndicator != null) {
        myEventPreparingIndicator.setFraction(progress);
      }
    }

    /**
     * @param stackEntries stack entries and trace
     */
    @Override
    public void eventDataReceived(StackEntryBase[] stackEntries) {
      if (myIsCancelled) {
        return;
      }
      // The entries are stored before the semaphore is raised, so the waiting task sees them when
      // it wakes.
      myEntries = stackEntries;
      myEventPreparingLock.up();
    }
  }
}
