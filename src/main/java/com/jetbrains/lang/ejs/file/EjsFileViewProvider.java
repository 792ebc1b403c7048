/*
 * Builds three PSI trees over one EJS document: the EJS base tree, a JavaScript tree and a tree in
 * the template data language. The data language is resolved once per provider from the project's
 * template data mappings and is handed on to clones. createFile gives the data-language file a
 * content type built from OUTER_CONTENT tokens and the JavaScript file one built from
 * INNER_CONTENT tokens. The JavaScript content type appends a separator after each code fragment
 * and records each separator's position in a per-thread list. After parsing, it strips those
 * characters back out of the parsed leaves.
 */
package com.jetbrains.lang.ejs.file;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.Factory;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.RecursiveTreeElementVisitor;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.jetbrains.lang.ejs.EjsLanguage;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjsFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements ConfigurableTemplateLanguageFileViewProvider {

  /**
   * Resolved at construction, so a mapping changed later does not alter this instance.
   */
  @NotNull
  private final Language myTemplateDataLanguage;

  public EjsFileViewProvider(final PsiManager manager, final VirtualFile file, final boolean physical) {
      this(manager, file, physical, getTemplateDataLanguage(manager, file));
  }

  public EjsFileViewProvider(final PsiManager manager, final VirtualFile file, final boolean physical, final Language templateDataLanguage) {
    super(manager, file, physical);
    myTemplateDataLanguage = templateDataLanguage;
  }

  /**
   * Every root language, EJS included, is reparsed in full after an edit.
   */
  public boolean supportsIncrementalReparse(@NotNull final Language rootLanguage) {
    return false;
  }

  /**
   * Uses the file's mapping when the service exists and has one, else the EJS default template
   * language; a substitutor's result replaces it only if that result is a templateable language.
   */
  private static Language getTemplateDataLanguage(final PsiManager manager, final VirtualFile file) {
    final TemplateDataLanguageMappings dataLanguageMappings = TemplateDataLanguageMappings.getInstance(manager.getProject());
    Language dataLang = dataLanguageMappings != null ? dataLanguageMappings.getMapping(file) : null;
    if (dataLang == null) dataLang = EjsLanguage.getDefaultTemplateLang().getLanguage();

    final Language substituteLang = LanguageSubstitutors.INSTANCE.substituteLanguage(dataLang, file, manager.getProject());

    if (TemplateDataLanguageMappings.getTemplateableLanguages().contains(substituteLang)) {
        dataLang = substituteLang;
    }
    return dataLang;
  }

  @NotNull
  public Language getBaseLanguage() {
    return EjsLanguage.INSTANCE;
  }

  @NotNull
  public Language getTemplateDataLanguage() {
    return myTemplateDataLanguage;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Set<Language> getLanguages() {
    // If the data language is JavaScript itself, the set holds two entries.
    return new THashSet(Arrays.asList(EjsLanguage.INSTANCE, JavascriptLanguage.INSTANCE, myTemplateDataLanguage));
  }

  @NotNull
  @Override
  protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(@NotNull final VirtualFile virtualFile) {
    // The copy is non-physical and reuses the resolved data language instead of looking it up
    // again.
    return new EjsFileViewProvider(getManager(), virtualFile, false, myTemplateDataLanguage);
  }

  /**
   * Returns null for a language with no parser definition and for any language other than the
   * three handled here.
   */
  @Override
  protected PsiFile createFile(@NotNull Language lang) {
    ParserDefinition parserDef = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    if (parserDef == null) return null;
    if (lang == myTemplateDataLanguage) {
      final PsiFileImpl file = (PsiFileImpl)parserDef.createFile(this);
      // The data-language file parses only OUTER_CONTENT tokens, with the rest of the document
      // standing in as OUTER_TEMPLATE_ELEMENT.
      file.setContentElementType(myTemplateDataElementType);
      return file;
    }
    if (lang == JavascriptLanguage.INSTANCE) {
      final PsiFileImpl file = (PsiFileImpl)parserDef.createFile(this);
      // The JavaScript file parses INNER_CONTENT tokens through the separator-inserting element
      // type below.
      file.setContentElementType(myJavaScriptTemplateDataElementType);
      return file;
    }
    else if (lang == EjsLanguage.INSTANCE) {
      return parserDef.createFile(this);
    }
    else {
      return null;
    }
  }

  private static final TemplateDataElementType myTemplateDataElementType = new TemplateDataElementType("EJS_TEMPLATE_DATA", EjsLanguage.INSTANCE, EjsTokenTypes.OUTER_CONTENT, EjsTokenTypes.OUTER_TEMPLATE_ELEMENT);

  private static final EjsJavascriptTemplateDataElementType myJavaScriptTemplateDataElementType = new EjsJavascriptTemplateDataElementType();

  private static class EjsJavascriptTemplateDataElementType extends TemplateDataElementType {
    private static final Logger LOG = Logger.getInstance(EjsJavascriptTemplateDataElementType.class);
    /**
     * Holds the positions in the generated JavaScript text where separators were appended, in
     * increasing order. It is filled by appendCurrentTemplateToken and consumed by
     * prepareParsedTemplateFile, so createTemplateText must run first on the same thread.
     */
    private static final ThreadLocal<LinkedList<Integer>> ourOffsets = new ThreadLocal<LinkedList<Integer>>();

    @Override
    protected LanguageFileType createTemplateFakeFileType(Language language) {
      return JavaScriptSupportLoader.JAVASCRIPT;
    }

    public EjsJavascriptTemplateDataElementType() {
      super("EJS_TEMPLATE_DATA", JavascriptLanguage.INSTANCE, EjsTokenTypes.INNER_CONTENT, EjsTokenTypes.INNER_TEMPLATE_ELEMENT);
    }

    @Override
    protected CharSequence createTemplateText(@NotNull CharSequence sourceCode,
                                              @NotNull Lexer baseLexer,
                                              @NotNull RangesCollector outerRangesCollector) {
      // A fresh list per generated text keeps positions from an earlier parse out of this one.
      ourOffsets.set(new LinkedList<Integer>());
      return super.createTemplateText(sourceCode, baseLexer, outerRangesCollector);
    }

    @Override
    protected void appendCurrentTemplateToken(StringBuilder result, CharSequence buf, Lexer lexer) {
        super.appendCurrentTemplateToken(result, buf, lexer);
        // Recorded before appending, so each entry is the index of the separator character itself.
        ourOffsets.get().add(result.length());
        int i = lexer.getTokenStart();
        char c = lexer.getBufferSequence().charAt(i);
        // Walks back from the token start in the original buffer to the nearest '=' or '%',
        // stopping at index 0.
        while (i > 0 && c != '=' && c != '%') {
          --i;
          c = lexer.getBufferSequence().charAt(i);
        }
        // A '=' gets ';' appended; a '%', or reaching the buffer start without either, gets a
        // newline.
        if (c == '=') {
          result.append(";");
        }
        else {
          result.append("\n");
        }
    }

    @Override
    protected void prepareParsedTemplateFile(@NotNull final FileElement root) {
      // Each leaf's position in the generated text is shift plus its current offset, because
      // earlier leaves have already lost shift characters.
      final LinkedList<Integer> offsets = ourOffsets.get();
      root.acceptTree(new RecursiveTreeElementVisitor() {
        private int shift = 0;

        @Override
        protected boolean visitNode(TreeElement element) {
          return true;
        }

        @Override
        public void visitLeaf(LeafElement leaf) {
          // A leaf ending before the next separator keeps its text and is left in place.
          if (offsets.isEmpty() || shift + leaf.getTextOffset() + leaf.getTextLength() < offsets.peekFirst()) return;

          // Separators positioned before this leaf fall in no leaf and are discarded.
          while (!offsets.isEmpty() && offsets.peekFirst() < shift + leaf.getTextOffset()) {
            offsets.pollFirst();
          }
          String newText = leaf.getText();
          int localShift = 0;
          while (!offsets.isEmpty() && offsets.peekFirst() < shift + leaf.getTextOffset() + leaf.getTextLength()) {
            // localShift accounts for characters already cut from newText: for a leaf at 5 with
            // shift 0 and separators at 6 and 8, the first removes index 1 and the second removes
            // 8 - (0 + 1 + 5) = 2 of the shortened text, originally index 3.
            int index = offsets.pollFirst() - (shift + localShift + leaf.getTextOffset());
            newText = removeChar(newText, index);
            localShift++;
          }
          shift += localShift;

          // A leaf made only of separators is removed with no replacement.
          if (!newText.isEmpty()) {
            TreeElement newLeaf;
            if (leaf instanceof PsiComment) {
              newLeaf = new PsiCommentImpl(((PsiComment)leaf).getTokenType(), newText);
            }
            else {
              newLeaf = Factory.createSingleLeafElement(leaf.getElementType(), newText, 0, newText.length(), null, leaf.getManager());
            }
            // A factory-built replacement of a different class than the original is only logged,
            // not rejected.
            if (leaf.getClass() != newLeaf.getClass()) {
              LOG.warn("Bad leaf: " + leaf.getText() + " in \n" + root.getText());
            }
            // Inserting before removing keeps the replacement in the old leaf's place among its
            // siblings.
            leaf.rawInsertBeforeMe(newLeaf);
          }
          leaf.rawRemove();
        }

        private String removeChar(String text, int index) {
          // An index outside the text leaves it unchanged.
          if (index < 0 || index >= text.length()) {
            return text;
          }
          else if (index == 0) {
            return text.substring(1);
          }
          else if (index == text.length() - 1) {
            return text.substring(0, text.length() - 1);
          }
          else {
            return text.substring(0, index) + text.substring(index + 1);
          }
        }
      });
      // Clearing the list means the next parse on this thread again needs createTemplateText
      // first.
      ourOffsets.set(null);
    }

    @Override
    protected Language getTemplateFileLanguage(TemplateLanguageFileViewProvider viewProvider) {
      // The template file language is the JavaScript language passed to the constructor.
      return getLanguage();
    }
  }
}
