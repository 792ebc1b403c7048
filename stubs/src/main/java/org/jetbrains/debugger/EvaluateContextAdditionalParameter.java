// Stand-in for the host IDE's EvaluateContextAdditionalParameter: extra data of an evaluation.
package org.jetbrains.debugger;

public interface EvaluateContextAdditionalParameter {
}
