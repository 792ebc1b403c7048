/*
 * Prints the value VagrantHomeResolver.INSTANCE.invoke() returns.
 */
package example;

import com.jetbrains.plugins.vagrant.state.global.VagrantHomeResolver;

public class VagrantHome {
  public static void run(String[] args) {
    Main.p(VagrantHomeResolver.INSTANCE.invoke());
  }
}
