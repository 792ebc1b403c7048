/*
 * Checks string and lookup helpers: short names from URLs and paths drop the query and every
 * extension ("jquery.min.js?v=2" becomes "jquery"), names can be cut to a length with "...", and
 * times keep at most four decimals without trailing zeros. Also covered are the browser family
 * parsed from an agent string, agent icons matched case-sensitively, the innermost node_modules
 * package of a path, one file color per module, and the server script path under classes.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.ide.browsers.*;
import com.intellij.javascript.trace.execution.common.*;
import icons.*;
import org.junit.*;

import java.io.*;

import static org.junit.Assert.*;

public class UtilsTest {
  @Test
  public void namesTimesAgentsAndScript() {
    assertEquals("jquery", Utils.getShortFileName("http://h/lib/jquery.min.js?v=2"));
    assertEquals("jquery.min.js", Utils.getShortFileNameWithExtension("http://h/lib/jquery.min.js?v=2"));
    assertEquals("abc...", Utils.getShortFileName("C:\\x\\abcdef.js", 3));
    assertEquals("1.2346 2.5", Utils.formatExecutionTime(1.23456) + " " + Utils.formatExecutionTime(2.50));
    assertEquals(BrowserFamily.SAFARI, Utils.getBrowserFamily("Mobile Safari 8"));
    assertSame(SpyJSIcons.Nodejs16x16, Utils.getAgentIcon("node.js"));
    assertSame(SpyJSIcons.CommonBrowser, Utils.getAgentIcon("Node.js"));
    assertEquals("b", NodeModuleUtils.getModule("/p/node_modules/a/node_modules/b/i.js") + NodeModuleUtils.getModule("/p/lib/i.js"));
    assertSame(FileColor.getIcon("/p/node_modules/a/x.js"), FileColor.getIcon("/p/node_modules/a/y/z.js"));
    assertTrue(Utils.getServerScriptPath("spyNode.js", true).endsWith(new File("classes", "server/spyNode.js").getPath()));
  }
}
