/*
 * Offers a range-value synchronizer when the element sits inside the value of an enclosing CSS
 * declaration. The synchronizer's sync sends the new value text for that declaration to the page
 * through the application inspector.
 */
package com.jetbrains.liveEdit.rangeValue;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.liveEdit.ApplicationInspector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDeclarationValueSynchronizerFactory extends RangeValueSynchronizerFactory<RangeValueSynchronizer> {
  @Nullable
  @Override
  public RangeValueSynchronizer create(@NotNull PsiElement element, @NotNull PsiFile file) {
    CssDeclaration declaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
    CssTermList value = declaration == null ? null : declaration.getValue();
    // The element must lie within the term list. For a value at offset 10 ending at 20, an element
    // at offset 8, or one ending at 22, yields null, so the lookup moves on to the next factory.
    if (value == null || element.getTextOffset() < value.getTextOffset() ||
        element.getTextRange().getEndOffset() > value.getTextRange().getEndOffset()) {
      return null;
    }

    Project project = file.getProject();
    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    return new RangeValueSynchronizer() {
      @NotNull
      @Override
      public PsiElement getValueElement() {
        return value;
      }

      @Override
      public void sync(@NotNull CharSequence newValue) {
        ApplicationInspector.getInstance().setCssProperty(project, virtualFile, declaration, newValue);
      }
    };
  }
}
