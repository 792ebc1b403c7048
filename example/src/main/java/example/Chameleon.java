package example;

import com.intellij.psi.ITokenSequence;
import com.jetbrains.lang.parsing.AstMarkersChameleon;
import com.jetbrains.lang.parsing.builder.ASTMarkers;

/** chameleon: builds chameleons as the host's parser hands them in and compares them. */
public class Chameleon {
  public static void run(String[] args) {
    ITokenSequence tokens = new ITokenSequence() {};
    ASTMarkers<AstMarkersChameleon> markers = new ASTMarkers<AstMarkersChameleon>() {};
    AstMarkersChameleon a = new AstMarkersChameleon(tokens, markers);
    AstMarkersChameleon same = new AstMarkersChameleon(tokens, markers);
    AstMarkersChameleon otherTokens = new AstMarkersChameleon(new ITokenSequence() {}, markers);
    AstMarkersChameleon otherMarkers = new AstMarkersChameleon(tokens, new ASTMarkers<AstMarkersChameleon>() {});
    System.out.println("same parts: equal=" + a.equals(same) + " sameHash=" + (a.hashCode() == same.hashCode()));
    System.out.println("other token sequence: equal=" + a.equals(otherTokens));
    System.out.println("other markers: equal=" + a.equals(otherMarkers));
    System.out.println("no token sequence: equal=" + a.equals(new AstMarkersChameleon(null, markers)));
  }
}
