package com.intellij.webcomponents;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.webcomponents.css.PolymerLayoutAttributesDescriptorProvider;
import com.intellij.webcomponents.descriptor.ComponentTagDescriptor;
import com.intellij.xml.XmlAttributeDescriptor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.intellij.webcomponents.util.WebComponentsUtil.*;
import static org.junit.Assert.*;

public class WebComponentsTest {
  @Rule public TemporaryFolder myTmp = new TemporaryFolder();
  private final PolymerLayoutAttributesDescriptorProvider myProvider = new PolymerLayoutAttributesDescriptorProvider();

  @Before
  public void writeProjects() throws Exception {
    write("p/page.html", "<link rel=import href=defs.html><x-a></x-a><div></div>");
    write("p/defs.html", "<link rel=import href=layout.html><polymer-element name=x-a extends=x-b attributes=a1></polymer-element>"
                         + "<element name=x-b extends=x-a attributes=b1></element>");
    write("p/layout.html", "<style>[flex] {}</style>");
    write("bare/page.html", "<x-a></x-a>");
  }

  private void write(String path, String text) throws Exception {
    File file = new File(myTmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }

  private XmlTag tag(String project, String name) {
    File dir = new File(myTmp.getRoot(), project);
    VirtualFile page = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, "page.html"));
    List<XmlTag> tags = new ArrayList<>();
    PsiTreeUtil.processElements(PsiManager.getInstance(new ProjectImpl(dir.getPath())).findFile(page),
                                e -> !(e instanceof XmlTag && ((XmlTag)e).getName().equals(name) && tags.add((XmlTag)e)));
    return tags.get(0);
  }

  private static String names(XmlAttributeDescriptor[] descriptors) {
    List<String> names = new ArrayList<>();
    for (XmlAttributeDescriptor descriptor : descriptors) names.add(descriptor.getName());
    return names.toString();
  }

  @Test
  public void layoutAttributesComeFromTheIncludedLayoutFile() {
    XmlTag tag = tag("p", "x-a");
    assertEquals("[unresolved, flex]", names(myProvider.getAttributeDescriptors(tag)));
    assertEquals("[flex]", myProvider.getAttributeDescriptor("flex", tag).getDeclaration().getText());
  }

  @Test
  public void shimAttributesOnlyOnLinkAndStyleAndNoneWithoutLayout() {
    assertEquals("[unresolved, no-shim, shim-shadowdom, flex]", names(myProvider.getAttributeDescriptors(tag("p", "link"))));
    assertSame(PolymerLayoutAttributesDescriptorProvider.NO_SHIM, myProvider.getAttributeDescriptor("no-shim", tag("p", "link")));
    assertNull(myProvider.getAttributeDescriptor("no-shim", tag("p", "div")));
    assertEquals(0, myProvider.getAttributeDescriptors(tag("bare", "x-a")).length);
  }

  @Test
  public void customElementAttributesFollowExtendsUntilTheCycleEnds() {
    ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag("p", "x-a"));
    String names = names(descriptor.getAttributesDescriptors(null));
    assertTrue(names, names.startsWith("[accesskey, class,") && names.endsWith(", title, is, a1, b1]"));
    assertEquals("name=x-a", descriptor.getDeclaration().getText());
  }

  @Test
  public void attributeLookupIgnoresCase() {
    ComponentTagDescriptor descriptor = new ComponentTagDescriptor(tag("p", "x-a"));
    assertEquals("attributes=b1", descriptor.getAttributeDescriptor("B1", null).getDeclaration().getText());
    assertEquals("class", descriptor.getAttributeDescriptor("Class", null).getName());
  }

  @Test
  public void fileWithoutVirtualFileGetsNoAttributes() {
    PsiManager manager = PsiManager.getInstance(new ProjectImpl(myTmp.getRoot().getPath()));
    LightVirtualFile file = new LightVirtualFile("a.html", "<x-a></x-a>");
    XmlTag tag = (XmlTag)new HtmlFileImpl(new SingleRootFileViewProvider(manager, file, false, HTMLLanguage.INSTANCE)) {
      @Override
      public VirtualFile getVirtualFile() {
        return null;
      }
    }.getFirstChild();
    assertEquals(0, new ComponentTagDescriptor(tag).getAttributesDescriptors(tag).length);
  }

  @Test
  public void selectorsFromTheIndexAndPolymerDetection() {
    XmlTag tag = tag("p", "x-a");
    assertTrue(getSelectors(tag.getProject()).containsAll(Arrays.asList("x-a", "x-b", "template")));
    assertTrue(isPossibleSelector("x-b", tag));
    assertFalse(isPossibleSelector("x-c", tag));
    assertTrue(hasPolymerJs(tag));
    assertFalse(hasPolymerJs(tag("bare", "x-a")));
  }
}
