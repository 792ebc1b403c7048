package com.jetbrains.liveEdit;

import com.intellij.codeInsight.lookup.*;
import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.*;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.psi.*;
import com.intellij.util.Processor;
import com.intellij.xdebugger.*;
import com.jetbrains.liveEdit.highlighting.ElementHighlighter;
import example.LiveEdit;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class LiveEditTest {
  @ClassRule public static TemporaryFolder dir = new TemporaryFolder();
  static ProjectImpl project;
  static PageConnection page;
  static LiveEditManager manager;
  static LiveEditOptions options;

  @BeforeClass
  public static void open() {
    LiveEdit.Braces.register();
    LiveEdit.registerUpdateConfiguration();
    project = new ProjectImpl(dir.getRoot().getPath());
    BrowserConnectionManager.getInstance().connect(page = new PageConnection(project));
    ProjectManager.getInstance().openProject(project);
    manager = LiveEditManager.getInstance();
    options = LiveEditOptions.getInstance();
    options.setAutoDelay(100000);
  }

  static VirtualFile file(String name, String text) throws Exception {
    File file = new File(dir.getRoot(), name);
    Files.writeString(file.toPath(), text);
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  static PsiFile psi(VirtualFile file) {
    return PsiManager.getInstance(project).findFile(file);
  }

  static void insert(VirtualFile file, String after, String text) {
    LiveEdit.edit(project, file, d -> d.insertString(d.getText().indexOf(after) + after.length(), text));
  }

  static String sent() throws Exception {
    SwingUtilities.invokeAndWait(() -> { });
    String sent = page.getSent().toString();
    page.getSent().clear();
    return sent;
  }

  static List<XDebugSession> sessions = new ArrayList<>();

  static XDebugSession debug() {
    sessions.add(XDebuggerManager.getInstance(project).startSession("s", s -> new JavaScriptDebugProcess<>(s)));
    return sessions.get(sessions.size() - 1);
  }

  @After
  public void stop() {
    sessions.forEach(XDebugSession::stop);
  }

  @Test
  public void optionsRoundTripAndSwitchHighlighter() {
    options.setUpdatePolicy(null);
    assertEquals(UpdatePolicy.MANUAL, options.getUpdatePolicy());
    LiveEditOptions state = new LiveEditOptions();
    state.setLiveEditing(true);
    state.setAutoDelay(5);
    state.setElementHighlighting(true, true);
    assertTrue(ElementHighlighter.getInstance().isEnabled());
    state.setElementHighlighting(false);
    assertTrue(ElementHighlighter.getInstance().isEnabled());
    LiveEditOptions loaded = new LiveEditOptions();
    loaded.loadState(state.getState());
    assertEquals(UpdatePolicy.AUTO, loaded.getUpdatePolicy());
    assertEquals(5, loaded.getAutoDelay());
    assertFalse(ElementHighlighter.getInstance().isEnabled());
  }

  @Test
  public void managerCountsProcessesAndBatchesChanges() throws Exception {
    VirtualFile a = file("m.coffee", "a\n"), b = file("n.coffee", "b\n");
    assertFalse(manager.isOperable(project));
    XDebugSession one = debug(), two = debug();
    one.stop();
    assertTrue(manager.isOperableForBrowser(project) && !manager.isLiveOperable(project));
    insert(a, "a", " 1");
    insert(b, "b", " 2");
    assertEquals("[]", sent());
    manager.flush();
    assertEquals("[reload()]", sent());
    manager.ignoreFile(a, true);
    insert(a, "a", " 3");
    manager.flush();
    assertEquals("[]", sent());
    two.stop();
    assertFalse(manager.isOperable(project));
  }

  @Test
  public void fileWithErrorsHeldBackUntilFixed() throws Exception {
    VirtualFile file = file("e.coffee", "a { x }\nb { y }\n");
    XDebugSession session = debug();
    insert(file, "x", " \"s");
    manager.flush();
    FileBasedSynchronizer synchronizer = PsiSynchronizer.get(LiveEdit.Braces.COFFEE);
    assertEquals(List.of(file), synchronizer.getIncorrectFiles());
    insert(file, "y", " z");
    manager.flush();
    assertEquals("[]", sent());
    insert(file, "\"s", "\"");
    manager.flush();
    assertEquals("[reload()]", sent());
    assertEquals(List.of(), synchronizer.getIncorrectFiles());
    session.stop();
  }

  @Test
  public void elementMovesBetweenPendingAndErroneous() throws Exception {
    VirtualFile file = file("p.coffee", "a { x }\n");
    PsiElement block = psi(file).getFirstChild().getNextSibling().getNextSibling();
    FileBasedSynchronizer synchronizer = new ExternalCompilerBackedFileBasedSynchronizer();
    insert(file, "x", " \"");
    assertFalse(synchronizer.schedule(0, block.getLastChild(), block, psi(file)));
    assertNull(synchronizer.flushSyncTask());
    insert(file, "\"", "\"");
    assertTrue(synchronizer.schedule(2, block.getLastChild(), block, psi(file)));
    assertTrue(synchronizer.getIncorrectFiles().isEmpty());
    assertNotNull(synchronizer.flushSyncTask());
    assertNull(synchronizer.flushSyncTask());
  }

  @Test
  public void fileTextKeepsLineSeparators() throws Exception {
    VirtualFile file = file("w.coffee", "a\r\nb\r\n");
    assertEquals("a\nb\n", psi(file).getText());
    assertEquals("a\r\nb\r\n", FileBasedSynchronizer.getChars(psi(file)).toString());
    assertEquals("c\n", FileBasedSynchronizer.getChars(psi(file("u.coffee", "c\n"))).toString());
  }

  @Test
  public void externalCompilers() throws Exception {
    ExternalCompilerBackedFileBasedSynchronizer synchronizer = new ExternalCompilerBackedFileBasedSynchronizer();
    synchronizer.sync(List.of(psi(file("i.coffee", "a"))));
    assertEquals("[reload()]", sent());
    VirtualFile scss = file("c.scss", "a"), css = file("c.css", "");
    List<Object> changes = new ArrayList<>();
    ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      public void after(List events) {
        changes.addAll(events);
      }
    });
    synchronizer.sync(List.of(psi(scss)));
    Thread.sleep(100);
    Files.writeString(new File(css.getPath()).toPath(), "compiled");
    assertEquals("[][]", sent() + changes);
    Thread.sleep(1500);
    assertEquals("[content changed: c.css]", changes.toString());
    List<List<VirtualFile>> taken = new ArrayList<>();
    ExtensionPointName.<Processor<List<VirtualFile>>>create("com.jetbrains.liveEdit.compilerInvoker").registerExtension(taken::add);
    synchronizer.sync(List.of(psi(scss)));
    sent();
    assertEquals(List.of(List.of(scss)), taken);
  }

  @Test
  public void endOfLastProcessRemovesLookupListener() {
    options.setUpdatePolicy(UpdatePolicy.AUTO);
    XDebugSession session = debug();
    options.setUpdatePolicy(UpdatePolicy.MANUAL);
    assertTrue(manager.isLiveOperable(project));
    List<String> asked = new ArrayList<>();
    Lookup lookup = new Lookup() {
      public PsiElement getPsiElement() {
        asked.add("element");
        return null;
      }
      public PsiFile getPsiFile() { return null; }
      public void addLookupListener(LookupListener listener) { }
    };
    LookupManager.getInstance(project).setActiveLookup(lookup);
    session.stop();
    LookupManager.getInstance(project).setActiveLookup(null);
    LookupManager.getInstance(project).setActiveLookup(lookup);
    assertEquals(List.of("element"), asked);
    assertFalse(manager.isLiveOperable(project));
  }
}
