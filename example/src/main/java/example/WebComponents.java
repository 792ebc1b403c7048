/*
 * Finds the first tag named args[2] (ignoring case) in file args[1] of the project at args[0]. It
 * prints the attribute descriptors each registered provider gives for that tag and looks up each
 * provider's last attribute by name. For a tag that can be a web component, it also prints the
 * component descriptor's attributes and where the tag is declared. Finally it prints whether
 * Polymer is found and the project's sorted selectors.
 */
package example;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.webcomponents.descriptor.ComponentTagDescriptor;
import com.intellij.webcomponents.util.WebComponentsUtil;
import com.intellij.xml.*;
import java.io.File;
import java.util.*;

public class WebComponents {
  public static void run(String[] args) throws Exception {
    var dir = Main.file(args[0]);
    var project = Main.project(dir);
    // A one-element array, because the lambda cannot assign a local variable.
    XmlTag[] tag = new XmlTag[1];
    // The assignment inside the test is never null, so a match stores the tag and returns false,
    // which stops the walk at the first match.
    PsiTreeUtil.processElements(Main.psi(project, new File(dir, args[1])), e -> !(e instanceof XmlTag t && t.getName().equalsIgnoreCase(args[2]) && (tag[0] = t) != null));
    if (tag[0] == null) {
      Main.p("no <" + args[2] + "> in " + args[1]);
      return;
    }
    for (XmlAttributeDescriptorsProvider provider : XmlAttributeDescriptorsProvider.EP_NAME.getExtensionList()) {
      XmlAttributeDescriptor[] descriptors = provider.getAttributeDescriptors(tag[0]);
      Main.p(provider.getClass().getSimpleName() + ": " + names(descriptors));
      if (descriptors.length > 0) lookup(descriptors[descriptors.length - 1].getName(), provider::getAttributeDescriptor, tag[0]);
    }
    if (WebComponentsUtil.isPossibleSelector(tag[0].getName(), tag[0])) {
      ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag[0]);
      XmlAttributeDescriptor[] attributes = descriptor.getAttributesDescriptors(tag[0]);
      Main.p("element attributes: " + names(attributes));
      // The name is upper-cased, so the lookup tests the descriptor with a name whose case differs
      // from the declared one.
      lookup(attributes[attributes.length - 1].getName().toUpperCase(), descriptor::getAttributeDescriptor, tag[0]);
      Main.p("  tag declared by " + text(descriptor.getDeclaration()));
    }
    Main.p("polymer project: " + WebComponentsUtil.hasPolymerJs(tag[0]) + "\nselectors: " + new TreeSet<>(WebComponentsUtil.getSelectors(project)));
  }

  static String names(XmlAttributeDescriptor[] descriptors) {
    // Names in the providers' order, printed as "[a, b]".
    return Arrays.stream(descriptors).map(XmlAttributeDescriptor::getName).toList().toString();
  }

  static void lookup(String name, java.util.function.BiFunction<String, XmlTag, XmlAttributeDescriptor> by, XmlTag tag) {
    XmlAttributeDescriptor d = by.apply(name, tag);
    // A lookup that finds nothing prints "none".
    Main.p("  lookup " + name + ": " + (d == null ? "none" : d.getName() + ", declared by " + text(d.getDeclaration())));
  }

  static String text(PsiElement element) {
    // A missing declaration prints "nothing".
    return element == null ? "nothing" : element.getText() + " in " + element.getContainingFile().getName();
  }
}
