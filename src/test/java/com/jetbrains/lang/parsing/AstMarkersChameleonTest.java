/*
 * Checks that chameleon equality and hashCode use both the token sequence and the markers object:
 * the same pair gives equal chameleons with equal hashes, while null tokens or another markers
 * instance give unequal ones.
 */
package com.jetbrains.lang.parsing;

import com.intellij.psi.*;
import com.jetbrains.lang.parsing.builder.*;
import org.junit.*;

import static org.junit.Assert.*;

public class AstMarkersChameleonTest {
  @Test
  public void comparesAndHashesByBothParts() {
    ITokenSequence tokens = new ITokenSequence() {};
    ASTMarkers<AstMarkersChameleon> markers = new ASTMarkers<AstMarkersChameleon>() {};
    AstMarkersChameleon chameleon = new AstMarkersChameleon(tokens, markers);
    assertEquals(chameleon, new AstMarkersChameleon(tokens, markers));
    assertEquals(chameleon.hashCode(), new AstMarkersChameleon(tokens, markers).hashCode());
    assertNotEquals(chameleon, new AstMarkersChameleon(null, markers));
    assertNotEquals(chameleon, new AstMarkersChameleon(tokens, new ASTMarkers<AstMarkersChameleon>() {}));
  }
}
