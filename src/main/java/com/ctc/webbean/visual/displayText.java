/*
 * Shows a widget's value as label text built from a MessageFormat-style pattern, in gaugeColor on
 * the widget's background. The constructor lays out the label and registers the widget for change
 * and mouse events. stateChanged rewrites the colour, background and text, and each visual setter
 * calls it so changes show at once. When editable, a mouse release opens a numeric entry dialog
 * and hands its result to updateTag; cleanup removes the mouse listener.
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

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * Simple text display.  Can be editable.
 *
 */
public class displayText extends widget implements MouseListener {
  /**
   * This label is the only child, since the add overrides drop any other component passed in.
   */
  private javax.swing.JLabel          txt = new JLabel();
  private Color           gaugeColor = Color.green;
  private String          textFormat = "{0}";
  private Boolean         editable = Boolean.FALSE;
  private float           rangeMin = -Float.MAX_VALUE, rangeMax = Float.MAX_VALUE;
  private float           coarse   = 0, fine     = 0;

  public displayText() {
      try {
        jbInit();
        txt.setFont(widget.baseFont);
      }
      catch(Exception e) {
      }
      // Mouse events are handled on the widget rather than on the label.
      removeStandardListeners(txt);
      removeWidgetListeners();
      addChangeListener(this);
      addMouseListener(this);
  }
  
  
  /**
   * Detaches the constructor's mouse listener before the superclass cleanup runs.
   */
  public void cleanup() {
	    removeMouseListener(this);
	    super.cleanup();
  }

  private void jbInit() throws Exception {
    // layouts
    this.removeAll();
    this.setBackground(Color.black);
    this.setLayout(new BorderLayout());
    // text
    txt.setHorizontalAlignment(txt.RIGHT);
    txt.setText("");
    // Starts the label with the widget's current opacity.
    txt.setOpaque(isOpaque());
    this.add(txt, BorderLayout.CENTER);
    txt.setDoubleBuffered(false);
  }


  public java.awt.Component add(java.awt.Component c) {
      if (c==txt) super.add(c);
      return c;
  }
  public void add(java.awt.Component c, Object constraints) {
      if (c==txt) super.add(c,constraints);
  }


  public void stateChanged(ChangeEvent e) {
    try {
  	  // Colours are set before the text, so they still apply when formatting fails below.
  	  txt.setForeground(gaugeColor);
  	  txt.setBackground(this.getBackground());		// in case it changed
      // format
      String s = sub(this.textFormat);
      // The bare {0} pattern bypasses MessageFormat and uses toString, so a Double 1234.5 shows as
      // "1234.5" rather than the locale-grouped "1,234.5". Other patterns format normally, so "{0}
      // rpm" with 900 gives "900 rpm".
      if (s.equals("{0}")) {
    	  String newvalue = this.value.toString();
    	  txt.setText(newvalue);
      } else {
    	  txt.setText(MessageFormat.format(s,this.value));
      }

    } catch (NullPointerException npe) {
      ;
    } catch (IllegalArgumentException iae) {
      txt.setText("?Format Error?");
    }
    repaint();
  }

  // edit by popups
  public void mouseReleased(MouseEvent e) {
      if (!isEnabled()) return;
	  if (editable) {
	      numeric ed = new numeric(null,dtitle(),true);
	      Double r=ed.getResult(false,true,this.asDouble(),this.coarse,this.fine,this.rangeMin,this.rangeMax,"{0}");
	      if (r==null) return;
	      this.updateTag(r);
	  }
  }
  public void mousePressed(MouseEvent e) {
      if (!isEnabled()) return;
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
    this.setOpaque(!mode);
    txt.setOpaque(!mode);
    stateChanged(null);
  }
  public void setTextFont(Font f) {
    this.setFont(f);
    txt.setFont(f);
    stateChanged(null);
  }
  public Font getTextFont() {
    return txt.getFont();
  }
  public void setTextVerticalAlignment(Integer x) {
    // Takes a SwingConstants code; displayTextBeanInfo limits the choices to Top, Center and
    // Bottom.
    txt.setVerticalAlignment(x.intValue());
    stateChanged(null);
  }
  public Integer getTextVerticalAlignment() {
    return new Integer(txt.getVerticalAlignment());
  }
  public void setTextHorizontalAlignment(Integer x) {
    txt.setHorizontalAlignment(x.intValue());
    stateChanged(null);
  }
  public Integer getTextHorizontalAlignment() {
    return new Integer(txt.getHorizontalAlignment());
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
	txt.setForeground(gaugeColor);
	stateChanged(null);
  }
  public float getRangeMax() {
	return rangeMax;
  }
  public float getRangeMin() {
	return rangeMin;
  }
  /**
   * The range and step setters do not redraw, because these values are read only when the edit
   * dialog opens.
   */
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
	    // The label's background follows through stateChanged, which copies the widget's
	    // background.
	    stateChanged(null);
  }


}
