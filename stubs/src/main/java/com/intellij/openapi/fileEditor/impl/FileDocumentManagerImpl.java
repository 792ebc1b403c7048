// Stand-in for the host IDE's FileDocumentManagerImpl: one document per file; saving writes local files to disk.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDocumentManagerImpl extends FileDocumentManager {
  private final Map<VirtualFile, Document> myDocuments = new LinkedHashMap<>();

  @Override
  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && !file.isDirectory()) {
      try {
        String text = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getContent().toString()
                                                         : new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        document = new DocumentImpl(text);
        myDocuments.put(file, document);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return document;
  }

  @Override
  public synchronized Document getCachedDocument(VirtualFile file) {
    return myDocuments.get(file);
  }

  @Override
  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  @Override
  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    try {
      if (file instanceof CoreLocalVirtualFile) {
        Files.write(((CoreLocalVirtualFile)file).getIoFile().toPath(), document.getText().getBytes(StandardCharsets.UTF_8));
      }
      else if (file instanceof LightVirtualFile) {
        ((LightVirtualFile)file).setContent(this, document.getText(), false);
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public synchronized void saveAllDocuments() {
    for (Document document : myDocuments.values()) saveDocument(document);
  }
}
