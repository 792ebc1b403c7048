/*
 * Resolves a project's EJS delimiters. A pair stored on the project under DELIMITERS wins, while a
 * null project or no stored pair yields "<%" and "%>". The lexer and parser both read their
 * delimiters through this lookup.
 */
package com.jetbrains.lang.ejs.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjsUtils {
  public static final Key<Couple<String>> DELIMITERS = Key.create("ejs.delimiters");

  private static final Couple<String> DEFAULT_DELIMITERS = Couple.of("<%", "%>");

  @NotNull
  public static Couple<String> getDelimiters(@Nullable Project project) {
    Couple<String> delimiters = project != null ? project.getUserData(DELIMITERS) : null;
    return delimiters != null ? delimiters : DEFAULT_DELIMITERS;
  }
}
