package com.jetbrains.nodejs.run;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTaskProvider;
import com.intellij.openapi.project.impl.ProjectImpl;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.*;

public class RcProducerTest {
  private static List<RcProducerConfiguration> parse(String yaml) {
    return RcProducerKt.parseRcProducer(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)), new ProjectImpl("."));
  }

  private static String error(String yaml) {
    try {
      parse(yaml);
      return null;
    }
    catch (RcProducerInvalidConfigurationException e) {
      return e.getMessage();
    }
  }

  @Test
  public void parsesListSingleEntryAndRcMap() {
    TypeScriptCompileBeforeRunTaskProvider typescript = new TypeScriptCompileBeforeRunTaskProvider();
    BeforeRunTaskProvider.EXTENSION_POINT_NAME.registerExtension(typescript);
    List<RcProducerConfiguration> list = parse("- files: '*.ts'\n  beforeRun: typescript\n  nodeArgs: [--inspect]\n- files: [a.js, b.js]\n");
    assertEquals(2, list.size());
    assertEquals("[*.ts]", list.get(0).getFiles().toString());
    assertSame(typescript, list.get(0).getBeforeRun().get(0));
    assertEquals(List.of("--inspect"), list.get(0).getNodeArgs());
    assertEquals("[a.js, b.js]", list.get(1).getFiles().toString());

    RcProducerConfiguration single = parse("files: x.js\nscript: run.js\n").get(0);
    assertEquals("run.js", single.getScript());
    RcProducerConfiguration inRc = parse("rc:\n  files: y.js\n  env: {A: b}\n").get(0);
    assertEquals("b", inRc.getEnv().get("A"));
  }

  @Test
  public void rejectsInvalidEntries() {
    assertEquals("no content", error(""));
    assertEquals("files is not specified", error("script: a.js\n"));
    assertEquals("files must be not empty", error("files: []\n"));
    assertEquals("Unknown before run task provider id: gulp", error("files: a\nbeforeRun: [gulp]\n"));
  }
}
