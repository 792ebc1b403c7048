/*
 * Declares the operations an implementation uses to push editor changes into running pages:
 * replacing element HTML, setting element properties and CSS declarations, scheduling file-level
 * CSS and script updates, reloading pages, and highlighting elements. Per-debugger-process work
 * goes through updateApplication, clearUpdateState and getUpdatePolicy.
 */
package com.jetbrains.liveEdit;

import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.xdebugger.XDebugProcess;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/**
 * Abstract application service. Callers obtain the single registered implementation through
 * getInstance().
 */
public abstract class ApplicationInspector {
  public enum SelectorSubject {
    AS_IS, PARENT, HTML
  }

  /**
   * Selectors are applied together with a SelectorSubject: AS_IS, PARENT or HTML.
   */
  public abstract void setOuterHtml(@NotNull Project project, CharSequence selector, SelectorSubject subject, CharSequence html);

  /**
   * The value may be null, as marked. Like setOuterHtml, the target is chosen by a selector plus a
   * SelectorSubject.
   */
  public abstract void setProperty(Project project, CharSequence selector, SelectorSubject subject, CharSequence name, @Nullable CharSequence value, boolean convertToPixels);

  public abstract void setCssProperty(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull CssDeclaration declaration, @Nullable CharSequence newPropertyValue);

  /**
   * Works on whole files rather than one declaration, and receives the FileBasedSynchronizer that
   * collected the changes.
   */
  public abstract void scheduleUpdateCss(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer);

  public abstract void scheduleUpdateScripts(@NotNull Project project, @NotNull Collection<VirtualFile> files, @NotNull FileBasedSynchronizer synchronizer);

  /**
   * The reload methods go from narrow to broad: pages with an element, with a CSS file, with a
   * script, or every page of a project.
   */
  public abstract void reloadPagesContainingElement(@NotNull Project project, @NotNull CharSequence selector);

  public abstract void reloadPagesContainingCss(@NotNull Project project, @NotNull VirtualFile virtualFile);

  public abstract void reloadPagesContainingScript(@NotNull Project project, @NotNull VirtualFile virtualFile);

  /**
   * ExternalCompilerBackedFileBasedSynchronizer calls this for each affected project when an
   * interpreted file is saved.
   */
  public abstract void reloadPages(@NotNull Project project);

  public abstract void highlightElement(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull CharSequence selector, @NotNull SelectorSubject selectorSubject);

  /**
   * Counterpart of highlightElement; it takes only the project.
   */
  public abstract void hideHighlight(@NotNull Project project);

  @NotNull
  public static ApplicationInspector getInstance() {
    ApplicationInspector applicationInspector = ServiceManager.getService(ApplicationInspector.class);
    // ServiceManager.getService returns null when no implementation is registered. With assertions
    // disabled, that null is returned despite @NotNull.
    assert applicationInspector != null;
    return applicationInspector;
  }

  /**
   * Returns a Promise so callers can act once the update settles or fails.
   */
  @NotNull
  public abstract Promise<?> updateApplication(@NotNull JavaScriptDebugProcess<?> debugProcess);

  /**
   * Default is a no-op, for implementations that keep no per-process update state.
   */
  public void clearUpdateState(@NotNull XDebugProcess debugProcess) {
  }

  @NotNull
  public abstract UpdatePolicy getUpdatePolicy(@NotNull XDebugProcess debugProcess, boolean readApplicationState);
}
