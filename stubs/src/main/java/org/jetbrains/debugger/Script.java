// Stand-in for the host IDE's Script: a script loaded in a VM.
package org.jetbrains.debugger;

public interface Script {
}
