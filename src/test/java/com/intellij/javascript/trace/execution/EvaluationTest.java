/*
 * Tests expression evaluation in traced code. The first test runs a real traced Node.js process on
 * a temporary script, waits for a trace event and evaluates an expression inside the traced
 * function. The second runs without a process: it checks function numbering, cached results, and
 * how a value manager turns property metadata into typed values.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.*;
import com.intellij.execution.Executor;
import com.intellij.execution.ui.*;
import com.intellij.javascript.trace.debugger.*;
import com.intellij.javascript.trace.debugger.values.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.execution.session.*;
import com.intellij.javascript.trace.settings.*;
import com.intellij.openapi.vfs.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.psi.*;
import com.intellij.testFramework.*;
import org.jetbrains.debugger.*;
import org.jetbrains.debugger.values.*;
import org.json.*;
import org.junit.*;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;

public class EvaluationTest {
  @Test(timeout = 30000)
  public void evaluatesInTracedFunction() throws Exception {
    // The interval keeps the process alive for the evaluation. f(21) gives a = 21, so a + 1 is
    // expected to be 22.
    String code = "function f(a) { return a * 2; }\nf(21);\nsetInterval(() => {}, 1000);\n";
    var app = Files.writeString(Files.createTempFile("app", ".js").toRealPath(), code).toFile();
    app.deleteOnExit();
    var c = TraceNodeConfigurationTest.config(app.getParentFile(), "", "", "");
    var handler = TraceRunTest.start(c, app);
    ExecutionManager.getInstance(c.getProject()).getContentManager().showRunContent(new Executor("Run"), new RunContentDescriptor(null, handler, null, "t"));
    var session = handler.getUserData(TraceSession.KEY);
    // Settings are applied with the null event filter before the process starts.
    session.applySettings(new TraceSettings(true, TraceProjectSettings.EventFilterState.NULL_FILTER));
    var got = new LinkedBlockingQueue<Object>();
    // The same queue collects trace events and, later, the evaluation result.
    session.onNewEvent(got::add);
    var file = PsiManager.getInstance(c.getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(app));
    handler.startNotify();
    // The finally block destroys the process even if a wait or assertion fails, since the interval
    // would keep it running.
    try {
      // Waits up to 10 seconds for the first event. The event itself is discarded, and on timeout
      // the test still goes on.
      got.poll(10, TimeUnit.SECONDS);
      ((ExpressionEvaluator)ExpressionEvaluator.getDebuggerEvaluator(c.getProject(), file))
        .evaluateExpression(ExpressionEvaluationRequest.createObjectRequest(file.findElementAt(code.indexOf("a *")), "a + 1"))
        .doWhenDone(got::add);
      assertEquals("22", ((ExpressionEvaluationResult)got.poll(10, TimeUnit.SECONDS)).getValue().getPrimitiveValue());
    }
    finally {
      handler.destroyProcess();
    }
  }

  /**
   * Metadata for a property named p with the given type, value text and length, all other fields
   * null or false.
   */
  static PropertyMetadata md(String type, String value, int length) {
    return new PropertyMetadata("p", type, null, value, length, false, null, null);
  }

  @Test
  public void functionIdsCacheAndValues() {
    String code = "function a() { g = function () { return () => 1; }; }\nfunction b(x) {}\nclass C { m() {} }";
    PsiFile file = PsiManager.getInstance(new ProjectImpl("/")).findFile(new LightVirtualFile("a.js", code));
    var evaluator = new ExpressionEvaluator(new TraceSessionImpl(null, 0, new JSONObject()), file, "file:///a.js");
    // The six probe points must get function ids 1 to 6 in this order, and every request reports 6
    // functions in the file.
    String[] at = {"class", "g =", "return", "1;", "x)", "m("};
    for (int i = 0; i < at.length; i++) {
      var request = ExpressionEvaluationRequest.createObjectRequest(file.findElementAt(code.indexOf(at[i])), "x");
      evaluator.evaluateExpression(request);
      assertEquals(at[i], i + 1, (int)request.getFunctionId());
      assertEquals(6, request.getTotalNumberOfFunctions());
    }

    // Once cached, this exact instance answers a request made at the file itself, whatever the
    // expression.
    var cached = new ExpressionEvaluationResult(md("String", "abcdef", 6), new PropertyMetadata[] {md("Number", "7", 0)}, false, false);
    evaluator.cache(cached);
    Object[] got = new Object[1];
    // The assertion that follows requires the promise to be already done when doWhenDone is
    // called.
    evaluator.evaluateExpression(ExpressionEvaluationRequest.createObjectRequest(file, "anything")).doWhenDone(r -> got[0] = r);
    assertSame(cached, got[0]);

    var m = new TraceValueManager(evaluator, file);
    assertSame(PrimitiveValue.UNDEFINED_VALUE, m.createValue("e", md("Undefined", null, 0)));
    assertSame(PrimitiveValue.NULL_VALUE, m.createValue("e", md("Null", null, 0)));
    Value number = m.createValue("e", md("Number", "4", 0)), yes = m.createValue("e", md("Boolean", "true", 0));
    assertEquals("NUMBER4BOOLEANtrue", number.getType() + number.getValueString() + yes.getType() + yes.getValueString());
    // Value text ab with length 6 marks the string as truncated. After getFullString, the text is
    // abcdef, matching the result cached above.
    var cut = (TraceString)m.createValue("e", md("String", "ab", 6));
    assertTrue(cut.isTruncated());
    cut.getFullString();
    assertEquals("abcdef", cut.getValueString());
    var array = (TraceObject)m.createValue("e", md("Array", null, 3));
    assertEquals("ARRAYArray3", array.getType() + array.getClassName() + array.getLength());
    // With parameter text a, b a Function renders as function(a, b); without it, as just Function.
    ObjectValue f = (ObjectValue)m.createValue("e", new PropertyMetadata("p", "Function", "a, b", null, 0, false, null, null));
    assertEquals("FUNCTIONfunction(a, b)", f.getType() + f.getValueString());
    assertEquals("Function", m.createValue("e", md("Function", null, 0)).getValueString());
    // Buffer becomes a plain object with class name Buffer. Its properties come from the cached
    // result, whose single property p holds 7.
    var buffer = (TraceObject)m.createValue("e", md("Buffer", null, 5));
    assertEquals("OBJECTBuffer5", buffer.getType() + buffer.getClassName() + buffer.getLength());
    buffer.getProperties().doWhenDone(r -> got[0] = r);
    Variable property = ((List<Variable>)got[0]).get(0);
    assertEquals("p7", property.getName() + property.getValue().getValueString());
  }
}
