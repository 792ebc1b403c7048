/*
 * Builds AstMarkersChameleon values from one token sequence and one marker set. It prints whether
 * two built from the same parts compare equal and hash alike, and whether one compares equal to
 * another built with different tokens, different markers or null tokens.
 */
package example;

import com.intellij.psi.ITokenSequence;
import com.jetbrains.lang.parsing.AstMarkersChameleon;
import com.jetbrains.lang.parsing.builder.ASTMarkers;

public class Chameleon {
  public static void run(String[] args) {
    ITokenSequence tokens = new ITokenSequence() {};
    ASTMarkers<AstMarkersChameleon> markers = new ASTMarkers<>() {};
    AstMarkersChameleon a = new AstMarkersChameleon(tokens, markers), same = new AstMarkersChameleon(tokens, markers);
    Main.p("same parts: equal " + a.equals(same) + ", same hash " + (a.hashCode() == same.hashCode()));
    Main.p("other tokens: equal " + a.equals(new AstMarkersChameleon(new ITokenSequence() {}, markers)));
    Main.p("other markers: equal " + a.equals(new AstMarkersChameleon(tokens, new ASTMarkers<>() {})));
    Main.p("no tokens: equal " + a.equals(new AstMarkersChameleon(null, markers)));
  }
}
