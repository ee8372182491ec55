/*
 * Draws a level bar whose length follows the widget's current value (asDouble()) between rangeMin
 * and rangeMax. The bar runs in one of four directions picked by fill, takes its colour from the
 * low-low, low, high and high-high thresholds, and can have an icon painted over it. The
 * constructor calls removeWidgetListeners and then registers the widget as its own change and
 * mouse listener, so each change event repaints it when fill is non-zero. When the widget is
 * enabled and editable, a mouse release opens a numeric prompt seeded with the current value, the
 * coarse and fine steps and the range, and a non-null answer goes to updateTag.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.dialog.numeric;
import com.ctc.webbean.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

public class graphic extends widget implements MouseListener {
   private ImageIcon icon = null;
   private Boolean editable = Boolean.FALSE;
   private Color fillColor = Color.BLUE;
   private Color lowLowColor = Color.red;
   private Color lowColor = Color.yellow;
   private Color highColor = Color.yellow;
   private Color highHighColor = Color.red;
   /**
    * fill picks the bar direction: 1 left to right, 2 right to left, 3 top to bottom, 4 bottom to
    * top; 0 or any other value draws no bar and skips clearing the background.
    */
   private Integer fill = new Integer(0);
   /**
    * The default thresholds sit inside the default 0 to 1000 range in the order lowLow < low <
    * high < highHigh, and paintComponent relies on that order so the outer band overrides the
    * inner one.
    */
   private float lowLow = 100f;
   private float low = 200f;
   private float high = 800f;
   private float highHigh = 900f;
   private float rangeMin = 0f;
   private float rangeMax  = 1000f;
   private float coarse = 0f;
   private float fine = 0f;

   public static int ic = 0;

   public graphic() {
      setBackground(Color.BLACK);
      this.removeWidgetListeners();
      this.addChangeListener(this);
      this.addMouseListener(this);
   }

   /**
    * Only the mouse listener is removed here before the base cleanup, and the icon reference is
    * dropped afterwards.
    */
   public void cleanup() {
      this.removeMouseListener(this);
      super.cleanup();
      icon = null;
   }

   public void stateChanged(ChangeEvent e) {
      // With fill 0 no bar is drawn, so no repaint is requested.
      if (fill == null) return;
      if (fill.intValue() > 0) {
         repaint();
      }
   }

   // with an icon, the fill area is inset by half of (1/12 + 1) of the widget width/height
   public void paintComponent(Graphics gc) {
      Graphics2D g = (Graphics2D)gc;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      Rectangle b = getBounds();

      double lvalue = asDouble();

     // Later tests override earlier ones: with the defaults, 50 passes both low tests and ends as
     // lowLowColor, 850 ends as highColor, 950 as highHighColor, and values strictly between 200
     // and 800 keep fillColor.
     Color c = fillColor;
     if (lvalue <= low) c = lowColor;
     if (lvalue <= lowLow) c = lowLowColor;
     if (lvalue >= high) c = highColor;
     if (lvalue >= highHigh) c = highHighColor;

      // The colour is already chosen from the raw value; only the bar length uses the clamped
      // value, turned into a fraction of the range, so 250 in 0..1000 gives 0.25.
      if (lvalue > rangeMax) lvalue = rangeMax;
      if (lvalue < rangeMin) lvalue = rangeMin;
      lvalue = (lvalue - rangeMin) / (rangeMax - rangeMin);

      // Example with an icon on a 120 by 60 widget: xoff 11, yoff 6, w 110, h 55, and the bar area
      // starts at x 5, y 3.
      int factor = 12;
      int xoff = b.width / factor + 1;
      int yoff = b.height / factor + 1;
      int w = b.width * (factor - 1) /  factor;
      int h = b.height * (factor - 1) /  factor;
      int x = xoff / 2;
      int y = yoff / 2;
      int width = 0;
      int height = 0;

      if (icon == null) {
         x = 0;
         y = 0;
         w = b.width;
         h = b.height;
      }
      // The background is cleared only for a non-zero fill; nothing else in this method paints it.
      if (fill.intValue() > 0) {
         g.setColor(getBackground());
         g.fillRect(x, y, w - 1, h - 1);
      }
      // Continuing the example at 0.25: case 1 gives width 27 from x 5; case 2 moves x to 110 - 27
      // + 5 = 88 and gets width 27 again, so the bar grows leftwards from the right edge; case 4
      // gives y 55 - 13 + 3 = 45 and height 13.
      switch (fill.intValue()) {
         case 1:
            width = (int)(lvalue * w);
            height = h;
            break;
         case 2:
            x = w - (int)(lvalue * w) + xoff / 2;
            width = w - x + xoff / 2;
            height = h;
            break;
         case 3:
            height = (int)(lvalue * h);
            width = w;
            break;
         case 4:
            y = h - (int)(lvalue * h) + yoff / 2;
            height = h - y + yoff / 2;
            width = w;
            break;
      }

      // For fill 0 width and height stay 0, so this call gets sizes of -1 and draws nothing.
      g.setColor(c);
      g.fillRect(x,  y, width - 1, height - 1);

      if (icon == null) {
         return;
      }
      // The icon goes on last, stretched over the widget bounds, so it overlays the bar.
      g.drawImage(icon.getImage(), 0, 0, b.width - 1, b.height - 1, this);
   }

   public void mouseReleased(final MouseEvent e) {
     if(!isEnabled())
       return;

      // A null result from the prompt leaves the tag untouched.
      if (editable) {
         numeric n = new numeric(null, dtitle(), true);
         Double r = n.getResult(false, true, asDouble(), coarse, fine,  rangeMin, rangeMax, null);
         if (r == null) return;
         updateTag(r);
      }
   }

   public void mousePressed(MouseEvent e) {
   }

   public void  mouseClicked(MouseEvent e) {
   }
   public void  mouseEntered(MouseEvent e) {
   }

   public void  mouseExited(MouseEvent e){
   }

   public ImageIcon getIcon() {
      return icon;
   }

   public void setIcon(ImageIcon icon) {
      this.icon = icon;
      repaint();
   }

   public Boolean getEditable() {
      return editable;
   }

   public void setEditable(Boolean b) {
      editable = b;
   }

   public Integer getFill() {
      return fill;
   }

   public void setFill(Integer fill) {
      this.fill = fill;
      repaint();
   }

   public Color getFillColor() {
      return fillColor;
   }

   public void setFillColor(Color c) {
      fillColor = c;
      repaint();
   }

   public Float getRangeMax() {
      return new Float(rangeMax);
   }

   public void setRangeMax(Float rMax) {
      rangeMax = rMax.floatValue();
      repaint();
   }

   public Float getRangeMin() {
      return new Float(rangeMin);
   }

   public void setRangeMin(Float rmin) {
      rangeMin = rmin.floatValue();
      repaint();
   }

   public float getHigh() {
      return high;
   }

   public void setHigh(float f) {
      high = f;
      repaint();
   }

   public void setHighColor(Color c) {
      highColor = c;
      repaint();
   }

   public Color getHighColor() {
      return highColor;
   }

   public float getHighHigh() {
      return highHigh;
   }

   public void setHighHigh(float f) {
      highHigh = f;
      repaint();
   }

   public void setHighHighColor(Color c) {
      highHighColor = c;
      repaint();
   }

   public Color getHighHighColor() {
      return highHighColor;
   }

   public float getLow() {
      return low;
   }

   public void setLow(float f) {
      low = f;
      repaint();
   }

   public void setLowColor(Color c) {
      lowColor = c;
      repaint();
   }

   public Color getLowColor() {
      return lowColor;
   }

   public float getLowLow() {
      return lowLow;
   }

   public void setLowLow(float f) {
      lowLow = f;
      repaint();
   }

   public void setLowLowColor(Color c) {
      lowLowColor = c;
      repaint();
   }

   public Color getLowLowColor() {
      return lowLowColor;
   }

   public float getCoarse() {
      return coarse;
   }

   public void setCoarse(float f) {
      // coarse and fine are only handed to the numeric prompt, so changing them needs no repaint.
      coarse = f;
   }

   public float getFine() {
      return fine;
   }

   public void setFine(float f) {
      fine = f;
   }

   /**
    * Goes through stateChanged, so a background change repaints only when a fill is set.
    */
   public void setBackground(Color c) {
     super.setBackground(c);
     stateChanged(null);
   }
}
