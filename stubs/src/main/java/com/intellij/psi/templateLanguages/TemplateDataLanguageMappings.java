// Stand-in for the host IDE's TemplateDataLanguageMappings: a project's data language of each template file, as set.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateDataLanguageMappings {
  private static final Key<TemplateDataLanguageMappings> KEY = Key.create("TemplateDataLanguageMappings");
  private final Map<VirtualFile, Language> myMappings = new ConcurrentHashMap<>();
  public static TemplateDataLanguageMappings getInstance(Project project) { return KEY.getOrCreate(project, TemplateDataLanguageMappings::new); }
  /**
   * Looks only at the file itself, in memory; the IDE's mappings also fall back to mappings set on
   * the file's parent folders.
   */
  public Language getMapping(VirtualFile file) { return myMappings.get(file); }
  public void setMapping(VirtualFile file, Language language) { myMappings.put(file, language); }
  public static List<Language> getTemplateableLanguages() {
    List<Language> result = new ArrayList<>();
    for (Language language : Language.getRegisteredLanguages()) {
      if (language != Language.ANY && LanguageParserDefinitions.INSTANCE.forLanguage(language) != null) result.add(language);
    }
    return result;
  }
}
