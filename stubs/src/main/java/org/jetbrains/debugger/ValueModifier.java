// Stand-in for the host IDE's ValueModifier: changes a variable's value (nothing here does).
package org.jetbrains.debugger;

public interface ValueModifier {
}
