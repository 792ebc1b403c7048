package example;

import com.intellij.psi.ITokenSequence;
import com.jetbrains.lang.parsing.AstMarkersChameleon;
import com.jetbrains.lang.parsing.builder.ASTMarkers;

/** Job chameleon (see README). */
public class Chameleon {
  public static void run(String[] args) {
    ITokenSequence tokens = new ITokenSequence() {};
    ASTMarkers<AstMarkersChameleon> markers = new ASTMarkers<AstMarkersChameleon>() {};
    AstMarkersChameleon a = new AstMarkersChameleon(tokens, markers);
    AstMarkersChameleon same = new AstMarkersChameleon(tokens, markers);
    AstMarkersChameleon otherTokens = new AstMarkersChameleon(new ITokenSequence() {}, markers);
    AstMarkersChameleon otherMarkers = new AstMarkersChameleon(tokens, new ASTMarkers<AstMarkersChameleon>() {});
    Main.p("same parts: equal=" + a.equals(same) + " sameHash=" + (a.hashCode() == same.hashCode()));
    Main.p("other token sequence: equal=" + a.equals(otherTokens));
    Main.p("other markers: equal=" + a.equals(otherMarkers));
    Main.p("no token sequence: equal=" + a.equals(new AstMarkersChameleon(null, markers)));
  }
}
