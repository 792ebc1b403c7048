package example;

import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticExceptionElement;
import com.intellij.javascript.trace.execution.code.StaticFuncEnd;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.code.StaticFunctionParameter;
import com.intellij.javascript.trace.execution.code.StaticProgramEnd;
import com.intellij.javascript.trace.execution.code.StaticProgramStart;
import com.intellij.javascript.trace.execution.code.StaticReturn;
import com.intellij.javascript.trace.execution.code.StaticUnknownElement;
import com.intellij.javascript.trace.execution.common.EventMetadata;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventStreamCommand;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.PropertyMetadata;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionArgument;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.RuntimeStatement;
import com.intellij.javascript.trace.execution.common.SourceFile;
import com.intellij.javascript.trace.execution.common.StackEntry;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.javascript.trace.execution.session.JsonSerialization;
import com.intellij.javascript.trace.execution.session.StaticCodeElementParser;
import com.intellij.javascript.trace.execution.session.TraceSessionCache;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.util.Range;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * trace-decode: decodes trace server messages, one a line: a kind word (event, instrument, stack,
 * "source FILE_ID", result), a tab, then the JSON body. Instrument bodies map code element ids to
 * entries "row,col,row,col,TYPE,func,fileId;params". Prints what each decodes to, then encodes a
 * config, a command and evaluation requests.
 */
public class TraceDecode {
  public static void run(String[] args) throws Exception {
    TraceSessionCache cache = new TraceSessionCache();
    EventMetadata event = new EventMetadata("none", 0);
    List<String> lines = Files.readAllLines(Paths.get(args[0]));
    for (int n = 0; n < lines.size(); n++) {
      String line = lines.get(n);
      if (line.trim().isEmpty()) continue;
      try {
        String[] parts = line.split("\t", 2);
        String[] kind = parts[0].split(" ");
        JSONObject body = new JSONObject(parts[1]);
        switch (kind[0]) {
          case "event": event = printEvent(JsonSerialization.deserializeEventMetadataExtended(body, cache)); break;
          case "instrument":
            for (String id : new TreeSet<>(body.keySet())) {
              StaticCodeElement element = StaticCodeElementParser.parseCodeElement(body.getString(id), cache);
              cache.putCodeElementId(id, element);
              System.out.println("code " + id + ": " + describe(element));
            }
            break;
          case "stack": printStack(event, JsonSerialization.deserializeStackBaseEntries(body, cache)); break;
          case "source":
            SourceFile source = JsonSerialization.deserializeSourceFile(body);
            cache.putTraceVirtualFileIdAndStreamId(kind[1], event.getStreamId(), new TraceVirtualFile(source, event.getStreamId()));
            TraceVirtualFile file = cache.getTraceVirtualFileByIdAndStreamId(kind[1], event.getStreamId());
            System.out.println("source " + kind[1] + " in " + file.getStreamId() + ": " + file.getUrl() + ", "
                               + file.getCode().split("\n").length + " lines");
            break;
          case "result":
            ExpressionEvaluationResult result = JsonSerialization.deserializeExpressionEvaluationResult(body);
            System.out.println("result: fileNotFound=" + result.isFileNotFound() + " functionNotFound=" + result.isFunctionNotFound());
            System.out.println("  value " + describe(result.getValue()));
            for (PropertyMetadata property : result.getProperties()) System.out.println("  property " + describe(property));
            break;
          default: throw new IllegalArgumentException("unknown kind " + kind[0]);
        }
      }
      catch (Exception e) {
        System.out.println("line " + (n + 1) + ": cannot decode: " + e);
      }
    }
    TraceProjectSettings.EventFilterState filter =
      new TraceProjectSettings.EventFilterState(Arrays.asList("^mouse"), Arrays.asList("node_modules"));
    System.out.println("config: " + JsonSerialization.serializeConfig(new TraceSettings(true, filter)));
    System.out.println("command: " + JsonSerialization.serializeEventStreamCommand(new EventStreamCommand("reload", event.getStreamId())));
    ExpressionEvaluationRequest request = ExpressionEvaluationRequest.createObjectRequest(null, "total");
    request.setFile("file:///app/main.js");
    request.setFunctionId(2);
    request.setTotalNumberOfFunctions(3);
    System.out.println("object request: " + JsonSerialization.serializeExpressionEvaluationRequest(request));
    request = ExpressionEvaluationRequest.createPropertiesRequest(null, "list", new Range<>(0, 99), 50);
    System.out.println("properties request: " + JsonSerialization.serializeExpressionEvaluationRequest(request));
  }

  private static EventMetadata printEvent(EventMetadataExtended event) {
    System.out.println("event " + event.getStreamId() + "#" + event.getEventId() + " global=" + event.isGlobalScope()
                       + (event.isGlobalScope() ? " (" + event.getGlobalScopeFile() + ")" : "")
                       + " files=" + new TreeSet<>(Arrays.asList(event.getFiles()))
                       + " ids=" + new TreeSet<>(Arrays.asList(event.getFileIds())));
    System.out.println("  first: " + describe(event.getFirstEntry()));
    System.out.println("  last: " + describe(event.getLastEntry()));
    return event;
  }

  private static String describe(StackEntry entry) {
    JSONObject page = entry.getPageEvent();
    return "time=" + entry.getTime() + (page != null ? " page event " + page : "")
           + (entry.isFromSetTimeout() ? " from setTimeout" : "") + (entry.isFromSetInterval() ? " from setInterval" : "")
           + (entry.isFromSetImmediate() ? " from setImmediate" : "");
  }

  private static String describe(StaticCodeElement element) {
    StringBuilder text = new StringBuilder(element.getClass().getSimpleName().replace("Static", ""))
      .append(" func='").append(element.getFunc()).append("' file=").append(element.getFile())
      .append(" range=").append(element.getCodeRange());
    if (element instanceof StaticFuncStart) {
      for (StaticFunctionParameter parameter : ((StaticFuncStart)element).getParameters()) {
        text.append(" param ").append(parameter.getName()).append("@").append(parameter.getRange());
      }
    }
    return text.toString();
  }

  private static String describe(PropertyMetadata p) {
    if (p == null) return "(none)";
    return "'" + p.getName() + "' (as '" + p.getNormalizedName() + "') type=" + p.getType()
           + (p.getParams() != null ? " params=" + p.getParams() : "")
           + (p.getPrimitiveValue() != null ? " value=" + p.getPrimitiveValue() : "") + " length=" + p.getLength()
           + " empty=" + p.isEmpty() + " ranges=" + Arrays.toString(p.getRanges()) + " contexts=" + Arrays.toString(p.getContextIds());
  }

  private static String name(RuntimeFunctionScope scope) {
    return scope.isProgram() ? "(program)" : scope.getFunc();
  }

  /**
   * Prints each entry, and replays them into runtime scopes the way the stack view reads a trace:
   * a function start opens a scope called from the caller's last statement (or its first one).
   */
  private static void printStack(EventMetadata event, StackEntryBase[] entries) {
    Deque<RuntimeFunctionScope> scopes = new ArrayDeque<>();
    for (StackEntryBase entry : entries) {
      if (entry.getId() != null) {
        System.out.println("  entry: not loaded yet, id " + entry.getId());
        if (!scopes.isEmpty()) scopes.peek().addStatementStub(StaticUnknownElement.INSTANCE, entry.getId());
        continue;
      }
      StaticCodeElement element = entry.getCodeElement();
      System.out.println("  entry: t=" + entry.getTime() + " " + describe(element) + (entry.getObjDump() != null ? " dump=" + entry.getObjDump() : ""));
      RuntimeFunctionScope parent = scopes.peek();
      if (element instanceof StaticProgramStart || element instanceof StaticFuncStart) {
        RuntimeStatement caller = parent == null ? null : parent.getStatements().length == 0 ? RuntimeFunctionScope.FIRST_STATEMENT
                                  : parent.getStatements()[parent.getStatements().length - 1];
        RuntimeFunctionScope scope = element instanceof StaticProgramStart
                                     ? new RuntimeFunctionScope(event, (StaticProgramStart)element, caller)
                                     : new RuntimeFunctionScope(event, (StaticFuncStart)element, entry.getObjDump(), caller);
        StringBuilder text = new StringBuilder();
        for (RuntimeFunctionArgument argument : scope.getArguments()) {
          text.append(argument.getName()).append("=").append(argument.getValue()).append(argument.getRange() == null ? " " : "@" + argument.getRange() + " ");
        }
        CodeRange callerRange = parent == null ? CodeRange.ZERO_RANGE : scope.getCallerRange(parent);
        System.out.println("  scope " + name(scope) + " of file id " + scope.getFileId() + " (" + text.toString().trim() + ") dumpCaptured=" + scope.isDumpCaptured() + " called at " + callerRange);
        scopes.push(scope);
      }
      else if (parent == null) {
        System.out.println("  (outside any scope)");
      }
      else if (element instanceof StaticFuncEnd || element instanceof StaticProgramEnd || element instanceof StaticExceptionElement) {
        if (element instanceof StaticExceptionElement) parent.setExceptionValue(entry.getObjDump());
        scopes.pop();
        System.out.println("  end " + name(parent) + ": " + parent.getStatements().length + " statements"
                           + (parent.hasReturnValue() ? ", returned " + parent.getReturnValue() : "")
                           + (parent.hasException() ? ", threw " + parent.getExceptionValue() : ""));
      }
      else if (element instanceof StaticReturn) {
        parent.addReturnStatement((StaticReturn)element);
        parent.setReturnValue(entry.getObjDump());
      }
      else {
        parent.addStatement(element);
      }
    }
  }
}
