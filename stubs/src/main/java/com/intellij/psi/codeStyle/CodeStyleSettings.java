// Stand-in for the host IDE's CodeStyleSettings: a set of code style options (none is read here).
package com.intellij.psi.codeStyle;

public class CodeStyleSettings {
}
