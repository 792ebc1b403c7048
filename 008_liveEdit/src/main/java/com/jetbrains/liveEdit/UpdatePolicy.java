package com.jetbrains.liveEdit;

/**
 * How the running application follows edits: not at all, when the user asks, or live as the user types.
 */
public enum UpdatePolicy {
  DISABLED, MANUAL, AUTO
}
