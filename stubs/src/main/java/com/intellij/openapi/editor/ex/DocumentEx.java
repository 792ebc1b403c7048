// Stand-in for the host IDE's DocumentEx: an editor's document.
package com.intellij.openapi.editor.ex;

public interface DocumentEx extends com.intellij.openapi.editor.Document {
}
