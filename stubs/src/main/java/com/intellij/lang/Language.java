// Stand-in for the host IDE's Language: a language id, its base language and the registry of languages by id.
package com.intellij.lang;

import java.util.*;

public class Language {
  private static final Map<String, Language> ourRegistry = new LinkedHashMap<>();
  public static final Language ANY = new Language("");
  private final String myID;
  private final Language myBaseLanguage;
  protected Language(String id) { this(null, id); }
  protected Language(Language baseLanguage, String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
    // A second language with the same id silently replaces the first here, while the IDE's class
    // reports the duplicate as an error.
    synchronized (ourRegistry) { ourRegistry.put(id, this); }
  }
  public String getID() { return myID; }
  public Language getBaseLanguage() { return myBaseLanguage; }
  public boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) if (l == another) return true;
    return false;
  }
  public static Collection<Language> getRegisteredLanguages() {
    synchronized (ourRegistry) { return ourRegistry.values(); }
  }
  public String toString() { return "Language: " + myID; }
}
