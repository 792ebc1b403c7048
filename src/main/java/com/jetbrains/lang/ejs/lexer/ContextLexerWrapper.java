/*
 * Delegates every lexer call to one underlying lexer that a subclass picks through chooseLexer on
 * each start call, so the whole token stream for that range comes from the chosen lexer. The
 * choice is held in myLexer and replaced on every restart.
 */
package com.jetbrains.lang.ejs.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper which allows to mix token streams from several lexers
 */

public abstract class ContextLexerWrapper extends Lexer {

  /**
   * Is supposed to delegate to "real" lexers
   */
  private Lexer myLexer;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // The choice is made again on every start, so one wrapper can switch lexers between buffers.
    // Every other method dereferences myLexer, so start must run before any of them.
    myLexer = chooseLexer(buffer, startOffset, endOffset);
    myLexer.start(buffer, startOffset, endOffset, initialState);
  }

  /**
   * Heuristic which allows to choose appropriate token stream
   */
  @NotNull
  public abstract Lexer chooseLexer(CharSequence buffer, int startOffset, int endOffset);

  @Override
  public int getState() {
    // The state comes from the chosen lexer and is passed back as initialState, so a saved state
    // only fits a later start that picks the same lexer.
    return myLexer.getState();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myLexer.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myLexer.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myLexer.getTokenEnd();
  }

  @Override
  public void advance() {
    myLexer.advance();
  }

  @NotNull
  @Override
  public LexerPosition getCurrentPosition() {
    return myLexer.getCurrentPosition();
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    myLexer.restore(position);
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myLexer.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myLexer.getBufferEnd();
  }
}
