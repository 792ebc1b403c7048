package example;
import java.util.Arrays;

/** Plays the IDE's part: job "foo-bar" runs {@code example.FooBar.run(args)}. */
public class Main {
  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("usage: example <job> <args...>");
      System.exit(2);
    }
    StringBuilder name = new StringBuilder("example.");
    for (String part : args[0].split("-")) {
      name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    Class<?> job;
    try {
      job = Class.forName(name.toString());
    }
    catch (ClassNotFoundException e) {
      System.err.println("unknown job: " + args[0]);
      System.exit(2);
      return;
    }
    job.getMethod("run", String[].class).invoke(null, (Object)Arrays.copyOfRange(args, 1, args.length));
  }

  static void p(Object line) { System.out.println(line); }
}
