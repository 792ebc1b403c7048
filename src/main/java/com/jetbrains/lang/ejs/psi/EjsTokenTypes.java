/*
 * Holds the EJS element type constants and a FACTORY that maps token text and AST nodes to them.
 * getType turns the colon, comma and pipe symbols and the word CLOSE into their shared constants,
 * and returns EJS_RAW for any other text. createElement picks a PSI implementation class by
 * comparing the node's type with these constants and falls back to a generic element. OPEN_BRACES
 * groups the opening brace types so createElement can treat them as one case.
 */
package com.jetbrains.lang.ejs.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.lang.ejs.EjsLanguage;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiBracesImpl;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiCloseBraceImpl;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiElementImpl;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiFilePathImpl;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiIncludeStatementImpl;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiOpenBraceImpl;

public class EjsTokenTypes {

  /**
   * Stub-capable root type of an EJS file tree, tied to EjsLanguage.
   */
  public static final IFileElementType EJS_FILE    = new IStubFileElementType("EJS_FILE", EjsLanguage.INSTANCE);

  public static final EjsElementType BLOCK_COMMENT = new EjsElementType("BLOCK_COMMENT");

  /**
   * Used for content inside opening braces like <% ... %>
   */
  public static final IElementType INNER_CONTENT = new EjsElementType("INNER_CONTENT");
  /**
   * Used for content out of any type of braces. Such content could be safely reduced to "HTML content"
   */
  public static final IElementType OUTER_CONTENT = new EjsElementType("OUTER_CONTENT");
  /**
   * Used for filter sections
   */
  public static final IElementType FILTER_CONTENT = new EjsElementType("FILTER_CONTENT");

  public static final IElementType INNER_TEMPLATE_ELEMENT = new EjsElementType("INNER_TEMPLATE_ELEMENT");
  public static final IElementType OUTER_TEMPLATE_ELEMENT = new EjsElementType("OUTER_TEMPLATE_ELEMENT");
  public static final IElementType PAIR_OF_BRACES = new EjsElementType("PAIR_OF_BRACES");

  public static final EjsElementType OPEN = new EjsElementType("OPEN");
  public static final EjsElementType OPEN_EQ = new EjsElementType("OPEN_EQ");
  public static final EjsElementType OPEN_EQ_EQ = new EjsElementType("OPEN_EQ_EQ");
  public static final EjsElementType OPEN_EQ_GENERATOR = new EjsElementType("OPEN_EQ_GENERATOR");
  public static final EjsElementType OPEN_FILTER = new EjsElementType("OPEN_FILTER");
  public static final EjsElementType INCLUDE_STATEMENT = new EjsElementType("INCLUDE_STATEMENT");
  public static final EjsElementType INCLUDE = new EjsElementType("INCLUDE");
  public static final EjsElementType FILE_PATH = new EjsElementType("FILE_PATH");

  /**
   * OPEN_FILTER is included, so filter openers get the same PSI class as the other opening braces.
   */
  public static final TokenSet OPEN_BRACES = TokenSet.create(OPEN, OPEN_EQ, OPEN_EQ_EQ, OPEN_EQ_GENERATOR, OPEN_FILTER);

  public static final IElementType CLOSE = new EjsElementType("CLOSE");

  /**
   * The symbol types are named by their own text, which is also the text getType compares against.
   */
  private static final String COLON_TOKEN = ":";
  public static final IElementType EJS_COLON = new EjsElementType(COLON_TOKEN);
  private static final String COMMA_TOKEN = ",";
  public static final IElementType EJS_COMMA = new EjsElementType(COMMA_TOKEN);
  private static final String OR_TOKEN = "|";
  public static final IElementType EJS_OR = new EjsElementType(OR_TOKEN);

  public static final IElementType EJS_RAW = new EjsElementType("RAW");



  public static class FACTORY {
    /**
     * Each comparison puts the constant first, so a null token falls through to EJS_RAW instead of
     * throwing.
     */
    public static IElementType getType(String token) {
      if (COLON_TOKEN.equals(token)) return EJS_COLON;
      else if (COMMA_TOKEN.equals(token)) return EJS_COMMA;
      else if (OR_TOKEN.equals(token)) return EJS_OR;
      else if ("CLOSE".equals(token)) return CLOSE;
      return EJS_RAW;
    }

    public static PsiElement createElement(final ASTNode node) {
      final IElementType type = node.getElementType();
      // Types are compared by identity, which works because each constant is one shared instance.
      // The exact-type checks run before the OPEN_BRACES lookup. Any type not listed here, such as
      // INCLUDE or BLOCK_COMMENT, gets EjsPsiElementImpl.
      if (type == PAIR_OF_BRACES) {
        return new EjsPsiBracesImpl(node);
      }
      else if (type == FILE_PATH) {
        return new EjsPsiFilePathImpl(node);
      }
      else if (type == CLOSE) {
        return new EjsPsiCloseBraceImpl(node);
      }
      else if (type == INCLUDE_STATEMENT) {
        return new EjsPsiIncludeStatementImpl(node);
      }
      else if (OPEN_BRACES.contains(type)) {
        return new EjsPsiOpenBraceImpl(node);
      }
      return new EjsPsiElementImpl(node);
    }
  }
}
