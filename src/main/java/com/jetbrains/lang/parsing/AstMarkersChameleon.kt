/*
 * Bundles a nullable token sequence with an ASTMarkers tree typed by this class.
 */
package com.jetbrains.lang.parsing

import com.intellij.psi.ITokenSequence
import com.jetbrains.lang.parsing.builder.ASTMarkers

data class AstMarkersChameleon (val customLexemeStore: ITokenSequence?, val ast: ASTMarkers<AstMarkersChameleon>)
