/*
 * Sends each mouse release on the numeric keypad to numeric.ip_mouseReleased, so keys act on
 * release.
 */
package com.ctc.webbean.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class numeric_ip_mouseAdapter extends MouseAdapter {
  numeric adaptee;

  numeric_ip_mouseAdapter(numeric adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.ip_mouseReleased(e);
  }

}
