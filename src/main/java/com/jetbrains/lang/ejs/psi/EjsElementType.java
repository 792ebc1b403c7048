/*
 * An element type in EjsLanguage, set apart from others only by its debug name.
 */
package com.jetbrains.lang.ejs.psi;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.lang.ejs.EjsLanguage;

import org.jetbrains.annotations.NotNull;

public class EjsElementType extends IElementType {
  public EjsElementType(@NotNull String debugName) {
    super(debugName, EjsLanguage.INSTANCE);
  }
}
