/*
 * Builds an adjuster for the integer CSS number at the caret inside a declaration value.
 * createAdjuster finds the number element and the declaration that owns it, and stores the text
 * before and after the number. It then asks RangeValueSynchronizerFactory for an adjuster tied to
 * a synchronizer. Each new value is placed back between the stored text and pushed through that
 * synchronizer.
 */
package com.jetbrains.liveEdit.valueAdjuster;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.StringBuilderSpinAllocator;
import com.jetbrains.liveEdit.CssPsiUtil;
import com.jetbrains.liveEdit.rangeValue.RangeValueSynchronizerFactory;

import org.jetbrains.annotations.Nullable;

class CssNumberAdjusterFactory extends ValueAdjusterFactory {
  @Nullable
  private static PsiElement getNumberElement(PsiElement elementAtCaret) {
    // Uses the caret element itself when it is a number node, otherwise walks up to the nearest
    // enclosing number node, returning null if there is none.
    if (elementAtCaret.getNode().getElementType() == CssElementTypes.CSS_NUMBER) {
      return elementAtCaret;
    }
    else {
      ASTNode parent = TreeUtil.findParent(elementAtCaret.getNode(), CssElementTypes.CSS_NUMBER);
      return (parent != null) ? parent.getPsi() : null;
    }
  }

  @Nullable
  @Override
  public ValueAdjuster createAdjuster(final PsiElement elementAtCaret) {
    final PsiElement element = getNumberElement(elementAtCaret);
    if (element == null) {
      return null;
    }

    // An adjuster is offered only for a number inside a declaration that has a value; otherwise
    // null is returned.
    CssDeclaration declaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
    if (declaration == null) {
      return null;
    }

    CssTermList declarationValue = declaration.getValue();
    if (declarationValue == null) {
      return null;
    }

    // Captured once here and reused by every sync call below.
    final Couple<CharSequence> textAround = CssPsiUtil.collectBeforeAndAfterText(element, declarationValue);

    PsiFile file = elementAtCaret.getContainingFile();

    return RangeValueSynchronizerFactory.applyAndGet(element, file, synchronizer -> new AbstractAdjuster<Integer>(element) {
                     @Override
                     protected Integer valueFromString(String text) {
                       try {
                         // Text that is not an integer, such as "1.5", fails to parse and falls
                         // back to 1.
                         return Integer.parseInt(text);
                       }
                       catch (NumberFormatException e) {
                       }
                       return 1;
                     }

                     @Override
                     protected String valueToString(Integer value) {
                       return String.valueOf(value);
                     }

                     @Override
                     protected void sync(Integer value) {
                       final StringBuilder builder = StringBuilderSpinAllocator.alloc();
                       String valueStr;

                       try {
                         // For example, if the stored text were "2px " before and "px" after, a
                         // value of 5 gives "2px 5px".
                         valueStr =
                           builder.append(textAround.first).append(value).append(textAround.second).toString();
                       }
                       finally {
                         // Returns the builder to the allocator even if building the string
                         // throws.
                         StringBuilderSpinAllocator.dispose(builder);
                       }

                       synchronizer.sync(valueStr);
                     }

                     @Override
                     protected Mapper<Integer> createMapper(Integer startValue) {
                       // The start value is ignored, and the mapper always gets the bounds 0 and
                       // 100.
                       return new Mapper.LinearNumberMapper(0, 100);
                     }
                   }
    );
  }
}
