// Stand-in for the host IDE's BackgroundEditorHighlighter: an editor's highlighting passes.
package com.intellij.codeHighlighting;

public interface BackgroundEditorHighlighter {
}
