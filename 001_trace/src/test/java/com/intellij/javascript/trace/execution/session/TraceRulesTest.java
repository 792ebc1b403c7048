package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticAnotherStatement;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticExceptionElement;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.code.StaticProgramStart;
import com.intellij.javascript.trace.execution.common.EventMetadata;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionArgument;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.util.Range;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

public class TraceRulesTest {
  private final TraceSessionCache myCache = new TraceSessionCache();
  private final EventMetadata myEvent = new EventMetadata("s", 1);

  private StaticFuncStart func(String params) {
    return (StaticFuncStart)StaticCodeElementParser.parseCodeElement("1,0,5,1,FS,f,f1" + params, myCache);
  }

  @Test
  public void instrumentationEntries() {
    myCache.putRemoteUrlFileId("f1", "file:///a.js");
    StaticCodeElement exception = StaticCodeElementParser.parseCodeElement("x,y,z,w,E,g,f1", myCache);
    assertTrue(exception instanceof StaticExceptionElement);
    assertEquals(CodeRange.ZERO_RANGE, exception.getCodeRange());
    assertEquals("file:///a.js", exception.getFile());
    // Parameters keep four numbers and a name; further fields are dropped.
    assertEquals("a", func(";1,2,1,3,a,junk").getParameters()[0].getName());
    assertTrue(StaticCodeElementParser.parseCodeElement("1,0,1,5,XYZ,f,f1", myCache) instanceof StaticAnotherStatement);
  }

  @Test
  public void argumentsPaddedAndNamedByPosition() {
    StaticFuncStart f = func(";1,2,1,3,a;1,4,1,5,b");
    RuntimeFunctionArgument[] padded = new RuntimeFunctionScope(myEvent, f, new JSONArray("[1]"), null).getArguments();
    assertEquals("b", padded[1].getName());
    assertEquals("U", padded[1].getValue());
    RuntimeFunctionArgument[] extra = new RuntimeFunctionScope(myEvent, f, new JSONArray("[1,2,3]"), null).getArguments();
    assertEquals("2", extra[2].getName());
    assertEquals(3, extra[2].getValue());
    assertNull(extra[2].getRange());
    RuntimeFunctionScope noDump = new RuntimeFunctionScope(myEvent, f, "x", null);
    assertFalse(noDump.isDumpCaptured());
    assertEquals(0, noDump.getArguments().length);
  }

  @Test
  public void callerRangeOfScopeCalledFromFirstStatement() {
    RuntimeFunctionScope parent = new RuntimeFunctionScope(myEvent, new StaticProgramStart("f1", "a.js", "", new CodeRange(0, 0, 9, 0)), null);
    RuntimeFunctionScope child = new RuntimeFunctionScope(myEvent, func(""), new JSONArray(), RuntimeFunctionScope.FIRST_STATEMENT);
    assertEquals(CodeRange.ZERO_RANGE, child.getCallerRange(parent));
    parent.addStatement(new StaticAnotherStatement("a.js", "", new CodeRange(2, 0, 2, 8)));
    parent.addStatement(new StaticAnotherStatement("a.js", "", new CodeRange(3, 0, 3, 8)));
    assertEquals(new CodeRange(2, 0, 2, 8), child.getCallerRange(parent));
    assertEquals(CodeRange.ZERO_RANGE, parent.getCallerRange(null));
  }

  @Test
  public void requestFlagsWrittenOnlyWhenTrue() {
    JSONObject object = JsonSerialization.serializeExpressionEvaluationRequest(ExpressionEvaluationRequest.createObjectRequest(null, "x"));
    for (String key : new String[]{"includeProps", "autocomplete", "onlyValidPropNames", "fullString", "from", "to", "threshold"}) {
      assertFalse(key, object.has(key));
    }
    JSONObject full = JsonSerialization.serializeExpressionEvaluationRequest(ExpressionEvaluationRequest.createFullStringRequest(null, "x"));
    assertTrue(full.getBoolean("fullString"));
    assertFalse(full.has("includeProps"));
    JSONObject props = JsonSerialization.serializeExpressionEvaluationRequest(
      ExpressionEvaluationRequest.createPropertiesRequest(null, "x", new Range<Integer>(100, 199), 50));
    assertTrue(props.getBoolean("includeProps"));
    assertEquals(199, props.getInt("to"));
    assertEquals(50, props.getInt("threshold"));
  }
}
