// Stand-in for the host IDE's ModalityState: which dialogs a posted task may run under; there are no dialogs here.
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();
  public static ModalityState stateForComponent(java.awt.Component component) { return NON_MODAL; }
  public static ModalityState any() { return NON_MODAL; }
}
