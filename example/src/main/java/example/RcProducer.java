package example;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTaskProvider;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.jetbrains.nodejs.run.*;
import java.io.*;

/** Job rc-producer <file.yaml> (see README). */
public class RcProducer {
  public static void run(String[] args) throws Exception {
    // what the host's TypeScript support registers
    BeforeRunTaskProvider.EXTENSION_POINT_NAME.registerExtension(new TypeScriptCompileBeforeRunTaskProvider());
    try (InputStream in = new FileInputStream(args[0])) {
      for (RcProducerConfiguration configuration : RcProducerKt.parseRcProducer(in, new ProjectImpl("."))) {
        Main.p(configuration);
      }
    }
    catch (RcProducerInvalidConfigurationException e) {
      Main.p("invalid: " + e.getMessage());
    }
  }
}
