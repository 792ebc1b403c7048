/*
 * Mirrors a remote stylesheet, identified by its descriptor's styleSheetId, as an in-memory CSS
 * PSI file backed by a light virtual file and a document. getFile goes through FILE_LOADER, whose
 * load either runs queued incremental updates against the existing PSI file in a write action, or
 * fetches the full text over the command processor and passes it to contentLoaded. contentLoaded
 * builds the file, document and PSI on the first load and only replaces the text on later loads.
 * onChanged resets the loader so that a later getFile loads again. Between stopUpdates and
 * startUpdates, changes are counted instead of acted on. pendingUpdates is guarded by its own
 * lock, while the pause flag and counter are guarded by the instance monitor.
 */
package com.jetbrains.liveEdit.update;

import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.undo.UndoConstants;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.impl.EditorFactoryImpl;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.AsyncValueLoaderManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.DocumentUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.Url;
import com.jetbrains.liveEdit.ApplicationInspectorImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.wip.HasAsyncSourceMapCallback;
import org.jetbrains.wip.WipCommandProcessor;
import org.jetbrains.wip.protocol.css.CSSStyleSheetHeaderValue;
import org.jetbrains.wip.protocol.css.GetStyleSheetText;
import org.jetbrains.wip.protocol.css.GetStyleSheetTextResult;

public final class RemoteCssStyleSheet implements HasAsyncSourceMapCallback {
  private static final boolean NEED_TO_GET_TEXT_AFTER_CHANGE = true;

  /**
   * Keyed per stylesheet instance; load picks between applying pending incremental updates and a
   * full text fetch, and always settles the given result.
   */
  private static final AsyncValueLoaderManager<RemoteCssStyleSheet, CssFile> FILE_LOADER = new AsyncValueLoaderManager<RemoteCssStyleSheet, CssFile>(RemoteCssStyleSheet.class) {
    @Override
    public void load(@NotNull final RemoteCssStyleSheet styleSheet, @NotNull AsyncResult<CssFile> result) {
      final List<Runnable> updates;
      // The snapshot and clear happen under the lock, so an update added while this load runs
      // stays queued for the next load.
      synchronized (styleSheet.pendingUpdates) {
        updates = new ArrayList<Runnable>(styleSheet.pendingUpdates);
        if (!updates.isEmpty()) {
          styleSheet.pendingUpdates.clear();
        }
      }
      if (!updates.isEmpty()) {
        final CssFile psiFile = styleSheet.psiFile;
        // Incremental updates need a PSI file that already exists and is still valid; otherwise
        // control falls through to fetching the whole text.
        if (psiFile != null && psiFile.isValid()) {
          final Runnable runnable = new Runnable() {
            @Override
            public void run() {
              // The first update that throws rejects the result with its message, and the updates
              // after it in the snapshot are not run.
              try {
                for (Runnable update : updates) {
                  //noinspection CallToRunnableRun
                  update.run();
                }
              }
              catch (Exception e) {
                result.reject(e.getMessage());
                return;
              }

              result.setDone(psiFile);
            }
          };

          Application application = ApplicationManager.getApplication();
          // A write action must run on the dispatch thread; from any other thread it is posted
          // there with ModalityState.any(), so it still runs while a modal dialog is open.
          if (application.isDispatchThread()) {
            application.runWriteAction(runnable);
          }
          else {
            application.invokeLater(new Runnable() {
              @Override
              public void run() {
                ApplicationManager.getApplication().runWriteAction(runnable);
              }
            }, ModalityState.any());
          }
          return;
        }
      }

      // The full reload requests the text for this stylesheet id; the reply goes to contentLoaded,
      // which settles result.
      styleSheet.commandProcessor.send(result, new GetStyleSheetText(styleSheet.descriptor.styleSheetId()), new PairConsumer<GetStyleSheetTextResult, AsyncResult<CssFile>>() {
        @Override
        public void consume(GetStyleSheetTextResult result, AsyncResult<CssFile> mainResult) {
          styleSheet.contentLoaded(result.text(), mainResult);
        }
      });
    }
  };

  /**
   * Assigned in contentLoaded on the first load; volatile because the loader and the UI thread
   * both read it.
   */
  public volatile Document document;
  private volatile LightVirtualFile virtualFile;
  private volatile CssFile psiFile;
  public final Project project;

  public final WipCommandProcessor commandProcessor;
  public final CSSStyleSheetHeaderValue descriptor;
  public final Url url;

  @Nullable
  private volatile AsyncResult<CssFile> file;

  /**
   * Read and written only inside synchronized methods, together with changedCount.
   */
  private boolean updatesStopped;
  private int changedCount;

  public static boolean isNeedToGetTextAfterChange() {
    return NEED_TO_GET_TEXT_AFTER_CHANGE;
  }

  public RemoteCssStyleSheet(@NotNull CSSStyleSheetHeaderValue descriptor,
                             @NotNull Url url,
                             @NotNull WipCommandProcessor commandProcessor,
                             @NotNull Project project) {
    this.descriptor = descriptor;
    this.url = url;
    this.commandProcessor = commandProcessor;
    this.project = project;
  }

  private volatile SourceMap sourceMap;

  private final List<Runnable> pendingUpdates = new ArrayList<Runnable>();

  @NotNull
  public AsyncResult<CssFile> getFile() {
    return FILE_LOADER.get(this);
  }

  private void contentLoaded(@NotNull final String text, @NotNull final AsyncResult<CssFile> mainResult) {
    LightVirtualFile virtualFile = this.virtualFile;
    // A null virtualFile means this is the first load, so the file, document and PSI are built
    // from the fetched text.
    if (virtualFile == null) {
      // The file name is the URL with its parameters trimmed, in decoded form.
      virtualFile = new LightVirtualFile(url.trimParameters().toDecodedForm(), CssFileType.INSTANCE, text);

      final Document document = ((EditorFactoryImpl)EditorFactory.getInstance()).createDocument(text, true, true);
      this.document = document;
      this.virtualFile = virtualFile;

      // Text changes that come from the remote page are kept out of the user's undo history.
      UndoConstants.DONT_RECORD_UNDO.set(document, Boolean.TRUE);
      UndoConstants.DONT_RECORD_UNDO.set(virtualFile, Boolean.TRUE);

      // Registering pairs this document with the virtual file, so the file document manager
      // returns this document for that file.
      FileDocumentManagerImpl.registerDocument(document, virtualFile);

      PsiManager psiManager = PsiManager.getInstance(project);

      // findFile needs read access, which the token holds until finish.
      AccessToken token = ReadAction.start();
      PsiFile psiFile;
      try {
        psiFile = psiManager.findFile(virtualFile);
      }
      finally {
        token.finish();
      }

      // Anything other than a CssFile rejects the load with a logged warning, and psiFile stays
      // null.
      if (psiFile instanceof CssFile) {
        this.psiFile = (CssFile)psiFile;
        mainResult.setDone((CssFile)psiFile);
      }
      else {
        String message = "cannot create css psi file from stylesheet " + virtualFile.getPath();
        ApplicationInspectorImpl.LOG.warn(message);
        mainResult.reject(message);
      }
    }
    else {
      // update the existing file, then the document on the UI thread
      virtualFile.setContent(null, text, false);
      // Document edits must happen on the dispatch thread inside a write action; a disposed
      // project rejects the result instead.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          if (project.isDisposed()) {
            mainResult.reject("project disposed");
          }
          else {
            AccessToken token = WriteAction.start();
            try {
              DocumentUtil.writeInRunUndoTransparentAction(new Runnable() {
                @Override
                public void run() {
                  document.setText(text);
                }
              });

              // Committing makes the PSI match the new text before the result is resolved with
              // psiFile.
              PsiDocumentManager.getInstance(project).commitDocument(document);
            }
            finally {
              token.finish();
            }
            mainResult.setDone(psiFile);
          }
        }
      }, ModalityState.any());
    }
  }

  /**
   * While updates are paused, a change only raises the counter; otherwise the loader is reset, so
   * the next getFile loads again.
   */
  public synchronized void onChanged() {
    if (updatesStopped) {
      changedCount++;
    }
    else {
      FILE_LOADER.reset(this);
    }
  }

  public synchronized void stopUpdates() {
    updatesStopped = true;
  }

  /**
   * ignoreUpdate discounts one counted change as caused by the caller. For example, two changes while
   * stopped give a count of 2, and startUpdates(true) leaves 1 and triggers a reload. A single
   * change leaves 0, and nothing is reloaded.
   */
  public synchronized void startUpdates(boolean ignoreUpdate) {
    updatesStopped = false;
    if (ignoreUpdate && changedCount > 0) {
      changedCount--;
    }
    if (changedCount > 0) {
      changedCount = 0;
      FILE_LOADER.reset(this);
    }
  }

  /**
   * The runnable is queued and updates are resumed, with one counted change treated as the
   * caller's own; the queued runnable is applied by the next load on a valid PSI file.
   */
  public void addIncrementalUpdate(@NotNull Runnable runnable) {
    synchronized (pendingUpdates) {
      pendingUpdates.add(runnable);
    }

    startUpdates(true);
  }

  /**
   * Drops queued updates that have not yet been snapshotted by a load.
   */
  public void removeIncrementalUpdates() {
    synchronized (pendingUpdates) {
      pendingUpdates.clear();
    }
  }

  public void setSourceMap(@Nullable SourceMap sourceMap) {
    this.sourceMap = sourceMap;
  }

  @NotNull
  @Override
  public Url getUrl() {
    return url;
  }

  /**
   * Stored and returned for the source-map interface; this class only holds it.
   */
  private volatile ActionCallback sourceMapLoadCallback;

  @Override
  public ActionCallback getAsyncSourceMapCallback() {
    return sourceMapLoadCallback;
  }

  @Override
  public void setAsyncSourceMapCallback(ActionCallback callback) {
    this.sourceMapLoadCallback = callback;
  }
}
