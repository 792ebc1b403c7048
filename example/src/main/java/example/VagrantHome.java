package example;

import com.jetbrains.plugins.vagrant.state.global.VagrantHomeResolver;

/** Job vagrant-home (see README). */
public class VagrantHome {
  public static void run(String[] args) {
    System.out.println(VagrantHomeResolver.INSTANCE.invoke());
  }
}
