/*
 * Sets up a small Braces language for CoffeeScript and SCSS files, with compiler beans and a debug
 * update configuration. It then edits those files while a JavaScript debug session runs and after
 * it stops. Each step prints what a connected page was sent, which SCSS files have errors, and
 * whether the document matches the file on disk. edit and registerUpdateConfiguration are also
 * used by the hot swap run.
 */
package example;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.*;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import com.intellij.xdebugger.*;
import com.jetbrains.liveEdit.*;
import com.jetbrains.liveEdit.LiveEditOptions;
import com.jetbrains.liveEdit.update.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import javax.swing.SwingUtilities;

public class LiveEdit {
  /** Words, strings and braced blocks; an unmatched brace or unclosed string is an error. */
  public static final class Braces extends Language {
    public static final Braces INSTANCE = new Braces();
    /**
     * Every non-blank token, braces and strings included, is a WORD leaf, and BLOCK wraps each
     * braced region.
     */
    static final IElementType WORD = new IElementType("WORD", INSTANCE), BLOCK = new IElementType("BLOCK", INSTANCE);
    /**
     * Both file types belong to this one language, so SCSS and CoffeeScript files parse alike.
     */
    public static final LanguageFileType COFFEE = type("CoffeeScript", "coffee"), SCSS = type("SCSS", "scss");

    private Braces() { super("Braces"); }

    /**
     * Each call makes a new anonymous file type whose name and extension are the arguments.
     */
    static LanguageFileType type(String name, String extension) {
      return new LanguageFileType(INSTANCE) {
        public String getName() { return name; }
        public String getDefaultExtension() { return extension; }
      };
    }

    /** The language, its file types and (as another plug-in would give) their compiler beans. */
    public static void register() {
      // Parses with a regex into a tree, using a stack of open composites whose bottom is the
      // root.
      IFileElementType file = new IFileElementType(INSTANCE) {
        public FileElement parse(CharSequence text, PsiFile psiFile) {
          FileElement root = new FileElement(this);
          Deque<CompositeElement> open = new ArrayDeque<>(List.of(root));
          // Tokens are whitespace, a single brace, a string up to its closing quote (or up to a
          // newline, brace or the end when unclosed), or a run of other characters.
          for (Matcher m = java.util.regex.Pattern.compile("\\s+|[{}]|\"[^\"\\n{}]*\"?|[^\\s{}\"]+").matcher(text); m.find(); ) {
            String token = m.group();
            LeafPsiElement leaf = new LeafPsiElement(token.isBlank() ? TokenType.WHITE_SPACE : WORD, token);
            // An opening brace pushes a new BLOCK, and the brace leaf then lands inside that
            // block.
            if (token.equals("{")) open.push(add(open.peek(), new CompositeElement(BLOCK)));
            // An unclosed string, e.g. "x; before a newline, is wrapped in an error element. A
            // closing brace goes inside the block it closes, or gets an "unmatched }" error when
            // only the root is open. Each block still open at the end gets a "} expected" error as
            // its last child.
            if (token.matches("\"[^\"]*")) add(open.peek(), new ErrorElement("unclosed string")).rawAddChildren(leaf);
            else if (!token.equals("}")) add(open.peek(), leaf);
            else if (open.size() > 1) add(open.pop(), leaf);
            else add(add(root, new ErrorElement("unmatched }")), leaf);
          }
          while (open.size() > 1) add(open.pop(), new ErrorElement("} expected"));
          return root;
        }
      };
      // Lexer, parser and element factory return null, and parsing goes through the file element
      // type above.
      LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new ParserDefinition() {
        public Lexer createLexer(Project project) { return null; }
        public PsiParser createParser(Project project) { return null; }
        public IFileElementType getFileNodeType() { return file; }
        public TokenSet getCommentTokens() { return TokenSet.EMPTY; }
        public TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }
        public PsiElement createElement(ASTNode node) { return null; }
        public PsiFile createFile(FileViewProvider viewProvider) { return new PsiFileBase(viewProvider, INSTANCE) { }; }
      });
      for (LanguageFileType type : List.of(COFFEE, SCSS)) {
        FileTypeManager.getInstance().registerFileType(type, type.getDefaultExtension());
        ExternalCompilerBean bean = new ExternalCompilerBean();
        bean.fileType = type.getName();
        // Only the CoffeeScript bean is marked as an interpreter.
        bean.interpreter = type == COFFEE;
        ExternalCompilerBean.EP_NAME.registerExtension(bean);
      }
    }

    /**
     * Returns the child, so one call can both attach it and hand it on.
     */
    private static <T extends TreeElement> T add(CompositeElement parent, T child) {
      parent.rawAddChildren(child);
      return child;
    }
  }

  /** As a debugger plug-in gives: processes follow the options' update policy. */
  public static void registerUpdateConfiguration() {
    // The policy is read from the options on each call, so a later change takes effect, and
    // restart only prints the session name.
    UpdateConfigurationProvider.EP_NAME.registerExtension(new UpdateConfigurationProvider() {
      public UpdateConfiguration getConfiguration(XDebugProcess debugProcess) {
        return new UpdateConfiguration() {
          public UpdatePolicy getPolicy() { return LiveEditOptions.getInstance().getUpdatePolicy(); }
          public void restart(XDebugProcess process) { Main.p("restart " + process.getSession().getSessionName()); }
        };
      }
    });
  }

  /** Edits a file's document as the user would and commits it. */
  public static void edit(Project project, VirtualFile file, Consumer<Document> change) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    // The file's AST is loaded before the change, so the file has a tree when the commit below
    // runs.
    PsiManager.getInstance(project).findFile(file).getNode();
    change.accept(document);
    // The commit brings the PSI up to date with the changed document before the caller looks at
    // it.
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }

  public static void run(String[] args) throws Exception {
    File dir = Main.file(args[0]);
    Braces.register();
    registerUpdateConfiguration();
    // find throws when the folder has no file with either extension.
    VirtualFile coffee = find(dir, ".coffee"), scss = find(dir, ".scss");
    // An empty .css file named after the SCSS file, e.g. style.scss gives style.css, plays the
    // compiler's output.
    File css = new File(dir, scss.getNameWithoutExtension() + ".css");
    Files.writeString(css.toPath(), "");
    var project = Main.project(dir);
    // The page is connected with the URL of every file in the folder, including the new .css.
    PageConnection page = new PageConnection(project, Arrays.stream(dir.listFiles()).map(f -> Main.vf(f).getUrl()).toArray(String[]::new));
    BrowserConnectionManager.getInstance().connect(page);
    ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      public void after(List<? extends VFileEvent> events) { Main.p("  folder refreshed: " + events); }
    });
    ProjectManager.getInstance().openProject(project);
    // Whether live edit is operable is printed with the session running and again after it stops.
    XDebugSession session = XDebuggerManager.getInstance(project).startSession("app", s -> new JavaScriptDebugProcess<Object>(s));
    Main.p("debugging, operable: " + LiveEditManager.getInstance().isOperable(project));
    step(project, page, coffee, d -> d.insertString(d.getTextLength(), "\nanswer = 42"));
    // Inserts a declaration right after the first opening brace.
    step(project, page, scss, d -> d.insertString(d.getText().indexOf('{') + 1, " margin: 0;"));
    // Writing the output file plays the compiler, and the sleep lets the folder refresh report it.
    Files.writeString(css.toPath(), "/* compiled */");
    Main.p("  compiler wrote " + css.getName());
    Thread.sleep(1000);
    // Leaves an unclosed string, so the SCSS tree gets an error, and the next step closes it after
    // the x.
    step(project, page, scss, d -> d.insertString(d.getText().indexOf(';') + 1, " content: \"x;"));
    step(project, page, scss, d -> d.insertString(d.getText().indexOf("x;") + 1, "\""));
    Thread.sleep(1300);
    session.stop();
    Main.p("stopped, operable: " + LiveEditManager.getInstance().isOperable(project));
    // An edit after the session stops shows what the page gets with no debug session.
    step(project, page, coffee, d -> d.insertString(d.getTextLength(), "\nanswer = 43"));
    Disposer.dispose(project);
  }

  static VirtualFile find(File dir, String extension) {
    for (File f : dir.listFiles()) if (f.getName().endsWith(extension)) return Main.vf(f);
    throw new IllegalArgumentException("no " + extension + " file in " + dir);
  }

  static void step(Project project, PageConnection page, VirtualFile file, Consumer<Document> change) throws Exception {
    // After the edit it waits 700 ms and flushes the Swing queue, so delayed updates run before
    // the print.
    edit(project, file, change);
    Thread.sleep(700);
    SwingUtilities.invokeAndWait(() -> { });
    String text = FileDocumentManager.getInstance().getDocument(file).getText().strip();
    // Prints what the page was sent, the SCSS files with errors, whether the document matches the
    // file on disk apart from edge whitespace, and the document's last line.
    Main.p("edit " + file.getName() + ": page got " + page.getSent() + ", errors in " + PsiSynchronizer.<FileBasedSynchronizer>get(Braces.SCSS).getIncorrectFiles()
           + ", saved " + text.equals(new String(file.contentsToByteArray()).strip()) + ": " + text.substring(text.lastIndexOf('\n') + 1));
    // Clearing makes each step report only its own sends.
    page.getSent().clear();
  }
}
