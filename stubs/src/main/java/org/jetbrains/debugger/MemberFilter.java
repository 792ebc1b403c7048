// Stand-in for the host IDE's MemberFilter: which members of an object the view shows.
package org.jetbrains.debugger;

public interface MemberFilter {
}
