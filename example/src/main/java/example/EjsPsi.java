package example;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.*;
import com.intellij.openapi.vfs.LocalFileSystem;
import java.io.File;

/** Job ejs-psi <file.ejs> (see README). */
public class EjsPsi {
  public static void run(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    PsiFile psiFile = PsiManager.getInstance(new ProjectImpl(file.getParent())).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    print(psiFile.getNode(), "");
  }

  private static void print(ASTNode node, String indent) {
    boolean leaf = node.getFirstChildNode() == null;
    Main.p(indent + node.getElementType() + " " + node.getPsi().getClass().getSimpleName() + node.getTextRange()
                       + (leaf ? " '" + node.getText().replace("\n", "\\n") + "'" : "")
                       + (node.getPsi() instanceof PsiErrorElement ? " " + ((PsiErrorElement)node.getPsi()).getErrorDescription() : ""));
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) print(child, indent + "  ");
  }
}
