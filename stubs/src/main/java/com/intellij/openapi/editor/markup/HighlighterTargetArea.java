// Stand-in for the host IDE's HighlighterTargetArea: what a highlighter covers.
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea { EXACT_RANGE }
