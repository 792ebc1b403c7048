// Stand-in for the host IDE's ConfigurableTemplateLanguageFileViewProvider: a template whose data language the user maps.
package com.intellij.psi.templateLanguages;

public interface ConfigurableTemplateLanguageFileViewProvider extends TemplateLanguageFileViewProvider {
}
