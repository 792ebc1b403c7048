/*
 * An EJS element that can report the opener it starts with, if any.
 */
package com.jetbrains.lang.ejs.psi;

import org.jetbrains.annotations.Nullable;

public interface EjsPsiBraces extends EjsPsiElement {
  @Nullable
  EjsPsiElement getOpenBrace();
}
