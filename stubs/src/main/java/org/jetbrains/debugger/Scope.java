// Stand-in for the host IDE's Scope: a scope of a debugged call frame.
package org.jetbrains.debugger;

public interface Scope {
}
