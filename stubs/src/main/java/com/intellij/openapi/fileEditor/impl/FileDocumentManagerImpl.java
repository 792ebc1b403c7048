// Stand-in for the host IDE's FileDocumentManagerImpl: one document per file; saving writes local files to disk.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class FileDocumentManagerImpl extends FileDocumentManager {
  private static final Key<String> LINE_SEPARATOR_KEY = Key.create("LINE_SEPARATOR_KEY");
  private final Map<VirtualFile, Document> myDocuments = new LinkedHashMap<>();
  /**
   * The document argument is ignored; only a separator stored on the file counts, else "\n".
   */
  public static String getLineSeparator(Document document, VirtualFile file) {
    String separator = LINE_SEPARATOR_KEY.get(file);
    return separator == null ? "\n" : separator;
  }
  public static void registerDocument(Document document, VirtualFile file) {
    FileDocumentManagerImpl manager = (FileDocumentManagerImpl)getInstance();
    synchronized (manager) { manager.myDocuments.put(file, document); }
  }
  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && !file.isDirectory()) {
      try {
        // Contents are always decoded as UTF-8, and saving encodes them the same way; the IDE uses
        // each file's charset.
        String text = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getContent().toString()
                                                         : new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        int cr = text.indexOf('\r');
        if (cr >= 0) {
          LINE_SEPARATOR_KEY.set(file, cr + 1 < text.length() && text.charAt(cr + 1) == '\n' ? "\r\n" : "\r");
          text = StringUtilRt.convertLineSeparators(text, "\n").toString();
        }
        document = new DocumentImpl(text);
        myDocuments.put(file, document);
      }
      catch (IOException e) { throw new UncheckedIOException(e); }
    }
    return document;
  }
  public synchronized Document getCachedDocument(VirtualFile file) { return myDocuments.get(file); }
  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) if (entry.getValue() == document) return entry.getKey();
    return null;
  }
  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    try {
      if (file instanceof CoreLocalVirtualFile) {
        String text = StringUtilRt.convertLineSeparators(document.getText(), getLineSeparator(document, file)).toString();
        Files.write(((CoreLocalVirtualFile)file).getIoFile().toPath(), text.getBytes(StandardCharsets.UTF_8));
        ((CoreLocalVirtualFile)file).contentsSaved();
      }
      else if (file instanceof LightVirtualFile) ((LightVirtualFile)file).setContent(this, document.getText(), false);
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }
}
