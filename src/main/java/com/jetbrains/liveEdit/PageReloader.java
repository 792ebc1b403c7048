/*
 * Defers to the event thread, saves each given file whose document is held in memory inside a
 * write action, and only then tests the condition. The callback therefore sees files already
 * written to disk.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PageReloader {
  /** On the event thread, saves the files' documents, then runs the callback if the condition holds. */
  public static void save(@NotNull List<PsiFile> files, @NotNull Condition<List<PsiFile>> condition, @NotNull Runnable callback) {
    ApplicationManager.getApplication().invokeLater(() -> {
      FileDocumentManager documentManager = FileDocumentManager.getInstance();
      ApplicationManager.getApplication().runWriteAction(() -> {
        for (PsiFile file : files) {
          Document document = documentManager.getCachedDocument(file.getViewProvider().getVirtualFile());
          // Files with no cached document have no in-memory edits to save and are skipped.
          if (document != null) {
            documentManager.saveDocument(document);
          }
        }
      });

      if (condition.value(files)) {
        callback.run();
      }
    });
  }
}
