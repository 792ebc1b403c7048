package com.jetbrains.liveEdit.valueAdjuster;

import org.jetbrains.annotations.NotNull;

/**
 * Changes a value in the running application as the user moves it along a scale or types it.
 */
public interface ValueAdjuster {
  @NotNull
  String getText();

  /**
   * Where the current value sits on the scale, from 0 to 1.
   */
  double getPosition();

  /**
   * The value at the position becomes the current one and is synced.
   */
  void setPosition(double position);

  /**
   * The value of the text becomes the current one and is synced.
   */
  void setText(@NotNull String text);
}
