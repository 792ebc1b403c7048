/*
 * Tokenizes EJS text with the "<%" and "%>" lexer and renders each token as TYPE[text] followed by
 * its state. State 0 is outside a tag, 1 inside code, and 2 inside a "<%=:" filter, where "|"
 * becomes a separate filter token. Openers are told apart by their suffix: "<%==", "<%=:", "<%-"
 * and "<%#" comments.
 */
package com.jetbrains.lang.ejs.lexer;

import com.intellij.lexer.*;
import org.junit.*;

import static org.junit.Assert.assertEquals;

public class EjsSimpleLexerTest {
  static String lex(Lexer lexer, String text, int start, int state) {
    String tokens = "";
    for (lexer.start(text, start, text.length(), state); lexer.getTokenType() != null; lexer.advance()) {
      tokens += " " + lexer.getTokenType() + "[" + lexer.getTokenText() + "]" + lexer.getState();
    }
    // Drops the leading space; with no tokens at all, substring(1) on "" throws.
    return tokens.substring(1);
  }

  static String lex(String text, int start, int state) {
    return lex(EjsLexer.createSimpleLexer("<%", "%>"), text, start, state);
  }

  @Test
  public void lexesContentBracesAndFilters() {
    assertEquals("OUTER_CONTENT[a]0 OPEN_EQ_EQ[<%==]1 INNER_CONTENT[x]1 CLOSE[%>]1 OPEN_FILTER[<%=:]2 FILTER_CONTENT[u]2 " +
                 "FILTER_CONTENT[|]2 CLOSE[%>]2 OPEN_EQ_GENERATOR[<%-]1 CLOSE[%>]1 OUTER_CONTENT[b]0", lex("a<%==x%><%=:u|%><%-%>b", 0, 0));
    // Starting at offset 2 in state 1 resumes inside the tag, so "x" is inner content.
    assertEquals("INNER_CONTENT[x]1 CLOSE[%>]1 OUTER_CONTENT[y]0", lex("<%x%>y", 2, 1));
  }

  @Test
  public void swallowsCommentsToTheCloseBraceOrTheEnd() {
    // A comment runs to the first "%>", swallowing the nested "<%=".
    assertEquals("BLOCK_COMMENT[<%#<%=x%>]0 OUTER_CONTENT[y]0", lex("<%#<%=x%>y", 0, 0));
    assertEquals("OPEN[<%]1 BLOCK_COMMENT[<%#%>]1 INNER_CONTENT[z]1", lex("<%<%#%>z", 0, 0));
    // An unclosed comment runs to the end of the text.
    assertEquals("BLOCK_COMMENT[<%#x]0", lex("<%#x", 0, 0));
  }

  @Test
  public void leavesTheBracesAfterTheCloseBrace() {
    assertEquals("OPEN[<%]1 CLOSE[%>]1 OUTER_CONTENT[y]0", lex("<%%>y", 0, 0));
    // A stray "%>" with nothing open is still CLOSE and keeps state 0.
    assertEquals("CLOSE[%>]0 OUTER_CONTENT[y]0", lex("%>y", 0, 0));
  }
}
