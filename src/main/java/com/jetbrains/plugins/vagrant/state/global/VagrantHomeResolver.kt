/*
 * Resolves the Vagrant home directory from an environment variable, falling back to a default, and
 * expands a leading tilde to the user's home.
 */
package com.jetbrains.plugins.vagrant.state.global

import com.intellij.util.SystemProperties

/**
 * Locates VAGRANT_HOME directory.
 *
 */
internal typealias VagrantHomePath = String

internal object VagrantHomeResolver: () -> VagrantHomePath {
  override fun invoke(): VagrantHomePath {
    val envVar = System.getenv()[GlobalStatus.VAGRANT_HOME_ENV]
    envVar?.let { GlobalStatus.Companion.LOG.debug("Using " + GlobalStatus.VAGRANT_HOME_ENV + "=" + it + " environment variable") }
    var vagrantHome = envVar?:GlobalStatus.DEFAULT_VAGRANT_HOME

    // Only the first character is replaced, so "~/.vagrant.d" becomes the user home followed by
    // "/.vagrant.d".
    if (vagrantHome.startsWith("~")) vagrantHome = SystemProperties.getUserHome() + vagrantHome.substring(1)

    return vagrantHome
  }

}
