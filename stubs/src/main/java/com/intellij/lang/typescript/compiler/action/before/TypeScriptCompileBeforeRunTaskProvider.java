// Stand-in for the host IDE's TypeScript before-run step: only its id and name; it compiles nothing here.
package com.intellij.lang.typescript.compiler.action.before;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.openapi.util.Key;

public class TypeScriptCompileBeforeRunTaskProvider extends BeforeRunTaskProvider<Object> {
  public static final Key<Object> ID = Key.create("TypeScript.Before.Run");
  public Key<Object> getId() { return ID; }
}
