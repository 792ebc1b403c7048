// Stand-in for the host IDE's FileEditorState: what an editor restores when reopened.
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
}
