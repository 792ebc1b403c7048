// Stand-in for the host IDE's IFileElementType: the root node type of a file of a language; parses the file's text.
package com.intellij.psi.tree;

import com.intellij.lang.*;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.FileElement;

public class IFileElementType extends IElementType {
  public IFileElementType(Language language) { this("FILE", language); }
  public IFileElementType(String debugName, Language language) { super(debugName, language); }
  public FileElement parse(CharSequence text, PsiFile file) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    Project project = file.getManager().getProject();
    return (FileElement)definition.createParser(project).parse(this, new PsiBuilderImpl(definition, definition.createLexer(project), text));
  }
}
