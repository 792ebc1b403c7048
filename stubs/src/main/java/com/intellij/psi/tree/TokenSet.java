// Stand-in for the host IDE's TokenSet: a set of element types.
package com.intellij.psi.tree;

import java.util.*;

public class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
  private final Set<IElementType> myTypes;
  private TokenSet(Set<IElementType> types) { myTypes = types; }
  public static TokenSet create(IElementType... types) { return new TokenSet(new LinkedHashSet<>(Arrays.asList(types))); }
  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> types = new LinkedHashSet<>();
    for (TokenSet set : sets) types.addAll(set.myTypes);
    return new TokenSet(types);
  }
  public boolean contains(IElementType type) { return myTypes.contains(type); }
}
