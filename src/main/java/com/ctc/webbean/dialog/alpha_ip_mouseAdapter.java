/*
 * Sends each mouse release on the alpha keypad to alpha.ip_mouseReleased, so keys act on release.
 */
package com.ctc.webbean.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class alpha_ip_mouseAdapter extends MouseAdapter {
  alpha adaptee;

  alpha_ip_mouseAdapter(alpha adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.ip_mouseReleased(e);
  }

}
