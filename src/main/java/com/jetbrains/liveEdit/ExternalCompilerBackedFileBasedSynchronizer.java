/*
 * Picks the files it handles by whether an external compiler bean is registered for their file
 * type, and on sync sorts them into interpreted files and files to compile. The work is deferred
 * through PageReloader.save, gated by the inherited no-errors condition. The callback reloads the
 * pages of every affected project if any file is interpreted. It then offers the compiled files to
 * each compiler-invoker extension in turn, and if none accepts them it schedules a delayed refresh
 * of each project's base directory on the shared, lazily created alarm.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.Alarm;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExternalCompilerBackedFileBasedSynchronizer extends FileBasedSynchronizer {
  /**
   * Each extension gets the list of files to compile and returns true once it has handled them,
   * which stops later invokers and the fallback refresh.
   */
  private static final ExtensionPointName<Processor<List<VirtualFile>>> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.compilerInvoker");

  static final class FileWatcherIsCustom implements PairProcessor<VirtualFile, Project> {
    @Override
    public boolean process(@NotNull VirtualFile file, @NotNull Project project) {
      // Accepts a file only while the live edit manager is operable and an external compiler is
      // registered for the file's type.
      return LiveEditManager.getInstance().isOperable() && doCanHandle(file.getFileType());
    }
  }

  @Override
  public boolean canHandle(@NotNull FileType fileType) {
    return doCanHandle(fileType);
  }

  private static boolean doCanHandle(FileType fileType) {
    return ExternalCompilerBean.get(fileType) != null;
  }

  @Override
  protected void sync(@NotNull List<PsiFile> files) {
    boolean hasInterpreters = false;
    // Stays null when every file is interpreted, and that null later skips the whole compiler
    // step.
    List<VirtualFile> filesToCompile = null;
    for (PsiFile file : files) {
      VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
      ExternalCompilerBean externalCompiler = ExternalCompilerBean.get(virtualFile.getFileType());
      // Holds because sync only receives files whose types canHandle accepted.
      assert externalCompiler != null;
      // An interpreted file is not compiled: every page of the affected projects is reloaded
      // instead, and the scan goes on to the files after it.
      if (externalCompiler.interpreter) {
        hasInterpreters = true;
        continue;
      }

      if (filesToCompile == null) {
        filesToCompile = new SmartList<>();
      }
      filesToCompile.add(virtualFile);
    }

    // Projects are collected before the deferred callback runs, keeping only valid, undisposed
    // ones without duplicates.
    List<Project> projects = filesToProjects(files);
    boolean finalHasInterpreters = hasInterpreters;
    List<VirtualFile> finalFilesToCompile = filesToCompile;
    PageReloader.save(files, getFilesHaveNoErrorsCondition(), () -> {
      if (finalHasInterpreters) {
        for (Project project : projects) {
          ApplicationInspector.getInstance().reloadPages(project);
        }
      }

      if (finalFilesToCompile != null) {
        for (Processor<List<VirtualFile>> compilerInvoker : EP_NAME.getExtensions()) {
          if (compilerInvoker.process(finalFilesToCompile)) {
            return;
          }
        }

        if (refreshAlarm == null) {
          refreshAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, ApplicationManager.getApplication());
        }
        // Cancelling first debounces refreshes: two syncs 300 ms apart leave a single refresh 1000
        // ms after the second.
        refreshAlarm.cancelAllRequests();
        refreshAlarm.addRequest(createRefreshTask(projects), 1000);
      }
    });
  }

  private static Runnable createRefreshTask(List<Project> projects) {
    // Skips projects disposed during the delay, then refreshes each base directory synchronously
    // and recursively so the compiler's output becomes visible.
    return () -> {
      for (Project project : projects) {
        if (!project.isDisposed()) {
          VirtualFile baseDir = project.getBaseDir();
          assert baseDir != null;
          baseDir.refresh(false, true);
        }
      }
    };
  }

  /**
   * Created on first use and bound to the application's lifetime; reused by every later sync so
   * cancelAllRequests can reach earlier pending refreshes.
   */
  private Alarm refreshAlarm;
}
