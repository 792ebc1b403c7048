package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.util.*;
import org.json.*;
import org.junit.*;

import java.util.*;

import static org.junit.Assert.*;

public class TraceRulesTest {
  TraceSessionCache myCache = new TraceSessionCache();
  EventMetadata myEvent = new EventMetadata("s", 1);

  StaticCodeElement el(String element) {
    return StaticCodeElementParser.parseCodeElement(element, myCache);
  }

  /**
   * Builds a function start named f at rows 1 to 5 in file f1; each parameter follows as
   * ";row,col,row,col,name".
   */
  StaticFuncStart func(String params) {
    return (StaticFuncStart)el("1,0,5,1,FS,f,f1" + params);
  }

  @Test
  public void instrumentationEntries() {
    myCache.putRemoteUrlFileId("f1", "file:///a.js");
    StaticCodeElement exception = el("x,y,z,w,E,g,f1");
    assertTrue(exception instanceof StaticExceptionElement);
    // Non-numeric coordinates give ZERO_RANGE, while the file id still resolves through the cache.
    assertEquals(CodeRange.ZERO_RANGE, exception.getCodeRange());
    assertEquals("file:///a.js", exception.getFile());
    assertEquals("a", func(";1,2,1,3,a,junk").getParameters()[0].getName()); // further fields dropped
    // An unknown kind such as XYZ falls back to a plain statement element.
    assertTrue(el("1,0,1,5,XYZ,f,f1") instanceof StaticAnotherStatement);
  }

  @Test
  public void argumentsPaddedAndNamedByPosition() {
    StaticFuncStart f = func(";1,2,1,3,a;1,4,1,5,b");
    RuntimeFunctionArgument padded = new RuntimeFunctionScope(myEvent, f, new JSONArray("[1]"), null).getArguments()[1];
    // Two parameters but only one dumped value: b is still listed, with the value "U".
    assertEquals("bU", padded.getName() + padded.getValue());
    RuntimeFunctionArgument extra = new RuntimeFunctionScope(myEvent, f, new JSONArray("[1,2,3]"), null).getArguments()[2];
    // A third value with no parameter is named by its zero-based position "2", holds 3 and has no
    // range.
    assertEquals("23null", extra.getName() + extra.getValue() + extra.getRange());
    // A dump that is not a JSON array marks the scope as uncaptured and yields no arguments.
    RuntimeFunctionScope noDump = new RuntimeFunctionScope(myEvent, f, "x", null);
    assertFalse(noDump.isDumpCaptured());
    assertEquals(0, noDump.getArguments().length);
  }

  @Test
  public void callerRangeOfScopeCalledFromFirstStatement() {
    var parent = new RuntimeFunctionScope(myEvent, new StaticProgramStart("f1", "a.js", "", new CodeRange(0, 0, 9, 0)), null);
    var child = new RuntimeFunctionScope(myEvent, func(""), new JSONArray(), RuntimeFunctionScope.FIRST_STATEMENT);
    // The parent has no statements yet, so even a first-statement child gets ZERO_RANGE.
    assertEquals(CodeRange.ZERO_RANGE, child.getCallerRange(parent));
    parent.addStatement(new StaticAnotherStatement("a.js", "", new CodeRange(2, 0, 2, 8)));
    parent.addStatement(new StaticAnotherStatement("a.js", "", new CodeRange(3, 0, 3, 8)));
    // With two statements added, a FIRST_STATEMENT child maps to the first one, 2,0 to 2,8.
    assertEquals(new CodeRange(2, 0, 2, 8), child.getCallerRange(parent));
    assertEquals(CodeRange.ZERO_RANGE, parent.getCallerRange(null));
  }

  static String json(ExpressionEvaluationRequest request) {
    // A TreeMap sorts keys, so the expected strings don't depend on the JSON object's key order.
    return new TreeMap<>(JsonSerialization.serializeExpressionEvaluationRequest(request).toMap()).toString();
  }

  @Test
  public void requestFlagsWrittenOnlyWhenTrue() {
    // Every request carries functionsInFile=0 and timeout=5000; fullString and includeProps appear
    // only when set.
    assertEquals("{expression=x, functionsInFile=0, timeout=5000}", json(ExpressionEvaluationRequest.createObjectRequest(null, "x")));
    assertEquals("{expression=x, fullString=true, functionsInFile=0, timeout=5000}",
                 json(ExpressionEvaluationRequest.createFullStringRequest(null, "x")));
    // A properties request writes the range bounds as from and to, plus the threshold.
    assertEquals("{expression=x, from=100, functionsInFile=0, includeProps=true, threshold=50, timeout=5000, to=199}",
                 json(ExpressionEvaluationRequest.createPropertiesRequest(null, "x", new Range<>(100, 199), 50)));
  }
}
