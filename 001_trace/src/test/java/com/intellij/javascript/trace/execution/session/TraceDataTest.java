package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.execution.common.EventStreamCommand;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettings;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

/** E8: a trace server conversation decoded through the session cache, and the requests encoded. */
public class TraceDataTest {
  @Test
  public void decodesAndEncodes() {
    TraceSessionCache cache = new TraceSessionCache();
    EventMetadataExtended event = JsonSerialization.deserializeEventMetadataExtended(new JSONObject(
      "{streamId:'s',eventId:3,files:{f1:'file:///a.js'},firstEntry:{isFromSetTimeout:true,isFromSetInterval:false,time:1}," +
      "lastEntry:{isFromSetTimeout:false,isFromSetInterval:false,time:2}}"), cache);
    assertEquals("s", event.getStreamId());
    assertFalse(event.isGlobalScope());
    assertTrue(event.getFirstEntry().isFromSetTimeout());
    assertEquals(2.0, event.getLastEntry().getTime(), 0);

    cache.putCodeElementId("2", StaticCodeElementParser.parseCodeElement("1,0,4,1,FS,add,f1;1,13,1,14,a", cache));
    StackEntryBase[] entries = JsonSerialization.deserializeStackBaseEntries(
      new JSONObject("{data:[{callData:'2',time:5,objDump:[7]},4]}"), cache);
    StaticFuncStart add = (StaticFuncStart)entries[0].getCodeElement();
    assertEquals("file:///a.js", add.getFile());
    assertEquals(new CodeRange(1, 0, 4, 1), add.getCodeRange());
    assertEquals(Integer.valueOf(4), entries[1].getId());
    RuntimeFunctionScope scope = new RuntimeFunctionScope(event, add, entries[0].getObjDump(), null);
    assertEquals("a", scope.getArguments()[0].getName());
    assertEquals(7, scope.getArguments()[0].getValue());

    ExpressionEvaluationResult result = JsonSerialization.deserializeExpressionEvaluationResult(
      new JSONObject("{value:{name:'o',type:'Object',empty:false,ranges:[0,'x']},properties:[{name:\"it's\",type:'Number',value:'1'}]}"));
    assertArrayEquals(new int[]{0, 0}, result.getValue().getRanges());
    assertEquals("it\\'s", result.getProperties()[0].getNormalizedName());
    assertEquals("1", result.getProperties()[0].getPrimitiveValue());

    TraceSettings settings = new TraceSettings(true, new TraceProjectSettings.EventFilterState(
      Arrays.asList("^mouse"), Collections.<String>emptyList()));
    assertEquals("{\"filter\":{\"files\":[],\"events\":[\"^mouse\"]},\"realtimeEval\":true}",
                 JsonSerialization.serializeConfig(settings).toString());
    assertEquals("reload", JsonSerialization.serializeEventStreamCommand(new EventStreamCommand("reload", "s")).get("command"));
  }
}
