/*
 * Before each test, writes two small projects to disk and checks descriptors resolved for tags in
 * their page.html. In "p", the page imports defs.html, which imports layout.html (a [flex] style
 * rule) and declares x-a (polymer-element extending x-b, attribute a1) and x-b (element extending
 * x-a, attribute b1). "bare" has a page with x-a and no imports. Tests check layout attribute
 * descriptors, custom element attribute descriptors, CSS selectors and Polymer detection.
 */
package com.intellij.webcomponents;

import com.intellij.lang.html.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.html.*;
import com.intellij.psi.util.*;
import com.intellij.psi.xml.*;
import com.intellij.testFramework.*;
import com.intellij.webcomponents.css.*;
import com.intellij.webcomponents.descriptor.*;
import com.intellij.xml.*;
import org.junit.*;
import org.junit.rules.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import static com.intellij.webcomponents.util.WebComponentsUtil.*;
import static org.junit.Assert.*;

public class WebComponentsTest {
  @Rule public TemporaryFolder myTmp = new TemporaryFolder();
  PolymerLayoutAttributesDescriptorProvider myProvider = new PolymerLayoutAttributesDescriptorProvider();

  @Before
  public void writeProjects() throws Exception {
    // Entries alternate between a relative path and that file's content.
    String[] files = {"p/page.html", "<link rel=import href=defs.html><x-a></x-a><div></div>", "p/layout.html", "<style>[flex] {}</style>",
      "p/defs.html", "<link rel=import href=layout.html><polymer-element name=x-a extends=x-b attributes=a1></polymer-element>"
                     + "<element name=x-b extends=x-a attributes=b1></element>", "bare/page.html", "<x-a></x-a>"};
    for (int i = 0; i < files.length; i += 2) {
      File file = new File(myTmp.getRoot(), files[i]);
      file.getParentFile().mkdirs();
      Files.writeString(file.toPath(), files[i + 1]);
    }
  }

  /**
   * Parses the project's page.html in a new ProjectImpl and returns the first tag with the given
   * name.
   */
  XmlTag tag(String project, String name) {
    File dir = new File(myTmp.getRoot(), project);
    VirtualFile page = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, "page.html"));
    List<XmlTag> tags = new ArrayList<>();
    PsiTreeUtil.processElements(PsiManager.getInstance(new ProjectImpl(dir.getPath())).findFile(page),
                                e -> !(e instanceof XmlTag && ((XmlTag)e).getName().equals(name) && tags.add((XmlTag)e)));
    return tags.get(0);
  }

  static String names(XmlAttributeDescriptor[] descriptors) {
    List<String> names = new ArrayList<>();
    for (XmlAttributeDescriptor descriptor : descriptors) names.add(descriptor.getName());
    return names.toString();
  }

  @Test
  public void layoutAttributes() {
    XmlTag tag = tag("p", "x-a"), link = tag("p", "link");
    // x-a gets "unresolved" plus flex, taken from the [flex] selector in the imported layout.html.
    assertEquals("[unresolved, flex]", names(myProvider.getAttributeDescriptors(tag)));
    assertEquals("[flex]", myProvider.getAttributeDescriptor("flex", tag).getDeclaration().getText());
    // link also gets no-shim and shim-shadowdom, and no-shim is the shared NO_SHIM constant.
    assertEquals("[unresolved, no-shim, shim-shadowdom, flex]", names(myProvider.getAttributeDescriptors(link)));
    assertSame(PolymerLayoutAttributesDescriptorProvider.NO_SHIM, myProvider.getAttributeDescriptor("no-shim", link));
    // div is offered no no-shim.
    assertNull(myProvider.getAttributeDescriptor("no-shim", tag("p", "div")));
    // With no imports, "bare" offers no layout attributes at all.
    assertEquals(0, myProvider.getAttributeDescriptors(tag("bare", "x-a")).length);
  }

  @Test
  public void customElementAttributes() {
    ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag("p", "x-a"));
    String names = names(descriptor.getAttributesDescriptors(null));
    // Standard HTML attributes come first, then "is", then a1 from x-a and b1 from x-b through
    // extends; the lookup returns even though x-b extends x-a back.
    assertTrue(names, names.startsWith("[accesskey, class,") && names.endsWith(", title, is, a1, b1]"));
    assertEquals("name=x-a", descriptor.getDeclaration().getText());
    // Attribute lookup ignores case: "B1" finds b1, and "Class" returns the descriptor named
    // class.
    assertEquals("attributes=b1", descriptor.getAttributeDescriptor("B1", null).getDeclaration().getText());
    assertEquals("class", descriptor.getAttributeDescriptor("Class", null).getName());
  }

  @Test
  public void fileWithoutVirtualFileGetsNoAttributes() {
    var provider = new SingleRootFileViewProvider(PsiManager.getInstance(new ProjectImpl(myTmp.getRoot().getPath())),
                                                  new LightVirtualFile("a.html", "<x-a></x-a>"), false, HTMLLanguage.INSTANCE);
    // The anonymous file reports no virtual file, and its tag then gets an empty attribute array.
    XmlTag tag = (XmlTag)new HtmlFileImpl(provider) {
      public VirtualFile getVirtualFile() {
        return null;
      }
    }.getFirstChild();
    assertEquals(0, new ComponentTagDescriptor(tag).getAttributesDescriptors(tag).length);
  }

  @Test
  public void selectorsAndPolymerDetection() {
    XmlTag tag = tag("p", "x-a");
    // Project selectors include both declared element names and "template".
    assertTrue(getSelectors(tag.getProject()).containsAll(List.of("x-a", "x-b", "template")));
    assertTrue(isPossibleSelector("x-b", tag));
    assertFalse(isPossibleSelector("x-c", tag));
    // Detection is true for "p" and false for "bare".
    assertTrue(hasPolymerJs(tag));
    assertFalse(hasPolymerJs(tag("bare", "x-a")));
  }
}
