/*
 * Paints a round lamp, or a rounded rectangle in the alternate style, filled with a gradient whose
 * color is chosen from the widget's numeric value on each repaint. With limits on, the value is
 * checked against four thresholds to pick a low, low-low, high or high-high color. With limits
 * off, any nonzero value shows the high color and zero shows the default color. An optional label
 * strip at the bottom takes labelHeight pixels from the lamp. Every property setter stores its
 * value and repaints, and change events from the widget also trigger a repaint.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.widget;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/** Displays a numeric value as a round lamp whose color follows the value.
*/
public class indicator extends widget {
	private BorderLayout borderLayout = new BorderLayout();

	/**
	 * Shown when limits are off and the value is exactly 0, or when limits are on and the value
	 * lies strictly between low and high.
	 */
	private Color defaultColor = Color.blue;

    /** color to be used on low low */
    private Color lowLowColor = Color.red;

    /** color to be used on low */
    private Color lowColor = Color.yellow;

    /** color to be used on high */
    private Color highColor = Color.yellow;

    /** color to be used on high high */
    private Color highHighColor = Color.red;

    /** low low value */
    private float lowLow = 100f;

    /** low value */
    private float low = 200f;

    /** high value */
    private float high = 800f;

    private boolean useLimits = false;

	/** high high value */
	private float highHigh = 900f;

	/**
	 * Pixel height of the bottom label strip; 0 or less hides the strip even when the label has
	 * text.
	 */
	private int labelHeight = 12;

	/** label to be displayed */
	private String label = "";
	private Color labelColor = Color.white;
	private Color labelBackgroundColor = Color.blue;
	private boolean alternateStyle = false;

	/**
	 * The 44-point font is scaled to 0.9 times labelHeight when painting, so only its face and
	 * style reach the label; the widget listeners are replaced by this change listener so that a
	 * value change only causes a repaint.
	 */
	public indicator() {
		try {
			jbInit();
			setOpaque(false);
		}
		catch (Exception e) {
		}
		setFont(new Font("Tahoma", Font.BOLD, 44));
		setBackground(Color.black);
		removeWidgetListeners();
		addChangeListener(this);
	}
	public void stateChanged(ChangeEvent e) {
		repaint();
	}


	public void paintComponent(Graphics gc) {
		super.paintComponent(gc);
		Graphics2D g = (Graphics2D) gc;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The checks run in order and a later match wins: with the defaults, 50 matches low and
		// then low-low, giving lowLowColor, and 850 matches only high. If thresholds overlap, for
		// example low above high, the high colors take precedence.
		Color state = defaultColor;
		double v = this.asDouble();
		if(useLimits) {
			if (v <= low)
				state = lowColor;
			if (v <= lowLow)
				state = lowLowColor;
			if (v >= high)
				state = highColor;
			if (v >= highHigh)
				state = highHighColor;
		}
		else if(v!=0.0)
			state = highColor;

		Rectangle b = this.getBounds();

		// The strip is drawn only for non-empty label text and a positive labelHeight; otherwise
		// the lamp uses the full height.
		if((widget.sub(label).length() > 0) && (labelHeight > 0)) {
			Border brd = getBorder();
			int ybase = 0;
			// A TitledBorder reserves half its bottom inset; any other border reserves all of it.
			if(brd != null) {
				if(brd instanceof TitledBorder) {
					TitledBorder tb = (TitledBorder) brd;
					tb.setTitleColor(labelColor);
					ybase = brd.getBorderInsets(this).bottom/2;
				} else {
					ybase = brd.getBorderInsets(this).bottom;
				}
			}
			int compw = this.getWidth();
			int comph = this.getHeight()-ybase-labelHeight;

			// Clamped to 1 so the text baseline stays inside the component when the label and
			// border fill it.
			if(comph<=0) comph=1;

			if(alternateStyle) {
				g.setStroke(new java.awt.BasicStroke(1f));
				// The gradient runs from the state color to a twice-darkened shade and repeats
				// cyclically.
				g.setPaint(new GradientPaint(8f, 8f, state, b.width-ybase*2-16, b.height-labelHeight-ybase*2-16, state.darker().darker(), true));
				g.fillRoundRect(8, 8, b.width-ybase*2-16, b.height -labelHeight-ybase*2-16, 4, 4);
				g.setPaint(new GradientPaint(0, 0, Color.gray.brighter(), b.width/4, b.height/8, Color.gray.darker(),true));
				g.setStroke(new java.awt.BasicStroke(compw/24f));
				g.drawRoundRect(8, 8, b.width-ybase*2-16, b.height-labelHeight-ybase*2-16, 4, 4);
			} else {
				g.setStroke(new java.awt.BasicStroke(1f));
				g.setPaint(new GradientPaint(ybase+8, ybase+8, state, b.width-ybase*2-16, b.height-labelHeight-ybase*2-16, state.darker().darker(), true));
				// The oval is inset 8 pixels on each side, past the border: a 64x64 component with
				// no border and a 12-pixel label gives a 48x36 oval at (8,8).
				g.fillOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height -labelHeight-ybase*2-16);
				g.setPaint(new GradientPaint(0, 0, Color.gray.brighter(), b.width/4, b.height/8, Color.gray.darker(),true));
				// A wide outer ring and a narrower inner ring with reversed gray gradients form a
				// two-tone rim, and their widths scale with the component width.
				g.setStroke(new java.awt.BasicStroke(compw/16f));
				g.drawOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height-labelHeight-ybase*2-16);
				g.setPaint(new GradientPaint(0, 0, Color.gray.darker(), b.width/4, b.height/8, Color.gray.brighter(),true));
				g.setStroke(new java.awt.BasicStroke(compw/24f));
				g.drawOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height-labelHeight-ybase*2-16);
			}
			Font df = this.getFont().deriveFont(0.9f*labelHeight);
			FontMetrics fm = g.getFontMetrics(df);
			g.setFont(df);
			g.setColor(labelBackgroundColor);
			// The background band covers the full width directly above the border's reserved
			// space.
			g.fillRect(0,this.getHeight()-labelHeight-ybase,compw, labelHeight);

			g.setColor(labelColor);
			// Centers the text horizontally and puts its baseline about three quarters of a line
			// below the top of the strip.
			g.drawString(widget.sub(label),compw/2-fm.stringWidth(widget.sub(label))/2,comph+(fm.getHeight()*3f)/4f-ybase/2);
		} else {
			// With no label, ybase stays 0, so the border insets are not subtracted and a 64x64
			// component gets a 48x48 oval.
			int ybase = 0;
			int compw = this.getWidth();
			int comph = this.getHeight()-ybase;


			if(alternateStyle) {
				g.setStroke(new java.awt.BasicStroke(1f));
				g.setPaint(new GradientPaint(8f, 8f, state, b.width-ybase*2-16, b.height-ybase*2-16, state.darker().darker(), true));
				g.fillRoundRect(8, 8, b.width-ybase*2-16, b.height -ybase*2-16, 4, 4);
				g.setPaint(new GradientPaint(0, 0, Color.gray.brighter(), b.width/4, b.height/8, Color.gray.darker(),true));
				g.setStroke(new java.awt.BasicStroke(compw/24f));
				g.drawRoundRect(8, 8, b.width-ybase*2-16, b.height-ybase*2-16, 4, 4);
			} else {
				g.setStroke(new java.awt.BasicStroke(1f));
				g.setPaint(new GradientPaint(ybase+8, ybase+8, state, b.width-ybase*2-16, b.height-ybase*2-16, state.darker().darker(), true));
				g.fillOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height -ybase*2-16);
				g.setPaint(new GradientPaint(0, 0, Color.gray.brighter(), b.width/4, b.height/8, Color.gray.darker(),true));
				g.setStroke(new java.awt.BasicStroke(compw/20f));
				g.drawOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height-ybase*2-16);
				g.setPaint(new GradientPaint(0, 0, Color.gray.darker(), b.width/4, b.height/8, Color.gray.brighter(),true));
				g.setStroke(new java.awt.BasicStroke(compw/30f));
				g.drawOval(ybase+8, ybase+8, b.width-ybase*2-16, b.height-ybase*2-16);
			}

		}
	}
	/**
	 * Fixes minimum, preferred and maximum size at 64x64.
	 */
	private void jbInit() throws Exception {
		this.setMaximumSize(new Dimension(64, 64));
		this.setMinimumSize(new Dimension(64, 64));
		this.setPreferredSize(new Dimension(64, 64));
		this.setLayout(borderLayout);

	}
	public void setTextFont(Font f) {
		setFont(f);
		repaint();
	}
	public Font getTextFont() {
		return getFont();
	}

    /** Returns the low setting. */
    public float getLow() {
        return low;
    }
    /**
     * Any float is accepted, and the order of checks in paintComponent settles which color shows
     * when thresholds overlap.
     */
    public void setLow(float low) {
        this.low = low;
        repaint();
    }

    /** Sets the low low setting. */
    public void setLowLow(float lowLow) {
        this.lowLow = lowLow;
        repaint();
    }

    /** Returns the low low setting. */
    public float getLowLow() {
        return lowLow;
    }
	/** Returns the high setting.*/
	public float getHigh() {
		return high;
	}
	public void setHigh(float high) {
		this.high = high;
		repaint();
	}
	/** Sets the high high setting. */
	public void setHighHigh(float highHigh) {
		this.highHigh = highHigh;
		repaint();
	}
	/** Returns the high high setting.*/
	public float getHighHigh() {
		return highHigh;
	}
	public Color getLabelBackgroundColor() {
		return labelBackgroundColor;
	}
	public Color getLabelColor() {
		return labelColor;
	}
	public void setLabelBackgroundColor(Color labelBackgroundColor) {
		this.labelBackgroundColor = labelBackgroundColor;
		repaint();
	}
	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
		repaint();
	}

	/** Returns the label text.*/
	public String getLabel() {
		return label;
	}

	/** Set label text. */
	public void setLabel(String label) {
		this.label = label;
		repaint();
	}
	public int getLabelHeight() {
		return labelHeight;
	}
	public void setLabelHeight(int labelHeight) {
		this.labelHeight = labelHeight;
		repaint();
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
	public Color getDefaultColor() {
		return defaultColor;
	}
	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
		repaint();
	}
	/**
	 * Inverts opacity; after construction this is true because the constructor clears opacity.
	 */
	public boolean getTransparent() {
		return !this.isOpaque();
	}
	public void setTransparent(boolean mode) {
		this.setOpaque(!mode);
		repaint();
	}
	public boolean getUseLimits() {
		return useLimits;
	}
	public void setUseLimits(boolean useLimits) {
		this.useLimits=useLimits;
		repaint();
	}
	/**
	 * stateChanged ignores its event and only repaints, so passing null is harmless.
	 */
	public void setBackground(Color color) {
		super.setBackground(color);
		stateChanged(null);
	}

	public boolean getAlternateStyle() {
		return alternateStyle;
	}

	public void setAlternateStyle(boolean alternateStyle) {
		this.alternateStyle = alternateStyle;
		repaint();
	}

}
