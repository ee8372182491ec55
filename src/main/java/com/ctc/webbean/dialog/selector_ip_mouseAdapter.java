/*
 * Sends each mouse release on the selector keypad to selector.ip_mouseReleased, so keys act on
 * release.
 */
package com.ctc.webbean.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class selector_ip_mouseAdapter extends MouseAdapter {
  selector adaptee;

  selector_ip_mouseAdapter(selector adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.ip_mouseReleased(e);
  }

}
