/*
 * Builds the EJS lexer from a pair of open and close delimiters. A simple lexer splits text into
 * outer, inner and filter content plus delimiter tokens, and the merging adapter joins adjacent
 * tokens of each content type into one. With the default "<%" opener, the openers are "<%==",
 * "<%=", "<%-" and "<%", the filter opener is "<%=:" and the comment opener is "<%#".
 */
package com.jetbrains.lang.ejs.lexer;

import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import static com.jetbrains.lang.ejs.psi.EjsTokenTypes.*;

public class EjsLexer extends MergingLexerAdapter {
  public EjsLexer(@NotNull Couple<String> delimiters) {
    // After merging, a run of content comes out as a single token however the simple lexer split
    // it, so the parser sees one content node per run.
    super(createSimpleLexer(delimiters.first, delimiters.second), TokenSet.create(OUTER_CONTENT, INNER_CONTENT, FILTER_CONTENT));
  }

  /** Longer openers first: the first match wins. */
  @NotNull
  public static EjsSimpleLexer createSimpleLexer(@NotNull String open, @NotNull String close) {
    return EjsSimpleLexer.buildFromDescriptions(OUTER_CONTENT, INNER_CONTENT, FILTER_CONTENT,
                                                Arrays.asList(Pair.<String, IElementType>create(open + "==", OPEN_EQ_EQ),
                                                              Pair.<String, IElementType>create(open + "=", OPEN_EQ),
                                                              Pair.<String, IElementType>create(open + "-", OPEN_EQ_GENERATOR),
                                                              Pair.<String, IElementType>create(open, OPEN)),
                                                Pair.create(open + "=:", OPEN_FILTER),
                                                Pair.create(close, CLOSE),
                                                Pair.create(open + "#", BLOCK_COMMENT));
  }
}
