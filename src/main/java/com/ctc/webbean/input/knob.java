package com.ctc.webbean.input;

import com.ctc.webbean.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * The {@code knob} input widget displays a rotary dial used to give an input between
 * a minimum and a maximum value. If the knob contains a set of discrete text items it
 * reports the item selected by the dial position.
 * In addition a special case is implemented: if the text list contains items in the
 * form label=value then the label is displayed but the corresponding value is reported.
 */
public class knob
extends widget
implements MouseListener, MouseMotionListener
{
private static final double PI = Math.PI;
             private double START = 225d;
             private double LENGTH = 270d;
             private double START_ANG = START/360d*PI*2d;
             private double LENGTH_ANG = LENGTH/360d*PI*2d;
             private double ang = START_ANG;
             private double val;
             private double lastAng;
             int kwidth=0, kheight=0, kxoff=0, kyoff=0;
             Vector vvalues = new Vector();
             int vi=0;
             boolean indexed=false, known=false,
                     integerOnly=false;

             private String label = "";
             private float rangeMin = 0f;
             private float rangeMax = 1000f;
             private int labelHeight = 12;

             private Color gaugeColor = Color.yellow;
             private Color panelColor = Color.black;
             private Color labelColor = Color.white;
             private Color labelBackgroundColor = Color.blue;
             private boolean alternateStyle = false;
             /**
              * This lock is held for the whole of paintComponent.
              */
             private Object sync = new Object();
             // properties
             private String values = "";
             private String gaugeFormat = "###0.0";
 // class variables
 float compw, comph;
 int ybase = 0;
 boolean adjusting = false,
         wasadjusting = false;
 Font df;
 FontMetrics fm;
 DecimalFormat fmtGauge = new DecimalFormat();

/**
 * Build a knob with a small default size.
 */
public knob()
{
  super();
  setFont(new Font("Tahoma", Font.BOLD, 12));
  try {
    // The catch keeps the previous pattern when the substituted format is rejected.
    fmtGauge.applyPattern(sub(gaugeFormat));
  }
  catch (RuntimeException e) {};
  setOpaque(false);
  addChangeListener(this);
  addMouseListener(this);
  addMouseMotionListener(this);
  writeEnabled = true;
}

public void cleanup() {
  super.cleanup();
  // This removes the mouse listeners that the constructor registered.
  removeMouseListener(this);
  removeMouseMotionListener(this);
}

/**
 * Called when a ChangeListener notification is received;
 * repaints unless the knob is being adjusted.
 */
public void stateChanged(ChangeEvent e)
{
  // Repaints are skipped while dragging, because mouseDragged repaints itself. They stay skipped
  // until the first paint after release has published the dragged value through updateTag.
  if (!(adjusting || wasadjusting)) repaint();
}

public void mouseClicked(MouseEvent e) {};
public void mouseEntered(MouseEvent e) {};
public void mouseExited(MouseEvent e) {};

public void mousePressed(MouseEvent me)
{ if (isEnabled()) {
    // This is the vector from the mouse to the knob centre, kxoff + (kwidth-kxoff)/2, the same
    // centre paintKnob uses. mouseDragged measures later angles from this one.
    int xpos = kwidth/2 + kxoff/2 - me.getX();
    int ypos = kheight/2 + kyoff/2 - me.getY();
    lastAng = Math.atan2(xpos, ypos);
  }
}

public void mouseReleased(MouseEvent me) {
  adjusting = false;
  repaint();
}

public void mouseDragged(MouseEvent me) { if (isEnabled()) {
  adjusting = true;
  wasadjusting = true;
  if (vvalues.size() > 0) {
    if (alternateStyle) {
      int xpos = me.getX();
      int ypos = me.getY();
      int width = kwidth - kxoff;
      int height = kheight - kyoff;
      // The 0.0001 keeps one item from dividing by zero. It also makes each step slightly shorter,
      // so rounding never drops the last item from the loop. With 5 items, dec = 4.712/4.0001.
      double dec = LENGTH_ANG / ((double)(vvalues.size()-1) + .0001);
      int idx=0;
      int min = Integer.MAX_VALUE;
      // The nearest tick by squared distance wins, and idx counts ticks in the same order as
      // vvalues.
      for (double angle = START_ANG; angle >= START_ANG-LENGTH_ANG; angle -= dec, idx++) {
             int x = kxoff + width/2+(int)((width/2)*Math.cos(angle));
             int y = kyoff + height/2-(int)((height/2)*Math.sin(angle));
             int d = (x - xpos)*(x - xpos) + (y - ypos)*(y - ypos);
             if (d < min) {
               min = d;
               vi = idx;
             }
          }
        }
    else {
      int xpos = kwidth/2 + kxoff/2 - me.getX();
      int ypos = kheight/2 + kyoff/2 - me.getY();
      // The angle is taken from straight up and shifted so the start position (lower left, 3π/4
      // from up) gives 0 and the end (lower right) gives -LENGTH_ANG. For example, the mouse
      // straight above the centre gives v = 0.5, so with 5 items k = 2 and vi = 2.
      double ang = Math.atan2(xpos, ypos) - (2*PI - START_ANG);
      if (ang > 0) ang = 0d;
      if (ang < -LENGTH_ANG) ang = -LENGTH_ANG;
      double v = -ang / LENGTH_ANG;
      double k = v * (vvalues.size()-1);
      vi = (int)Math.round(k);
      if (vi > vvalues.size()-1) vi = vvalues.size()-1;
      if (vi < 0) vi = 0;
    }
    // In indexed mode val holds the item's reported number, not a 0..1 fraction, and computeValue
    // returns it unchanged.
    setkValue(vvalues.get(vi));
    indexed = true;
  }
  else {
    // compute current knob angle
    int xpos = kwidth/2 + kxoff/2 - me.getX();
    int ypos = kheight/2 + kyoff/2 - me.getY();
    double ang = Math.atan2(xpos, ypos);
    // A full 270° sweep changes val by 1. For example, dragging through 27° (0.471 rad) moves val
    // by 0.1, and setkValue then clamps the result to 0..1.
    double diff = lastAng - ang;
    // atan2 jumps by 2π below the centre, so the step is taken the short way round.
    if (diff > PI) diff -= 2*PI;
    if (diff < -PI) diff += 2*PI;
    double newvalue = val + diff/LENGTH_ANG;
    setkValue(newvalue);
    lastAng = ang;
    indexed = false;
  }
  repaint();
}}

public void mouseMoved(MouseEvent e) {}

/**
 * Paints knob and value in the widget area.
 */
public void paintComponent(Graphics gc) { synchronized(sync) {
  // The arc depends on alternateStyle, so it is recomputed on every paint. The mouse handlers use
  // the values from the last paint. The alternate arc runs from 150° to 30°.
  if (alternateStyle) {
    START = 150d;
    LENGTH = 120d;
    START_ANG = START/360d*PI*2d;
    LENGTH_ANG = LENGTH/360d*PI*2d;
  }
  else {
    START = 225d;
    LENGTH = 270d;
    START_ANG = START/360d*PI*2d;
    LENGTH_ANG = LENGTH/360d*PI*2d;
  }
  Graphics2D gi = (Graphics2D) gc;
  gi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    RenderingHints.VALUE_ANTIALIAS_ON);
  gi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
  try {
    fmtGauge.applyPattern(sub(gaugeFormat));
  }
  catch (RuntimeException e) {};
  Dimension size = getSize();
  // The knob box spans kxoff..kwidth and kyoff..kheight. For example, a 100x100 widget with
  // labelHeight 12 gives a 84x44 drawing area.
  kwidth = size.width  - 8;
  kheight = size.height - 2*labelHeight;
  kxoff = 8;
  kyoff = 8 + 2*labelHeight;
  Border b = getBorder();
  ybase = 0;
  if (b != null) {
    if (b instanceof TitledBorder) {
      TitledBorder tb = (TitledBorder) b;
      tb.setTitleColor(gaugeColor);
      // Only half of a titled border's bottom inset is reserved.
      ybase = b.getBorderInsets(this).bottom / 2;
    }
    else ybase = b.getBorderInsets(this).bottom;
  }
  compw = getWidth();
  comph = getHeight() - ybase - labelHeight;
  df = getFont().deriveFont(0.9f*labelHeight);
  fm = gi.getFontMetrics(df);
  gi.setFont(df);
  double sv = asDouble();
  // While dragging, only the text changes. On the first paint after release, the dragged value is
  // published and replaces the one read back from asDouble.
  if (adjusting) {
    updateValue(gi, indexed? decode(computeValue()):fmtGauge.format(computeValue()));
  }
  else {
    if (wasadjusting) {
      double tv = computeValue();
      updateTag(new Double(tv));
      wasadjusting = false;
      sv = tv;
    }
    updateValue(gi, decode(sv));
  }
  if (indexed) {
    // kdecode moves the pointer to the item whose number equals sv.
    if (!adjusting) kdecode(sv);
  }
  else {
    if (sv < rangeMin) sv = rangeMin;
    if (sv > rangeMax) sv = rangeMax;
    // The value is normalised to 0..1 between rangeMin and rangeMax. For example, 250 in 0..1000
    // gives 0.25, which puts the pointer at 225° - 67.5° = 157.5°.
    sv = (sv - rangeMin)/(rangeMax - rangeMin);
    if (!adjusting) setkValue(sv);
  }
  drawLabel(gi);
  paintKnob(gi);
}}

void paintKnob(Graphics2D g) {
  int width = kwidth - kxoff;
  int height = kheight - kyoff;
  int size = Math.min(width, height);
  // Without a list there are 10 intervals, so 11 ticks.
  double dec = LENGTH_ANG / ((double)(10) + .0001);
  if (vvalues.size() > 0) dec = LENGTH_ANG / ((double)(vvalues.size()-1) + .0001);
  g.setColor(gaugeColor);
  g.setStroke(new BasicStroke(2f));
  for (double angle = START_ANG; angle >= START_ANG-LENGTH_ANG; angle -= dec)
    if (indexed) {
      float len = 4f;
      int x = kxoff + width/2+(int)((len + width/2)*Math.cos(angle));
      int y = kyoff + height/2-(int)((len + height/2)*Math.sin(angle));
      g.fillOval(x-2, y-2, 4, 4);
    }
    else {
      float len = 5f;
      int x = kxoff + width/2+(int)((len + width/2)*Math.cos(angle));
      int y = kyoff + height/2-(int)((len + height/2)*Math.sin(angle));
      g.drawLine(kxoff+width/2, kyoff+ height/2, x, y);
    }
  // This point only steers the gradient, so the highlight follows the pointer.
  int xx = kxoff + width/2+(int)(width*Math.cos(ang));
  int yy = kyoff + height/2-(int)(height*Math.sin(ang));
  g.setStroke(new BasicStroke(1f));
  if (indexed && alternateStyle) {
    int sc = size/5;
    g.setPaint(new GradientPaint(0, 0, gaugeColor.darker(), width*2, height/8, panelColor));
    g.fillOval(kxoff, kyoff, width, height);
    g.setPaint(new GradientPaint(xx, yy, panelColor, width-xx, height-yy, gaugeColor));
    g.fillOval(kxoff+sc/2, kyoff+sc/2, width-sc, height-sc);
    if (known) {
      int x1 = kxoff + width/2+(int)((width/2.4)*Math.cos(ang));
      int y1 = kyoff + height/2-(int)((height/2.4)*Math.sin(ang));
      int x2 = kxoff+width/2+(int)((width/6)*Math.cos(ang + PI));
      int y2 = kyoff+height/2-(int)((height/6)*Math.sin(ang + PI));
      g.setColor(panelColor);
      g.setStroke(new BasicStroke(16f));
      g.drawLine(x1, y1, x2, y2);
      g.setColor(gaugeColor);
      g.setStroke(new BasicStroke(12f));
      g.drawLine(x1, y1, x2, y2);
      }
    }
  else {
    int sc = size/6;
    g.setPaint(new GradientPaint(0, 0, gaugeColor.darker(), width*2, height/8, panelColor));
    g.fillOval(kxoff, kyoff, width, height);
    g.setPaint(new GradientPaint(xx, yy, panelColor, width-xx, height-yy, gaugeColor));
    g.fillOval(kxoff+sc/2, kyoff+sc/2, width-sc, height-sc);
  }
  g.setColor(gaugeColor);
  // An indexed value that matches no item gets no pointer.
  if (indexed && !known) {
    g.setStroke(new BasicStroke(1f));
    return;
  }
  // The alternate indexed style has already drawn its pointer as a bar.
  if (indexed && alternateStyle);
  else {
    int x = kxoff+width/2+(int)((width/2.6)*Math.cos(ang));
    int y = kyoff+height/2-(int)((height/2.6)*Math.sin(ang));
    g.setStroke(new BasicStroke(5f));
    g.drawLine(kxoff+width/2, kyoff+ height/2, x, y);
    g.setColor(panelColor);
    g.setStroke(new BasicStroke(2.5f));
    g.drawLine(kxoff+width/2, kyoff+ height/2, x, y);
  }
  g.setStroke(new BasicStroke(1f));
}

double computeValue() {
  if (indexed) return val;
  else {
    // The cast truncates toward zero. For example, val 0.4567 in 0..1000 gives 456.
    if (integerOnly) return (int)(val*(rangeMax - rangeMin) + rangeMin);
    else return val*(rangeMax - rangeMin) + rangeMin;
  }
}

/**
 * Draw the label text in the label color on the label background.
 */
void drawLabel(Graphics2D g) {
  if (labelHeight == 0) return;
  g.setColor(labelBackgroundColor);
  g.fillRect(0, getHeight()-labelHeight-ybase, (int) compw, getHeight()-ybase);
  if (sub(label).length() > 0) {
    g.setColor(labelColor);
    g.drawString(sub(label),
      (compw/2f - fm.stringWidth(sub(label))/2),
      (float)((float)comph + (float)fm.getHeight()*3f/4f - ybase/2) );
  }
}

/**
 * Draw the gauge value in the gauge color on the panel background.
 */
void updateValue(Graphics2D g, String number) {
  g.setColor(panelColor);
  g.fillRect(0, 0, (int)compw, labelHeight);
  if (number.length() > 0) {
    g.setColor(gaugeColor);
    g.drawString(number,
      (compw/2f - fm.stringWidth(number)/2),
     (float)((float)ybase + (float)fm.getHeight()*3f/4f) );
  }
}

/**
 * Format the value: the list label when indexed, otherwise using the gauge format.
 */
String decode(double v) {
  if (indexed) return kdecode(v);
  else return fmtGauge.format(v);
}

/**
 * A match needs exact double equality. Items whose value part is not a number are skipped. When
 * nothing matches, the pointer goes to the start, known is cleared, and the text becomes "? v ?".
 */
String kdecode(double v) {
  for (int i=0; i<vvalues.size(); i++) {
    String s =(String) vvalues.get(i);
    String vlab;
    if (s.indexOf("=") >= 0) {
      vlab = s.substring(0, s.indexOf("="));
      s = s.substring(s.indexOf("=")+1);
    }
    else vlab = s;
    try {
      double val = Double.parseDouble(s);
      if (val == v) {
        vi = i;
        // This uses the same spacing as the ticks, so the pointer lands on item vi's tick.
        ang = START_ANG - vi*(LENGTH_ANG / ((double)(vvalues.size()-1) + .0001));
        known = true;
        return vlab;
        }
      }
    catch (NumberFormatException e) {};
    }
  vi = 0;
  ang = START_ANG;
  known = false;
  return "? " + v + " ?";
}

public void setkValue(double val) {
  if (val < 0) val = 0d;
  if (val > 1) val = 1d;
  this.val = val;
  // Growing values turn the pointer clockwise from START_ANG.
  ang = START_ANG - LENGTH_ANG*val;
}

public void setkValue(Object o) {
  String s = (String) o;
  // Only the part after the first '=' is parsed. For example, "High=2" reports 2.
  if (s.indexOf("=") >= 0) s = s.substring(s.indexOf("=")+1);
  try {
    val = Double.parseDouble(s);
  }
  catch (NumberFormatException nfe) {
    val=0;
    vi=0;
  };
  // The pointer follows vi, not the parsed number. An unparsable item resets both val and vi to 0.
  ang = START_ANG - vi*(LENGTH_ANG / ((double)(vvalues.size()-1) + .0001));
}

void parseValues(String s) {
Vector v = new Vector();
// StringTokenizer drops empty tokens, so "a,,b" gives two items. Spaces are kept.
StringTokenizer st = new StringTokenizer(s, ",");
  while (st.hasMoreTokens()) {
    v.add(st.nextToken());
  }
  vvalues = v;
  vi = 0;
  if (v.size() > 0) {
    indexed = true;
    // The first item is passed to setValue, and vi starts at 0.
    setValue(v.get(0));
  }
  else indexed = false;
}

// EDITING BEAN PROPERTIES

/**
 * Get range maximum.
 * @return the maximum value for a gauge
 */
public float getRangeMax() {
    return rangeMax;
}

/**
 * Get range minimum.
 * @return the minimum value for a gauge
 */
public float getRangeMin() {
    return rangeMin;
}

/**
 * Set range maximum.
 * @param rangeMax The rangeMax to set
 */
public void setRangeMax(float rangeMax) {
  this.rangeMax = rangeMax;
  repaint();
}

/**
 * Set range minimum.
 * @param rangeMin The rangeMin to set
 */
public void setRangeMin(float rangeMin) {
  this.rangeMin = rangeMin;
  repaint();
}

public Font getTextFont() {
  return getFont();
}

public void setTextFont(Font textFont) {
  setFont(textFont);
  repaint();
}

/**
 * Get the label text.
 * @return Value of label.
 */
public String getLabel() {
  return label;
}

/**
 * Set the label text.
 * @param label Value to assign to label.
 */
public void setLabel(String label) {
  this.label = label;
  repaint();
}

/**
 * Get the gauge color.
 * @return Value of gaugeColor.
 */
public Color getGaugeColor() {
  return gaugeColor;
}

/**
 * Set the gauge color.
 * @param gaugeColor Value to assign to gaugeColor.
 */
public void setGaugeColor(Color gaugeColor) {
  this.gaugeColor = gaugeColor;
  repaint();
}

/**
 * Set the gauge value format.
 * @param gaugeFormat Value to assign to gaugeFormat.
 */
public void setGaugeFormat(String gaugeFormat) {
  this.gaugeFormat = gaugeFormat;
  repaint();
}

/**
 * Get the gauge value format.
 * @return the gaugeFormat.
 */
public String getGaugeFormat() {
  return gaugeFormat;
}

/**
 * Get the label  background color.
 * @return Value of labelBackgroundColor.
 */
public Color getLabelBackgroundColor() {
  return labelBackgroundColor;
}

/**
 * Set the label  background color.
 * @param labelBackgroundColor Value to assign to labelBackgroundColor.
 */
public void setLabelBackgroundColor(Color labelBackgroundColor) {
  this.labelBackgroundColor = labelBackgroundColor;
  repaint();
}

/**
 * Set the label color.
 * @param labelColor Value to assign to labelColor.
 */
public void setLabelColor(Color labelColor) {
  this.labelColor = labelColor;
  repaint();
}

/**
 * Get the label color.
 * @return Value of labelColor.
 */
public Color getLabelColor() {
  return labelColor;
}

/**
 * Retrieve the knob's "normal" body color.
 * @return the panelColor
 */
public Color getPanelColor() {
    return panelColor;
}

/**
 * Set the knob's "normal" body color.
 * @param panelColor The panelColor to set
 */
public void setPanelColor(Color panelColor) {
    this.panelColor = panelColor;
    repaint();
}

/**
 * Retrieve the label & value height (in pixels).
 * @return the labelHeight
 */
public int getLabelHeight() {
    return labelHeight;
}

/**
 * Set the label height in pixels.
 * @param labelHeight The labelHeight to set
 */
public void setLabelHeight(int labelHeight) {
  this.labelHeight = labelHeight;
  repaint();
}

/**
 * Retrieve the values list.
 * @return the values
 */
public String getValues() {
  return values;
}

/**
 * Set the values list.
 * The property is a comma-separated list of strings.
 * In addition a string in the form label=value can be entered and the
 * label will be displayed, but only value is reported as data.
 * @param values the values to set
 */
public void setValues(String values) {
  this.values = values;
  parseValues(values);
  repaint();
}

/**
 * Retrieve the alternative rendering style flag.
 * @return the alternateStyle flag
 */
public boolean getAlternateStyle() {
  return alternateStyle;
}

/**
 * Set the alternative rendering style flag.
 * @param alternateStyle the alternateStyle flag to set
 */
public void setAlternateStyle(boolean alternateStyle) {
  this.alternateStyle = alternateStyle;
  repaint();
}

public boolean getIntegerOnly() {
  return integerOnly;
}

public void setIntegerOnly(boolean integerOnly) {
  this.integerOnly = integerOnly;
  repaint();
}

};
