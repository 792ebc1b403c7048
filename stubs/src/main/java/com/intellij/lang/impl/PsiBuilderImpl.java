// Stand-in for the host IDE's PsiBuilderImpl: lexes the text, records the parser's markers and builds the tree.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import java.util.*;

public class PsiBuilderImpl implements PsiBuilder {
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final CharSequence myText;
  private final TokenSet myHidden;
  private final TokenSet myComments;
  private final List<MarkerImpl> myProduction = new ArrayList<>();
  private int myCurrent;
  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    myText = text;
    myComments = definition.getCommentTokens();
    myHidden = TokenSet.orSet(definition.getWhitespaceTokens(), myComments);
    lexer.start(text, 0, text.length(), 0);
    for (; lexer.getTokenType() != null; lexer.advance()) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
    }
    myStarts.add(text.length());
    skipHidden();
  }
  private void skipHidden() { while (myCurrent < myTypes.size() && myHidden.contains(myTypes.get(myCurrent))) myCurrent++; }
  public IElementType getTokenType() { return eof() ? null : myTypes.get(myCurrent); }
  public String getTokenText() { return eof() ? null : myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString(); }
  public void advanceLexer() {
    if (eof()) return;
    myCurrent++;
    skipHidden();
  }
  public boolean eof() { return myCurrent >= myTypes.size(); }
  public Marker mark() { MarkerImpl marker = new MarkerImpl(myCurrent); myProduction.add(marker); return marker; }
  public void error(String message) { mark().error(message); }
  private final class MarkerImpl implements Marker {
    int myStart;
    int myEnd = -1;
    IElementType myType;
    String myError;
    MarkerImpl myStartMarker;
    MarkerImpl(int start) { myStart = start; }
    public void drop() { myProduction.remove(this); }
    public void rollbackTo() { myCurrent = myStart; myProduction.subList(myProduction.indexOf(this), myProduction.size()).clear(); }
    public void done(IElementType type) {
      myType = type;
      myEnd = myCurrent;
      while (myEnd > myStart && myHidden.contains(myTypes.get(myEnd - 1))) myEnd--;
      MarkerImpl doneEntry = new MarkerImpl(myStart);
      doneEntry.myStartMarker = this;
      myProduction.add(doneEntry);
    }
    public void error(String message) { myError = message; done(null); }
  }
  /**
   * This stub skips markers that were never done and stretches the root over every token, so
   * unparsed tokens land in the root; IntelliJ's PsiBuilderImpl reports unbalanced markers and
   * uninserted tokens as errors.
   */
  public ASTNode getTreeBuilt() {
    MarkerImpl root = myProduction.get(0);
    root.myStart = 0;
    root.myEnd = myTypes.size();
    List<CompositeElement> stack = new ArrayList<>();
    int position = 0;
    CompositeElement rootNode = null;
    for (MarkerImpl entry : myProduction) {
      if (entry.myStartMarker == null) {
        if (entry.myEnd < 0) continue;
        CompositeElement node = create(entry);
        if (rootNode == null) rootNode = node;
        else {
          position = addLeaves(stack.get(stack.size() - 1), position, entry.myStart);
          stack.get(stack.size() - 1).rawAddChildren(node);
        }
        stack.add(node);
      }
      else {
        CompositeElement node = stack.remove(stack.size() - 1);
        position = addLeaves(node, position, entry.myStartMarker.myEnd);
      }
    }
    return rootNode;
  }
  private CompositeElement create(MarkerImpl marker) {
    if (marker.myError != null) return new ErrorElement(marker.myError);
    return marker.myType instanceof IFileElementType ? new FileElement(marker.myType) : new CompositeElement(marker.myType);
  }
  private int addLeaves(CompositeElement node, int from, int to) {
    for (int i = from; i < to; i++) {
      IElementType type = myTypes.get(i);
      CharSequence text = myText.subSequence(myStarts.get(i), myStarts.get(i + 1));
      node.rawAddChildren(myComments.contains(type) ? new PsiCommentImpl(type, text) : new LeafPsiElement(type, text));
    }
    return Math.max(from, to);
  }
}
