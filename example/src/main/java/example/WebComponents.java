package example;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.webcomponents.descriptor.ComponentTagDescriptor;
import com.intellij.webcomponents.util.WebComponentsUtil;
import com.intellij.xml.*;
import java.io.File;
import java.util.*;

/** Job web-components <project-dir> <page.html> <tag> (see README). */
public class WebComponents {
  public static void run(String[] args) {
    File dir = new File(args[0]).getAbsoluteFile();
    ProjectImpl project = new ProjectImpl(dir.getPath());
    PsiFile page = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(dir, args[1])));
    XmlTag[] tag = new XmlTag[1];
    PsiTreeUtil.processElements(page, e -> !(e instanceof XmlTag && ((XmlTag)e).getName().equalsIgnoreCase(args[2]) && (tag[0] = (XmlTag)e) != null));
    if (tag[0] == null) {
      Main.p("no <" + args[2] + "> in " + args[1]);
      return;
    }
    // C1: the host asks each registered provider for the tag's attributes
    for (XmlAttributeDescriptorsProvider provider : XmlAttributeDescriptorsProvider.EP_NAME.getExtensionList()) {
      XmlAttributeDescriptor[] descriptors = provider.getAttributeDescriptors(tag[0]);
      Main.p(provider.getClass().getSimpleName() + ": " + names(descriptors));
      String name = descriptors.length > 0 ? descriptors[descriptors.length - 1].getName() : null;
      if (name != null) lookup(name, provider.getAttributeDescriptor(name, tag[0]));
    }
    // C2: the host's element descriptor lookup gives a known custom element's tag its descriptor
    if (WebComponentsUtil.isPossibleSelector(tag[0].getName(), tag[0])) {
      ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag[0]);
      XmlAttributeDescriptor[] attributes = descriptor.getAttributesDescriptors(tag[0]);
      Main.p("element attributes: " + names(attributes));
      String name = attributes[attributes.length - 1].getName().toUpperCase();
      lookup(name, descriptor.getAttributeDescriptor(name, tag[0]));
      Main.p("  tag declared by: " + text(descriptor.getDeclaration()));
    }
    // C3
    Main.p("polymer project: " + WebComponentsUtil.hasPolymerJs(tag[0]) + "\nselectors: " + new TreeSet<>(WebComponentsUtil.getSelectors(project)));
  }

  static String names(XmlAttributeDescriptor[] descriptors) {
    List<String> names = new ArrayList<>();
    for (XmlAttributeDescriptor descriptor : descriptors) names.add(descriptor.getName());
    return names.toString();
  }

  static void lookup(String name, XmlAttributeDescriptor d) {
    Main.p("  lookup " + name + ": " + (d == null ? "none" : d.getName() + ", declared by " + text(d.getDeclaration())));
  }

  static String text(PsiElement element) {
    return element == null ? "nothing" : element.getText() + " in " + element.getContainingFile().getName();
  }
}
