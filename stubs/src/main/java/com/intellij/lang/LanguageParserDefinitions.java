// Stand-in for the host IDE's LanguageParserDefinitions: parser definitions registered per language in plugin.xml or in code.
package com.intellij.lang;

import com.intellij.openapi.extensions.impl.PluginXml;
import org.w3c.dom.Element;
import java.util.*;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private final Map<String, ParserDefinition> myDefinitions = new HashMap<>();
  public synchronized ParserDefinition forLanguage(Language language) {
    String id = language.getID();
    if (!myDefinitions.containsKey(id)) {
      ParserDefinition definition = null;
      for (Element e : PluginXml.extensions("com.intellij.lang.parserDefinition")) {
        // When several definitions name the language, the last one wins here, while the IDE's
        // lookup returns the first.
        if (id.equals(e.getAttribute("language"))) definition = (ParserDefinition)PluginXml.instantiate(e, null);
      }
      myDefinitions.put(id, definition);
    }
    return myDefinitions.get(id);
  }
  public synchronized void addExplicitExtension(Language language, ParserDefinition definition) { myDefinitions.put(language.getID(), definition); }
}
