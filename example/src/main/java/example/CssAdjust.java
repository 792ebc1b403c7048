package example;

import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.css.CssFileType;
import com.jetbrains.liveEdit.valueAdjuster.*;
import java.io.File;

/** Job css-adjust <file.css> <offset> <value> (see README). */
public class CssAdjust {
  public static void run(String[] args) throws Exception {
    File file = new File(args[0]).getCanonicalFile();
    FileTypeManager.getInstance().registerFileType(CssFileType.INSTANCE, "css");
    ProjectImpl project = new ProjectImpl(file.getParent());
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    PageConnection page = new PageConnection(project, virtualFile.getUrl());
    BrowserConnectionManager.getInstance().connect(page);
    PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
    PsiElement element = psiFile == null ? null : psiFile.findElementAt(Integer.parseInt(args[1]));
    for (ValueAdjusterFactory factory : ValueAdjusterFactory.EP_NAME.getExtensionList()) {
      ValueAdjuster adjuster = element == null ? null : factory.createAdjuster(element);
      if (adjuster != null) {
        Main.p("number " + adjuster.getText() + " at position " + adjuster.getPosition() + " of its scale");
        adjuster.setText(args[2]);
        Main.p("page got: " + page.getSent());
        return;
      }
    }
    Main.p(psiFile == null ? "no CSS parser" : "no number of a declaration value at offset " + args[1]);
  }
}
