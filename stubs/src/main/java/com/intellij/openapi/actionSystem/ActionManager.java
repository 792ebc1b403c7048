// Stand-in for the host IDE's ActionManager: plugin.xml's actions and groups by id; tool bars, popup menus.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.extensions.impl.PluginXml;
import java.util.*;
import javax.swing.*;
import org.w3c.dom.*;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();
  private final Map<String, AnAction> myActions = new HashMap<>();
  public static ActionManager getInstance() { return ourInstance; }
  public synchronized AnAction getAction(String id) {
    // Actions are read from plugin.xml on the first lookup rather than registered at startup as in
    // the IDE.
    if (myActions.isEmpty()) PluginXml.actions().forEach(this::register);
    return myActions.get(id);
  }
  private AnAction register(Element e) {
    AnAction action;
    if (e.getTagName().equals("group")) {
      DefaultActionGroup group = new DefaultActionGroup(e.getAttribute("text"), true);
      for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) group.add(register((Element)n));
      action = group;
    }
    else {
      try { action = (AnAction)Class.forName(e.getAttribute("class")).getConstructor().newInstance(); }
      catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); }
      action.getTemplatePresentation().text = e.getAttribute("text");
    }
    myActions.put(e.getAttribute("id"), action);
    return action;
  }
  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    JPopupMenu menu = new JPopupMenu();
    for (AnAction a : group.getChildren(null)) {
      if (a == null) {
        menu.addSeparator();
        continue;
      }
      String text = a.getTemplatePresentation().text;
      // A toggle's state is read once, when the menu is built; the IDE refreshes items each time a
      // menu is shown.
      JMenuItem item = a instanceof ToggleAction ? new JCheckBoxMenuItem(text, ((ToggleAction)a).isSelected(null)) : new JMenuItem(text);
      item.addActionListener(e -> a.actionPerformed(new AnActionEvent(menu.getInvoker())));
      menu.add(item);
    }
    return () -> menu;
  }
  /**
   * The place and orientation are ignored, and the group must be a DefaultActionGroup; the IDE
   * takes any ActionGroup.
   */
  public ActionToolbarImpl createActionToolbar(String place, ActionGroup group, boolean horizontal) { return new ActionToolbarImpl((DefaultActionGroup)group); }
}
