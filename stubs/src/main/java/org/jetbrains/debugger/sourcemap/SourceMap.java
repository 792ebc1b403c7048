// Stand-in for the host IDE's SourceMap: a source map (only passed around here).
package org.jetbrains.debugger.sourcemap;

public class SourceMap {
}
