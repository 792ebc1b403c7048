package example;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.webcomponents.descriptor.ComponentTagDescriptor;
import com.intellij.webcomponents.util.WebComponentsUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** web-components <project-dir> <page.html> <tag>: what the IDE asks about the first such tag of the page. */
public class WebComponents {
  public static void run(String[] args) {
    File dir = new File(args[0]).getAbsoluteFile();
    Project project = new ProjectImpl(dir.getPath());
    PsiFile page = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(dir, args[1])));
    List<XmlTag> tags = new ArrayList<>();
    PsiTreeUtil.processElements(page, e -> !(e instanceof XmlTag && ((XmlTag)e).getName().equalsIgnoreCase(args[2]) && tags.add((XmlTag)e)));
    if (tags.isEmpty()) {
      System.out.println("no <" + args[2] + "> in " + args[1]);
      return;
    }
    XmlTag tag = tags.get(0);
    // C1: the host asks each registered provider for the tag's attributes
    for (XmlAttributeDescriptorsProvider provider : XmlAttributeDescriptorsProvider.EP_NAME.getExtensionList()) {
      XmlAttributeDescriptor[] descriptors = provider.getAttributeDescriptors(tag);
      System.out.println(provider.getClass().getSimpleName() + ": " + names(descriptors));
      if (descriptors.length > 0) {
        String name = descriptors[descriptors.length - 1].getName();
        System.out.println("  lookup " + name + ": " + describe(provider.getAttributeDescriptor(name, tag)));
      }
    }
    // C2: the host's element descriptor lookup gives a known custom element's tag its descriptor
    if (WebComponentsUtil.isPossibleSelector(tag.getName(), tag)) {
      ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag);
      XmlAttributeDescriptor[] attributes = descriptor.getAttributesDescriptors(tag);
      System.out.println("element attributes: " + names(attributes));
      String name = attributes[attributes.length - 1].getName().toUpperCase();
      System.out.println("  lookup " + name + ": " + describe(descriptor.getAttributeDescriptor(name, tag)));
      System.out.println("  tag declared by: " + text(descriptor.getDeclaration()));
    }
    // C3
    System.out.println("polymer project: " + WebComponentsUtil.hasPolymerJs(tag));
    System.out.println("selectors: " + new TreeSet<>(WebComponentsUtil.getSelectors(project)));
    System.out.println("possible selector " + tag.getName() + ": " + WebComponentsUtil.isPossibleSelector(tag.getName(), tag));
  }

  private static String names(XmlAttributeDescriptor[] descriptors) {
    List<String> names = new ArrayList<>();
    for (XmlAttributeDescriptor descriptor : descriptors) names.add(descriptor.getName());
    return names.toString();
  }

  private static String describe(XmlAttributeDescriptor descriptor) {
    return descriptor == null ? "none" : descriptor.getName() + ", declared by " + text(descriptor.getDeclaration());
  }

  private static String text(PsiElement element) {
    return element == null ? "nothing" : element.getText() + " in " + element.getContainingFile().getName();
  }
}
