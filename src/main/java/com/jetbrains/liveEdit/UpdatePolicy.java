/*
 * The three modes an update configuration's policy can report.
 */
package com.jetbrains.liveEdit;

public enum UpdatePolicy {
  DISABLED, MANUAL, AUTO
}
