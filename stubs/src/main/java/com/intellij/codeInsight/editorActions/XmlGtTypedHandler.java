// Stand-in for the host IDE's XmlGtTypedHandler: a '>' closing a start tag also inserts the end tag.
package com.intellij.codeInsight.editorActions;

import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.*;

public class XmlGtTypedHandler extends TypedHandlerDelegate {
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile editedFile, FileType fileType) {
    // The IDE handler first checks the editor option for inserting closing tags; this stub inserts
    // regardless.
    if (c != '>') return Result.CONTINUE;
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    FileViewProvider provider = editedFile.getViewProvider();
    int offset = editor.getCaretModel().getOffset();
    for (Language language : provider.getLanguages()) {
      if (!language.isKindOf(XMLLanguage.INSTANCE)) continue;
      XmlTag tag = PsiTreeUtil.getParentOfType(provider.findElementAt(offset - 1, language), XmlTag.class);
      if (tag == null || tag.getName().isEmpty() || tag.getNode().findChildByType(XmlElementType.XML_TAG_END) != null) continue;
      editor.getDocument().insertString(offset, "></" + tag.getName() + ">");
      editor.getCaretModel().moveToOffset(offset + 1);
      return Result.STOP;
    }
    return Result.CONTINUE;
  }
}
