/*
 * Parses YAML run rules from a stream into configurations, checking the accepted forms and the
 * errors for bad input. error turns either outcome into a string to compare.
 */
package com.jetbrains.nodejs.run;

import com.intellij.execution.*;
import com.intellij.lang.typescript.compiler.action.before.*;
import com.intellij.openapi.project.impl.*;
import org.junit.*;

import java.io.*;
import java.util.*;

import static org.junit.Assert.*;

public class RcProducerTest {
  static List<RcProducerConfiguration> parse(String yaml) {
    return RcProducerKt.parseRcProducer(new ByteArrayInputStream(yaml.getBytes()), new ProjectImpl("."));
  }

  static String error(String yaml) {
    try {
      return "parsed " + parse(yaml);
    }
    catch (RcProducerInvalidConfigurationException e) {
      return e.getMessage();
    }
  }

  @Test
  public void parsesListSingleEntryAndRcMap() {
    var typescript = new TypeScriptCompileBeforeRunTaskProvider();
    // Registers the provider so the id typescript in beforeRun resolves to this same object.
    BeforeRunTaskProvider.EXTENSION_POINT_NAME.registerExtension(typescript);
    // files may be one pattern or a list, and a top-level list gives one configuration per entry.
    var list = parse("- files: '*.ts'\n  beforeRun: typescript\n  nodeArgs: [--inspect]\n- files: [a.js, b.js]\n");
    assertEquals("[*.ts] [--inspect] [a.js, b.js]", list.get(0).getFiles() + " " + list.get(0).getNodeArgs() + " " + list.get(1).getFiles());
    assertSame(typescript, list.get(0).getBeforeRun().get(0));
    assertEquals("run.js", parse("files: x.js\nscript: run.js\n").get(0).getScript());
    // A single map under rc is accepted too, with env read as a nested map.
    assertEquals("b", parse("rc:\n  files: y.js\n  env: {A: b}\n").get(0).getEnv().get("A"));
  }

  @Test
  public void rejectsInvalidEntries() {
    // Empty input, missing or empty files, and an unknown beforeRun id each throw with these
    // messages.
    assertEquals("no content", error(""));
    assertEquals("files is not specified", error("script: a.js\n"));
    assertEquals("files must be not empty", error("files: []\n"));
    assertEquals("Unknown before run task provider id: gulp", error("files: a\nbeforeRun: [gulp]\n"));
  }
}
