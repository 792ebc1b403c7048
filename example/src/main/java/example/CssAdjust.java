/*
 * Connects a page for a file, finds the PSI element at the offset in args[1], and asks each
 * registered ValueAdjusterFactory for an adjuster. The first factory that returns one has its
 * number and position printed, its text set to args[2], and what the page was sent printed.
 */
package example;

import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.psi.*;
import com.intellij.psi.css.CssFileType;
import com.jetbrains.liveEdit.valueAdjuster.*;

public class CssAdjust {
  public static void run(String[] args) throws Exception {
    var file = Main.file(args[0]);
    // Registered before the project and PSI are looked up, so the lookup below can see the css
    // extension's type.
    FileTypeManager.getInstance().registerFileType(CssFileType.INSTANCE, "css");
    var project = Main.project(file);
    PageConnection page = new PageConnection(project, Main.vf(file).getUrl());
    BrowserConnectionManager.getInstance().connect(page);
    PsiFile psiFile = Main.psi(project, file);
    // A null file leaves element null, so no factory is asked and the final message tells the two
    // failures apart.
    PsiElement element = psiFile == null ? null : psiFile.findElementAt(Integer.parseInt(args[1]));
    for (ValueAdjusterFactory factory : ValueAdjusterFactory.EP_NAME.getExtensionList()) {
      ValueAdjuster adjuster = element == null ? null : factory.createAdjuster(element);
      if (adjuster != null) {
        Main.p("number " + adjuster.getText() + " at " + adjuster.getPosition() + " of its scale");
        adjuster.setText(args[2]);
        Main.p("page got " + page.getSent());
        return;
      }
    }
    Main.p(psiFile == null ? "no CSS parser" : "no number of a declaration value at " + args[1]);
  }
}
