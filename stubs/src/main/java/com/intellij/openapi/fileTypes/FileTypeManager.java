// Stand-in for the host IDE's FileTypeManager: file types by extension, from plugin.xml (fileType) and the host's own.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.vfs.VirtualFile;
import org.w3c.dom.Element;
import java.util.*;

public class FileTypeManager {
  private static final String[] HOST_FILE_TYPES = {
    "com.intellij.ide.highlighter.HtmlFileType", "com.intellij.psi.css.CssFileType", "com.intellij.lang.javascript.JavaScriptFileType"};
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private Map<String, FileType> myByExtension;
  public static FileTypeManager getInstance() { return ourInstance; }
  public synchronized void registerFileType(FileType type, String... extensions) {
    load();
    for (String extension : extensions) myByExtension.put(extension, type);
  }
  public FileType getFileTypeByExtension(String extension) {
    for (String name : HOST_FILE_TYPES) {
      // Each listed host type class must load, else IllegalStateException; the IDE's lookup has no
      // such requirement.
      try { Class.forName(name); }
      catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }
    synchronized (this) {
      load();
      return myByExtension.getOrDefault(extension, UnknownFileType.INSTANCE);
    }
  }
  public FileType getFileTypeByFile(VirtualFile file) {
    FileType fixed = file.getUserData(com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl.TYPE);
    if (fixed != null) return fixed;
    String extension = file.getExtension();
    return getFileTypeByExtension(extension == null ? "" : extension);
  }
  private void load() {
    if (myByExtension != null) return;
    myByExtension = new HashMap<>();
    // Types come only from plugin.xml fileType entries and registerFileType calls here.
    for (Element e : PluginXml.extensions("com.intellij.fileType")) {
      try {
        FileType type = (FileType)Class.forName(e.getAttribute("implementationClass")).getField(e.getAttribute("fieldName")).get(null);
        for (String extension : e.getAttribute("extensions").split(";")) myByExtension.put(extension, type);
      }
      catch (ReflectiveOperationException ex) { throw new IllegalStateException("cannot register file type " + e.getAttribute("name"), ex); }
    }
  }
}
