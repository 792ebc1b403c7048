/*
 * Auto-closes EJS tags as you type: when the characters just before the caret form the project's
 * opening delimiter and the EJS tree does not already pair it with a closing one, the closing
 * delimiter is inserted at the caret. The inherited before-typing handling runs only for files
 * whose view provider is EjsFileViewProvider, and charTyped passes every other file to the parent
 * class. The closing check commits the document and then inspects the EJS tree through
 * hasClosingBrace and containsUnbalancedOpenBrace.
 */
package com.jetbrains.lang.ejs.editor;

import com.intellij.codeInsight.editorActions.XmlGtTypedHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.lang.ejs.EjsLanguage;
import com.jetbrains.lang.ejs.file.EjsFileViewProvider;
import com.jetbrains.lang.ejs.psi.EjsPsiBraces;
import com.jetbrains.lang.ejs.psi.EjsPsiElement;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;
import com.jetbrains.lang.ejs.util.EjsUtils;

import org.jetbrains.annotations.NotNull;

public class EjsTypedHandler extends XmlGtTypedHandler {
    @NotNull
    @Override
    public Result beforeCharTyped(final char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile editedFile, @NotNull FileType fileType) {
        FileViewProvider provider = editedFile.getViewProvider();

        if(!(provider instanceof EjsFileViewProvider)) {
            // Files from other view providers skip the inherited handling entirely.
            return Result.CONTINUE;
        }

        return super.beforeCharTyped(c, project, editor, editedFile, fileType);
    }

    @NotNull
    @Override
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        FileViewProvider provider = file.getViewProvider();

        if (!(provider instanceof EjsFileViewProvider)) {
            return super.charTyped(c, project, editor, file);
        }

        int offset = editor.getCaretModel().getOffset();

        if (offset > editor.getDocument().getTextLength()) {
            return Result.CONTINUE;
        }

        Couple<String> delimiters = EjsUtils.getDelimiters(project);
        int openBraceLength = delimiters.first.length();
        // With fewer characters before the caret than the opener's length, the opener cannot just
        // have been completed, and the TextRange below would start at a negative offset.
        if (offset < openBraceLength) {
            return Result.CONTINUE;
        }
        String previousChars = editor.getDocument().getText(new TextRange(offset - openBraceLength, offset));

        // Committing makes the PSI match the text just typed before the tree is queried.
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        // The probe offset lies inside the delimiter: with a two-character opener and the caret at
        // 10, the compared text is 8..10 and the tree is queried at 9.
        if (delimiters.first.equals(previousChars) && !hasClosingBrace(project, editor, provider, offset - openBraceLength / 2)) {
            editor.getDocument().insertString(offset, delimiters.second);
        }
        return Result.CONTINUE;
    }

    /**
     * Reports a closing delimiter only when the element at offset is the open brace of an
     * EjsPsiBraces node and no further opener follows inside that node; otherwise the caller
     * inserts one.
     */
    private static boolean hasClosingBrace(Project project, Editor editor, FileViewProvider provider, int offset) {
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        EjsPsiElement elementAt = PsiTreeUtil.getParentOfType(provider.findElementAt(offset, EjsLanguage.INSTANCE), EjsPsiElement.class);
        PsiElement parent = elementAt != null ? elementAt.getParent() : null;
        return parent instanceof EjsPsiBraces && ((EjsPsiBraces)parent).getOpenBrace() == elementAt && !containsUnbalancedOpenBrace((EjsPsiBraces) parent);
    }

    /**
     * Scans the siblings after the open brace for any token in OPEN_BRACES, and returns false when
     * the node has no open brace.
     */
    private static boolean containsUnbalancedOpenBrace(EjsPsiBraces braces) {
        PsiElement currentChild = braces.getOpenBrace();
        if (currentChild == null) {
            return false;
        }
        while((currentChild = currentChild.getNextSibling()) != null) {
            if (currentChild instanceof EjsPsiElement && EjsTokenTypes.OPEN_BRACES.contains(((EjsPsiElement) currentChild).getTokenType())) {
                return true;
            }
        }
        return false;
    }
}
