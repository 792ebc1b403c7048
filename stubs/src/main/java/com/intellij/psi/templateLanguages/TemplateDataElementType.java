// Stand-in for the host IDE's TemplateDataElementType: parses a template's data text, with the other ranges put back as outer leaves.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import com.intellij.testFramework.LightVirtualFile;
import java.util.*;

public class TemplateDataElementType extends IFileElementType {
  private final IElementType myTemplateElementType;
  private final IElementType myOuterElementType;
  public TemplateDataElementType(String debugName, Language language, IElementType templateElementType,
                                 IElementType outerElementType) {
    super(debugName, language);
    myTemplateElementType = templateElementType;
    myOuterElementType = outerElementType;
  }
  protected static class RangesCollector {
    private final List<TextRange> myRanges = new ArrayList<>();
    public void addOuterRange(TextRange range) {
      int last = myRanges.size() - 1;
      if (last >= 0 && myRanges.get(last).getEndOffset() == range.getStartOffset()) {
        range = new TextRange(myRanges.remove(last).getStartOffset(), range.getEndOffset());
      }
      myRanges.add(range);
    }
  }
  public FileElement parse(CharSequence text, PsiFile file) {
    TemplateLanguageFileViewProvider viewProvider = (TemplateLanguageFileViewProvider)file.getViewProvider();
    Lexer baseLexer = LanguageParserDefinitions.INSTANCE.forLanguage(viewProvider.getBaseLanguage())
      .createLexer(file.getManager().getProject());
    RangesCollector collector = new RangesCollector();
    CharSequence templateText = createTemplateText(text, baseLexer, collector);
    Language language = getTemplateFileLanguage(viewProvider);
    LightVirtualFile templateFile = new LightVirtualFile(file.getName(), createTemplateFakeFileType(language), templateText);
    FileElement root =
      (FileElement)new SingleRootFileViewProvider(file.getManager(), templateFile, false, language).getPsi(language).getNode();
    prepareParsedTemplateFile(root);
    for (TextRange range : collector.myRanges) {
      insertOuter(root, range.getStartOffset(), new LeafPsiElement(myOuterElementType, text.subSequence(range.getStartOffset(), range.getEndOffset())));
    }
    return root;
  }
  protected CharSequence createTemplateText(CharSequence sourceCode, Lexer baseLexer, RangesCollector outerRangesCollector) {
    StringBuilder result = new StringBuilder();
    for (baseLexer.start(sourceCode); baseLexer.getTokenType() != null; baseLexer.advance()) {
      if (baseLexer.getTokenType() == myTemplateElementType) appendCurrentTemplateToken(result, sourceCode, baseLexer);
      else outerRangesCollector.addOuterRange(new TextRange(baseLexer.getTokenStart(), baseLexer.getTokenEnd()));
    }
    return result;
  }
  protected void appendCurrentTemplateToken(StringBuilder result, CharSequence buf, Lexer lexer) {
    result.append(buf, lexer.getTokenStart(), lexer.getTokenEnd());
  }
  protected void prepareParsedTemplateFile(FileElement root) { }
  /**
   * Returns null, so the in-memory template file falls back to VirtualFile's own file type; the
   * IDE's version returns a fake file type built for the given language.
   */
  protected LanguageFileType createTemplateFakeFileType(Language language) { return null; }
  protected Language getTemplateFileLanguage(TemplateLanguageFileViewProvider viewProvider) { return viewProvider.getTemplateDataLanguage(); }
  private static void insertOuter(FileElement root, int offset, LeafElement outer) {
    TreeElement node = root;
    while (node instanceof CompositeElement) {
      TreeElement child = node.getFirstChildNode();
      while (child != null && offset >= child.getTextLength()) {
        offset -= child.getTextLength();
        child = child.getTreeNext();
      }
      if (child == null) {
        ((CompositeElement)node).rawAddChildren(outer);
        return;
      }
      node = child;
    }
    if (offset > 0) {
      node.rawInsertBeforeMe(copy(node, node.getText().substring(0, offset)));
      node.rawInsertBeforeMe(outer);
      node.rawInsertBeforeMe(copy(node, node.getText().substring(offset)));
      node.rawRemove();
    }
    else node.rawInsertBeforeMe(outer);
  }
  private static LeafElement copy(TreeElement leaf, String text) {
    return leaf instanceof PsiComment ? new PsiCommentImpl(leaf.getElementType(), text) : new LeafPsiElement(leaf.getElementType(), text);
  }
}
