package com.jetbrains.liveEdit;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Languages an external tool turns into what pages load: interpreted ones reload the page, others compile to files. */
public class ExternalCompilerBean {
  public static final ExtensionPointName<ExternalCompilerBean> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.externalCompiler");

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
