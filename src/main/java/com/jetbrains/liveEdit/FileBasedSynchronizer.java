/*
 * Tracks PSI elements edited since the last sync and, separately, elements that still contain
 * parse errors, with both sets guarded by the lock on elements. schedule and scheduleFile sort
 * each change into one set or the other. flushSyncTask drains the pending set into a Runnable that
 * resolves the error-free containing files under a read action and hands them to the subclass's
 * sync. Readers of file text, and the no-errors condition, veto files that still have errors and
 * drop the pending elements of the files they consume. getChars supplies file text using the
 * file's own line separator.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.WeakHashMap;
import com.intellij.util.text.ImmutableCharSequence;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileBasedSynchronizer extends PsiSynchronizer {
  protected static final Logger LOG = Logger.getInstance(FileBasedSynchronizer.class);

  /**
   * Elements awaiting sync; this set's monitor also guards incorrectElements.
   */
  private final Set<PsiElement> elements = new THashSet<>();
  /**
   * Weakly held, so elements dropped from the PSI can be collected; stale or fixed entries are
   * also pruned lazily by containsErrors and getIncorrectFiles.
   */
  private final Set<PsiElement> incorrectElements = Collections.newSetFromMap(new WeakHashMap<>());

  @NotNull
  static List<Project> filesToProjects(@NotNull List<PsiFile> files) {
    List<Project> projects = new SmartList<>();
    for (PsiFile file : files) {
      Project project = file.isValid() ? file.getProject() : null;
      if (project != null && !project.isDisposed() && !projects.contains(project)) {
        projects.add(project);
      }
    }
    return projects;
  }

  @Nullable
  public CharSequence getFileTextIfValidAndRemoveRelatedPendingElements(@NotNull PsiFile psiFile) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    synchronized (elements) {
      if (containsErrors(psiFile)) {
        return null;
      }
      else if (elements.isEmpty()) {
        // nothing pending
      }
      else {
        Iterator<PsiElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
          PsiElement element = iterator.next();
          //noinspection SimplifiableIfStatement
          if (element.isValid() && element.getContainingFile() != psiFile) {
            // another file
          }
          else {
            iterator.remove();
          }
        }
      }
    }

    return getChars(psiFile);
  }

  @NotNull
  public static CharSequence getChars(@NotNull PsiFile psiFile) {
    FileViewProvider viewProvider = psiFile.getViewProvider();
    Document document = viewProvider.getDocument();
    LOG.assertTrue(document != null);

    String separator;
    try {
      separator = FileDocumentManagerImpl.getLineSeparator(document, viewProvider.getVirtualFile());
    }
    catch (Exception e) {
      LOG.warn(e);
      separator = "\n";
    }

    CharSequence contents = viewProvider.getContents();
    if (separator.equals("\n")) {
      // Returns either an immutable sequence or a String copy, so later edits to the document
      // cannot change the returned text.
      CharSequence charSequence = contents instanceof ImmutableCharSequence ? contents : contents.toString();
      assert charSequence != null;
      return charSequence;
    }
    else {
      CharSequence converted = StringUtilRt.convertLineSeparators(contents, separator);
      // convertLineSeparators hands back the same object when nothing changed, so that case is
      // copied as well; with separator "\r\n", "a\nb" becomes "a\r\nb".
      CharSequence charSequence = converted == contents && !(contents instanceof ImmutableCharSequence) ? converted.toString() : converted;
      assert charSequence != null;
      return charSequence;
    }
  }

  private Condition<List<PsiFile>> filesHaveNoErrors;

  @NotNull
  Condition<List<PsiFile>> getFilesHaveNoErrorsCondition() {
    if (filesHaveNoErrors == null) {
      // Returns false as soon as any file has a recorded error; otherwise it removes the pending
      // elements of these files and any invalid ones, then returns true.
      filesHaveNoErrors = files -> {
        synchronized (elements) {
          for (PsiFile file : files) {
            if (containsErrors(file)) {
              return false;
            }
          }

          Iterator<PsiElement> iterator = elements.iterator();
          while (iterator.hasNext()) {
            PsiElement element = iterator.next();
            //noinspection SimplifiableIfStatement
            if (element.isValid() && !files.contains(element.getContainingFile())) {
              // another file
            }
            else {
              iterator.remove();
            }
          }
        }
        return true;
      };
    }

    return filesHaveNoErrors;
  }

  private boolean containsErrors(@NotNull PsiFile psiFile) {
    if (incorrectElements.isEmpty()) {
      return false;
    }

    // Elements that are invalid or no longer contain errors are removed; the loop returns at the
    // first broken element in psiFile, so entries after it stay unpruned for now.
    Iterator<PsiElement> iterator = incorrectElements.iterator();
    while (iterator.hasNext()) {
      PsiElement element = iterator.next();
      if (!element.isValid()) {
        iterator.remove();
      }
      else if (PsiTreeUtil.hasErrorElements(element)) {
        if (element.getContainingFile() == psiFile) {
          return true;
        }
      }
      else {
        iterator.remove();
      }
    }
    return false;
  }

  @NotNull
  public List<VirtualFile> getIncorrectFiles() {
    // Cheap empty check under the lock only, so the read action is skipped when nothing is broken.
    synchronized (elements) {
      if (incorrectElements.isEmpty()) {
        return Collections.emptyList();
      }
    }

    List<VirtualFile> files = null;
    AccessToken token = ReadAction.start();
    try {
      synchronized (elements) {
        Iterator<PsiElement> iterator = incorrectElements.iterator();
        while (iterator.hasNext()) {
          PsiElement element = iterator.next();
          // Same pruning as containsErrors, and it needs the read action taken above.
          if (!element.isValid() || !PsiTreeUtil.hasErrorElements(element)) {
            iterator.remove();
          }
          else {
            VirtualFile file = element.getContainingFile().getVirtualFile();
            if (files == null) {
              files = new SmartList<>();
            }
            else if (files.contains(file)) {
              continue;
            }
            files.add(file);
          }
        }
      }
      return files == null ? Collections.emptyList() : files;
    }
    finally {
      token.finish();
    }
  }

  boolean scheduleFile(@NotNull PsiFile file) {
    synchronized (elements) {
      if (containsErrors(file)) {
        return false;
      }
    }

    // The error check runs outside the lock; a broken file is recorded as incorrect and reported
    // as not scheduled.
    if (PsiTreeUtil.hasErrorElements(file)) {
      synchronized (elements) {
        incorrectElements.add(file);
      }
      return false;
    }
    else {
      synchronized (elements) {
        elements.add(file);
      }
      return true;
    }
  }

  @Override
  public boolean schedule(int eventCode, @NotNull PsiElement child, @NotNull PsiElement parent, @NotNull PsiFile psiFile) {
    // for event code 3 the child itself is the affected element, otherwise the parent
    PsiElement element = eventCode == 3 ? child : parent;
    // Whole files never enter incorrectElements here even with errors; they stay pending and are
    // filtered later by getPsiFiles.
    if (!(element instanceof PsiFile) && PsiTreeUtil.hasErrorElements(element)) {
      synchronized (elements) {
        elements.remove(element);
        // Moving the element between the sets leaves it in at most one of them.
        incorrectElements.add(element);
      }
      return false;
    }
    else  {
      synchronized (elements) {
        incorrectElements.remove(element);
        elements.add(element);
      }
      return true;
    }
  }

  protected abstract void sync(@NotNull List<PsiFile> files);

  @Nullable
  @Override
  public Runnable flushSyncTask() {
    PsiElement[] psiElements;
    synchronized (elements) {
      if (elements.isEmpty()) {
        return null;
      }

      // The snapshot and clear happen under the lock, so changes scheduled afterwards wait for the
      // next flush.
      psiElements = elements.toArray(new PsiElement[elements.size()]);
      elements.clear();
    }
    return () -> {
      List<PsiFile> files;
      AccessToken token = ReadAction.start();
      try {
        files = getPsiFiles(psiElements);
      }
      finally {
        token.finish();
      }
      // Null means no valid, error-free element remained; sync is then skipped.
      if (files == null) {
        return;
      }

      sync(files);
    };
  }

  @Nullable
  private static List<PsiFile> getPsiFiles(@NotNull PsiElement[] elements) {
    List<PsiFile> files = null;
    List<PsiFile> blackListedFiles = null;
    for (PsiElement element : elements) {
      if (!element.isValid()) {
        continue;
      }

      PsiFile psiFile = element.getContainingFile();
      if (PsiTreeUtil.hasErrorElements(element)) {
        if (files != null) {
          files.remove(psiFile);
        }
        if (blackListedFiles == null) {
          blackListedFiles = new SmartList<>();
        }
        blackListedFiles.add(psiFile);
      }
      else if (blackListedFiles == null || !blackListedFiles.contains(psiFile)) {
        if (files == null) {
          files = new SmartList<>(psiFile);
        }
        else if (!files.contains(psiFile)) {
          files.add(psiFile);
        }
      }
    }
    return files;
  }
}
