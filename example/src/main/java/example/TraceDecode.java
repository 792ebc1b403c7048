/*
 * Reads a file of lines "kind[ id]<tab>JSON", decodes each body with JsonSerialization and prints
 * what comes out; then prints the JSON that a set of sample settings, a command and evaluation
 * requests serialize to. The shared cache and the last event hold state across lines: "instrument"
 * lines add code elements to the cache, and an "event" line becomes the current event whose stream
 * "source" lines use and on which "stack" lines build their tree. The order of lines therefore
 * matters. Failures are reported per line and do not stop the run.
 */
package example;

import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.execution.session.*;
import com.intellij.javascript.trace.execution.stack.*;
import com.intellij.javascript.trace.settings.*;
import com.intellij.util.Range;
import java.nio.file.*;
import java.util.*;
import org.json.JSONObject;

public class TraceDecode {
  /**
   * Shared by all lines, so later lines can resolve ids that earlier lines put in it.
   */
  static TraceSessionCache cache = new TraceSessionCache();
  /**
   * The current event. Until an event line is read it is this plain EventMetadata: a source line
   * then uses stream "none", and a stack line's cast to EventMetadataExtended throws, which is
   * printed as that line's error.
   */
  static EventMetadata event = new EventMetadata("none", 0);

  public static void run(String[] args) throws Exception {
    List<String> lines = Files.readAllLines(Paths.get(args[0]));
    for (int n = 0; n < lines.size(); n++) {
      try {
        // The limit of 2 keeps any tabs inside the JSON in the body. A line with no tab gives a
        // one-element array, and reading line[1] throws; that is reported like any other failure.
        if (!lines.get(n).isBlank()) decode(lines.get(n).split("\t", 2));
      }
      catch (Exception e) {
        // n is 0-based, so one is added to report the line as a person counts it.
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

  static void decode(String[] line) throws Exception {
    // For "source 3" the kind is "source" and kind[1], "3", is the file id.
    String[] kind = line[0].split(" ");
    JSONObject body = new JSONObject(line[1]);
    switch (kind[0]) {
      case "event" -> {
        EventMetadataExtended e = JsonSerialization.deserializeEventMetadataExtended(body, cache);
        // The files and ids are put in TreeSets, so they print sorted and without duplicates.
        p("event " + e.getStreamId() + "#" + e.getEventId() + " global " + e.isGlobalScope() + " files " + new TreeSet<>(List.of(e.getFiles()))
          + " ids " + new TreeSet<>(List.of(e.getFileIds())) + "\n  first " + d(e.getFirstEntry()) + "\n  last " + d(e.getLastEntry()));
        event = e;
      }
      case "instrument" -> {
        // The ids are sorted, so the output order does not depend on the JSON's key order.
        for (String id : new TreeSet<>(body.keySet())) {
          cache.putCodeElementId(id, StaticCodeElementParser.parseCodeElement(body.getString(id), cache));
          p("code " + id + ": " + d(cache.getCodeElementById(id)));
        }
      }
      case "stack" -> stack(JsonSerialization.deserializeStackBaseEntries(body, cache));
      case "source" -> {
        String stream = event.getStreamId();
        cache.putTraceVirtualFileIdAndStreamId(kind[1], stream, new TraceVirtualFile(JsonSerialization.deserializeSourceFile(body), stream));
        // The file is stored and then read back by id and stream, so the print shows what a lookup
        // returns.
        TraceVirtualFile file = cache.getTraceVirtualFileByIdAndStreamId(kind[1], stream);
        // split drops trailing empty strings, so blank lines at the end of the code are not
        // counted.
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

  static void p(Object o) { System.out.println(o); }

  static String d(StackEntry x) {
    return "time " + x.getTime() + " page " + x.getPageEvent() + " timeout/interval/immediate " + x.isFromSetTimeout() + "/" + x.isFromSetInterval() + "/" + x.isFromSetImmediate();
  }

  static String d(StaticCodeElement x) {
    String s = x.getClass().getSimpleName() + " '" + x.getFunc() + "' " + x.getFile() + " " + x.getCodeRange();
    // Only function starts list their parameters, each with its name and range.
    if (x instanceof StaticFuncStart f) for (StaticFunctionParameter a : f.getParameters()) s += " param " + a.getName() + "@" + a.getRange();
    return s;
  }

  static String d(PropertyMetadata x) {
    // A missing property prints as "-".
    return x == null ? "-" : "'" + x.getName() + "' ('" + x.getNormalizedName() + "') " + x.getType() + " " + x.getPrimitiveValue() + " length " + x.getLength()
                             + " empty " + x.isEmpty() + " ranges " + Arrays.toString(x.getRanges());
  }

  /** The calls as the console's stack tree replays them. */
  static void stack(StackEntryBase[] entries) {
    for (StackNode node : new StackTreeStructure(entries, (EventMetadataExtended)event, TraceProjectSettings.EventFilterState.NULL_FILTER).getAllNodes()) {
      // caller is null for a call whose parent is the tree's root, which has no scope.
      RuntimeFunctionScope scope = node.getScope(), caller = node.getParentStackNode().getScope();
      String s = "  ";
      // Adds two spaces per ancestor that has a scope, on top of a base of two: a top-level call
      // gets "  " and its callee "    ".
      for (StackNode n = node.getParentStackNode(); n.getScope() != null; n = n.getParentStackNode()) s += "  ";
      String a = "";
      for (RuntimeFunctionArgument x : scope.getArguments()) a += (a.isEmpty() ? "" : ", ") + x.getName() + "=" + x.getValue() + "@" + x.getRange();
      // With no caller there is no call site, so ZERO_RANGE is printed in its place.
      p(s + "'" + scope.getFunc() + "'(" + a + ") in " + scope.getFileId() + ": " + scope.getStatements().length + " statements, returned " + scope.getReturnValue()
        + ", threw " + scope.getExceptionValue() + ", called at " + (caller == null ? CodeRange.ZERO_RANGE : scope.getCallerRange(caller)));
    }
  }
}
