package com.jetbrains.lang.parsing.builder

/**
 * The markers of a parsed tree, kept by a chameleon; the project's code calls no member of it.
 */
interface ASTMarkers<T>
