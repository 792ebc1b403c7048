// Stand-in for the host IDE's LexerPosition: an offset and a lexer state to restore.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();
  int getState();
}
