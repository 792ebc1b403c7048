// Stand-in for the host IDE's ITokenSequence: a lexed token sequence; nothing calls its members.
package com.intellij.psi;

public interface ITokenSequence {
}
