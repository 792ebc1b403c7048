package com.jetbrains.plugins.vagrant.state.global

import com.intellij.openapi.diagnostic.Logger

/**
 * Global Vagrant state: where its home lies.
 */
class GlobalStatus {
  companion object {
    const val VAGRANT_HOME_ENV = "VAGRANT_HOME"
    const val DEFAULT_VAGRANT_HOME = "~/.vagrant.d"
    val LOG = Logger.getInstance(GlobalStatus::class.java)
  }
}
