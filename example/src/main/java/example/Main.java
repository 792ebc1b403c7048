/*
 * Turns a job name in the first argument into a class in this package and calls its static run
 * with the remaining arguments. It also gives the jobs shared helpers for printing, canonical
 * files, virtual files, projects and PSI.
 */
package example;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/** Plays the IDE's part: job "foo-bar" runs {@code example.FooBar.run(args)}. */
public class Main {
  public static void main(String[] args) throws Exception {
    if (args.length == 0) quit("usage: example <job> <args...>");
    String name = "example.";
    // Each dash-separated part gets an upper-case first letter, e.g. "hot-swap" gives
    // example.HotSwap, and an empty part, as in "a--b", throws.
    for (String part : args[0].split("-")) name += Character.toUpperCase(part.charAt(0)) + part.substring(1);
    Class<?> job = null;
    try {
      job = Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // quit exits the process, so job is set whenever the code below runs.
      quit("unknown job: " + args[0]);
    }
    try {
      // The job name is dropped from the arguments, and the Object cast passes the array as one
      // argument rather than as varargs.
      job.getMethod("run", String[].class).invoke(null, (Object)Arrays.copyOfRange(args, 1, args.length));
    }
    catch (InvocationTargetException e) { // a failed walk: its reason, and a non-zero exit
      // Only exceptions thrown inside run land here, reported by their message.
      quit(args[0] + ": " + e.getCause().getMessage());
    }
  }

  static void quit(String why) {
    System.err.println(why);
    // Usage errors, unknown jobs and failed runs all exit with code 2.
    System.exit(2);
  }

  static void p(Object line) { System.out.println(line); }

  static File file(String path) throws IOException { return new File(path).getCanonicalFile(); }

  static VirtualFile vf(File file) { return LocalFileSystem.getInstance().findFileByIoFile(file); }

  /** The file's folder, or the folder itself, as a project. */
  static ProjectImpl project(File file) { return new ProjectImpl(file.isDirectory() ? file.getPath() : file.getParent()); }

  static PsiFile psi(Project project, File file) { return PsiManager.getInstance(project).findFile(vf(file)); }
}
