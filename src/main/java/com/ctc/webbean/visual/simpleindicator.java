package com.ctc.webbean.visual;

import com.ctc.webbean.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * This class provides a simple colored
 * indicator with a label and limits
 *
 */
public class simpleindicator extends widget {
  private String label = "";
  private float lowLow = 100;
  private float low = 200;
  private float high = 800;
  private float highHigh = 900;
  private boolean useLimits = true;
  private java.awt.Color gaugeColor = Color.green;
  private java.awt.Color panelColor = Color.black;
  private java.awt.Color lowLowColor = Color.red;
  private java.awt.Color lowColor = Color.yellow;
  private java.awt.Color highColor = Color.yellow;
  private java.awt.Color highHighColor = Color.red;
  private java.awt.Color labelColor = Color.white;
  private java.awt.Color labelBackgroundColor = Color.blue;
  private boolean round = false;
  //create a nominal, resizable canvas for the control
  private final int width = 1000;
  private final int height = 250;
  /**
   * These fields are set by paintComponent before drawDot and drawLabel read them. Calling either
   * method on its own uses the values from the last paint.
   */
  float compw;
  float comph;
  int ybase;
  FontMetrics fontmetrics;

  public simpleindicator()
  {
    setOpaque(false);
    setFont(new java.awt.Font("Tahoma", Font.BOLD, 40));

    //we don't need or want this stuff
    removeWidgetListeners();

    //install ourselves as a listener for the scr Object
    addChangeListener(this);
  }

  public void stateChanged(ChangeEvent e)
  {
    repaint();
  }

  public void paintComponent(Graphics gc)
  {
    Graphics2D gi=(Graphics2D)gc;
    gi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                     RenderingHints.VALUE_ANTIALIAS_ON);
    gi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                     RenderingHints.VALUE_FRACTIONALMETRICS_ON);

    //determine the border dimensions and
    //make sure we don't paint over them
    Border b=getBorder();
    // A titled border reserves only half its bottom inset. comph then removes that margin from
    // both top and bottom.
    ybase=0;
    if(b != null) {
      if(b instanceof TitledBorder) {
        TitledBorder tb=(TitledBorder)b;
        // The border title follows the gauge colour on every paint.
        tb.setTitleColor(gaugeColor);
        ybase=(b.getBorderInsets(this)).bottom / 2;
      } else {
        ybase=(b.getBorderInsets(this)).bottom;
      }
    }
    compw=getWidth();
    comph=getHeight()-2*ybase;
    fontmetrics=gi.getFontMetrics(getFont());

    drawDot(gi);
    drawLabel(gi);

    //reset the stroke before exiting
    gi.setStroke(new BasicStroke(1f));
  }

  public void drawDot(Graphics2D g)
  {
    double v=asDouble();
    // With a round dot the panel colour fills the square first. The corners outside the oval then
    // show that colour instead of whatever lies behind this non-opaque component.
    if(round) {
      g.setColor(panelColor);
      g.fillRect(0, (int)(getHeight()-comph-ybase),
                 (int)(compw*0.2f), getHeight()-ybase);
    }

    Color c=gaugeColor;
    // Later checks override earlier ones, so the more extreme limit wins, and if the limits
    // overlap the high side wins. The bounds are inclusive. With the defaults, 50 gives
    // lowLowColor, 200 gives lowColor, 500 gaugeColor, 850 highColor and 950 highHighColor. NaN
    // matches no limit and shows gaugeColor.
    if(useLimits) {
      if(v <= low)
        c=lowColor;
      if(v <= lowLow)
        c=lowLowColor;
      if(v >= high)
        c=highColor;
      if(v >= highHigh)
        c=highHighColor;
    } else {
      // Without limits the dot has two states: zero shows gaugeColor, and anything else, NaN
      // included, shows highColor.
      if(v != 0)
        c=highColor;
    }
    g.setColor(c);
    if(round)
      g.fillOval(0, (int)(getHeight()-comph-ybase),
                 (int)(compw*0.2f), getHeight()-ybase);
    else
      g.fillRect(0, (int)(getHeight()-comph-ybase),
                 (int)(compw*0.2f), getHeight()-ybase);
  }

  public void drawLabel(Graphics2D g)
  {
    // The label text is stretched to 70% of the width and 55% of the height, scaled separately on
    // each axis. For a 500-pixel width and text 100 pixels wide, the horizontal scale is 3.5.
    float bw=compw*.7f;
    float bh=comph*0.55f;
    g.setColor(labelBackgroundColor);
    // The dot takes the left 20% of the width, and the label strip starts there.
    g.fillRect((int)(compw*0.2f), (int)(getHeight()-comph-ybase),
               (int)compw, getHeight()-ybase);

    // The strip is filled even for an empty label. The early return also keeps an empty string out
    // of TextLayout, which rejects it.
    if(sub(label).length() == 0)
      return;
    FontRenderContext frc=g.getFontRenderContext();
    TextLayout layout=new TextLayout(sub(label), getFont(), frc);
    Font df=getFont().deriveFont(AffineTransform.getScaleInstance(
                                    bw/(float)layout.getBounds().getWidth(),
                                    bh/(float)layout.getBounds().getHeight()));
    FontMetrics fm=g.getFontMetrics(df);
    g.setFont(df);
    g.setColor(labelColor);
    g.drawString(sub(label), (int)(compw*0.225f), comph-fm.getHeight()/4+ybase);
  }

  public Font getTextFont()
  {
    return(this.getFont());
  }

  public void setTextFont(Font textFont)
  {
    this.setFont(textFont);
    repaint();
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel(String label)
  {
    this.label=label;
    repaint();
  }

  public java.awt.Color getGaugeColor()
  {
    return this.gaugeColor;
  }

  public void setGaugeColor(java.awt.Color gaugeColor)
  {
    this.gaugeColor=gaugeColor;
    repaint();
  }

  public float getHigh()
  {
    return this.high;
  }

  public void setHigh(float high)
  {
    this.high=high;
    repaint();
  }

  public void setHighColor(java.awt.Color highColor)
  {
    this.highColor=highColor;
    repaint();
  }

  public java.awt.Color getHighColor()
  {
    return this.highColor;
  }

  public float getHighHigh()
  {
    return this.highHigh;
  }

  public void setHighHigh(float highHigh)
  {
    this.highHigh=highHigh;
    repaint();
  }

  public java.awt.Color getHighHighColor()
  {
    return this.highHighColor;
  }

  public void setHighHighColor(java.awt.Color highHighColor)
  {
    this.highHighColor=highHighColor;
    repaint();
  }


  /**
   * Getter for property LabelBackgroundColor.
   * @return Value of property LabelBackgroundColor.
   */
  public java.awt.Color getLabelBackgroundColor()
  {
    return this.labelBackgroundColor;
  }


  /**
   * Getter for property LabelColor.
   * @return Value of property LabelColor.
   */
  public java.awt.Color getLabelColor()
  {
    return this.labelColor;
  }

  /**
   * Setter for property LabelColor.
   * @param labelColor New value of property LabelColor.
   */
  public void setLabelColor(java.awt.Color labelColor)
  {
    this.labelColor=labelColor;
    repaint();
  }

  /**
   * Setter for property LabelBackgroundColor.
   * @param labelBackgroundColor New value of property LabelBackgroundColor.
   */
  public void setLabelBackgroundColor(java.awt.Color labelBackgroundColor)
  {
    this.labelBackgroundColor=labelBackgroundColor;
    repaint();
  }

  /**
   * Getter for property Low.
   * @return Value of property Low.
   */
  public float getLow()
  {
    return this.low;
  }

  /**
   * Getter for property LowColor.
   * @return Value of property LowColor.
   */
  public java.awt.Color getLowColor()
  {
    return this.lowColor;
  }

  /**
   * Getter for property LowLow.
   * @return Value of property LowLow.
   */
  public float getLowLow()
  {
    return this.lowLow;
  }

  /**
   * Setter for property LowLow.
   * @param lowLow New value of property LowLow.
   */
  public void setLowLow(float lowLow)
  {
    this.lowLow=lowLow;
    repaint();
  }

  /**
   * Setter for property LowColor.
   * @param lowColor New value of property LowColor.
   */
  public void setLowColor(java.awt.Color lowColor)
  {
    this.lowColor=lowColor;
    repaint();
  }

  /**
   * Setter for property Low.
   * @param low New value of property Low.
   */
  public void setLow(float low)
  {
    this.low=low;
    repaint();
  }

  /**
   * Setter for property LowLowColor.
   * @param lowLowColor New value of property LowLowColor.
   */
  public void setLowLowColor(java.awt.Color lowLowColor)
  {
    this.lowLowColor=lowLowColor;
    repaint();
  }

  /**
   * Getter for property LowLowColor.
   * @return Value of property LowLowColor.
   */
  public java.awt.Color getLowLowColor()
  {
    return this.lowLowColor;
  }

  /**
   * Getter for property PanelColor.
   * @return Value of property PanelColor.
   */
  public java.awt.Color getPanelColor()
  {
    return this.panelColor;
  }

  /**
   * Setter for property PanelColor.
   * @param panelColor New value of property PanelColor.
   */
  public void setPanelColor(java.awt.Color panelColor)
  {
    this.panelColor=panelColor;
    repaint();
  }

  /**
   * Getter for property Round.
   * @return Value of property Round.
   */
  public boolean getRound()
  {
    return this.round;
  }

  /**
   * Setter for property Round.
   * @param round New value of property Round.
   */
  public void setRound(boolean round)
  {
    this.round=round;
    repaint();
  }

  /**
   * Getter for property UseLimits.
   * @return Value of property UseLimits.
   */
  public boolean getUseLimits()
  {
    return this.useLimits;
  }

  /**
   * Setter for property UseLimits.
   * @param useLimits New value of property UseLimits.
   */
  public void setUseLimits(boolean useLimits)
  {
    this.useLimits=useLimits;
    repaint();
  }

}
