// Stand-in for the host IDE's PsiManagerEx: the PSI manager's wider interface.
package com.intellij.psi.impl;

import com.intellij.psi.PsiManager;

public abstract class PsiManagerEx extends PsiManager {
}
