/*
 * Shows a widget's numeric value as right-aligned label text formatted by a DecimalFormat pattern,
 * colouring the text by alarm bands below and above normal. Change events and every visual setter
 * call stateChanged, which reapplies the pattern, picks the colour, copies the background and
 * rewrites the label. When editable, a mouse release opens a numeric entry dialog and passes its
 * result to updateTag. cleanup removes the mouse listener that the constructor adds.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.dialog.numeric;
import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * Simple text display.  Can be editable.
 *
 */
public class display extends widget implements MouseListener {
  /**
   * This label is the only child, since the add overrides drop any other component.
   */
  private javax.swing.JLabel          txt = new JLabel();
  private Boolean         editable = Boolean.FALSE;
  private float           rangeMin = -Float.MAX_VALUE, rangeMax = Float.MAX_VALUE;
  private float           coarse   = 0, fine     = 0;
  /**
   * These are the alarm limits used by stateChanged: values at or below low or lowLow, or at or
   * above high or highHigh, take the matching colour.
   */
  private float           lowLow   = 100;
  private float           low      = 200;
  private float           high     = 800;
  private float           highHigh = 900;
  private Color           gaugeColor = Color.green;
  private Color           lowLowColor = Color.red;
  private Color           lowColor    = Color.yellow;
  private Color           highColor   = Color.yellow;
  private Color           highHighColor = Color.red;
  /**
   * The pattern text is passed through sub before DecimalFormat parses it, both at construction
   * and on every update.
   */
  private String          digitalFormat = "####0.0";
  DecimalFormat           fmtDigital = new DecimalFormat();

  public display() {
      try {
        // An invalid pattern throws and is ignored, so fmtDigital keeps the pattern it already
        // had.
        fmtDigital.applyPattern(sub(digitalFormat));
      } catch(RuntimeException e) {}
      try {
        jbInit();
        txt.setFont(widget.baseFont);
      }
      catch(Exception e) {
      }
      // Mouse events are taken on the widget itself rather than on the label.
      removeStandardListeners(txt);
      removeWidgetListeners();
      addChangeListener(this);
      addMouseListener(this);
  }
  
  
  /**
   * Detaches the mouse listener added by the constructor before the superclass cleanup runs.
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
      // format
      try { fmtDigital.applyPattern(sub(this.digitalFormat)); } catch(RuntimeException x) {}
      double v=this.asDouble();
  	  // Checks run in order and later ones win. With the defaults, 150 gives lowColor, 50 gives
  	  // lowLowColor, 500 keeps gaugeColor, 850 gives highColor and 950 gives highHighColor. Bounds
  	  // are inclusive, so exactly 200 is already low, and if the bands overlap the high checks
  	  // override the low ones.
  	  Color c=gaugeColor;
  	  if (v<=low) c=lowColor;
  	  if (v<=lowLow) c=lowLowColor;
  	  if (v>=high) c=highColor;
  	  if (v>=highHigh) c=highHighColor;
  	  txt.setForeground(c);
  	  txt.setBackground(this.getBackground());		// in case it changed
  	  // The default pattern "####0.0" keeps one decimal, so 3.14159 shows as 3.1 and 1234 as
  	  // 1234.0.
  	  txt.setText(fmtDigital.format(v));
    } catch (NullPointerException npe) {
      ;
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
    // Both the widget and the label change opacity, so a transparent display shows whatever lies
    // behind it.
    this.setOpaque(!mode);
    txt.setOpaque(!mode);
    stateChanged(null);
  }
  public void setTextFont(Font f) {
    txt.setFont(f);
    stateChanged(null);
  }
  public Font getTextFont() {
    return txt.getFont();
  }
  public void setTextVerticalAlignment(Integer x) {
    // Takes a SwingConstants code such as JLabel.TOP; displayBeanInfo offers Top, Center and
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
  public String getDigitalFormat() {
    return this.digitalFormat;
  }
  public void setDigitalFormat(String digitalFormat) {
    this.digitalFormat = digitalFormat;
    stateChanged(null);
  }
  public float getHigh() {
	return this.high;
  }
  public void setHigh(float high) {
	this.high = high;
	stateChanged(null);
  }
  public void setHighColor(Color highColor) {
	this.highColor = highColor;
	stateChanged(null);
  }
  public Color getHighColor() {
	return this.highColor;
  }
  public float getHighHigh() {
	return this.highHigh;
  }
  public void setHighHigh(float highHigh) {
	this.highHigh = highHigh;
	stateChanged(null);
  }
  public void setHighHighColor(Color highHighColor) {
	this.highHighColor = highHighColor;
	stateChanged(null);
  }
  public Color getHighHighColor() {
	return this.highHighColor;
  }
  public float getLow() {
	return this.low;
  }
  public void setLow(float low) {
	this.low = low;
	stateChanged(null);
  }
  public void setLowColor(Color lowColor) {
	this.lowColor = lowColor;
	stateChanged(null);
  }
  public Color getLowColor() {
	return this.lowColor;
  }
  public float getLowLow() {
	return this.lowLow;
  }
  public void setLowLow(float lowLow) {
	this.lowLow = lowLow;
	stateChanged(null);
  }
  public void setLowLowColor(Color lowLowColor) {
	this.lowLowColor = lowLowColor;
	stateChanged(null);
  }
  public Color getLowLowColor() {
	return this.lowLowColor;
  }
  public Color getGaugeColor() {
	return this.gaugeColor;
  }
  public void setGaugeColor(Color gaugeColor) {
	this.gaugeColor = gaugeColor;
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
  public Boolean getEditable() {
	return this.editable;
  }
  public void setEditable(Boolean editable) {
	this.editable = editable;
  }

  // Color override
  public void setBackground(Color color) {
	    // The label's background is copied in stateChanged, so this override only needs to trigger
	    // an update.
	    super.setBackground(color);
	    stateChanged(null);
  }

}
