package com.jetbrains.lang.ejs.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An open brace, the content after it and the close brace that ends it.
 */
public interface EjsPsiBraces extends EjsPsiElement {
  @Nullable
  EjsPsiElement getOpenBrace();
}
