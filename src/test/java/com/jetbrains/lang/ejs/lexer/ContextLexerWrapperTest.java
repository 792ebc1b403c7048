/*
 * A wrapper subclass chooses, for each range it is started on, a "{{" lexer if the range contains
 * "{{" and otherwise a "<%" lexer, and records the choice with the start offset. On the full text
 * "{{x}}<%y%>" the curly lexer is chosen, so "<%y%>" stays outer content.
 */
package com.jetbrains.lang.ejs.lexer;

import com.intellij.lexer.*;
import com.intellij.openapi.util.*;
import org.junit.*;

import static org.junit.Assert.assertEquals;

public class ContextLexerWrapperTest {
  @Test
  public void servesTheChosenLexer() {
    StringBuilder chosen = new StringBuilder();
    Lexer wrapper = new ContextLexerWrapper() {
      public Lexer chooseLexer(CharSequence buffer, int startOffset, int endOffset) {
        boolean curly = buffer.subSequence(startOffset, endOffset).toString().contains("{{");
        chosen.append(curly ? "{{" : "<%").append(startOffset);
        return new EjsLexer(curly ? Couple.of("{{", "}}") : Couple.of("<%", "%>"));
      }
    };
    String text = "{{x}}<%y%>";
    assertEquals("OPEN[{{]1 INNER_CONTENT[x]1 CLOSE[}}]1 OUTER_CONTENT[<%y%>]0", EjsSimpleLexerTest.lex(wrapper, text, 0, 0));
    wrapper.start(text);
    wrapper.advance();
    // Restarting at offset 7 ('y') with the current state 1 picks the "<%" lexer, because "y%>"
    // has no "{{".
    assertEquals("INNER_CONTENT[y]1 CLOSE[%>]1", EjsSimpleLexerTest.lex(wrapper, text, 7, wrapper.getCurrentPosition().getState()));
    // Both the lex call and the explicit start chose at offset 0, and the restart at 7.
    assertEquals("{{0{{0<%7", chosen.toString());
  }
}
