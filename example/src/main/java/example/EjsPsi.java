package example;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiErrorElement;
import java.io.File;

public class EjsPsi {
  public static void run(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    print(Main.psi(Main.project(file), file).getNode(), "");
  }

  static void print(ASTNode node, String indent) {
    Main.p(indent + node.getElementType() + " " + node.getPsi().getClass().getSimpleName() + node.getTextRange()
           + (node.getFirstChildNode() == null ? " '" + node.getText().replace("\n", "\\n") + "'" : "")
           + (node.getPsi() instanceof PsiErrorElement e ? " " + e.getErrorDescription() : ""));
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) print(child, indent + "  ");
  }
}
