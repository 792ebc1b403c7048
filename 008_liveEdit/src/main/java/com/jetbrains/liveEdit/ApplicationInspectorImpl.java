package com.jetbrains.liveEdit;

import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.javascript.debugger.browserConnection.BrowserConnectionManager;
import com.intellij.javascript.debugger.browserConnection.PageConnection;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.xdebugger.XDebugProcess;
import com.jetbrains.liveEdit.update.ApplicationUpdaterKt;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/**
 * Reaches the pages of a project through their browser connections. Commands about a file go to the pages that
 * loaded it, the others to every page of the project.
 */
public class ApplicationInspectorImpl extends ApplicationInspector {
  public static final Logger LOG = Logger.getInstance(ApplicationInspectorImpl.class);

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
    send(project, virtualFile, "setCssProperty", virtualFile.getName(), declaration.getPropertyName(), newPropertyValue);
  }

  @Override
  public void scheduleUpdateCss(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer) {
    update(project, files, synchronizer, "setStyleSheetText");
  }

  @Override
  public void scheduleUpdateScrips(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer) {
    update(project, files, synchronizer, "setScriptSource");
  }

  /**
   * Sends the text of each file that has no errors; a file with errors stays pending in the synchronizer.
   */
  private static void update(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer, @NotNull String command) {
    AccessToken token = ReadAction.start();
    try {
      for (VirtualFile file : files) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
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
   * Sends the pending live edits now.
   */
  @NotNull
  @Override
  public Promise<?> updateApplication(@NotNull JavaScriptDebugProcess<?> debugProcess) {
    LiveEditManager.getInstance().flush();
    AsyncPromise<Object> promise = new AsyncPromise<>();
    promise.setResult(null);
    return promise;
  }

  /**
   * Only the configuration of the process can turn updates off. Where it allows them, it gives the policy, or the
   * user's options do when the application state is read.
   */
  @NotNull
  @Override
  public UpdatePolicy getUpdatePolicy(@NotNull XDebugProcess debugProcess, boolean readApplicationState) {
    UpdatePolicy policy = ApplicationUpdaterKt.getUpdatePolicy(debugProcess);
    return policy == UpdatePolicy.DISABLED || !readApplicationState ? policy : LiveEditOptions.getInstance().getUpdatePolicy();
  }
}
