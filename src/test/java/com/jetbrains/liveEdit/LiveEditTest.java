/*
 * Exercises live editing end to end. One project is opened for the whole class in a temporary
 * folder, and a page connection's sent log records what would go to the browser. Tests change
 * files through the helpers, start and stop debug sessions, and read the log with sent, which also
 * clears it so the next check sees only new messages. The project, page, manager and options are
 * static and shared, so each test must stop the sessions it starts and leave the log drained, as
 * options does at its end.
 */
package com.jetbrains.liveEdit;

import com.intellij.codeInsight.lookup.*;
import com.intellij.javascript.debugger.*;
import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.application.*;
import com.intellij.openapi.extensions.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.openapi.vfs.*;
import com.intellij.openapi.vfs.newvfs.*;
import com.intellij.psi.*;
import com.intellij.util.*;
import com.intellij.xdebugger.*;
import com.jetbrains.liveEdit.highlighting.*;
import example.*;
import org.junit.*;
import org.junit.rules.*;

import javax.swing.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;

import static org.junit.Assert.*;

public class LiveEditTest {
  /**
   * One folder serves all tests, so writing a name again overwrites the earlier file, as
   * externalCompilers does with i.coffee.
   */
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
    // The page is kept so tests can read its sent log, and it connects before the project opens.
    BrowserConnectionManager.getInstance().connect(page = new PageConnection(project));
    ProjectManager.getInstance().openProject(project);
    manager = LiveEditManager.getInstance();
    options = LiveEditOptions.getInstance();
    // The long auto delay stops a timer from sending queued changes during a test, so the tests
    // expect nothing to be sent until flush.
    options.setAutoDelay(100000);
  }

  /**
   * Writes text into the shared folder and returns that file as the local file system sees it.
   */
  static VirtualFile file(String name, String text) throws Exception {
    File file = new File(dir.getRoot(), name);
    Files.writeString(file.toPath(), text);
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  static PsiFile psi(VirtualFile file) {
    return PsiManager.getInstance(project).findFile(file);
  }

  /**
   * Inserts text right after the first occurrence of after, then flushes. If after is absent,
   * indexOf gives -1, so with after "ab" the text lands at offset 1.
   */
  static void insert(VirtualFile file, String after, String text) {
    LiveEdit.edit(project, file, d -> d.insertString(d.getText().indexOf(after) + after.length(), text));
    manager.flush();
  }

  static String sent() throws Exception {
    // invokeAndWait with an empty task returns only after the work already queued on the event
    // thread has run, so messages posted there are in the log before it is read.
    SwingUtilities.invokeAndWait(() -> { });
    String sent = page.getSent().toString();
    page.getSent().clear();
    return sent;
  }

  static XDebugSession debug() {
    // Each session adds a debug process, and the manager's operable checks count these processes.
    return XDebuggerManager.getInstance(project).startSession("s", s -> new JavaScriptDebugProcess<>(s));
  }

  @Test
  public void options() throws Exception {
    // A null policy reads back as MANUAL.
    options.setUpdatePolicy(null);
    assertEquals(UpdatePolicy.MANUAL, options.getUpdatePolicy());
    LiveEditOptions state = new LiveEditOptions();
    state.setLiveEditing(true);
    state.setAutoDelay(5);
    state.setElementHighlighting(true, true);
    assertTrue(ElementHighlighter.getInstance().isEnabled());
    // The highlighter stays enabled right after this call and is found disabled only after
    // loadState.
    state.setElementHighlighting(false);
    assertTrue(ElementHighlighter.getInstance().isEnabled());
    LiveEditOptions loaded = new LiveEditOptions();
    loaded.loadState(state.getState());
    assertEquals(UpdatePolicy.AUTO, loaded.getUpdatePolicy());
    assertEquals(5, loaded.getAutoDelay());
    assertFalse(ElementHighlighter.getInstance().isEnabled());
    // Drains anything these option changes sent, so later tests start from an empty log.
    sent();
  }

  @Test
  public void managerCountsProcessesAndBatchesChanges() throws Exception {
    VirtualFile a = file("m.coffee", "a\n"), b = file("n.coffee", "b\n");
    // No sessions exist yet, so nothing is operable.
    assertFalse(manager.isOperable(project));
    XDebugSession one = debug(), two = debug();
    one.stop();
    // Stopping one of the two sessions still leaves the browser operable, but live updates are
    // off.
    assertTrue(manager.isOperableForBrowser(project) && !manager.isLiveOperable(project));
    LiveEdit.edit(project, a, d -> d.insertString(1, " 1"));
    LiveEdit.edit(project, b, d -> d.insertString(1, " 2"));
    // Edits to two different files send nothing until flush, and then one reload covers both.
    assertEquals("[]", sent());
    manager.flush();
    assertEquals("[reload()]", sent());
    // Edits to an ignored file send nothing, even after flush.
    manager.ignoreFile(a, true);
    insert(a, "a", " 3");
    assertEquals("[]", sent());
    two.stop();
    assertFalse(manager.isOperable(project));
  }

  @Test
  public void fileWithErrorsHeldBackUntilFixed() throws Exception {
    VirtualFile file = file("e.coffee", "a { x }\nb { y }\n");
    XDebugSession session = debug();
    // Adds a space, a quote and an s after x, which opens an unclosed string, so the file is
    // listed as incorrect.
    insert(file, "x", " \"s");
    FileBasedSynchronizer synchronizer = PsiSynchronizer.get(LiveEdit.Braces.COFFEE);
    assertEquals(List.of(file), synchronizer.getIncorrectFiles());
    insert(file, "y", " z");
    // While the file has errors, later edits are held back too.
    assertEquals("[]", sent());
    // Closing the string lets the held changes go out as one reload and empties the incorrect
    // list.
    insert(file, "\"s", "\"");
    assertEquals("[reload()]", sent());
    assertEquals(List.of(), synchronizer.getIncorrectFiles());
    session.stop();
  }

  @Test
  public void fileTextKeepsLineSeparators() throws Exception {
    PsiFile file = psi(file("w.coffee", "a\r\nb\r\n"));
    // The PSI text uses only \n, while getChars returns the file's own \r\n separators.
    assertEquals("a\nb\n", file.getText());
    assertEquals("a\r\nb\r\n", FileBasedSynchronizer.getChars(file).toString());
  }

  @Test
  public void externalCompilers() throws Exception {
    var synchronizer = new ExternalCompilerBackedFileBasedSynchronizer();
    // A coffee file on its own is answered with a reload.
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
    // Writes c.css to disk as a compiler would, shortly after the scss file is synced.
    Files.writeString(new File(css.getPath()).toPath(), "compiled");
    // Right after the write, no message has gone to the page and no file event has arrived yet.
    assertEquals("[][]", sent() + changes);
    Thread.sleep(1500);
    // After the wait, the write arrives as one content-changed event for c.css.
    assertEquals("[content changed: c.css]", changes.toString());
    List<List<VirtualFile>> taken = new ArrayList<>();
    // Once a compilerInvoker extension is registered, the scss file is handed to it as a one-file
    // list, while the coffee file still triggers a reload.
    ExtensionPointName.<Processor<List<VirtualFile>>>create("com.jetbrains.liveEdit.compilerInvoker").registerExtension(taken::add);
    synchronizer.sync(List.of(psi(file("i.coffee", "a")), psi(scss)));
    assertEquals("[reload()]", sent());
    assertEquals(List.of(List.of(scss)), taken);
  }

  @Test
  public void lookupListenerUnderAutoPolicyUntilLastProcessEnds() {
    // The session starts under AUTO, and switching to MANUAL afterwards still leaves the project
    // live operable.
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
    // Across the two activations, one before and one after the session stops, the element was
    // asked for only once.
    assertEquals(List.of("element"), asked);
  }
}
