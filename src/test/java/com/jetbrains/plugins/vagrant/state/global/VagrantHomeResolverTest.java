/*
 * Computes the expected home from VAGRANT_HOME, with a leading ~ replaced by the user home (~/v
 * gives home/v), or else from home plus /.vagrant.d.
 */
package com.jetbrains.plugins.vagrant.state.global;

import org.junit.*;

import static org.junit.Assert.assertEquals;

public class VagrantHomeResolverTest {
  @Test
  public void resolvesEnvironmentOrDefaultWithHomeExpanded() {
    String home = System.getProperty("user.home");
    String env = System.getenv("VAGRANT_HOME");
    String expected = env == null ? home + "/.vagrant.d" : env.startsWith("~") ? home + env.substring(1) : env;
    assertEquals(expected, VagrantHomeResolver.INSTANCE.invoke());
  }
}
