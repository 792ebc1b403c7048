/*
 * Gets the view provider of an EJS file, optionally maps its template data language to HTML, CSS
 * or JavaScript by the ID in args[1], and prints the provider's languages. For the EJS tree, the
 * data tree and the JavaScript tree it prints whether the tree's text equals the file content and
 * lists the leaves. It finally copies the provider onto an in-memory file and prints the copy's
 * data language and whether it is physical.
 */
package example;

import com.intellij.lang.*;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.templateLanguages.*;
import com.intellij.testFramework.LightVirtualFile;
import com.jetbrains.lang.ejs.EjsLanguage;
import java.util.*;

public class EjsFiles {
  public static void run(String[] args) throws Exception {
    var file = Main.file(args[0]);
    var project = Main.project(file);
    VirtualFile vFile = Main.vf(file);
    for (Language language : List.of(HTMLLanguage.INSTANCE, CSSLanguage.INSTANCE, JavascriptLanguage.INSTANCE)) {
      // The mapping is set before the provider is looked up, and an ID matching none of the three
      // languages changes nothing.
      if (args.length > 1 && language.getID().equals(args[1])) TemplateDataLanguageMappings.getInstance(project).setMapping(vFile, language);
    }
    var provider = (TemplateLanguageFileViewProvider)PsiManager.getInstance(project).findViewProvider(vFile);
    Main.p(provider.getClass().getSimpleName() + " languages " + new TreeSet<>(provider.getLanguages().stream().map(Language::getID).toList())
           + ", data language " + provider.getTemplateDataLanguage().getID());
    // The LinkedHashSet keeps order and drops a repeat, e.g. with JavaScript as data language only
    // two trees print.
    for (Language language : new LinkedHashSet<>(List.of(EjsLanguage.INSTANCE, provider.getTemplateDataLanguage(), JavascriptLanguage.INSTANCE))) {
      PsiFile psi = provider.getPsi(language);
      Main.p(language.getID() + " file, text is the source: " + psi.getText().equals(provider.getContents().toString()));
      leaves(psi.getNode());
    }
    var copy = (TemplateLanguageFileViewProvider)((MultiplePsiFilesPerDocumentFileViewProvider)provider).createCopy(new LightVirtualFile(vFile.getName(), provider.getContents()));
    Main.p("copy: data language " + copy.getTemplateDataLanguage().getID() + ", physical " + copy.isPhysical());
  }

  static void leaves(ASTNode node) {
    // Only leaves print, with newlines escaped so each stays on one line.
    if (node.getFirstChildNode() == null) Main.p("  " + node.getElementType() + node.getTextRange() + " '" + node.getText().replace("\n", "\\n") + "'");
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) leaves(child);
  }
}
