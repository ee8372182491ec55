/*
 * Draws a vertical bar meter with a tick scale, scale numbers, alarm bands, a digital readout and
 * a label strip, and lets the user drag the pointer to write a value. paintComponent maps a fixed
 * 250 by 1000 logical drawing into the component, chooses the shown value, and then calls the draw
 * methods in a set order. scale() converts a value to a logical y position, where rangeMin is at
 * the bottom. While the user drags, the value goes into tv and adjusting and wasadjusting are set;
 * the first paint after mouseReleased passes tv to updateTag once. paintComponent holds the sync
 * lock and first sets compw, comph, ybase, range, lvalue and fontmetrics, which the draw methods
 * then read.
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

public class vmeter extends widget implements MouseListener, MouseMotionListener {
	/*
	 * Vertical Meter
	 */
	private BorderLayout borderLayout = new BorderLayout();

	private Color gaugeColor = Color.green;

	private Color panelColor = Color.black;

	private Color labelColor = Color.white;

	private Color labelBackgroundColor = Color.blue;

	private Color lowLowColor = Color.red;

	private Color lowColor = Color.yellow;

	private Color highColor = Color.yellow;

	private Color highHighColor = Color.red;

	private boolean digital = true;
	
	boolean integerOnly=false;

	boolean alternateStyle = false;

	private String label = "";

	private String unitLabel = "";

	private String gaugeFormat = "###0";

	private String digitalFormat = "###0";

	/**
	 * Major and minor division counts; the setters keep them at 1 or more, so gradScale and the i
	 * % tickMinor in drawGrad never divide by zero.
	 */
	private Integer majorTicks = new Integer(10);

	private Integer minorTicks = new Integer(4);

	/**
	 * int copies of the tick counts, refreshed at the start of each paint.
	 */
	private int tickMajor;

	private int tickMinor;

	/**
	 * Alarm thresholds in value units, used by drawHand to pick the pointer color and by drawAlarm
	 * to draw the bands.
	 */
	private float lowLow = 100;

	private float low = 200;

	private float high = 800;

	private float highHigh = 900;

	private float rangeMin = 0;

	private float rangeMax = 1000;

	/**
	 * Pixels taken from the bottom of the component for the label strip; 0 skips drawLabel and
	 * gives that height to the gauge.
	 */
	private int labelHeight = 12;

	private boolean adjustable = false;

	// logical drawing size of the meter before scaling to the component
	private final int width = 250;

	/**
	 * Logical height of the scale; scale() maps rangeMin to y=1000 and rangeMax to y=0.
	 */
	private final int height = 1000;

	private final int width_2 = width / 2;

	private final int height_2 = height / 2;

	private final Stroke s1 = new BasicStroke(5);

	private final Stroke s4 = new BasicStroke(20);

	/**
	 * rangeMax minus rangeMin, recomputed on every paint.
	 */
	private double range;

	/**
	 * Fraction of the range per minor tick; with the default 10 majors and 4 minors it is 1/40.
	 */
	private double gradScale;

	/**
	 * The value actually drawn; drawHand clamps it to the range.
	 */
	private double lvalue;

	/**
	 * Component width in pixels, and the gauge height after the border allowance and label strip
	 * are removed.
	 */
	float compw;

	float comph;

	int ybase;

	/**
	 * Value chosen by dragging, already clamped to the range and floored when integerOnly is set.
	 */
	double tv = 0;

	/**
	 * Drag state: adjusting is true during a drag. wasadjusting stays true from the first drag
	 * event until the paint after release has pushed tv.
	 */
	private boolean wasadjusting = false;

	private boolean adjusting = false;

	private Object sync = new Object();

	/**
	 * Rebuilt from the pattern strings on every paint, so format changes take effect on the next
	 * repaint.
	 */
	DecimalFormat fmtGauge = new DecimalFormat();

	DecimalFormat fmtDigital = new DecimalFormat();

	/**
	 * Taken under the scaled transform; drawNumbers, drawHand and drawDigitalPanel measure text
	 * with it.
	 */
	FontMetrics fontmetrics;

	public vmeter() {
		//set format to something reasonable, otherwise error
		try {
			// If applying a pattern throws, the exception is ignored so construction and painting
			// still go ahead.
			fmtGauge.applyPattern(sub(gaugeFormat));
			fmtDigital.applyPattern(sub(digitalFormat));
			
		} catch (RuntimeException e) {
		}
		
		try {
			jbInit();
		} catch (Exception e) {
		}
		
		removeWidgetListeners();
	    addChangeListener(this);
		     
    addMouseListener(this);
	addMouseMotionListener(this);
    
    //writeable as something else
    writeEnabled = true;
	}
	
	/**
	 * Removes the two mouse listeners that the constructor added, then runs the base cleanup.
	 */
	public void cleanup() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
        super.cleanup();
    }

	private void jbInit() throws Exception {
		setOpaque(false);
		this.setLayout(borderLayout);
		this.setFont(new java.awt.Font("Tahoma", Font.BOLD, 44));
    }

	public void mouseClicked(MouseEvent e) {
    }

	public void mouseEntered(MouseEvent e) {
    }

	public void mouseExited(MouseEvent e) {
    }

	public void mousePressed(MouseEvent e) {
    }

	/**
	 * Only adjusting is cleared; wasadjusting stays set so the next paint writes tv through
	 * updateTag.
	 */
	public void mouseReleased(MouseEvent e) {
		adjusting = false;
		repaint();
	}

	/**
	 * Inverts the paint transform: remove the ybase/2 offset, divide by the vertical scale
	 * comph*0.8/1000, and subtract the 125 logical top margin. Then invert scale(). Example: comph
	 * 400, ybase 0, y=200 gives 200*3.125-125=500, so tv is the midpoint, 500 for a 0..1000 range.
	 */
	public void mouseDragged(MouseEvent e) {
		if (adjustable && isEnabled()) {
			// invert the height and ignore the border
			double y = (((double) e.getY()) - (ybase / 2))
					* (1000.0 / (comph * 0.80)) - 125.00;
			// set value unless out of range
			tv = rangeMin + (1000.0 - y) * range / 1000.0;
			// An integer meter writes the whole number it shows.
			if (integerOnly) tv = Math.floor(tv);
			// Clamping comes after flooring, so the result always lies within the range.
			if (tv > rangeMax)
				tv = rangeMax;
			if (tv < rangeMin)
				tv = rangeMin;
			adjusting = true;
			wasadjusting = true;
			repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
    }

	/**
	 * Change events are ignored from the first drag until the paint after release has pushed tv,
	 * so incoming values can't move the pointer away from the user's hand.
	 */
	public void stateChanged(ChangeEvent e) {

		// Dont update while doing mouse drag
		if (!adjusting && !wasadjusting)
			repaint();
    }

	public void paintComponent(Graphics gc) {
    synchronized(sync) {
    try {
    // Patterns go through sub() on every paint; a pattern that fails is ignored.
    fmtGauge.applyPattern(sub(gaugeFormat));
    fmtDigital.applyPattern(sub(digitalFormat));
    }  catch (RuntimeException e) {
    }
			Graphics2D gi = (Graphics2D) gc;
			gi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			gi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			AffineTransform oldtran = gi.getTransform();
			// A TitledBorder gets the gauge color for its title and reserves half its bottom
			// inset; any other border reserves its full bottom inset.
			Border b = getBorder();
			ybase = 0;
			if (b != null) {
				if (b instanceof TitledBorder) {
					TitledBorder tb = (TitledBorder) b;
					tb.setTitleColor(gaugeColor);
					// this is a guess, it should be on..
					ybase = b.getBorderInsets(this).bottom / 2;
				} else
					ybase = b.getBorderInsets(this).bottom;
			}

			//TODO if ybase is too big, then ... ?
			compw = getWidth();
			// Example: a 200 px high component with no border and labelHeight 12 leaves comph 188.
			// A result of 0 or less becomes 1, so the scale factor stays positive.
			comph = getHeight() - ybase - labelHeight;
			if (comph <= 0)
				comph = 1;
			tickMajor = majorTicks.intValue();
			tickMinor = minorTicks.intValue();

			//Polled or event driven
    double sv=asDouble();
			// During a drag the pointer follows tv. On the first paint after release, tv is sent
			// once through updateTag and also drawn, in place of sv.
			if (adjusting) {
				lvalue = tv;
			} else {

				// update the tag if not polled and just done
        //this sets the value
				if (wasadjusting) {
					wasadjusting = false;
      updateTag(new Double(tv));
      sv=tv;
				}
    lvalue=sv;
			}			
			// Floors toward negative infinity: 7.9 becomes 7 and -2.5 becomes -3.
			if (integerOnly) lvalue=Math.floor(lvalue);
			range = rangeMax - rangeMin;
			gradScale = 1.0 / (tickMajor * tickMinor);

			// The panel is filled in pixel coordinates before the transform, so it covers compw by
			// comph exactly.
			drawPanel(gi);
			// A logical point (x,y) lands at pixel ((x+30)*compw*0.9/250,
			// ybase/2+(y+125)*comph*0.8/1000). With comph 400, logical y 0 is at 40 px and y 1000
			// is at 360 px.
			AffineTransform tran = AffineTransform.getTranslateInstance(0,
					(ybase / 2));
			tran.scale(compw * 0.90f/ 250, (comph * 0.80f) / 1000);
			tran.translate(30, 125);
			gi.transform(tran);
			fontmetrics = gi.getFontMetrics(getFont());

			drawGrad(gi);
			drawHand(gi);
			drawNumbers(gi);

			drawDigitalPanel(gi);

			// The old transform is restored so the label strip is drawn in pixels across the full
			// width.
			gi.setTransform(oldtran);

			drawLabel(gi);

			gi.setStroke(new BasicStroke(1f));

    }
	}

	public void drawLabel(Graphics2D g) {
		
		// A label height of 0 means no strip and no text.
		if (labelHeight==0) return;
		
		// auto label resize
		Font df = getFont().deriveFont(0.9f * labelHeight);
		FontMetrics fm = g.getFontMetrics(df);
		g.setFont(df);
		g.setColor(labelBackgroundColor);
		// The strip sits directly under the gauge area, above the ybase allowance.
		g.fillRect(0, getHeight() - labelHeight - ybase, (int) compw,
				labelHeight);
		if (sub(label).length() > 0) {
			g.setColor(labelColor);
			//center in box, then center on baseline
			g.drawString(sub(label), compw/2 - fm.stringWidth(sub(label))/2,
					comph + (fm.getHeight()*3f/4) - ybase/2);
		}
	}

	public void drawPanel(Graphics2D g) {

		g.setColor(panelColor);
		g.fillRect(0, 0, (int) compw, (int) comph);

	}

	/**
	 * Draw a vertical meter gauge with the scale on the right
	 */
	public void drawGrad(Graphics2D g) {

		int i;
		int len;
		double v;
		g.setColor(gaugeColor);

		// Butt caps keep the rails from running past the ends of the scale.
		g.setStroke(new java.awt.BasicStroke(7f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

		Point p0a = scale(rangeMin);
		Point p0b = scale(rangeMax);
		// Two rails at logical x 10 and 50, on either side of the pointer bar, running from
		// rangeMin to rangeMax.
		if (!alternateStyle) {
			g.drawLine(p0a.x - 20, p0a.y, p0a.x - 20, p0b.y);
			g.drawLine(p0a.x + 20, p0a.y, p0a.x + 20, p0b.y);
		}
		// The wide low and high bands are drawn first, so the narrower lowLow and highHigh bands
		// paint over them.
		drawAlarm(g, rangeMin, low, lowColor);
		drawAlarm(g, rangeMin, lowLow, lowLowColor);
		drawAlarm(g, high, rangeMax, highColor);
		drawAlarm(g, highHigh, rangeMax, highHighColor);

		g.setColor(gaugeColor);
		g.setStroke(s1);
		// There are tickMajor*tickMinor+1 ticks, and every tickMinor-th one is 25 units long. With
		// 10 and 4 that gives 41 ticks, 11 of them long.
		for (i = 0; i <= (tickMajor * tickMinor); i++) {
			v = rangeMin + range * i * gradScale;

			Point p = scale(v);
			len = ((i % tickMinor) == 0) ? 25 : 5;
			g.drawLine(p.x + 30, p.y, p.x + 30 + len, p.y);
		}
	}

	private void drawAlarm(Graphics2D g, float lb, float ub, Color c) {
		// A band is drawn only in the default style and only when both of its bounds lie inside
		// the range.
		if (alternateStyle)
			return;
		if (ub > rangeMax)
			return;
		if (ub < rangeMin)
			return;
		if (lb > rangeMax)
			return;
		if (lb < rangeMin)
			return;

		Point pb = scale(rangeMin);
		Point ah = scale(ub);
		Point al = scale(lb);

		g.setColor(c);

		g.drawLine(pb.x - 20, al.y, pb.x - 20, ah.y);
		g.drawLine(pb.x + 20, al.y, pb.x + 20, ah.y);

	}

	/**
	 * Draw the numbers on the scale
	 */
	public void drawNumbers(Graphics2D g) {
		String number;
		double dv;
		int i;
		double v;
		// Draws tickMajor+1 labels at logical x 95, each lowered by a quarter of the font height
		// to sit level with its tick. For 0..1000 with 10 majors the labels are 0, 100 and so on
		// up to 1000.
		for (i = 0; i <= tickMajor; i++) {
			v = rangeMin + range * i / tickMajor;
			Point p = scale(v);
			dv = ((double) i) / tickMajor;
			number = fmtGauge.format(rangeMin + (range * (dv)));

			g.drawString(number, p.x + 65, p.y + (fontmetrics.getHeight() / 4));
		}
	}

	/**
	 * Draw the pointer
	 */
	public void drawHand(Graphics2D g) {

		if (lvalue > rangeMax)
			lvalue = rangeMax;
		if (lvalue < rangeMin)
			lvalue = rangeMin;

		Point p0;
		g.setColor(gaugeColor);
		// Later checks win. With the defaults, 950 is drawn in highHighColor, 150 in lowLowColor
		// and 500 in gaugeColor; if the thresholds overlap, the high colors take priority.
		if (lvalue <= low)
			g.setColor(lowColor);
		if (lvalue <= lowLow)
			g.setColor(lowLowColor);
		if (lvalue >= high)
			g.setColor(highColor);
		if (lvalue >= highHigh)
			g.setColor(highHighColor);

		// The alarm color is kept so the unit label is drawn in the same color as the pointer.
		Color c = g.getColor();
		if (alternateStyle) {
			// The alternate style draws a triangular pointer at the value; when adjustable, it
			// becomes a rounded handle with a notch cut in the panel color.
			Point p = scale(lvalue);
			if (adjustable) {
				g.fillRoundRect(p.x - 50, p.y - 25, 75, 50, 15, 15);
				g.setColor(panelColor);
				g.fillPolygon(new int[] { p.x - 15, p.x + 25, p.x - 15 },
						new int[] { p.y - 25, p.y, p.y + 25 }, 3);
			} else {
				g.fillPolygon(new int[] { p.x - 50, p.x + 25, p.x - 50 },
						new int[] { p.y - 25, p.y, p.y + 25 }, 3);
			}

		} else {
			p0 = scale(rangeMin);

			// The default style draws a 14-unit bar from the bottom of the scale up to the value,
			// plus a ring knob when adjustable.
			Point p = scale(lvalue);
			g.setStroke(new java.awt.BasicStroke(14, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.drawLine(p0.x, p0.y, p.x, p.y);
			g.setStroke(s1);
			if (adjustable) {
				g.fillOval(p.x - 15, p.y - 15, 30, 30);
				g.setColor(panelColor);
				g.fillOval(p.x - 6, p.y - 6, 12, 12);
			}
		}
		g.setColor(c);
		g.setStroke(s1);

		// Right-aligned 35 units from the logical right edge, with its baseline above y=0 in the
		// top margin.
		g.drawString(unitLabel, width
				- fontmetrics.stringWidth(unitLabel) - 35,
				10 - fontmetrics.getHeight());

	}

	/**
	 * Draw the digital printout of the value
	 * 
	 */
	public void drawDigitalPanel(Graphics2D g) {
		if (digital) {
			int i = fontmetrics.getHeight();
			String s = fmtDigital.format(lvalue);
			// Centred on the 250-unit logical width, one font height plus 30 units below the
			// bottom of the scale.
			g.drawString(s, (int) ((width - fontmetrics.stringWidth(s))/2), height + i + 30);
		}
	}

	/**
	 * Scale a number into a pointer
	 * 
	 * 
	 * @return a point on the scale
	 */
	public Point scale(double z) {
		Point p = new Point();

		// x is always 30. y for value z is 1000-(z-rangeMin)/range*1000, so with range 0..1000 the
		// value 250 maps to 750.
		p.x = 30;
		p.y = (int) (height - (((z - rangeMin) / range) * height));
		return p;
	}

	public Color getGaugeColor() {
		return gaugeColor;
	}

	public void setGaugeColor(Color gaugeColor) {
		this.gaugeColor = gaugeColor;
		repaint();
	}

	public Color getPanelColor() {
		return panelColor;
	}

	public void setPanelColor(Color panelColor) {
		this.panelColor = panelColor;
		repaint();
	}

	public Color getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
		repaint();
	}

	public Boolean getDigital() {
		return new Boolean(digital);
	}

	public void setDigital(Boolean digital) {
		this.digital = digital.booleanValue();
		repaint();
	}

	public Float getRangeMax() {
		return new Float(rangeMax);
	}

	public void setRangeMax(Float rangeMax) {
		this.rangeMax = rangeMax.floatValue();
		repaint();
	}

	public Float getRangeMin() {
		return new Float(rangeMin);
	}

	public void setRangeMin(Float rangeMin) {
		this.rangeMin = rangeMin.floatValue();
		repaint();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public String getUnitLabel() {
		return unitLabel;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
		repaint();
	}

	public String getGaugeFormat() {
		return gaugeFormat;
	}

	public void setGaugeFormat(String gaugeFormat) {
		this.gaugeFormat = gaugeFormat;
		repaint();
	}

	public String getDigitalFormat() {
		return digitalFormat;
	}

	public void setDigitalFormat(String digitalFormat) {
		this.digitalFormat = digitalFormat;
		repaint();
	}

	public Font getTextFont() {
		return getFont();
	}

	public void setTextFont(Font textFont) {
		setFont(textFont);
		repaint();
	}

	public Integer getMajorTicks() {
		return majorTicks;
	}

	public void setMajorTicks(Integer majorTicks) {
		// Values below 1 become 1, which keeps gradScale finite.
		this.majorTicks = new Integer(Math.max(1, majorTicks.intValue()));
		repaint();
	}

	public Integer getMinorTicks() {
		return minorTicks;
	}

	public void setMinorTicks(Integer minorTicks) {
		this.minorTicks = new Integer(Math.max(1, minorTicks.intValue()));
		repaint();
	}

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
		repaint();
	}

	public void setLowLow(float lowLow) {
		this.lowLow = lowLow;
		repaint();
	}

	public float getLowLow() {
		return lowLow;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float high) {
		this.high = high;
		repaint();
	}

	public void setHighHigh(float highHigh) {
		this.highHigh = highHigh;
		repaint();
	}

	public float getHighHigh() {
		return highHigh;
	}

	public Color getLowLowColor() {
		return lowLowColor;
	}

	public void setLowLowColor(Color lowLowColor) {
		this.lowLowColor = lowLowColor;
		repaint();
	}

	public Color getLowColor() {
		return lowColor;
	}

	public void setLowColor(Color lowColor) {
		this.lowColor = lowColor;
		repaint();
	}

	public Color getHighColor() {
		return highColor;
	}

	public void setHighColor(Color highColor) {
		this.highColor = highColor;
		repaint();
	}

	public Color getHighHighColor() {
		return highHighColor;
	}

	public void setHighHighColor(Color highHighColor) {
		this.highHighColor = highHighColor;
		repaint();
	}

	public Color getLabelBackgroundColor() {
		return labelBackgroundColor;
	}

	public void setLabelBackgroundColor(Color labelBackgroundColor) {
		this.labelBackgroundColor = labelBackgroundColor;
		repaint();
	}

	public int getLabelHeight() {
		return labelHeight;
	}

	public void setLabelHeight(int labelHeight) {
		this.labelHeight = labelHeight;
		repaint();
	}

	public boolean getAdjustable() {
		return adjustable;
	}

	public void setAdjustable(boolean adjustable) {
		this.adjustable = adjustable;
		repaint();
	}

	public boolean getIntegerOnly() {
		return integerOnly;
	}
	
	public void setIntegerOnly(boolean integerOnly) {
		this.integerOnly=integerOnly;
		repaint();
	}
	
	public boolean getAlternateStyle() {
		return alternateStyle;
	}

	public void setAlternateStyle(boolean alternateStyle) {
		this.alternateStyle = alternateStyle;
		repaint();
	}

}
