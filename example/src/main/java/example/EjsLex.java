/*
 * Creates the lexer from the EJS parser definition and prints every token of the file. printToken
 * is also used by the context lexer run.
 */
package example;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.jetbrains.lang.ejs.EjsLanguage;
import java.nio.file.Files;

public class EjsLex {
  public static void run(String[] args) throws Exception {
    var file = Main.file(args[0]);
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(EjsLanguage.INSTANCE).createLexer(Main.project(file));
    for (lexer.start(Files.readString(file.toPath())); lexer.getTokenType() != null; lexer.advance()) printToken(lexer);
  }

  static void printToken(Lexer lexer) {
    // Fixed-width columns of type, start, end and lexer state, then the token text with newlines
    // escaped.
    System.out.printf("%-17s %4d %4d  state %d  '%s'%n", lexer.getTokenType(), lexer.getTokenStart(), lexer.getTokenEnd(), lexer.getState(), lexer.getTokenText().replace("\n", "\\n"));
  }
}
