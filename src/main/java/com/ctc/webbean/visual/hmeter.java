/*
 * Draws a horizontal bar meter in a fixed 1000 by 250 internal coordinate frame that is scaled to
 * the component's size. The frame holds rails, alarm bands, tick marks, numbers, a bar or triangle
 * pointer and a digital readout, and a label strip sits below it. Each paint reads the value
 * through asDouble, or the dragged value in tv, then calls drawPanel, then drawGrad, drawHand and
 * drawNumbers under the scaled transform, and drawLabel after the transform is restored. When
 * adjustable, mouse drags turn the x position back into a domain value, and the first paint after
 * release writes that value with updateTag. The setters store a property and request a repaint.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.widget;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * hmeter: horizontal bar meter with alarm bands, a digital readout, a label
 * below the meter and an optional alternate (pointer) display style. When
 * adjustable, the value can be dragged with the mouse.
 *
 */
public class hmeter
      extends widget implements MouseListener, MouseMotionListener {
   /**
    * Installed by jbInit; the meter draws everything itself and adds no child components.
    */
   private BorderLayout borderLayout = new BorderLayout();

   /**
    * Color of hand and graduations
    */
   private Color gaugeColor = Color.green;

   /**
    * Panel color
    */
   private Color panelColor = Color.black;

   /**
    * Label color
    */
   private Color labelColor = Color.white;

   /**
    * Label background color
    */
   private Color labelBackgroundColor = Color.blue;

   /**
    * LowLow color
    */
   private Color lowLowColor = Color.red;

   /**
    * Each band color also becomes the hand color when the value is at or below low, or at or above
    * high.
    */
   private Color lowColor = Color.yellow;
   private Color highColor = Color.yellow;
   private Color highHighColor = Color.red;

   /**
    * When false, the readout shows only the unit label and no number.
    */
   private boolean digital = true;
   /**
    * Floors both the dragged value and the displayed value, so 42.9 shows and writes as 42.
    */
   boolean integerOnly = false;
   /**
    * Draws a triangle pointer instead of a bar, and hides the rails and the alarm bands.
    */
   boolean alternateStyle = false;

   /**
    * Label
    */
   private String label = "";

   /**
    * unit label shown with the digital readout
    */
   private String unitLabel = "";

   /** Gauge label Java format. */
   private String gaugeFormat = "###0";

   /** Digital readout Java format. */
   private String digitalFormat = "###0";

   /**
    * Number of major ticks on gague
    */
   private Integer majorTicks = new Integer(10);

   /**
    * Number of minor ticks on gague
    */
   private Integer minorTicks = new Integer(4);

   /**
    * computed number of major ticks on gague
    */
   private int tickMajor;

   /**
    * computed number of minor ticks on gague
    */
   private int tickMinor;

   /**
    * Thresholds and range are in domain units; scale maps rangeMin..rangeMax onto internal x
    * 0..1000.
    */
   private float lowLow = 100.0f;
   private float low = 200.0f;
   private float high = 800.0f;
   private float highHigh = 900.0f;
   private float rangeMin = 0;
   private float rangeMax = 1000;

   /**
    * no label if zero
    */
   private int labelHeight = 12;

   /**
    * value can be dragged with the mouse
    */
   private boolean adjustable = false;

   /**
    * Internal frame size; paintComponent scales it to 90% of the component width and to the height
    * left above the label strip.
    */
   private final int  width = 1000; // internal coord bounds
   private final int height = 250;

   /**
    * Stroke for the graduation marks.
    */
   private final Stroke s1 = new BasicStroke(5.0f);
   private final Stroke s4 = new BasicStroke(20.0f);

   /**
    * Both values are recomputed on every paint from the current range and tick counts.
    */
   private double range;
   private double gradScale;

   // currently displayed value
   private double lvalue;

   /**
    * Lock held for the whole of paintComponent, so the formats and the computed geometry fields
    * are not changed by two paints at once.
    */
   private Object sync = new Object();

   // component width, height and baseline offset
   float compw, comph;
   /**
    * Pixel offset taken from the border's bottom inset; it shifts the meter down and moves the
    * label strip up.
    */
   int ybase;

   // temporary slider value
   double tv = 0.0;

   /**
    * adjusting is true while a drag is in progress. wasadjusting is set by the first drag event
    * and stays set until the first paint after release, which writes the dragged value.
    */
   private boolean wasadjusting = false;
   private boolean adjusting = false;

   /**
    * The patterns are reapplied from sub(...) of the format strings on every paint.
    */
   DecimalFormat fmtGauge = new DecimalFormat();
   DecimalFormat fmtDigital = new DecimalFormat();

   FontMetrics fontmetrics;

   /**
    * Applies the initial formats, sets the layout and font, and then replaces the base widget
    * listeners with this meter's change and mouse listeners.
    */
   public hmeter() {
      // read in initial formats
      try {
         fmtGauge.applyPattern(sub(gaugeFormat));
         fmtDigital.applyPattern(sub(digitalFormat));
      }
      catch (RuntimeException re) {
         //oh well.
         ;
      }
      try {
         jbInit();
      }
      catch (Exception e) {
      }
      // use our events, not base widget
      removeWidgetListeners();
      addChangeListener(this);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      writeEnabled = true;
   };

   // use our events, not base widget
   public void cleanup() {
      // Removes the two mouse listeners added by the constructor before the base cleanup runs.
      this.removeMouseListener(this);
      this.removeMouseMotionListener(this);
      super.cleanup();
   }

   private void jbInit() throws Exception {
      this.setOpaque(false);
      this.setLayout(borderLayout);
      this.setFont(new Font("Tahoma", Font.BOLD, 40));
   }

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {}

   /**
    * Clears only adjusting. wasadjusting stays set, so the repaint takes the branch in
    * paintComponent that writes tv.
    */
   public void mouseReleased(MouseEvent e) {
      adjusting = false;
      repaint();
   }

   public void mouseDragged(MouseEvent e) {
      if (adjustable && isEnabled()) {
         // Inverts the paint transform: pixels are divided by the scale compw*0.9/1000, then the
         // 55-unit left shift is removed. For example, with compw 500 and x 250,
         // 250*(1000/450)=555.6, minus 55 gives 500.6, and with range 0..1000 tv becomes 500.6.
         // range comes from the last paint.
         double x = e.getX() * (1000.0 / (compw * 0.9)) - 55;
         tv = rangeMin + ((x * range) / 1000);
         // An integer meter writes the whole number it shows.
         if (integerOnly) {
            tv = Math.floor(tv);
         }
         // The dragged value is clamped so it never leaves rangeMin..rangeMax.
         if (tv > rangeMax) {
            tv = rangeMax;
         }
         if (tv < rangeMin) {
            tv = rangeMin;
         }
         // Setting both flags suppresses repaints from stateChanged until the dragged value has
         // been written.
         adjusting = true;
         wasadjusting = true;
         repaint();
      }
   }

   public void mouseMoved(MouseEvent e) {}

   // repaint on value changes, except while the user is dragging
   // or the dragged value has not been written yet
   public void stateChanged(ChangeEvent e) {
      if (!adjusting && !wasadjusting) {
         repaint();
      }
   }

   public void paintComponent(Graphics gc) {
      synchronized(sync) {
         try {
            // Reapplies the patterns so that format setters take effect. A bad pattern throws, and
            // the previous pattern stays in use.
            fmtGauge.applyPattern(sub(this.gaugeFormat));
            fmtDigital.applyPattern(sub(this.digitalFormat));
         }
         catch (RuntimeException re) { //ignore and display w/o new format
         }

         Graphics2D gi = (Graphics2D) gc;
         gi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
         gi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                             RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         AffineTransform oldtran = gi.getTransform();

         // vertical adjustment for border
         Border b = this.getBorder();
         // A TitledBorder takes half its bottom inset and also gets its title recolored to
         // gaugeColor. Any other border takes its full bottom inset.
         ybase = 0;
         if (b != null) {
            if (b instanceof TitledBorder) {
               // reduce ybase
               TitledBorder tb = (TitledBorder) b;
               tb.setTitleColor(gaugeColor);
               ybase = b.getBorderInsets(this).bottom / 2;
            }
            else {
               ybase = b.getBorderInsets(this).bottom;
            }
         }
         compw = this.getWidth();
         // Drawing height excludes the border offset and the label strip; for example, height 100,
         // ybase 4 and labelHeight 12 give 84. Clamping to 1 keeps the vertical scale positive on
         // very small components.
         comph = this.getHeight() - ybase - labelHeight;
         if (comph <= 0) {
            comph = 1f;
         }

         // The tick setters keep both counts at 1 or more, so gradScale and i % tickMinor never
         // divide by zero.
         tickMajor = majorTicks.intValue();
         tickMinor = minorTicks.intValue();
         double sv = this.asDouble();
         // During a drag the meter shows tv. On the first paint after release, tv is written
         // through updateTag and shown in place of the stale value. Otherwise the value comes from
         // asDouble.
         if (this.adjusting) {
            this.lvalue = tv;
         }
         else {
            if (wasadjusting) {
               this.updateTag(new Double(tv));
               wasadjusting = false;
               // show the dragged value rather than the old one
               sv = tv;
            }
            this.lvalue = sv;
         }
         if (integerOnly) {
            lvalue = Math.floor(lvalue);
         }
         range = rangeMax - rangeMin;
         // Fraction of the range per minor step; the defaults of 10 major and 4 minor ticks give
         // 1/40.
         gradScale = (1 / (double) (tickMajor * tickMinor));

         drawPanel(gi);

         // Moves down by ybase/2, maps the 1000-unit width onto 90% of the pixels, then shifts
         // right 55 units. With compw 500 the scale is 0.45, so the bar runs from about 24.75 px
         // to 474.75 px.
         AffineTransform tran = AffineTransform.getTranslateInstance(0,
               ybase / 2);
         // width 1000, height 250
         tran.scale(compw * 0.9f / width, comph / height);
         tran.translate(55, 0);
         gi.transform(tran);
         fontmetrics = gi.getFontMetrics(this.getFont());

         // The hand is drawn after the graduations so it lies on top of them.
         drawGrad(gi);
         drawHand(gi);
         drawNumbers(gi);

         // The transform is restored first because drawLabel works in pixel coordinates.
         gi.setTransform(oldtran);
         drawLabel(gi);
         gi.setStroke(new BasicStroke(1f));
      }
   }

   /** centered label below meter */
   public void drawLabel(Graphics2D g) {
      // A labelHeight of zero removes the strip as well as the text.
      if (this.labelHeight == 0) {
         return;
      }
      Font df = this.getFont().deriveFont(0.9f * labelHeight);
      FontMetrics fm = g.getFontMetrics(df);

      g.setFont(df);
      g.setColor(labelBackgroundColor);
      // The strip sits labelHeight pixels high, directly above the bottom border offset.
      g.fillRect(0, this.getHeight() - labelHeight - ybase, (int) compw,
                 labelHeight);
      if (widget.sub(label).length() > 0) {
         g.setColor(labelColor);

         g.drawString(widget.sub(label),
                      compw / 2 - fm.stringWidth(widget.sub(label)) / 2,
                      (comph +fm.getHeight()*3.0f/4.0f -ybase/2));
      }
   }

   public void drawPanel(Graphics2D g) {
      g.setColor(panelColor);
      g.fillRect(0, 0, (int) compw, (int) comph);
   }

   public void drawGrad(Graphics2D g) {
      g.setColor(gaugeColor);
      g.setStroke(new BasicStroke(10, BasicStroke.CAP_BUTT,
                                  BasicStroke.JOIN_ROUND));
      // scale always returns y 40, so the two rails lie at y 20 and y 60.
      Point p0a = scale(rangeMin);
      Point p0b = scale(rangeMax);
      if (!alternateStyle) {
         g.drawLine(p0a.x, p0a.y - 20, p0b.x, p0a.y - 20);
         g.drawLine(p0a.x, p0a.y + 20, p0b.x, p0a.y + 20);
      }

      // low and lowlow have their own range fills
      drawAlarm(g, rangeMin, low, lowColor);
      drawAlarm(g, rangeMin, lowLow, lowLowColor);
      drawAlarm(g, high, rangeMax, highColor);
      drawAlarm(g, highHigh, rangeMax, highHighColor);

      g.setColor(gaugeColor);
      g.setStroke(s1);
      // main graduations
      for (int i = 0; i <= tickMajor * tickMinor; i++) {
         boolean ends = (i == 0 || i == (tickMajor * tickMinor));
         double v = rangeMin + ( (range * i) * gradScale);
         Point p = scale(v);
         int len = ( (i % tickMinor) == 0) ? 20 : 5;
         g.drawLine(p.x, p.y + 40, p.x, p.y + 40 + len + (ends ? 40 : 0));
      }

   }

   /**
    * Draws nothing in alternate style, or when either bound falls outside the range; the band is
    * skipped rather than clipped.
    */
   private void drawAlarm(Graphics2D g, float lb, float ub, Color c) {
      if (alternateStyle) {
         return;
      }
      // bounds check
      if (ub > rangeMax) {
         return;
      }
      if (ub < rangeMin) {
         return;
      }
      if (lb > rangeMax) {
         return;
      }
      if (lb < rangeMin) {
         return;
      }

      // pb supplies only the rail baseline y, which is the same for every point.
      Point pb = scale(rangeMin);
      Point ah = scale(ub);
      Point al = scale(lb);
      g.setColor(c);
      g.drawLine(al.x, pb.y - 20, ah.x, pb.y - 20);
      g.drawLine(al.x, pb.y + 20, ah.x, pb.y + 20);
   }

   public void drawNumbers(Graphics2D g) {
      Font df = this.getFont().deriveFont(AffineTransform.getScaleInstance(1.25,
            1));
      FontMetrics fm = g.getFontMetrics(df);
      g.setFont(df);
      // Labels every second major tick from 0, so an odd tickMajor such as 5 labels only 0, 2 and
      // 4.
      for (int i = 0; i <= tickMajor; i += 2) { // every second major tick
         boolean ends = (i == 0 || i == tickMajor);
         double v = rangeMin + ( (range * i) / tickMajor);
         Point p = scale(v);
         // dv*range equals the offset used for v, so each printed number is the value at that
         // tick.
         double dv = (double) i / (double) tickMajor;
         String number = fmtGauge.format(rangeMin + (range * dv));
         int xoff = fm.stringWidth(number) / 2;
         // The first number is left-aligned at its tick and the last is right-aligned, because
         // xoff is doubled to the full text width. Numbers between them are centered.
         if (i == 0) {
            xoff = 0;
         }
         if (i == tickMajor) {
            xoff += xoff;
         }
         g.drawString(number, p.x - xoff,
                      p.y + (fm.getHeight() + 60) + (ends ? 40 : 0));
      }
   }

   public void drawHand(Graphics2D g) {

      // Clamping here also limits the number shown in the digital readout.
      if (lvalue > rangeMax) {
         lvalue = rangeMax;
      }
      if (lvalue < rangeMin) {
         lvalue = rangeMin;
      }

      // hand color changes if out of range
      g.setColor(gaugeColor);
      // The tests run from mild to severe so the stronger color wins. With the defaults, 50
      // matches both low tests and ends red, and 950 ends red from highHigh.
      if (lvalue <= low) {
         g.setColor(lowColor);
      }
      if (lvalue <= lowLow) {
         g.setColor(lowLowColor);
      }
      if (lvalue >= high) {
         g.setColor(highColor);
      }
      if (lvalue >= highHigh) {
         g.setColor(highHighColor);
      }
      Color c = g.getColor();

      // When adjustable, the alternate pointer is a rounded grip with a panel-colored notch;
      // otherwise it is a plain triangle.
      if (alternateStyle) {
         Point p = scale(lvalue);
         if (adjustable) {
            g.fillRoundRect(p.x - 20, p.y - 35, 40, 70, 10, 15);
            g.setColor(panelColor);
            g.fillPolygon(new int[] {p.x - 20, p.x + 0, p.x + 20},
                          new int[] {p.y - 5, p.y + 35, p.y - 5}, 3);
         }
         else {
            g.fillPolygon(new int[] {p.x - 20, p.x + 0, p.x + 20},
                          new int[] {p.y - 30, p.y + 30, p.y - 30}, 3);
         }
      }
      else {
         // The bar runs from rangeMin to the value along y 40. When adjustable, a ring-shaped knob
         // marks its end.
         Point p0 = scale(rangeMin);
         Point p = scale(lvalue);
         g.setStroke(new BasicStroke(12, BasicStroke.CAP_BUTT,
                                     BasicStroke.JOIN_ROUND));
         g.drawLine(p0.x, p.y, p.x, p.y);
         if (adjustable) {
            g.fillOval(p.x - 14, p.y - 14, 28, 28);
            g.setColor(panelColor);
            g.fillOval(p.x - 6, p.y - 6, 12, 12);
         }
      }

      // digital display at fixed location
      g.setColor(c);
      Font df = this.getFont().deriveFont(AffineTransform.getScaleInstance(1.25,
            1.25));
      FontMetrics fm = g.getFontMetrics(df);
      g.setFont(df);
      String dr = unitLabel;
      if (digital) {
         dr = fmtDigital.format(lvalue) + " " + dr;

      }
      // The readout is centered on internal x 500 and placed below the scale, whatever the value.
      g.drawString(dr, 500 - fm.stringWidth(dr) / 2,
                   3 * fm.getHeight() / 2 + 138); //1.5

   }

   /** scale domain value z to position on drawing */
   public Point scale(double z) {
      Point p = new Point();
      // Linear map. For example, with range 0..1000, z 250 gives x 250; with range 200..400, z 300
      // gives x 500.
      p.x = (int) ( ( (z - rangeMin) / range) * width);
      p.y = 40;
      return p;
   }

   public Color getGaugeColor() {
      return gaugeColor;
   }

   public void setGaugeColor(Color gaugeColor) {
      this.gaugeColor = gaugeColor;
      this.repaint();
   }

   public Color getPanelColor() {
      return panelColor;
   }

   public void setPanelColor(Color panelColor) {
      this.panelColor = panelColor;
      this.repaint();
   }

   public Color getLabelColor() {
      return labelColor;
   }

   public void setLabelColor(Color labelColor) {
      this.labelColor = labelColor;
      this.repaint();
   }

   public Boolean getDigital() {
      return new Boolean(digital);
   }

   public void setDigital(Boolean digital) {
      // Auto-unboxing means a null argument throws NullPointerException, and the same holds for
      // the Float range setters.
      this.digital = digital;
      this.repaint();
   }

   public Float getRangeMax() {
      return new Float(rangeMax);
   }

   public void setRangeMax(Float rangeMax) {
      this.rangeMax = rangeMax;
      this.repaint();
   }

   public Float getRangeMin() {
      return new Float(rangeMin);
   }

   public void setRangeMin(Float rangeMin) {
      this.rangeMin = rangeMin;
      this.repaint();
   }

   public String getLabel() {
      return label;
   }

   public void setLabel(String label) {
      this.label = label;
      this.repaint();
   }

   public String getUnitLabel() {
      return unitLabel;
   }

   public void setUnitLabel(String unitLabel) {
      this.unitLabel = unitLabel;
      this.repaint();
   }

   public String getGaugeFormat() {
      return gaugeFormat;
   }

   public void setGaugeFormat(String gaugeFormat) {
      this.gaugeFormat = gaugeFormat;
      this.repaint();
   }

   public String getDigitalFormat() {
      return digitalFormat;
   }

   public void setDigitalFormat(String digitalFormat) {
      this.digitalFormat = digitalFormat;
      this.repaint();
   }

   public Font getTextFont() {
      return this.getFont();
   }

   public void setTextFont(Font textFont) {
      this.setFont(textFont);
      this.repaint();
   }

   public Integer getMajorTicks() {
      return majorTicks;
   }

   public void setMajorTicks(Integer majorTicks) {
      // Values below 1 are raised to 1, which keeps the tick loops and gradScale valid.
      this.majorTicks = new Integer(Math.max(1, majorTicks.intValue()));
      this.repaint();
   }

   public Integer getMinorTicks() {
      return minorTicks;
   }

   public void setMinorTicks(Integer minorTicks) {
      // Same lower bound of 1 as the major tick count.
      this.minorTicks = new Integer(Math.max(1, minorTicks.intValue()));
      this.repaint();
   }

   public float getLow() {
      return low;
   }

   public void setLow(float low) {
      this.low = low;
      this.repaint();
   }

   public void setLowLow(float lowLow) {
      this.lowLow = lowLow;
      this.repaint();
   }

   public float getLowLow() {
      return lowLow;
   }

   public float getHigh() {
      return high;
   }

   public void setHigh(float high) {
      this.high = high;
      this.repaint();
   }

   public void setHighHigh(float highHigh) {
      this.highHigh = highHigh;
      this.repaint();
   }

   public float getHighHigh() {
      return highHigh;
   }

   public Color getLowLowColor() {
      return lowLowColor;
   }

   public void setLowLowColor(Color lowLowColor) {
      this.lowLowColor = lowLowColor;
      this.repaint();
   }

   public Color getLowColor() {
      return lowColor;
   }

   public void setLowColor(Color lowColor) {
      this.lowColor = lowColor;
      this.repaint();
   }

   public Color getHighColor() {
      return highColor;
   }

   public void setHighColor(Color highColor) {
      this.highColor = highColor;
      this.repaint();
   }

   public Color getHighHighColor() {
      return highHighColor;
   }

   public void setHighHighColor(Color highHighColor) {
      this.highHighColor = highHighColor;
      this.repaint();
   }

   public Color getLabelBackgroundColor() {
      return labelBackgroundColor;
   }

   public void setLabelBackgroundColor(Color labelBackgroundColor) {
      this.labelBackgroundColor = labelBackgroundColor;
      this.repaint();
   }

   public int getLabelHeight() {
      return labelHeight;
   }

   /**
    * Zero hides the label strip and lets the meter use that height.
    */
   public void setLabelHeight(int labelHeight) {
      this.labelHeight = labelHeight;
      this.repaint();
   }

   public boolean getAdjustable() {
      return adjustable;
   }

   /**
    * Enables mouse dragging of the value and draws the grip or knob on the hand.
    */
   public void setAdjustable(boolean adjustable) {
      this.adjustable = adjustable;
      this.repaint();
   }

   public boolean getIntegerOnly() {
      return integerOnly;
   }

   /**
    * Also floors values dragged with the mouse before they are written.
    */
   public void setIntegerOnly(boolean integerOnly) {
      this.integerOnly = integerOnly;
      this.repaint();
   }

   public boolean getAlternateStyle() {
      return alternateStyle;
   }

   public void setAlternateStyle(boolean alternateStyle) {
      this.alternateStyle = alternateStyle;
      this.repaint();
   }

}
