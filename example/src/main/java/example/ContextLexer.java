/*
 * Lexes a file with a wrapper lexer whose chooseLexer picks EJS delimiters for each range and
 * prints each token. It then restarts lexing from the saved offset and state of the first
 * inner-content token, to show a restart in the middle of the text.
 */
package example;

import com.intellij.lexer.*;
import com.intellij.openapi.util.Couple;
import com.jetbrains.lang.ejs.lexer.*;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;
import java.nio.file.*;

public class ContextLexer {
  static class PickingLexer extends ContextLexerWrapper {
    public Lexer chooseLexer(CharSequence buffer, int startOffset, int endOffset) {
      // Any range containing "<%" gets the <% %> pair, and every other range, including one with
      // neither, gets {{ }}.
      Couple<String> delimiters = buffer.subSequence(startOffset, endOffset).toString().contains("<%") ? Couple.of("<%", "%>") : Couple.of("{{", "}}");
      Main.p("lexer for " + delimiters.first + " " + delimiters.second + " on " + startOffset + ".." + endOffset);
      return new EjsLexer(delimiters);
    }
  }

  public static void run(String[] args) throws Exception {
    String text = Files.readString(Path.of(args[0]));
    PickingLexer lexer = new PickingLexer();
    LexerPosition inside = null;
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      // Only the first INNER_CONTENT position is kept, and if none appears the restart pass below
      // is skipped.
      if (inside == null && lexer.getTokenType() == EjsTokenTypes.INNER_CONTENT) inside = lexer.getCurrentPosition();
      EjsLex.printToken(lexer);
    }
    if (inside == null) return;
    Main.p("restart at " + inside.getOffset() + " in state " + inside.getState() + ":");
    for (lexer.start(text, inside.getOffset(), text.length(), inside.getState()); lexer.getTokenType() != null; lexer.advance()) EjsLex.printToken(lexer);
  }
}
