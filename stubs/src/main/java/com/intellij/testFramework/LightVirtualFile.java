// Stand-in for the host IDE's LightVirtualFile: a file held in memory.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private final FileType myFileType;
  private CharSequence myContent;
  private Language myLanguage;
  public LightVirtualFile(String name, CharSequence content) { this(name, (FileType)null, content); }
  public LightVirtualFile(String name, FileType fileType, CharSequence content) { myName = name; myFileType = fileType; myContent = content; }
  /**
   * Leaves the file type unset, so getFileType falls back to VirtualFile's; the IDE's constructor
   * takes the type from the language's associated file type.
   */
  public LightVirtualFile(String name, Language language, CharSequence content) { this(name, (FileType)null, content); myLanguage = language; }
  public Language getLanguage() { return myLanguage; }
  public CharSequence getContent() { return myContent; }
  public void setContent(Object requestor, CharSequence content, boolean fireEvent) { myContent = content; }
  public FileType getFileType() { return myFileType != null ? myFileType : super.getFileType(); }
  public String getName() { return myName; }
  public String getPath() { return "/" + myName; }
  public String getUrl() { return "mock://" + getPath(); }
  public VirtualFile getParent() { return null; }
  public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
  public boolean isDirectory() { return false; }
  public boolean isValid() { return true; }
  public byte[] contentsToByteArray() { return myContent.toString().getBytes(StandardCharsets.UTF_8); }
}
