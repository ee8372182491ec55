/*
 * A label that paints icon stretched to its bounds. When state is an index into auxIcons, it then
 * paints that overlay on top at the same size. The dialogs set icon, auxIcons and state directly
 * and call repaint() to change the keypad's look. With icon null, nothing is drawn.
 */
package com.ctc.webbean.dialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class screened  extends JLabel {
	
	public ImageIcon icon=null;
	public Vector auxIcons=new Vector();
	public int state=0;
	
  /**Construct the panel*/
  public screened() {
	setBackground(Color.black);
  }

  /**Paint the icon*/
  public void paintComponent(Graphics graphics) {

    Graphics2D g=(Graphics2D) graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	Rectangle bounds=getBounds();

	if (icon==null) return;
	g.drawImage(icon.getImage(),0,0,bounds.width-1,bounds.height-1,this);

	// A state past the end of the overlay list shows only the base image.
	if (state>=auxIcons.size()) return;

	// draw the aux icon
	Image image=((ImageIcon)auxIcons.get(state)).getImage();
	g.drawImage(image,0,0,bounds.width-1,bounds.height-1,this);
   }
}
