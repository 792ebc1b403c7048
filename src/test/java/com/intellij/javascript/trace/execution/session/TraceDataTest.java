package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.settings.*;
import org.json.*;
import org.junit.*;

import java.util.*;

import static com.intellij.javascript.trace.execution.session.JsonSerialization.*;
import static org.junit.Assert.*;

public class TraceDataTest {
  @Test
  public void decodesAndEncodes() {
    TraceSessionCache cache = new TraceSessionCache();
    EventMetadataExtended event = deserializeEventMetadataExtended(new JSONObject(
      "{streamId:'s',eventId:3,files:{f1:'file:///a.js'},firstEntry:{isFromSetTimeout:true,isFromSetInterval:false,time:1}," +
      "lastEntry:{isFromSetTimeout:false,isFromSetInterval:false,time:2}}"), cache);
    // isGlobalScope is false for this event, and the entry time 2 is read as the double 2.0.
    assertEquals("s false true 2.0", event.getStreamId() + " " + event.isGlobalScope() + " " + event.getFirstEntry().isFromSetTimeout()
                                     + " " + event.getLastEntry().getTime());

    // Element text: range 1,0 to 4,1, kind FS, name add, file id f1, then after ";" one parameter
    // a at 1,13 to 1,14.
    cache.putCodeElementId("2", StaticCodeElementParser.parseCodeElement("1,0,4,1,FS,add,f1;1,13,1,14,a", cache));
    // The first data item is an object whose callData looks up element "2"; the bare number 4
    // becomes an entry with id 4 and no call data of its own.
    StackEntryBase[] entries = deserializeStackBaseEntries(new JSONObject("{data:[{callData:'2',time:5,objDump:[7]},4]}"), cache);
    StaticFuncStart add = (StaticFuncStart)entries[0].getCodeElement();
    assertEquals("file:///a.js", add.getFile());
    assertEquals(new CodeRange(1, 0, 4, 1), add.getCodeRange());
    assertEquals(Integer.valueOf(4), entries[1].getId());
    // Arguments pair parameters with objDump values by position, so a gets 7.
    RuntimeFunctionArgument a = new RuntimeFunctionScope(event, add, entries[0].getObjDump(), null).getArguments()[0];
    assertEquals("a7", a.getName() + a.getValue());

    ExpressionEvaluationResult result = deserializeExpressionEvaluationResult(
      new JSONObject("{value:{name:'o',type:'Object',empty:false,ranges:[0,'x']},properties:[{name:\"it's\",type:'Number',value:'1'}]}"));
    // The non-numeric range item 'x' decodes as 0, so [0,'x'] becomes {0,0}.
    assertArrayEquals(new int[]{0, 0}, result.getValue().getRanges());
    // The normalized name escapes the apostrophe with a backslash.
    assertEquals("it\\'s1", result.getProperties()[0].getNormalizedName() + result.getProperties()[0].getPrimitiveValue());

    TraceSettings settings = new TraceSettings(true, new TraceProjectSettings.EventFilterState(List.of("^mouse"), List.of()));
    // Event filter patterns go under filter.events, file patterns under filter.files, beside the
    // realtimeEval flag.
    assertEquals("{\"filter\":{\"files\":[],\"events\":[\"^mouse\"]},\"realtimeEval\":true}", serializeConfig(settings).toString());
    assertEquals("reload", serializeEventStreamCommand(new EventStreamCommand("reload", "s")).get("command"));
  }
}
