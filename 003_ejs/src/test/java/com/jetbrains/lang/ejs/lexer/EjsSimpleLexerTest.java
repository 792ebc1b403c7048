package com.jetbrains.lang.ejs.lexer;

import com.intellij.lexer.Lexer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EjsSimpleLexerTest {
  static String lex(Lexer lexer, String text, int start, int state) {
    StringBuilder tokens = new StringBuilder();
    for (lexer.start(text, start, text.length(), state); lexer.getTokenType() != null; lexer.advance()) {
      tokens.append(' ').append(lexer.getTokenType()).append('[').append(lexer.getTokenText()).append(']').append(lexer.getState());
    }
    return tokens.substring(1);
  }

  private static String lex(String text) {
    return lex(EjsLexer.createSimpleLexer("<%", "%>"), text, 0, 0);
  }

  @Test
  public void lexesContentBracesAndFilters() {
    assertEquals("OUTER_CONTENT[a]0 OPEN_EQ_EQ[<%==]1 INNER_CONTENT[x]1 CLOSE[%>]1 OPEN_FILTER[<%=:]2 FILTER_CONTENT[u]2 " +
                 "FILTER_CONTENT[|]2 CLOSE[%>]2 OPEN_EQ_GENERATOR[<%-]1 CLOSE[%>]1 OUTER_CONTENT[b]0",
                 lex("a<%==x%><%=:u|%><%-%>b"));
  }

  @Test
  public void swallowsCommentsToTheCloseBraceOrTheEnd() {
    assertEquals("BLOCK_COMMENT[<%#<%=x%>]0 OUTER_CONTENT[y]0", lex("<%#<%=x%>y"));
    assertEquals("OPEN[<%]1 BLOCK_COMMENT[<%#%>]1 INNER_CONTENT[z]1", lex("<%<%#%>z"));
    assertEquals("BLOCK_COMMENT[<%#x]0", lex("<%#x"));
  }

  @Test
  public void leavesTheBracesAfterTheCloseBrace() {
    assertEquals("OPEN[<%]1 CLOSE[%>]1 OUTER_CONTENT[y]0", lex("<%%>y"));
    assertEquals("CLOSE[%>]0 OUTER_CONTENT[y]0", lex("%>y"));
  }

  @Test
  public void restartsInsideBraces() {
    assertEquals("INNER_CONTENT[x]1 CLOSE[%>]1 OUTER_CONTENT[y]0", lex(EjsLexer.createSimpleLexer("<%", "%>"), "<%x%>y", 2, 1));
  }
}
