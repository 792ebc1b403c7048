/*
 * Carries live-edit actions to connected browser pages and into debugged VMs. DOM, CSS, highlight
 * and reload requests each become one named command plus arguments handed to send, which picks the
 * receiving pages. updateApplication maps VM scripts to local files, collects their current
 * sources, sets the source of each changed script, and resolves once every update reports.
 * Per-process UpdateState lives from the first update until clearUpdateState removes it.
 */
package com.jetbrains.liveEdit;

import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.javascript.debugger.browserConnection.BrowserConnectionManager;
import com.intellij.javascript.debugger.browserConnection.PageConnection;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.xdebugger.XDebugProcess;
import com.jetbrains.liveEdit.update.ApplicationUpdaterKt;
import com.jetbrains.liveEdit.update.UpdateScriptResult;
import com.jetbrains.liveEdit.update.UpdateState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.ScriptManager;
import org.jetbrains.debugger.Vm;

/** Commands about a file go to the pages that loaded it, the others to every page of the project. */
public class ApplicationInspectorImpl extends ApplicationInspector {
  public static final Logger LOG = Logger.getInstance(ApplicationInspectorImpl.class);

  /**
   * Page connections are matched to the project by identity, and a null file lets every page of
   * that project match. The command name and arguments go to each matching page in the order
   * given; with no match, nothing is sent.
   */
  private static void send(@NotNull Project project, @Nullable VirtualFile file, @NotNull String command, Object... arguments) {
    for (PageConnection page : BrowserConnectionManager.getInstance().getConnections()) {
      if (page.getProject() == project && (file == null || page.hasFile(file))) {
        page.send(command, arguments);
      }
    }
  }

  @Override
  public void setOuterHtml(@NotNull Project project, CharSequence selector, SelectorSubject subject, CharSequence html) {
    send(project, null, "setOuterHtml", selector, subject, html);
  }

  @Override
  public void setProperty(Project project, CharSequence selector, SelectorSubject subject, CharSequence name, @Nullable CharSequence value, boolean convertToPixels) {
    send(project, null, "setProperty", selector, subject, name, value, convertToPixels);
  }

  @Override
  public void setCssProperty(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull CssDeclaration declaration, @Nullable CharSequence newPropertyValue) {
    // Pages are chosen by the file itself, but only the file's name, not its path, travels with
    // the command.
    send(project, virtualFile, "setCssProperty", virtualFile.getName(), declaration.getPropertyName(), newPropertyValue);
  }

  @Override
  public void scheduleUpdateCss(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer) {
    // Style sheets and scripts share one update path and differ only in the command sent to the
    // pages.
    update(project, files, synchronizer, "setStyleSheetText");
  }

  @Override
  public void scheduleUpdateScripts(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer) {
    update(project, files, synchronizer, "setScriptSource");
  }

  /** A file with errors stays pending in the synchronizer. */
  private static void update(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer, @NotNull String command) {
    // One read action spans the PSI lookups and text reads for all files, and finish runs in
    // finally so the action ends even when sending throws.
    AccessToken token = ReadAction.start();
    try {
      for (VirtualFile file : files) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        // The text is null when the file has no PSI or the synchronizer rejects it. Nothing is
        // sent for that file, while the remaining files still go out.
        CharSequence text = psiFile == null ? null : synchronizer.getFileTextIfValidAndRemoveRelatedPendingElements(psiFile);
        if (text != null) {
          send(project, file, command, file.getName(), text);
        }
      }
    }
    finally {
      token.finish();
    }
  }

  @Override
  public void reloadPagesContainingElement(@NotNull Project project, @NotNull CharSequence selector) {
    send(project, null, "reloadIfContains", selector);
  }

  @Override
  public void reloadPagesContainingCss(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    send(project, virtualFile, "reload");
  }

  @Override
  public void reloadPagesContainingScript(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    send(project, virtualFile, "reload");
  }

  @Override
  public void reloadPages(@NotNull Project project) {
    send(project, null, "reload");
  }

  @Override
  public void highlightElement(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull CharSequence selector, @NotNull SelectorSubject selectorSubject) {
    send(project, virtualFile, "highlight", selector, selectorSubject);
  }

  @Override
  public void hideHighlight(@NotNull Project project) {
    send(project, null, "hideHighlight");
  }

  /**
   * Holds one UpdateState per debug process, created on the process's first updateApplication and
   * reused by later calls until clearUpdateState drops it. computeIfAbsent and remove on this
   * concurrent map act atomically per process.
   */
  private final Map<XDebugProcess, UpdateState> updateStates = new ConcurrentHashMap<>();

  /** Sets the source of each script whose text differs from the VM's; the results once all are in. */
  @NotNull
  @Override
  public Promise<List<UpdateScriptResult>> updateApplication(@NotNull JavaScriptDebugProcess<?> debugProcess) {
    Vm vm = debugProcess.getVm();
    ScriptManager scriptManager = vm.getScriptManager();
    List<Script> scripts = new ArrayList<>();
    List<VirtualFile> files = new ArrayList<>();
    for (Script script : scriptManager.getScripts()) {
      // Scripts whose decoded URL maps to no local file are skipped. Each kept script and its file
      // are added together, so index i names the same script in both lists, and sources[i] is
      // later compared against them.
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(script.getUrl().toDecodedForm());
      if (file != null) {
        scripts.add(script);
        files.add(file);
      }
    }

    List<UpdateScriptResult> results = new ArrayList<>();
    AsyncPromise<List<UpdateScriptResult>> promise = new AsyncPromise<>();
    FileBasedSynchronizer synchronizer = PsiSynchronizer.get(JavaScriptFileType.INSTANCE);
    CharSequence[] sources = ApplicationUpdaterKt.collectSources(debugProcess, synchronizer, files);
    List<Promise<UpdateScriptResult>> updates = new ArrayList<>();
    UpdateState state = updateStates.computeIfAbsent(debugProcess, p -> new UpdateState());
    // A null sources array skips the loop entirely. A script whose collected source equals the
    // text the script manager holds is not resent; for example, three scripts with one edited
    // yield one update.
    for (int i = 0; sources != null && i < sources.length; i++) {
      if (!sources[i].toString().equals(scriptManager.getSource(scripts.get(i)))) {
        updates.add(ApplicationUpdaterKt.setScriptSource(sources[i], scripts.get(i), vm, files.get(i), debugProcess, state));
      }
    }
    // With nothing to set, the promise resolves at once with an empty list and the loop below does
    // nothing. The nothing-to-update notice goes out only when sources were collected, so a null
    // array resolves silently.
    if (updates.isEmpty()) {
      if (sources != null) {
        ApplicationUpdaterKt.notifyNothingToUpdate(debugProcess);
      }
      promise.setResult(results);
    }
    for (Promise<UpdateScriptResult> update : updates) {
      update.done(result -> {
        // Updates can complete on other threads, so adding a result and checking the count share
        // one lock, and only the completion that brings the count to updates.size() resolves the
        // promise. With three updates, the third to arrive sets the result, so results are in
        // completion order, not script order.
        synchronized (results) {
          results.add(result);
          if (results.size() == updates.size()) {
            promise.setResult(results);
          }
        }
      }).rejected(promise::setError);
    }
    return promise;
  }

  @Override
  public void clearUpdateState(@NotNull XDebugProcess debugProcess) {
    updateStates.remove(debugProcess);
  }

  /** Only the process's configuration can disable updates; else its policy, or the user's options if the application state is read. */
  @NotNull
  @Override
  public UpdatePolicy getUpdatePolicy(@NotNull XDebugProcess debugProcess, boolean readApplicationState) {
    UpdatePolicy policy = ApplicationUpdaterKt.getUpdatePolicy(debugProcess);
    // LiveEditOptions is consulted only when the process policy is not DISABLED and
    // readApplicationState is true; in every other case the process's own policy is returned.
    return policy == UpdatePolicy.DISABLED || !readApplicationState ? policy : LiveEditOptions.getInstance().getUpdatePolicy();
  }
}
