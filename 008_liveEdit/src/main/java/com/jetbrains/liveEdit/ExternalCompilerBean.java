package com.jetbrains.liveEdit;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered by plug-ins of languages that an external tool turns into what pages load: interpreted ones run in the
 * page as they are (the page is reloaded), the others are compiled to files on disk.
 */
public class ExternalCompilerBean {
  public static final ExtensionPointName<ExternalCompilerBean> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.externalCompiler");

  /**
   * Name of the file type.
   */
  @Attribute("fileType")
  public String fileType;

  @Attribute("interpreter")
  public boolean interpreter;

  @Nullable
  public static ExternalCompilerBean get(@NotNull FileType fileType) {
    for (ExternalCompilerBean bean : EP_NAME.getExtensions()) {
      if (fileType.getName().equals(bean.fileType)) {
        return bean;
      }
    }
    return null;
  }
}
