package example;

import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.execution.session.*;
import com.intellij.javascript.trace.settings.*;
import com.intellij.util.Range;
import java.nio.file.*;
import java.util.*;
import org.json.JSONObject;

public class TraceDecode {
  public static void run(String[] args) throws Exception {
    TraceSessionCache cache = new TraceSessionCache();
    EventMetadata event = new EventMetadata("none", 0);
    List<String> lines = Files.readAllLines(Paths.get(args[0]));
    for (int n = 0; n < lines.size(); n++) {
      if (lines.get(n).isBlank()) continue;
      try {
        String[] parts = lines.get(n).split("\t", 2), kind = parts[0].split(" ");
        JSONObject body = new JSONObject(parts[1]);
        switch (kind[0]) {
          case "event" -> {
            EventMetadataExtended e = JsonSerialization.deserializeEventMetadataExtended(body, cache);
            p("event " + e.getStreamId() + "#" + e.getEventId() + " global " + e.isGlobalScope() + " " + e.getGlobalScopeFile() + " files " + new TreeSet<>(List.of(e.getFiles()))
              + " ids " + new TreeSet<>(List.of(e.getFileIds())) + "\n  first " + d(e.getFirstEntry()) + "\n  last " + d(e.getLastEntry()));
            event = e;
          }
          case "instrument" -> {
            for (String id : new TreeSet<>(body.keySet())) {
              cache.putCodeElementId(id, StaticCodeElementParser.parseCodeElement(body.getString(id), cache));
              p("code " + id + ": " + d(cache.getCodeElementById(id)));
            }
          }
          case "stack" -> stack(event, JsonSerialization.deserializeStackBaseEntries(body, cache));
          case "source" -> {
            String stream = event.getStreamId();
            cache.putTraceVirtualFileIdAndStreamId(kind[1], stream, new TraceVirtualFile(JsonSerialization.deserializeSourceFile(body), stream));
            TraceVirtualFile file = cache.getTraceVirtualFileByIdAndStreamId(kind[1], stream);
            p("source " + kind[1] + " in " + file.getStreamId() + ": " + file.getUrl() + ", " + file.getCode().split("\n").length + " lines");
          }
          case "result" -> {
            ExpressionEvaluationResult result = JsonSerialization.deserializeExpressionEvaluationResult(body);
            p("result: file/function not found " + result.isFileNotFound() + "/" + result.isFunctionNotFound() + ", value " + d(result.getValue()));
            for (PropertyMetadata property : result.getProperties()) p("  property " + d(property));
          }
          default -> throw new IllegalArgumentException("unknown kind " + kind[0]);
        }
      }
      catch (Exception e) {
        p("line " + (n + 1) + ": " + e);
      }
    }
    p("config: " + JsonSerialization.serializeConfig(new TraceSettings(true, new TraceProjectSettings.EventFilterState(List.of("^mouse"), List.of("node_modules")))));
    p("command: " + JsonSerialization.serializeEventStreamCommand(new EventStreamCommand("reload", event.getStreamId())));
    ExpressionEvaluationRequest request = ExpressionEvaluationRequest.createObjectRequest(null, "total");
    request.setFile("file:///app/main.js");
    request.setFunctionId(2);
    request.setTotalNumberOfFunctions(3);
    p("object request: " + JsonSerialization.serializeExpressionEvaluationRequest(request));
    p("properties request: " + JsonSerialization.serializeExpressionEvaluationRequest(ExpressionEvaluationRequest.createPropertiesRequest(null, "list", new Range<>(0, 99), 50)));
  }

  static void p(Object o) { System.out.println(o); }

  static String d(StackEntry x) {
    return "time " + x.getTime() + " page " + x.getPageEvent() + " timeout/interval/immediate " + x.isFromSetTimeout() + "/" + x.isFromSetInterval() + "/" + x.isFromSetImmediate();
  }

  static String d(StaticCodeElement x) {
    String s = x.getClass().getSimpleName() + " '" + x.getFunc() + "' " + x.getFile() + " " + x.getCodeRange();
    if (x instanceof StaticFuncStart f) for (StaticFunctionParameter a : f.getParameters()) s += " param " + a.getName() + "@" + a.getRange();
    return s;
  }

  static String d(PropertyMetadata x) {
    return x == null ? "-" : "'" + x.getName() + "' ('" + x.getNormalizedName() + "') " + x.getType() + " params " + x.getParams() + " value " + x.getPrimitiveValue()
                             + " length " + x.getLength() + " empty " + x.isEmpty() + " ranges " + Arrays.toString(x.getRanges()) + " contexts " + Arrays.toString(x.getContextIds());
  }

  /** A function start opens a scope called from the caller's last (or first) statement; an end closes it. */
  static void stack(EventMetadata event, StackEntryBase[] entries) {
    Deque<RuntimeFunctionScope> scopes = new ArrayDeque<>();
    for (StackEntryBase entry : entries) {
      RuntimeFunctionScope parent = scopes.peek();
      StaticCodeElement x = entry.getCodeElement();
      if (entry.getId() != null) {
        p("  entry: not loaded yet, id " + entry.getId());
        if (parent != null) parent.addStatementStub(StaticUnknownElement.INSTANCE, entry.getId());
        continue;
      }
      p("  entry: time " + entry.getTime() + " " + d(x) + " dump " + entry.getObjDump());
      if (x instanceof StaticProgramStart || x instanceof StaticFuncStart) {
        RuntimeStatement[] done = parent == null ? null : parent.getStatements();
        RuntimeStatement caller = done == null ? null : done.length == 0 ? RuntimeFunctionScope.FIRST_STATEMENT : done[done.length - 1];
        RuntimeFunctionScope scope = x instanceof StaticProgramStart s ? new RuntimeFunctionScope(event, s, caller)
                                     : new RuntimeFunctionScope(event, (StaticFuncStart)x, entry.getObjDump(), caller);
        String s = "";
        for (RuntimeFunctionArgument a : scope.getArguments()) s += " " + a.getName() + "=" + a.getValue() + "@" + a.getRange();
        p("  scope '" + scope.getFunc() + "' of file id " + scope.getFileId() + " (" + s.trim() + ") dump captured " + scope.isDumpCaptured()
          + ", called at " + (parent == null ? CodeRange.ZERO_RANGE : scope.getCallerRange(parent)));
        scopes.push(scope);
      }
      else if (parent == null) p("  (outside any scope)");
      else if (x instanceof StaticFuncEnd || x instanceof StaticProgramEnd || x instanceof StaticExceptionElement) {
        if (x instanceof StaticExceptionElement) parent.setExceptionValue(entry.getObjDump());
        scopes.pop();
        p("  end '" + parent.getFunc() + "': " + parent.getStatements().length + " statements, returned " + parent.getReturnValue() + ", threw " + parent.getExceptionValue());
      }
      else if (x instanceof StaticReturn r) {
        parent.addReturnStatement(r);
        parent.setReturnValue(entry.getObjDump());
      }
      else parent.addStatement(x);
    }
  }
}
