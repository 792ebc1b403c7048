// Stand-in for the host IDE's FileDocumentManager: the document of each file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileDocumentManager {
  /**
   * A fixed instance here; the IDE gets this manager as an application service.
   */
  private static final FileDocumentManager ourInstance = new FileDocumentManagerImpl();
  public static FileDocumentManager getInstance() { return ourInstance; }
  public abstract Document getDocument(VirtualFile file);
  public abstract Document getCachedDocument(VirtualFile file);
  public abstract VirtualFile getFile(Document document);
  public abstract void saveDocument(Document document);
}
