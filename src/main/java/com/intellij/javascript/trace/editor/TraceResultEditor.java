/*
 * Shows a trace result in a read-only text editor and colors it from the trace data of the file's
 * current context scope. On every context change the file's range values are refreshed against
 * this editor and all highlighters are rebuilt, and they are rebuilt again whenever the global
 * color scheme changes. Highlighters are kept in one list so that each rebuild and dispose removes
 * exactly the ones this class added. Typing a key jumps to the scope's start in the project file
 * when that file exists and is valid.
 */
package com.intellij.javascript.trace.editor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.javascript.trace.execution.code.StaticAnotherStatement;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticConditionalAlternate;
import com.intellij.javascript.trace.execution.code.StaticConditionalConsequent;
import com.intellij.javascript.trace.execution.code.StaticElementVisitor;
import com.intellij.javascript.trace.execution.code.StaticLogicalLeft;
import com.intellij.javascript.trace.execution.code.StaticLogicalRight;
import com.intellij.javascript.trace.execution.code.StaticReturn;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.RuntimeStatement;
import com.intellij.javascript.trace.execution.common.TraceRangeValue;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.openapi.editor.colors.EditorColorsAdapter;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.impl.text.PsiAwareTextEditorImpl;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.fileEditor.impl.text.TextEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.HashSet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TraceResultEditor extends PsiAwareTextEditorImpl {

  private final EditorEx myEditor;
  /**
   * Replaced when the global scheme changes, so highlighters created after that use the new
   * colors.
   */
  private EditorColorsScheme myColorScheme;

  /**
   * Every highlighter this editor added; disposeRangeHighlighters empties it, so it never holds
   * highlighters from an earlier context.
   */
  private List<RangeHighlighter> myRangeHighlighters = new ArrayList<RangeHighlighter>();

  public TraceResultEditor(@NotNull final Project project, @NotNull final TraceVirtualFile file) {
    super(project, file, new TextEditorProvider());

    myEditor = (EditorEx)getEditor();
    myColorScheme = myEditor.getColorsScheme();
    // The first context is applied here; the handler reapplies it on every later context change
    // until this editor is disposed.
    changeContext(file);
    file.addContextChangedHandler(new Runnable() {
      @Override
      public void run() {
        changeContext(file);
      }
    }, this);

    final VirtualFile projectFile = file.getProjectFile();
    // Renderer mode makes the editor display-only, which is why any typed key can be reused for
    // navigation.
    myEditor.setRendererMode(true);
    if (projectFile != null && projectFile.isValid()) {
      myEditor.getContentComponent().addKeyListener(new KeyAdapter() {
        @Override
        public void keyTyped(KeyEvent event) {
          // The offset is computed when the key is typed, so it follows whichever context scope is
          // current at that moment, converted through this editor's document.
          new OpenFileDescriptor(project, projectFile,
                                 file.getContextScope().getCodeRange().convertToTextRange(myEditor.getDocument()).getStartOffset()
                                   ).navigate(true);
        }
      });
    }

    // The listener is registered with this editor as parent disposable, so it is removed together
    // with the editor.
    EditorColorsManager.getInstance().addEditorColorsListener(new EditorColorsAdapter() {
      @Override
      public void globalSchemeChange(EditorColorsScheme scheme) {
        myColorScheme = scheme;
        updateHighlighters(file);
      }
    }, this);
  }

  private void changeContext(TraceVirtualFile file) {
    // Range values must be refreshed first, because updateHighlighters reads the file's active
    // range values.
    file.updateRangeValues(myEditor);
    updateHighlighters(file);
  }

  private void updateHighlighters(TraceVirtualFile file) {
    // Old highlighters are removed before new ones are added; without this, each context or scheme
    // change would stack another layer of highlights.
    disposeRangeHighlighters();
    createRangeHighlighters(file.getContextScope(), file.getActiveRangeValues());
  }

  /**
   * Adds a value hint for every range value, then one highlighter over the whole scope, then path
   * highlights for the scope's executed statements.
   */
  private void createRangeHighlighters(RuntimeFunctionScope functionScope, TraceRangeValue[] rangeValues) {
    final HashSet<RuntimeStatement> highlightedStatements = new HashSet<RuntimeStatement>();

    final DocumentEx document = myEditor.getDocument();
    final TextRange functionRange = functionScope.getCodeRange().convertToTextRange(document);
    final Boolean isProgram = functionScope.isProgram();
    final Boolean hasException = functionScope.hasException();

    for (TraceRangeValue rangeValue : rangeValues) {
      myRangeHighlighters.add(createRangeHighlighter(TraceResultTextAttributes.VALUE_HINT, rangeValue.getTextRange()));
    }

    // The scope gets the exception color when it ended with an exception; otherwise it gets the
    // program color for top-level code or the function color for a function body.
    if (!hasException) {
      myRangeHighlighters.add(createRangeHighlighter(isProgram ? TraceResultTextAttributes.PROGRAM_SCOPE : TraceResultTextAttributes.FUNCTION_SCOPE, functionRange));
    }
    else {
      myRangeHighlighters.add(createRangeHighlighter(TraceResultTextAttributes.EXCEPTION, functionRange));
    }

    // Returns and other plain statements get PATH_LEVEL_ONE, while conditional branches and
    // logical operands get PATH_LEVEL_TWO, so branch choices stand out within executed lines.
    final StaticElementVisitor highlightsAggregator = new StaticElementVisitor() {
      @Override
      public void visit(StaticReturn element) {
        addHighlight(element, TraceResultTextAttributes.PATH_LEVEL_ONE);
      }

      @Override
      public void visit(StaticConditionalAlternate element) {
        addHighlight(element);
      }

      @Override
      public void visit(StaticConditionalConsequent element) {
        addHighlight(element);
      }

      @Override
      public void visit(StaticLogicalLeft element) {
        addHighlight(element);
      }

      @Override
      public void visit(StaticLogicalRight element) {
        addHighlight(element);
      }

      @Override
      public void visit(StaticAnotherStatement element) {
        addHighlight(element, TraceResultTextAttributes.PATH_LEVEL_ONE);
      }

      private void addHighlight(StaticCodeElement element) {
        addHighlight(element, TraceResultTextAttributes.PATH_LEVEL_TWO);
      }
      private void addHighlight(StaticCodeElement element, TextAttributesKey highlightKey) {
        TextRange statementRange = element.getCodeRange().convertToTextRange(document);
        myRangeHighlighters.add(createRangeHighlighter(highlightKey, statementRange));
      }
    };

    // The set skips a statement that appears more than once in this scope's list, so it is
    // highlighted once; it is rebuilt on every call.
    for (RuntimeStatement s : functionScope.getStatements()) {
      if (!highlightedStatements.contains(s)) {
        highlightedStatements.add(s);
        s.accept(highlightsAggregator);
      }
    }
  }

  private RangeHighlighter createRangeHighlighter(TextAttributesKey textAttributesKey, TextRange range) {
    // All highlighters share layer 3000 and cover exactly the given offsets, using the attributes
    // from the current color scheme.
    return myEditor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(),
                                                         3000,
                                                         myColorScheme.getAttributes(textAttributesKey),
                                                         HighlighterTargetArea.EXACT_RANGE);
  }

  @Override
  public BackgroundEditorHighlighter getBackgroundHighlighter() {
    // Returns null, so this editor supplies no background highlighter of its own.
    return null;
  }

  @NotNull
  @Override
  public FileEditorState getState(@NotNull FileEditorStateLevel level) {
    // An empty state is returned, so no caret or scroll position is stored for this editor.
    return new TextEditorState();
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void dispose() {
    // The superclass is disposed first, and then the highlighters this class added are removed
    // from the markup model and released.
    super.dispose();
    disposeRangeHighlighters();
  }

  /**
   * Each highlighter is both removed from the markup model and disposed; clearing the list
   * afterwards makes a second call a no-op.
   */
  private void disposeRangeHighlighters() {
    MarkupModel markupModel = myEditor.getMarkupModel();
    for (RangeHighlighter highlighter : myRangeHighlighters) {
      markupModel.removeHighlighter(highlighter);
      highlighter.dispose();
    }
    myRangeHighlighters.clear();
  }
}
