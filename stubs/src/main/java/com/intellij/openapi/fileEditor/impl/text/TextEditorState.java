// Stand-in for the host IDE's TextEditorState: what a text editor restores (nothing here).
package com.intellij.openapi.fileEditor.impl.text;

public class TextEditorState implements com.intellij.openapi.fileEditor.FileEditorState {
}
