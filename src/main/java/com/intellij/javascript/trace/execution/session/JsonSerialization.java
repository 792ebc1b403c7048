/*
 * Converts between org.json objects exchanged with the traced JavaScript side and the tracer's
 * model objects. Most deserializers return null for a null input. Required keys are read with get
 * methods that throw JSONException when missing, and optional keys are read with opt methods that
 * fall back to defaults. Serializers catch JSONException and return an empty or partly filled
 * object instead of throwing. Event metadata deserialization also records each file id to URL pair
 * in the session cache, and later lookups of code elements and file URLs depend on those entries.
 */
package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticUnknownElement;
import com.intellij.javascript.trace.execution.common.EventMetadata;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventStreamCommand;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.PropertyMetadata;
import com.intellij.javascript.trace.execution.common.SourceFile;
import com.intellij.javascript.trace.execution.common.StackEntry;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.util.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerialization
{
    /**
     * Expects a 'files' object mapping file id to URL, plus 'streamId', 'eventId', 'firstEntry'
     * and 'lastEntry'; 'globalScope' is optional and becomes an empty string when absent.
     */
    public static EventMetadataExtended deserializeEventMetadataExtended(JSONObject json, final TraceSessionCache cache) throws JSONException
    {
        if (json == null)
            return null;
        final JSONObject filesObject = json.getJSONObject("files");
        String key;
        List<String> filesList = new ArrayList<String>();
        List<String> fileIdList = new ArrayList<String>();
        // org.json exposes the keys only as an Iterator, so this one-shot Iterable lets the
        // for-each loop walk them.
        for (Object keyObject : new Iterable<String>()
        {
            public Iterator<String> iterator()
            {
                return filesObject.keys();
            }
        })
        {
            key = keyObject.toString();
            String val = filesObject.getString(key);
            // Ids and URLs are deduplicated separately, so two ids pointing to the same URL give
            // two ids but one URL; for example, {a:u, b:u} yields fileIds [a,b] and files [u].
            if (!fileIdList.contains(key))
                fileIdList.add(key);
            if (!filesList.contains(val))
                filesList.add(val);
            // Registering each pair here lets StaticCodeElementParser resolve the file id of later
            // code element records through getRemoteUrlByFileId.
            cache.putRemoteUrlFileId(key, val);
        }
        String[] files = new String[filesList.size()];
        filesList.toArray(files);
        String[] fileIds = new String[fileIdList.size()];
        fileIdList.toArray(fileIds);
        return new EventMetadataExtended(json.getString("streamId"), json.getLong("eventId"),
                json.optString("globalScope"), files, fileIds,
                deserializeStackEntry(json.getJSONObject("firstEntry")), deserializeStackEntry(json.getJSONObject("lastEntry")));
    }

    public static StackEntry deserializeStackEntry(JSONObject json) throws JSONException
    {
        if (json == null)
            return null;
        // The code element is always the shared unknown placeholder. The timeout and interval
        // flags are required, the immediate flag defaults to false, a missing time becomes NaN,
        // and objDump is passed through as whatever JSON value it holds, or null.
        return new StackEntry(StaticUnknownElement.INSTANCE, json.optJSONObject("pageEvent"), json.getBoolean("isFromSetTimeout"),
                json.getBoolean("isFromSetInterval"), json.optBoolean("isFromSetImmediate", false), json.optDouble("time"), json.opt("objDump"));
    }

    public static StackEntryBase deserializeStackBaseEntry(JSONObject json, TraceSessionCache cache) throws JSONException
    {
        if (json == null)
            return null;
        StaticCodeElement element = null;
        // Without a cache the element stays null and 'callData' is not read at all; with a cache,
        // an id the cache does not know is reported as a JSONException rather than as a null
        // element.
        if (cache != null)
        {
            String codeElementId = json.getString("callData");
            element = cache.getCodeElementById(codeElementId);
            if (element == null)
                throw new JSONException(String.format("Can not find static code element by id: %s", codeElementId));
        }
        return new StackEntryBase(element, json.optDouble("time"), json.opt("objDump"));
    }

    public static StackEntryBase[] deserializeStackBaseEntries(JSONObject json, TraceSessionCache cache) throws JSONException
    {
        if (json == null)
            return null;
        List<StackEntryBase> stackEntries = new ArrayList<StackEntryBase>();
        // Each 'data' element is either a full entry object or a bare number. Numbers, given as
        // JSON numbers or numeric strings, go through toString and parseInt, so 12 becomes new
        // StackEntryBase(12), while a non-numeric value throws NumberFormatException.
        JSONArray entries = json.getJSONArray("data");
        for (int i=0; i<entries.length(); i++)
        {
            Object entry = entries.opt(i);
            if (entry instanceof JSONObject)
            {
                stackEntries.add(JsonSerialization.deserializeStackBaseEntry((JSONObject)entry, cache));
            }
            else
            {
                stackEntries.add(new StackEntryBase(Integer.parseInt(entry.toString())));
            }
        }
        return stackEntries.toArray(new StackEntryBase[stackEntries.size()]);
    }

    public static SourceFile deserializeSourceFile(JSONObject json) throws JSONException
    {
        if (json == null)
            return null;

        return new SourceFile(json.getString("file"), json.getString("code"));
    }

    public static JSONObject serializeEventMetadata(EventMetadata obj)
    {

        try
        {
            // A JSONException here falls back to an empty object, so callers always get a non-null
            // JSONObject.
            return new JSONObject()
                    .put("eventId", obj.getEventId())
                    .put("streamId", obj.getStreamId());
        }
        catch (JSONException e)
        {
            return new JSONObject();
        }
    }

    public static JSONObject serializeConfig(TraceSettings config)
    {
        try
        {
            TraceProjectSettings.EventFilterState filter = config.getFilter();
            // Produces {realtimeEval, filter:{events:[...], files:[...]}}, where both arrays hold
            // the filter's regular expressions as given.
            return new JSONObject()
                    .put("realtimeEval", config.isRealtimeEvaluationEnabled())
                    .put("filter", new JSONObject()
                            .put("events", new JSONArray(filter.getEventNameRegularExpressions()))
                            .put("files", new JSONArray(filter.getFileNameRegularExpressions())));

        }
        catch (JSONException e)
        {
            return new JSONObject();
        }
    }

    public static JSONObject serializeEventStreamCommand(EventStreamCommand command)
    {
        try
        {
            return new JSONObject()
                    .put("command", command.getCommand())
                    .put("streamId", command.getStreamId());

        }
        catch (JSONException e)
        {
            return new JSONObject();
        }
    }

    public static PropertyMetadata deserializePropertyMetadata(JSONObject json)
    {
        if (json == null)
            return null;
        // Context entries of any JSON type are kept as their string form.
        JSONArray context = json.optJSONArray("context");
        List<String> contextIds = new ArrayList<String>();
        if (context != null)
        {
            for (int i=0; i<context.length(); i++)
            {
                contextIds.add(context.opt(i).toString());
            }
        }

        JSONArray ranges = json.optJSONArray("ranges");
        // The array is sized from 'ranges' or left empty, and optInt turns a non-numeric element
        // into 0.
        int[] rangeBorders = new int[ranges != null ? ranges.length() : 0];
        if (ranges != null)
        {
            for (int i=0; i<ranges.length(); i++)
            {
                rangeBorders[i] = ranges.optInt(i);
            }
        }

        // Absent fields default to an empty name and type, null params and value, length 0 and
        // empty true.
        return new PropertyMetadata(json.optString("name"), json.optString("type"),
                json.optString("params", null), json.optString("value", null),
                json.optInt("length", 0), json.optBoolean("empty", true), rangeBorders,
                contextIds.toArray(new String[contextIds.size()]));
    }

    public static ExpressionEvaluationResult deserializeExpressionEvaluationResult(JSONObject json)
    {
        // A missing 'value' yields null value metadata, and a non-object element of 'properties'
        // becomes a null entry in the array.
        JSONObject value = json.optJSONObject("value");
        JSONArray properties = json.optJSONArray("properties");
        List<PropertyMetadata> propertiesList = new ArrayList<PropertyMetadata>();
        if (properties != null)
        {
            for (int i=0; i<properties.length(); i++)
            {
                propertiesList.add(deserializePropertyMetadata(properties.optJSONObject(i)));
            }
        }
        return new ExpressionEvaluationResult(deserializePropertyMetadata(value),
                propertiesList.toArray(new PropertyMetadata[propertiesList.size()]),
                json.optBoolean("fileNotFound", false), json.optBoolean("functionNotFound", false));

    }

    public static JSONObject serializeExpressionEvaluationRequest(ExpressionEvaluationRequest request)
    {
        Range<Integer> propRange = request.getPropertyRange();
        Integer threshold = request.getThreshold();
        JSONObject json = new JSONObject();
        try
        {
            json.put("file", request.getFile());
            json.put("functionId", request.getFunctionId());
            json.put("expression", request.getExpression());
            json.put("functionsInFile", request.getTotalNumberOfFunctions());
            json.put("timeout", request.getTimeout());
            // Flags are written only when set, so the receiver must treat an absent key as false;
            // 'from' and 'to' are sent only with a property range, and 'threshold' only when
            // present.
            if (request.needToIncludeProperties())
                json.put("includeProps", true);
            if (request.isForAutocomplete())
                json.put("autocomplete", true);
            if (request.includeOnlyValidIdentifierNames())
                json.put("onlyValidPropNames", true);
            if (request.needToGetFullString())
                json.put("fullString", true);
            if (propRange != null)
            {
                json.put("from", propRange.getFrom());
                json.put("to", propRange.getTo());
            }
            if (threshold != null)
                json.put("threshold", threshold);
        }
        catch (JSONException ignored)
        {
        }

        // A failing put leaves the keys written so far, and that partial object is still returned.
        return json;
    }
}
