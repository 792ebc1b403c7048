/*
 * Prints the file's AST as an indented tree, one line per node with its element type, PSI class
 * and text range.
 */
package example;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiErrorElement;

public class EjsPsi {
  public static void run(String[] args) throws Exception {
    var file = Main.file(args[0]);
    print(Main.psi(Main.project(file), file).getNode(), "");
  }

  static void print(ASTNode node, String indent) {
    // Leaves add their text, with newlines escaped, and error elements add their description. Each
    // level adds two spaces of indent.
    Main.p(indent + node.getElementType() + " " + node.getPsi().getClass().getSimpleName() + node.getTextRange()
           + (node.getFirstChildNode() == null ? " '" + node.getText().replace("\n", "\\n") + "'" : "")
           + (node.getPsi() instanceof PsiErrorElement e ? " " + e.getErrorDescription() : ""));
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) print(child, indent + "  ");
  }
}
