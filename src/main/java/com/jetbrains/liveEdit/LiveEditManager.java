/*
 * Tracks debug sessions per project and, while any are active, turns PSI tree edits into scheduled
 * synchronization work for PsiSynchronizer extensions. Debugger start and stop events (or the
 * manual start/end entry points) raise and lower an application-wide count and a per-project
 * counter stored on the project under a Key. The first start in a project adds a POM model
 * listener, and an AUTO policy also adds a lookup listener owned by a disposable. Edits reach the
 * synchronizers through MyPomModelListener.update or schedule, and SyncQueue then batches their
 * flush tasks behind a delayed alarm.
 */
package com.jetbrains.liveEdit;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.javascript.debugger.browserConnection.BrowserConnectionManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectCoreUtil;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.pom.PomManager;
import com.intellij.pom.PomModelAspect;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.pom.event.PomModelListener;
import com.intellij.pom.tree.TreeAspect;
import com.intellij.pom.tree.events.TreeChange;
import com.intellij.pom.tree.events.TreeChangeEvent;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.SmartList;
import com.intellij.util.containers.WeakList;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerManagerListener;
import com.jetbrains.liveEdit.highlighting.ElementHighlighter;
import com.jetbrains.liveEdit.rangeValue.RangeValueSynchronizer;
import com.jetbrains.liveEdit.rangeValue.RangeValueSynchronizerFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiveEditManager implements StartupActivity, DumbAware {
  /**
   * Holds the disposable that owns the lookup listener; its presence on a project is what
   * isLiveOperable reports, so it is cleared before being disposed.
   */
  private static final Key<Disposable> LIVE_LISTENERS_DISPOSABLE_KEY = Key.create("liveEditEventListenerDisposable");
  /**
   * Per-project count of active debug processes; once created it stays on the project, so the POM
   * listener is added only once per project.
   */
  private static final Key<AtomicInteger> ACTIVE_DEBUG_PROCESS_COUNT = Key.create("liveEditOperable");
  private static final ExtensionPointName<RangeValueSynchronizerFactory<RangeValueSynchronizer>> LOOKUP_SYNCHRONIZER_FACTORY_EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.lookupSynchronizerFactory");

  /**
   * Found among the registered post-startup activities rather than looked up as a service.
   */
  public static LiveEditManager getInstance() {
    return StartupActivity.POST_STARTUP_ACTIVITY.findExtension(LiveEditManager.class);
  }

  /**
   * Runs delayed sync requests on a pooled thread; parented to the application, so its requests
   * are disposed with it.
   */
  private final Alarm alarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, ApplicationManager.getApplication());
  private final SyncQueue syncQueue = new SyncQueue(alarm);

  /**
   * Weak list, so entries go away once a VirtualFile is collected; every access synchronizes on
   * the list itself.
   */
  private final List<VirtualFile> ignoredFiles = new WeakList<VirtualFile>();
  private final AtomicBoolean applicationWideListenersAdded = new AtomicBoolean();
  /**
   * Sum over all projects; when it is zero the isOperable checks return early without reading any
   * project counter.
   */
  private volatile int applicationWideActiveDebugProcessCount;

  @NotNull
  public Alarm getAlarm() {
    return alarm;
  }

  @Override
  public void runActivity(@NotNull Project project) {
    if (project.isDefault()) {
      return;
    }

    MessageBusConnection busConnection = project.getMessageBus().connect(project);
    busConnection.subscribe(XDebuggerManager.TOPIC, new XDebuggerManagerListener() {
      @Override
      public void processStarted(@NotNull XDebugProcess debugProcess) {
        // A DISABLED process is never counted, so end re-checks the policy to skip the matching
        // decrement.
        UpdatePolicy updatePolicy = ApplicationInspector.getInstance().getUpdatePolicy(debugProcess, false);
        if (updatePolicy == UpdatePolicy.DISABLED) {
          return;
        }

        LiveEditManager.this.start(debugProcess.getSession().getProject(), updatePolicy);
      }

      @Override
      public void processStopped(@NotNull XDebugProcess debugProcess) {
        // Skips end when nothing is tracked anywhere; end also returns if this project has no
        // counter.
        if (applicationWideActiveDebugProcessCount > 0) {
          //noinspection ConstantConditions
          LiveEditManager.this.end(debugProcess.getSession().getProject(), debugProcess);
        }
      }
    });

    if (LiveEditOptions.getInstance().isElementHighlighting()) {
      ElementHighlighter.getInstance().setEnabled(true);
    }
  }

  /**
   * Manual entry point that uses the configured policy; the matching end passes a null process,
   * which skips the DISABLED re-check.
   */
  void start(@NotNull Project project) {
    start(project, LiveEditOptions.getInstance().getUpdatePolicy());
  }

  void end(@NotNull Project project) {
    end(project, null);
  }

  private void start(@NotNull Project project, @NotNull UpdatePolicy updatePolicy) {
    // Both counters go up together; with two processes in project A and one in B, the global count
    // is 3 and A's counter is 2.
    applicationWideActiveDebugProcessCount++;
    startTrackChanges(project, updatePolicy).incrementAndGet();
  }

  private void end(@NotNull Project project, @SuppressWarnings("NullableProblems") @Nullable XDebugProcess debugProcess) {
    AtomicInteger activeDebugProcessCount = ACTIVE_DEBUG_PROCESS_COUNT.get(project);
    if (activeDebugProcessCount == null) {
      return;
    }

    if (debugProcess != null && ApplicationInspector.getInstance().getUpdatePolicy(debugProcess, true) == UpdatePolicy.DISABLED) {
      return;
    }

    // With A's counter at 2, this drops it to 1 and returns, keeping the lookup listener; only the
    // drop to 0 disposes it.
    applicationWideActiveDebugProcessCount--;
    if (activeDebugProcessCount.decrementAndGet() != 0) {
      return;
    }

    Disposable disposable = LIVE_LISTENERS_DISPOSABLE_KEY.get(project);
    if (disposable != null) {
      // The key is cleared first, so a later AUTO start registers a fresh disposable; the counter
      // and POM listener stay, and isOperable(project) gates the listener.
      LIVE_LISTENERS_DISPOSABLE_KEY.set(project, null);
      Disposer.dispose(disposable);
    }
  }

  @NotNull
  private AtomicInteger startTrackChanges(@NotNull Project project, @NotNull UpdatePolicy updatePolicy) {
    // compareAndSet lets only the first caller subscribe; the connection has no parent disposable,
    // so it lasts as long as the application bus.
    if (applicationWideListenersAdded.compareAndSet(false, true)) {
      ApplicationManager.getApplication().getMessageBus().connect()
        .subscribe(VirtualFileManager.VFS_CHANGES, new LiveEditBulkFileListener(this));
    }

    AtomicInteger activeDebugProcessCount = ACTIVE_DEBUG_PROCESS_COUNT.get(project);
    if (activeDebugProcessCount == null) {
      // must be first!
      activeDebugProcessCount = new AtomicInteger();
      ACTIVE_DEBUG_PROCESS_COUNT.set(project, activeDebugProcessCount);
      PomManager.getModel(project).addModelListener(new MyPomModelListener(project), project);
    }

    // register after set ACTIVE_DEBUG_PROCESS
    if (updatePolicy == UpdatePolicy.AUTO && !LIVE_LISTENERS_DISPOSABLE_KEY.isIn(project)) {
      Disposable disposable = Disposer.newDisposable();
      LIVE_LISTENERS_DISPOSABLE_KEY.set(project, disposable);
      // Registering with the project also disposes the listener when the project closes.
      Disposer.register(project, disposable);

      LookupManager.getInstance(project).addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(@NotNull PropertyChangeEvent event) {
          // Only a change of the active lookup matters; a null new value means the lookup closed.
          if (!"activeLookup".equals(event.getPropertyName())) {
            return;
          }

          Lookup lookup = (Lookup)event.getNewValue();
          if (lookup == null) {
            return;
          }

          PsiElement element = lookup.getPsiElement();
          if (element == null) {
            return;
          }

          PsiFile file = lookup.getPsiFile();
          if (!file.isPhysical()) {
            return;
          }

          //noinspection unchecked
          RangeValueSynchronizer synchronizer = RangeValueSynchronizerFactory.find(element, file, LOOKUP_SYNCHRONIZER_FACTORY_EP_NAME);
          if (synchronizer == null) {
            return;
          }

          lookup.addLookupListener(new LiveLookupListener(lookup, synchronizer));
        }
      }, disposable);
    }
    return activeDebugProcessCount;
  }

  /**
   * Coalesces sync requests into one pending alarm request; alarmRequested is only read or written
   * while holding lock.
   */
  private static class SyncQueue implements Runnable {
    final Object lock = new Object();

    private final Alarm alarm;
    private final boolean isUnitTestMode;

    private boolean alarmRequested;

    public SyncQueue(@NotNull Alarm alarm) {
      this.alarm = alarm;
      isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();
    }

    /**
     * must be called from within lock!
     */
    public void request() {
      // Callers cancel before requesting, so a burst of edits keeps pushing the run back by
      // autoDelay milliseconds; in unit test mode it runs at once on the caller's thread.
      alarmRequested = true;
      if (isUnitTestMode) {
        run();
      }
      else {
        alarm.addRequest(this, LiveEditOptions.getInstance().getAutoDelay());
      }
    }

    /**
     * must be called from within lock!
     */
    public boolean cancel() {
      // Reports whether a request was pending, so callers can re-request even when they schedule
      // nothing new and the cancelled work is not lost.
      if (!alarmRequested) {
        return false;
      }

      alarm.cancelRequest(this);
      alarmRequested = false;
      return true;
    }

    @Override
    public void run() {
      // Flush tasks are collected under the lock but run after it is released, so long tasks do
      // not block threads that are scheduling.
      List<Runnable> tasks = null;
      synchronized (lock) {
        alarmRequested = false;
        for (PsiSynchronizer synchronizer : PsiSynchronizer.EP_NAME.getExtensions()) {
          Runnable task = synchronizer.flushSyncTask();
          if (task != null) {
            if (tasks == null) {
              tasks = new SmartList<Runnable>();
            }
            tasks.add(task);
          }
        }
      }

      if (tasks != null) {
        for (Runnable task : tasks) {
          task.run();
        }
      }
    }
  }

  /**
   * Runs a pending sync at once on the caller's thread; if no request is pending it does nothing.
   */
  public void flush() {
    synchronized (syncQueue.lock) {
      if (syncQueue.cancel()) {
        syncQueue.run();
      }
    }
  }

  /**
   * Each valid file goes to the synchronizer for its file type, which must be file-based, as the
   * assert requires; it re-requests if anything was scheduled or a pending request was cancelled.
   */
  void schedule(@NotNull Collection<PsiFile> psiFiles) {
    synchronized (syncQueue.lock) {
      boolean canceled = syncQueue.cancel();
      boolean scheduled = false;
      for (PsiFile psiFile : psiFiles) {
        if (psiFile.isValid()) {
          FileBasedSynchronizer synchronizer = PsiSynchronizer.<FileBasedSynchronizer>get(psiFile.getFileType());
          assert synchronizer != null;
          if (synchronizer.scheduleFile(psiFile)) {
            scheduled = true;
          }
        }
      }

      if (scheduled || canceled) {
        syncQueue.request();
      }
    }
  }

  private class MyPomModelListener implements PomModelListener {
    private final Project project;

    private MyPomModelListener(@NotNull Project project) {
      this.project = project;
    }

    @Override
    public void modelChanged(PomModelEvent event) {
      // Only the first TreeAspect change set is handled.
      for (PomModelAspect aspect : event.getChangedAspects()) {
        if (aspect instanceof TreeAspect) {
          //noinspection SuspiciousMethodCalls
          update((TreeChangeEvent)event.getChangeSet(aspect));
          return;
        }
      }
    }

    @Override
    public boolean isAspectChangeInteresting(PomModelAspect aspect) {
      // While the project has no active debug process, the model drops its tree changes before
      // modelChanged is called.
      return LiveEditManager.this.isOperable(project) && aspect instanceof TreeAspect;
    }

    private void update(TreeChangeEvent changeSet) {
      PsiFile file = (PsiFile)changeSet.getRootElement().getPsi();
      if (file == null || !file.isPhysical()) {
        return;
      }

      VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
      // In-memory light files are never synchronized.
      if (virtualFile instanceof LightVirtualFile) {
        return;
      }

      synchronized (ignoredFiles) {
        if (ignoredFiles.contains(virtualFile)) {
          return;
        }
      }

      FileType virtualFileType = virtualFile.getFileType();
      // Project and workspace configuration files are skipped.
      if (ProjectCoreUtil.isProjectOrWorkspaceFile(virtualFile, virtualFileType)) {
        return;
      }

      FileType fileType = file.getFileType();
      // The PSI file type must match the virtual file's type, except for JSPX, which is let
      // through even when the two differ.
      if (fileType != StdFileTypes.JSPX && virtualFileType != fileType) {
        return;
      }

      PsiSynchronizer synchronizer = PsiSynchronizer.get(fileType);
      if (synchronizer == null) {
        return;
      }

      synchronized (syncQueue.lock) {
        boolean canceled = syncQueue.cancel();
        boolean scheduled = false;
        // Every affected child of each changed element is scheduled with its change type; elements
        // without PSI are skipped.
        for (ASTNode element : changeSet.getChangedElements()) {
          TreeChange change = changeSet.getChangesByElement(element);
          PsiElement psiParent = element.getPsi();
          if (psiParent == null) {
            continue;
          }

          for (ASTNode child : change.getAffectedChildren()) {
            if (synchronizer.schedule(change.getChangeByChild(child).getChangeType(), child.getPsi(), psiParent, file)) {
              scheduled = true;
            }
          }
        }

        if (scheduled || canceled) {
          syncQueue.request();
        }
      }
    }
  }

  public boolean isOperable() {
    // Always true in unit test mode, whatever the counters are.
    return applicationWideActiveDebugProcessCount > 0 || ApplicationManager.getApplication().isUnitTestMode();
  }

  public boolean isOperable(@NotNull Project project) {
    // Both the global count and this project's counter must be positive.
    if (applicationWideActiveDebugProcessCount == 0) {
      return false;
    }
    //noinspection SuspiciousMethodCalls
    AtomicInteger count = ACTIVE_DEBUG_PROCESS_COUNT.get(project);
    //noinspection ConstantConditions
    return count != null && count.get() > 0;
  }

  public boolean isLiveOperable(@NotNull Project project) {
    return LIVE_LISTENERS_DISPOSABLE_KEY.isIn(project);
  }

  public boolean isOperableForBrowser(@NotNull Project project) {
    // && binds tighter than ||, so unit test mode alone makes this true.
    return isOperable(project) && BrowserConnectionManager.getInstance().hasConnections() || ApplicationManager.getApplication().isUnitTestMode();
  }

  public void ignoreFile(@NotNull VirtualFile file, boolean value) {
    synchronized (ignoredFiles) {
      // true adds the file at most once; false removes it.
      if (!value) {
        ignoredFiles.remove(file);
      }
      else if (!ignoredFiles.contains(file)) {
        ignoredFiles.add(file);
      }
    }
  }
}
