package example;

import com.jetbrains.plugins.vagrant.state.global.VagrantHomeResolver;

/** vagrant-home: prints where Vagrant's home is. */
public class VagrantHome {
  public static void run(String[] args) {
    System.out.println(VagrantHomeResolver.INSTANCE.invoke());
  }
}
