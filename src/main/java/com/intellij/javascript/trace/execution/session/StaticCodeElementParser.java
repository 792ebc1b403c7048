/*
 * Turns one string record describing an instrumented code point into a typed static code element,
 * resolving the file id to a remote URL through the session cache. The record's type field selects
 * the element class. Function-start records also carry parameter descriptions, which are parsed
 * into parameters with their own ranges. The file id must already be registered in the cache,
 * otherwise the element's file is null.
 */
package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticAnotherStatement;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticConditionalAlternate;
import com.intellij.javascript.trace.execution.code.StaticConditionalConsequent;
import com.intellij.javascript.trace.execution.code.StaticExceptionElement;
import com.intellij.javascript.trace.execution.code.StaticFuncEnd;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.code.StaticFunctionParameter;
import com.intellij.javascript.trace.execution.code.StaticLogicalLeft;
import com.intellij.javascript.trace.execution.code.StaticLogicalRight;
import com.intellij.javascript.trace.execution.code.StaticProgramEnd;
import com.intellij.javascript.trace.execution.code.StaticProgramStart;
import com.intellij.javascript.trace.execution.code.StaticReturn;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;

/**
 * Utility class to parse static code info
 */
public class StaticCodeElementParser
{
    /**
     * Type codes matched against the fifth comma-separated field of a record; any other code
     * yields a StaticAnotherStatement.
     */
    private static final String NODE_PS = "PS";
    private static final String NODE_FS = "FS";
    private static final String NODE_PE = "PE";
    private static final String NODE_FE = "FE";
    private static final String NODE_R = "R";
    private static final String NODE_E = "E";
    private static final String NODE_CDC = "CDC";
    private static final String NODE_CDA = "CDA";
    private static final String NODE_LGL = "LGL";
    private static final String NODE_LGR = "LGR";

    /**
     * Expects four integers, a type, a function and a file id, optionally followed by
     * ';'-separated parameter records. For example, '1,2,3,4,FS,f,7;5,6,7,8,x' gives params
     * ['5,6,7,8,x'] and main fields 1,2,3,4,FS,f,7. Fewer than seven comma fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public static StaticCodeElement parseCodeElement(String entry, TraceSessionCache cache)
    {
        String[] callData = entry.split(";");
        String params[] = new String[0];
        if (callData.length > 1)
        {
            params = Arrays.copyOfRange(callData, 1, callData.length);
        }
        // Only the part before the first ';' holds the element's own fields.
        callData = callData[0].split(",");

        String type = callData[4];
        String func = callData[5];
        String fileId = callData[6];
        String file = cache.getRemoteUrlByFileId(fileId);
        // Exception records skip range parsing, so their first four fields need not be numbers;
        // they get CodeRange.ZERO_RANGE.
        if (!type.equals(NODE_E))
        {
            CodeRange codeRange = new CodeRange(
                    Integer.parseInt(callData[0]),
                    Integer.parseInt(callData[1]),
                    Integer.parseInt(callData[2]),
                    Integer.parseInt(callData[3]));
            // Only program-start and function-start elements receive the file id as well as the
            // resolved file, and parameters are used only for function starts, being ignored for
            // every other type.
            if (type.equals(NODE_PS))
            {
                return new StaticProgramStart(fileId, file, func, codeRange);
            }
            else if (type.equals(NODE_FS))
            {
                return new StaticFuncStart(fileId, file, func, codeRange, parseFuncParams(params));
            }
            else if (type.equals(NODE_PE))
            {
                return new StaticProgramEnd(file, func, codeRange);
            }
            else if (type.equals(NODE_FE))
            {
                return new StaticFuncEnd(file, func, codeRange);
            }
            else if (type.equals(NODE_R))
            {
                return new StaticReturn(file, func, codeRange);
            }
            else if (type.equals(NODE_CDC))
            {
                return new StaticConditionalConsequent(file, func, codeRange);
            }
            else if (type.equals(NODE_CDA))
            {
                return new StaticConditionalAlternate(file, func, codeRange);
            }
            else if (type.equals(NODE_LGL))
            {
                return new StaticLogicalLeft(file, func, codeRange);
            }
            else if (type.equals(NODE_LGR))
            {
                return new StaticLogicalRight(file, func, codeRange);
            }
            return new StaticAnotherStatement(file, func, codeRange);
        }
        return new StaticExceptionElement(file, func, CodeRange.ZERO_RANGE);
    }

    /**
     * Each parameter record is four integers for its CodeRange followed by the name; for example,
     * '5,6,7,8,x' gives parameter x. An empty params array maps to an empty result, and a
     * non-numeric range field throws NumberFormatException.
     */
    private static StaticFunctionParameter[] parseFuncParams(String[] params)
    {
        return ContainerUtil.map(params, new Function<String, StaticFunctionParameter>()
        {
            @Override
            public StaticFunctionParameter fun(String data)
            {
                String[] paramData = data.split(",");
                CodeRange range = new CodeRange(
                        Integer.parseInt(paramData[0]),
                        Integer.parseInt(paramData[1]),
                        Integer.parseInt(paramData[2]),
                        Integer.parseInt(paramData[3]));
                String name = paramData[4];
                return new StaticFunctionParameter(name, range);
            }
        }, new StaticFunctionParameter[0]);
    }
}
