package com.jetbrains.liveEdit;

import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class CssPsiUtil {
  /** The text of value before and after element, which lies inside it. */
  @NotNull
  public static Couple<CharSequence> collectBeforeAndAfterText(@NotNull PsiElement element, @NotNull PsiElement value) {
    String text = value.getText();
    int start = element.getTextRange().getStartOffset() - value.getTextRange().getStartOffset();
    return Couple.of(text.subSequence(0, start), text.subSequence(start + element.getTextLength(), text.length()));
  }
}
