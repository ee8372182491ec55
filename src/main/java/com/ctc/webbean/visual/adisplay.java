/*
 * Shows a widget's value as word-wrapped text in a JTextArea, built from a MessageFormat-style
 * pattern and drawn in gaugeColor on the widget's background. The constructor builds the layout in
 * jbInit. It then registers the widget for change events, so stateChanged rewrites the text, and
 * puts a mouse listener on the text area. Each visual setter calls stateChanged(null) so the
 * change shows at once. When the widget is editable, a mouse release opens a numeric entry dialog
 * and passes its result to updateTag.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.dialog.numeric;
import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

/**
 * Simple text display.  Can be editable.
 *
 */
public class adisplay extends widget implements MouseListener {
  /**
   * The text area is the widget's only child, because the add overrides below drop any other
   * component.
   */
  private javax.swing.JTextArea       txt = new JTextArea();
  private Color           gaugeColor = Color.green;
  private String          textFormat = "{0}";
  private Boolean         editable = Boolean.FALSE;
  /**
   * These limits and step sizes are read only when the edit dialog opens in mouseReleased, so
   * their setters do not trigger a redraw.
   */
  private float           rangeMin = -Float.MAX_VALUE, rangeMax = Float.MAX_VALUE;
  private float           coarse   = 0, fine     = 0;

  public adisplay() {
      try {
        jbInit();
		setFont(widget.baseFont);
		txt.setFont(widget.baseFont);
      }
      catch(Exception e) {
      }
      // Listener wiring runs even if jbInit or the font calls threw, since the catch above is
      // empty. The mouse listener goes on the text area, which fills the BorderLayout centre.
      removeWidgetListeners();
      addChangeListener(this);
      txt.addMouseListener(this);
  }

  private void jbInit() throws Exception {
    // layouts
    this.removeAll();
    this.setLayout(new BorderLayout());
    // text
    txt.setText("");
    // Starts the text area with the widget's current opacity.
    txt.setOpaque(isOpaque());
    txt.setForeground(gaugeColor);
    txt.setLineWrap(true);
    txt.setWrapStyleWord(true);
    this.setBackground(Color.black); // also sets the txt background
    this.add(txt, BorderLayout.CENTER);
    txt.setDoubleBuffered(false);
  }


  /**
   * Any component other than txt is returned without being added.
   */
  public java.awt.Component add(java.awt.Component c) {
      if (c==txt) super.add(c);
      return c;
  }
  public void add(java.awt.Component c, Object constraints) {
      if (c==txt) super.add(c,constraints);
  }


  public void stateChanged(ChangeEvent e) {
	// txt is null if this runs before field initializers, for example from an overridden setter
	// called during the superclass constructor.
	if (txt == null) return;
    
    try {
      // format
      String s = sub(this.textFormat);
      // The bare {0} pattern uses toString, so a Double 1234.5 shows as "1234.5" rather than
      // MessageFormat's locale-grouped "1,234.5". Other patterns go through MessageFormat, so "{0}
      // psi" with 12.5 gives "12.5 psi".
      if (s.equals("{0}")) {
    	  txt.setText(this.value.toString());
      } else {
    	  txt.setText(MessageFormat.format(s,this.value));
      }

    } catch (NullPointerException npe) {
      ;
    } catch (IllegalArgumentException iae) {
      txt.setText("?Format Error?");
    }
    txt.repaint();
  }

  // edit by popups
  public void mouseReleased(MouseEvent e) {
      // The dialog is seeded with the current value, step sizes and limits. A null result leaves
      // the value unchanged.
      if (!isEnabled()) return;
	  if (editable) {
	      numeric ed = new numeric(null,dtitle(),true);
	      Double r=ed.getResult(false,true,this.asDouble(),this.coarse,this.fine,this.rangeMin,this.rangeMax,"{0}");
	      if (r==null) return;
	      this.updateTag(r);
	  }
  }
  public void mousePressed(MouseEvent e) {
  }
  public void mouseClicked(MouseEvent e) {
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }

  // props

  public boolean getTransparent() {
    return !this.isOpaque();
  }
  public void setTransparent(boolean mode) {
    setOpaque(!mode);
    // The null guard covers calls made before txt is assigned. Both the widget and the text area
    // change opacity, so the background shows through both.
    if (txt == null) return;
    txt.setOpaque(!mode);
    stateChanged(null);
  }

  public void setTextFont(Font f) {
    setFont(f);
	if (txt == null) return;
    txt.setFont(f);
    stateChanged(null);
  }
  public Font getTextFont() {
    return txt.getFont();
  }
  public String getTextFormat() {
    return this.textFormat;
  }
  public void setTextFormat(String textFormat) {
    this.textFormat = textFormat;
    stateChanged(null);
  }
  public Boolean getEditable() {
	return this.editable;
  }
  public void setEditable(Boolean editable) {
	this.editable = editable;
  }
  public Color getGaugeColor() {
	return this.gaugeColor;
  }
  public void setGaugeColor(Color gaugeColor) {
	this.gaugeColor = gaugeColor;
	if (txt == null) return;
	txt.setForeground(gaugeColor);
	stateChanged(null);
  }
  public float getRangeMax() {
	return rangeMax;
  }
  public float getRangeMin() {
	return rangeMin;
  }
  public void setRangeMin(float rangeMin) {
	this.rangeMin = rangeMin;
  }
  public void setRangeMax(float rangeMax) {
	this.rangeMax = rangeMax;
  }
  public float getCoarse() {
	return this.coarse;
  }
  public void setCoarse(float coarse) {
	this.coarse = coarse;
  }
  public void setFine(float fine) {
	this.fine = fine;
  }
  public float getFine() {
	return this.fine;
  }

  
  // Color override
  public void setBackground(Color color) {
	    super.setBackground(color);
		// Keeps the text area's background matched to the widget's, which jbInit relies on when it
		// sets black.
		if (txt == null) return;
	    txt.setBackground(color);
	    stateChanged(null);
  }


}
