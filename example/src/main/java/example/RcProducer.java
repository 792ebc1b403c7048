/*
 * Registers the TypeScript compile before-run provider, then parses the file at args[0] with
 * parseRcProducer for a project rooted at the current folder. It prints each result, or the
 * message when the configuration is invalid.
 */
package example;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTaskProvider;
import com.jetbrains.nodejs.run.*;
import java.io.*;

public class RcProducer {
  public static void run(String[] args) throws Exception {
    BeforeRunTaskProvider.EXTENSION_POINT_NAME.registerExtension(new TypeScriptCompileBeforeRunTaskProvider());
    try (InputStream in = new FileInputStream(args[0])) {
      RcProducerKt.parseRcProducer(in, Main.project(new File("."))).forEach(Main::p);
    }
    catch (RcProducerInvalidConfigurationException e) {
      Main.p("invalid: " + e.getMessage());
    }
  }
}
