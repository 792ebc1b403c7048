/*
 * Reads and writes a value both as text and as a position on a numeric scale.
 */
package com.jetbrains.liveEdit.valueAdjuster;

import org.jetbrains.annotations.NotNull;

public interface ValueAdjuster {
  @NotNull
  String getText();

  double getPosition();

  void setPosition(double position);

  void setText(@NotNull String text);
}
