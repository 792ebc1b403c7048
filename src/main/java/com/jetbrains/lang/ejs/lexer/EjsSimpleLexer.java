/*
 * Splits template text into brace tokens and one-character content tokens, and types each content
 * character by whether it lies outside any braces, after an opening brace, or after the filter
 * brace. buildFromDescriptions turns text and type pairs into brace parsers for the base custom
 * lexer. advance then tracks a three-valued state from the brace tokens it passes, and
 * handleTokenNotFound uses that state to type each unmatched character. A comment brace is merged
 * with everything up to the closing brace into one comment token. The state is exposed through
 * getState and restored through start, so lexing can resume in the middle of a buffer.
 */
package com.jetbrains.lang.ejs.lexer;

import com.intellij.ide.highlighter.custom.AbstractCustomLexer;
import com.intellij.ide.highlighter.custom.tokens.BraceTokenParser;
import com.intellij.ide.highlighter.custom.tokens.TokenParser;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjsSimpleLexer extends AbstractCustomLexer {

  /**
   * Lexer states, also returned by getState: outside braces, after an opening brace, and after the
   * filter brace.
   */
  private final static int DEFAULT_STATE = 0;
  private final static int INSIDE_BRACES_STATE = 1;
  private final static int INSIDE_FILTER_STATE = 2;


  /**
   * Types of the opening braces that switch to INSIDE_BRACES_STATE. The filter and comment braces
   * are not in this set and are checked separately.
   */
  private final Set<IElementType> myOpenBraces;
  private final IElementType myFilterBrace;
  private final IElementType myCloseBrace;
  private final IElementType myCommentBrace;

  protected final IElementType myOuterElementType;
  protected final IElementType myInnerElementType;
  protected final IElementType myFilterElementType;

  protected int myState = DEFAULT_STATE;

  public static EjsSimpleLexer buildFromDescriptions(@NotNull IElementType outerElementType,
                                                     @NotNull IElementType innerElementType,
                                                     @NotNull IElementType filterElementType,
                                                     List<Pair<String, IElementType>> openBraces,
                                                     Pair<String, IElementType> filterBrace,
                                                     Pair<String, IElementType> closeBrace,
                                                     Pair<String, IElementType> commentBrace) {

    List<TokenParser> tokenParsers = new ArrayList<TokenParser>(openBraces.size() + 1);
    Set<IElementType> openElementTypes = new THashSet<IElementType>(openBraces.size());

    // The base lexer takes the first parser that matches, so the comment and filter openers come
    // before the plain opening braces and win where their text starts the same way.
    tokenParsers.add(new BraceTokenParser(commentBrace.first, commentBrace.second));
    tokenParsers.add(new BraceTokenParser(filterBrace.first, filterBrace.second));

    for (Pair<String, IElementType> openBraceDescription : openBraces) {
      tokenParsers.add(new BraceTokenParser(openBraceDescription.first, openBraceDescription.second));
      openElementTypes.add(openBraceDescription.getSecond());
    }

    tokenParsers.add(new BraceTokenParser(closeBrace.first, closeBrace.second));

    return new EjsSimpleLexer(outerElementType, innerElementType, filterElementType,
                              tokenParsers, openElementTypes, filterBrace.second, closeBrace.second, commentBrace.second);
  }

  protected EjsSimpleLexer(@NotNull IElementType outerElementType,
                           @NotNull IElementType innerElementType,
                           @NotNull IElementType filterElementType,
                           List<TokenParser> parsers,
                           Set<IElementType> openBraces,
                           @NotNull IElementType filterBrace,
                           @NotNull IElementType closeBrace,
                           @NotNull IElementType commentBrace) {
    super(parsers);
    myOuterElementType = outerElementType;
    myInnerElementType = innerElementType;
    myFilterElementType = filterElementType;
    myOpenBraces = openBraces;
    myFilterBrace = filterBrace;
    myCloseBrace = closeBrace;
    myCommentBrace = commentBrace;
  }

  @Override
  public void advance() {
    IElementType elementType = getTokenType();

    // leave <% ... %> scope
    if (elementType != null && myCloseBrace == elementType) {
      myState = DEFAULT_STATE;
    }

    //move forward
    super.advance();

    elementType = getTokenType();

    // Check if <%...%> like token occurred
    if (elementType != null && myOpenBraces.contains(elementType)) {
      myState = INSIDE_BRACES_STATE;
    }

    if (elementType != null && elementType == myFilterBrace) {
      myState = INSIDE_FILTER_STATE;
    }

    // A comment brace takes in each following token until the close brace or the end of input. It
    // uses super.advance, so myState is left untouched. The current token is then widened to start
    // at the comment opener and typed as the comment brace.
    if (myCommentBrace == elementType) {
      int start = getTokenStart();
      do {
        super.advance();
      }
      while(getTokenType() != null && getTokenType() != myCloseBrace);
      myCurrentToken.updateData(start, myCurrentToken.getEnd(), myCommentBrace);
    }



  }

  /**
   * Called by the base lexer when no brace parser matches at myPosition. It emits a one-character
   * token whose type follows the current state, and any unknown state value falls back to outer
   * content.
   */
  protected void handleTokenNotFound() {
    IElementType currentTokenType;
    switch(myState) {
      case INSIDE_BRACES_STATE:
        currentTokenType = myInnerElementType;
        break;
      case INSIDE_FILTER_STATE:
        currentTokenType = myFilterElementType;
        break;
      default:
        currentTokenType = myOuterElementType;
    }
    myCurrentToken.updateData(myPosition, myPosition + 1, currentTokenType);
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Set before the base start, so a lexer restarted with a saved getState value resumes in the
    // same brace context.
    myState = initialState;
    super.start(buffer, startOffset, endOffset, initialState);
  }
}
