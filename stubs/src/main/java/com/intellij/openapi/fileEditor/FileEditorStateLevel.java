// Stand-in for the host IDE's FileEditorStateLevel: how much editor state is asked for.
package com.intellij.openapi.fileEditor;

public enum FileEditorStateLevel { FULL }
