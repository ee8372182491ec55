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
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 *  Rotary meter or gauge. Also has digital readout which can be toggled on or
 *  off.
 */
public class meter extends widget { // subclass widget for standard escriptable
                                    // objects
    private BorderLayout borderLayout = new BorderLayout();

    // following are all properties that can be edited
    private Color gaugeColor = Color.green;
    private Color panelColor = Color.black;
    private Color labelColor = Color.white;
    private Color labelBackgroundColor = Color.blue;
    private Color lowLowColor = Color.red;
    private Color lowColor = Color.yellow;
    private Color highColor = Color.yellow;
    private Color highHighColor = Color.red;
    private boolean digital = true;
    private Boolean drawInside = new Boolean(true);
    private Boolean drawSolid = new Boolean(false);
    private String label = "";
    private String unitLabel = "";
    private String gaugeFormat = "###0";
    private String digitalFormat = "###0";
    private Integer gaugeType = new Integer(0);
    private Integer majorTicks = new Integer(5);
    private Integer minorTicks = new Integer(4);
    private float lowLow = 100;
    private float low = 200;
    private float high = 800;
    private float highHigh = 900;
    private float rangeMin = 0;
    private float rangeMax = 1000;

    private int labelHeight = 12; // height of text in label
    private int pointerWidth = 0;

    private final int width = 1000;
    private final int height = 1000;
    private final int width_2 = width / 2;
    private final int height_2 = height / 2;
    private final Stroke s1 = new BasicStroke(5);

    private int mode;

    /**
     * These arrays are indexed by gaugeType and must stay the same length. aspan is the sweep in
     * degrees, and aastart feeds the start offset computed in paintComponent.
     */
    private float aspan[] = { 330, 180, 90, 100 };
    private float aastart[] = { 15, 0, 90, -200 };
    private float xscale[] = { .9f, .9f, 1.5f, 1.2f };
    private float yscale[] = { .9f, 1.75f, 1.66666f, 1.8f };
    private float xoff[] = { 50, 50, 40, -90 };
    private float yoff[] = { 30, 25, 37.5f, 30 };

    private double astart;
    private double range;
    private double gradScale;
    private double lvalue;
    private int tickMajor;
    private int tickMinor;
    private boolean inside;
    private boolean solid;

    float compw; // component width
    float comph; // component height
    int ybase;

    DecimalFormat fmtGauge = new DecimalFormat();
    DecimalFormat fmtDigital = new DecimalFormat();
    FontMetrics fontmetrics;

    /**
     *  Constructor
     */
    public meter() {
        try {
            fmtGauge.applyPattern( widget.sub( gaugeFormat ) );
            fmtDigital.applyPattern( widget.sub( digitalFormat ) );
        } catch ( RuntimeException e ) {
        }

        try {
            jbInit();
        } catch ( Exception e ) {
        }
        // The meter registers itself so that value changes reach stateChanged and trigger a
        // repaint.
        removeWidgetListeners();
        addChangeListener( this );
    }


    /**
     * Initialize bean
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        setOpaque( false );
        setLayout( borderLayout );
        // This font is drawn inside the 1000-unit box, so 44 points is scaled down with the dial.
        setFont( new Font( "Tahoma", Font.BOLD, 44 ) );
    }

    /**
     * Repaint when the value changes.
     */
    public void stateChanged( ChangeEvent e ) {
        repaint();
    }

    /**
     * paintComponent
     *
     * @param gc Graphics
     */
    public void paintComponent( Graphics gc ) {

        // Patterns are reapplied on every paint because the format setters only store the string.
        // If a pattern is invalid, the exception is swallowed and the previous pattern stays in
        // use. If the first pattern throws, the second is not applied.
        try {
            fmtGauge.applyPattern( widget.sub( gaugeFormat ) );
            fmtDigital.applyPattern( widget.sub( digitalFormat ) );
        } catch ( RuntimeException e ) {
        }

        Graphics2D gi = ( Graphics2D )gc;
        gi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        gi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        AffineTransform oldtran = gi.getTransform();

        // Get border to take into account thickness of border and location
        // of title
        Border b = getBorder();
        ybase = 0;
        if ( b != null ) {
            // A titled border draws its title colour from gaugeColor, and only half of its bottom
            // inset is reserved. Any other border reserves its full bottom inset.
            if ( b instanceof TitledBorder ) {
                TitledBorder tb = ( TitledBorder )b;
                tb.setTitleColor( gaugeColor );
                ybase = ( int ) ( b.getBorderInsets( this ).bottom / 2 );
            } else {
                ybase = b.getBorderInsets( this ).bottom;
            }
        }

        // determine height of component not including text label
        compw = ( float ) getWidth();
        // Only the gauge area is scaled to this height. The label strip and the border inset below
        // it are excluded.
        comph = ( float ) getHeight() - ybase - labelHeight;

        // don't let height get to 0 or negative
        if ( comph <= 0.0f ) {
            comph = 1.0f;
        }

        inside = drawInside.booleanValue(); // get on inside/outside border
                                            // setting
        solid = drawSolid.booleanValue(); // get on solid/hollow setting
        // The value must be 0 to 3, because it indexes all six per-type arrays. Any other value
        // throws an out-of-bounds exception while painting.
        mode = gaugeType.intValue(); // fetch gauge type
        // astart folds each type's sweep and start into one offset, and every angle below is
        // reduced mod 360 by the drawing calls. Full type: 360 + 330 - 15 = 675, so the arc starts
        // at 675 + 330 = 1005, which is 285 degrees, and sweeps 330 degrees counterclockwise to
        // 255. That leaves a 30 degree gap centred straight down.
        astart = 360 + aspan[mode] -
                 aastart[mode]; // fetch offset depending on type
        tickMajor = majorTicks.intValue(); // fetch number of major ticks
        tickMinor = minorTicks.intValue(); // fetch number of minor ticks
        // The value is read once per paint. drawHand clamps this copy to the range.
        lvalue = asDouble(); // fetch selected value of analog point
        range = rangeMax -
                rangeMin; // determine gauge range for major ticks calculation
        // With the default 5 major by 4 minor ticks this is 1/20, giving 21 graduations, of which
        // every 4th (6 in all) is major. The tick setters keep both counts at least 1, so the
        // product is never zero through them.
        gradScale = 1.0 / ( double )( tickMajor * tickMinor );

        // All gauge drawing uses a virtual 1000 x 1000 box centred at (500, 500), scaled to 95% of
        // the component. Mode offsets are applied in virtual units because translate follows
        // scale. Full type on a 200 px wide component: x scale is 0.9 * 200 * 0.95 / 1000 = 0.171,
        // and x offset is 50 + 35 = 85 virtual units.
        AffineTransform tran = AffineTransform.getTranslateInstance( 0,
                ybase / 2 );
        tran.scale( xscale[mode] * compw * .95f / ( float ) width,
                    yscale[mode] * comph * .95f / ( float ) height );
        tran.translate( xoff[mode] + 35,
                        yoff[mode] + 45 + ( mode == 0 ? 35 : 0 ) );

        // The panel is filled before the gauge transform is applied, so it covers the component in
        // device pixels.
        drawPanel( gi );

        gi.transform( tran );

        fontmetrics = gi.getFontMetrics( getFont() );

        drawGrad( gi );
        drawNumbers( gi );
        drawHand( gi );
        drawDigitalPanel( gi );

        // The label is drawn after the transform is restored, so its size stays in device pixels
        // rather than virtual units.
        gi.setTransform( oldtran );
        gi.setStroke( new BasicStroke( 1 ) );

        drawLabel( gi );
    }


    /**
     * Paint the label portion of the component.
     *
     * @param g Graphics2D
     */
    public void drawLabel( Graphics2D g ) {
        // A zero height skips the label entirely, although the strip height is still what
        // paintComponent subtracts.
        if ( labelHeight == 0 ) {
            return;
        }

        // Get a version of the text font that is the same height
        // as the requested labelHeight.
        Font df = getFont().deriveFont( 0.9f * ( float ) labelHeight );
        FontMetrics fm = g.getFontMetrics( df );
        g.setFont( df );

        // paint label background
        g.setColor( labelBackgroundColor );
        g.fillRect( 0, ( int ) ( getHeight() - labelHeight -
                                 ybase ), ( int ) compw,
                    ( int ) ( getHeight() - ybase ) );

        // paint text
        if ( widget.sub( label ).length() > 0 ) {
            g.setColor( labelColor );
            g.drawString( widget.sub( label ),
                          compw / 2.0f -
                          fm.stringWidth( widget.sub( label ) ) / 2,
                          comph + fm.getHeight() * 3.0f / 4.0f - ybase / 2 );
        }
    }


    /**
     * Create background for gauge portion of the component.
     *
     * @param g the Graphics 2d
     */
    public void drawPanel( Graphics2D g ) {
        // paint background
        g.setColor( panelColor );
        g.fillRect( 0, 0, ( int ) compw, ( int ) comph );
    }


    /**
     * Draw graduated arc plus alarm regions and tick marks.
     *
     * @param g the Graphics 2D
     */
    public void drawGrad( Graphics2D g ) {
        g.setColor( gaugeColor );

        // this is the gauge background
        if ( solid ) {
            // Butt caps and miter joins make the arc end square at the scale limits. A
            // solid band is thick enough for the panel-coloured tick slits to cut across it.
            g.setStroke( new BasicStroke( inside ? 35 : 75, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ) );
        } else {
            g.setStroke( new BasicStroke( 20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ) );
        }

        // When inside, the arc fills the whole box with radius 500, and ticks and numbers go
        // within it. Otherwise the arc has radius 300, and ticks and numbers go outside it.
        g.drawArc( inside?0:200, inside?0:200,
                   inside?width:width - 400, inside?width:height - 400,
                   ( int )( aspan[mode] + astart ), ( int )aspan[mode] );

        // paint alarm regions
        drawAlarm( g, rangeMin, low,lowColor );
        drawAlarm( g, rangeMin, lowLow, lowLowColor );
        drawAlarm( g, high, rangeMax, highColor );
        drawAlarm( g, highHigh, rangeMax, highHighColor );

        // draw large tick marks
        g.setStroke( s1 );
        g.setColor( gaugeColor );

        FontMetrics fontMetrics = g.getFontMetrics( getFont() );
        for ( int i = 0; i <= tickMajor *
             tickMinor; i++ ) { // loop from start to end of range
            boolean ends = ( i == 0 || i == tickMajor *
                             tickMinor ); // true at start or end of scale
            // Tick angles run the same sweep as the arc, from the rangeMax end (i = 0) to the
            // rangeMin end.
            Point p1a = rotate( inside?400:400, astart + aspan[mode] - 360 + ( double )i * aspan[mode] * gradScale ); // outside edge of gauge
            Point p1b = rotate( inside?( solid?515:450 ):335, astart + aspan[mode] - 360 + ( double )i * aspan[mode] * gradScale ); // inside edge of gauge
            Point p2 = rotate( inside?480:( solid?265:325 ), astart + aspan[mode] - 360 + ( double )i * aspan[mode] * gradScale ); // inside end of tick mark

            if ( i % tickMinor == 0 ) { // major graduation
                g.setColor( gaugeColor );
                g.drawLine( p1a.x, p1a.y, p2.x, p2.y );
                // In solid mode a major tick is a panel-coloured slit through the band. The two
                // end ticks are redrawn in gauge colour so the band ends are not cut.
                if ( solid ) {
                    g.setColor( panelColor );
                    g.drawLine( p1b.x, p1b.y, p2.x, p2.y );
                }
                if ( solid && ends ) {
                    g.setColor( gaugeColor );
                    g.drawLine( p1b.x, p1b.y, p2.x, p2.y );
                }
            } else { // minor graduation
                g.setColor( gaugeColor );
                if ( solid ) {
                    g.setColor( panelColor );
                }
                g.drawLine( p1b.x, p1b.y, p2.x, p2.y );
            }
        }
    }

    /**
     * Output alarm region directly to the graphics instance.
     *
     * @param g the Graphics 2D
     * @param lb float
     * @param ub float
     * @param c Color
     */
    private void drawAlarm( Graphics2D g, float lb, float ub, Color c ) {

        // skip regions outside the gauge range
        if ( ub > rangeMax ) {
            return;
        }
        if ( ub < rangeMin ) {
            return;
        }
        if ( lb > rangeMax ) {
            return;
        }
        if ( lb < rangeMin ) {
            return;
        }

        double ah = ( ub - rangeMin ) / ( double )range; // upper point as ratio
        double al = ( lb - rangeMin ) / ( double )range; // lower point as
        // ratio
        g.setColor( c );

        // draw the alarm arc segment
        g.drawArc( inside?0:200, inside?0:200,
                   inside?width:width - 400, inside?width:height - 400,
                   ( int )( 2 * aspan[mode] - aspan[mode] * ah + astart ),
                   ( int )( aspan[mode] * ( ah - al ) ) );
    }

    /**
     * Write numbers corresponding to the tick mark positions which were
     * previously written in drawGrad.
     *
     * @param g the Graphics 2D
     */
    public void drawNumbers( Graphics2D g ) {
        g.setColor( gaugeColor );
        for ( int i = 0; i <= tickMajor;
             i++ ) { // loop from start to end of range
            // The ternary covers the sums, so outside numbers sit at radius 450 for types 0 and 1
            // and at 425 otherwise. Inside numbers always sit at 350.
            Point p = rotate( inside?350:425 + ( mode == 0?25:0 ) +
                              ( mode == 1?25:0 ),
                              astart + aspan[mode] - 360 +
                              ( double )i * aspan[mode] * gradScale *
                              tickMinor ); // center point on font
            double dv = ( double )i * gradScale * ( double )tickMinor; // range
                                                                       // value
            String number = fmtGauge.format( rangeMin + range *
                                             ( 1.0 - dv ) );
            // The text is centred horizontally only. p.y is used as the baseline.
            g.drawString( number, p.x - fontmetrics.stringWidth( number ) / 2,
                          p.y );
        }
    }


    /**
     * Pointer draw
     *
     * @param g the Graphics 2D
     */
    public void drawHand( Graphics2D g ) {

        // limit high value
        if ( lvalue > rangeMax ) {
            lvalue = rangeMax;
        }
        // limit low value
        if ( lvalue < rangeMin ) {
            lvalue = rangeMin;
        }

        g.setColor( gaugeColor );

        // Value maps linearly onto the arc, with rangeMin at the counterclockwise end and rangeMax
        // at the clockwise end. Full type with the default 0..1000 range: 0 gives 675 + 660 - 360
        // = 975, which is 255 degrees, and 1000 gives 975 - 330 = 645, which is 285 degrees. The
        // result is truncated to whole degrees.
        int angle = ( int )( astart + 2 * aspan[mode] - 360 -
                             ( ( lvalue - rangeMin ) * aspan[mode] /
                               range ) ); // angle pointer to be pointed to
        Point p = rotate( 425, angle ); // set pointer length

        // select color depending on alarm conditions
        g.setColor( gaugeColor );
        if ( lvalue <= low ) {
            g.setColor( lowColor );
        }
        if ( lvalue <= lowLow ) {
            g.setColor( lowLowColor );
        }
        if ( lvalue >= high ) {
            g.setColor( highColor );
        }
        if ( lvalue >= highHigh ) {
            g.setColor( highHighColor );
        }

        g.setStroke( new BasicStroke( 5 ) );
        // pc is always the centre (500, 500). ip is the perpendicular offset of length
        // pointerWidth, so the pointer is a triangle with its base across the centre. A width of 0
        // collapses it to a single line.
        Point pc = rotate( 0, angle );
        Point ip = rotate( pointerWidth, angle + 90 );
        ip.translate( -width_2, -height_2 );
        g.drawLine( pc.x - ip.x, pc.y - ip.y, p.x, p.y );
        g.drawLine( pc.x + ip.x, pc.y + ip.y, p.x, p.y );
        g.drawLine( pc.x - ip.x, pc.y - ip.y, pc.x + ip.x, pc.y + ip.y );

        g.setStroke( s1 );

        // add unit label
        if ( unitLabel.length() == 0 ) {
            return; // no label, no write
        }
        int xpos = width_2 - fontmetrics.stringWidth( unitLabel ) / 2;
        int ypos = height_2 + fontmetrics.getHeight() / 2 - 75;

        // Type 2 sweeps the upper-left quarter, so its unit text ends at the centre instead of
        // being centred on it.
        switch ( mode ) {
        case 2:
            xpos = width_2 - fontmetrics.stringWidth( unitLabel );
            break;
        }
        g.drawString( unitLabel, xpos, ypos ); // write unit text
    }


    /**
     * Draw digital representation of value.
     *
     * @param g the Graphics 2D
     */
    public void drawDigitalPanel( Graphics2D g ) {
        if ( digital ) { // are we drawing numeric representation of value?
            int i = fontmetrics.getHeight(); // font height
            String s = fmtDigital.format( lvalue );
            int xpos = 0;
            int ypos = 0;
            // Type 2 puts the readout in the top-left corner of the virtual box. The other types
            // centre it horizontally above the dial centre.
            switch ( mode ) {
            case 0:
                xpos = ( width - fontmetrics.stringWidth( s ) ) / 2;
                ypos = 375 - i / 4;
                break;
            case 1:
                xpos = ( width - fontmetrics.stringWidth( s ) ) / 2;
                ypos = 375 - i / 4;
                break;
            case 2:
                xpos = 5;
                ypos = i;
                break;
            case 3:
                xpos = ( width - fontmetrics.stringWidth( s ) ) / 2;
                ypos = 375 - i / 4;
                break;
            }

            g.drawString( s, xpos, ypos );
        }
    }


    /**
     * Return Point for length r, theta a (from horizontal)
     *
     * @param r distance from center
     * @param a angle from horizontal in degrees
     * @return Point point at requested coordinates
     */
    public Point rotate( int r, double a ) {
        Point p = new Point();
        int ai = ( int )a;
        // Angles are counterclockwise from the positive x axis. y is subtracted because screen y
        // grows downward.
        p.x = width_2 + ( int )( r * Math.cos( Math.toRadians( a ) ) );
        p.y = height_2 - ( int )( r * Math.sin( Math.toRadians( a ) ) );
        return p;
    }

    /**
     *  Getter for property gaugeColor.
     * @return Value of property gaugeColor.
     */
    public Color getGaugeColor() {
        return gaugeColor;
    }


    public void setGaugeColor( Color gaugeColor ) {
        this.gaugeColor = gaugeColor;
        repaint(); // redraw
    }

    /**
     *  Getter for property panelColor.
     * @return Value of property panelColor.
     */
    public Color getPanelColor() {
        return panelColor;
    }


    public void setPanelColor( Color panelColor ) {
        this.panelColor = panelColor;
        repaint(); // redraw
    }


    /**
     *  Getter for property labelColor.
     * @return Value of property labelColor.
     */
    public Color getLabelColor() {
        return labelColor;
    }


    public void setLabelColor( Color labelColor ) {
        this.labelColor = labelColor;
        repaint(); // redraw
    }

    /**
     *  Getter for property digital.
     * @return Value of property digital.
     */
    public Boolean getDigital() {
        return new Boolean( digital );
    }


    public void setDigital( Boolean digital ) {
        this.digital = digital;
        repaint(); // redraw
    }


    /**
     *  Getter for property rangeMax.
     * @return Value of property rangeMax.
     */
    public Float getRangeMax() {
        return new Float( rangeMax );
    }


    /**
     * Setter for property rangeMax.
     */
    public void setRangeMax( Float rangeMax ) {
        this.rangeMax = rangeMax.floatValue();
        repaint(); // redraw
    }


    /**
     *  Getter for property rangeMin.
     * @return Value of property rangeMin.
     */
    public Float getRangeMin() {
        return new Float( rangeMin );
    }

    /**
     * Setter for property rangeMin.
     */
    public void setRangeMin( Float rangeMin ) {
        this.rangeMin = rangeMin.floatValue();
        repaint(); // redraw
    }

    /**
     *  Getter for property label.
     * @return Value of property label.
     */
    public String getLabel() {
        return label;
    }


    public void setLabel( String label ) {
        this.label = label;
        repaint(); // redraw
    }


    /**
     *  Getter for property unitLabel.
     * @return Value of property unitLabel.
     */
    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel( String unitLabel ) {
        this.unitLabel = unitLabel;
        repaint(); // redraw
    }

    /**
     *  Getter for property gaugeFormat.
     * @return Value of property gaugeFormat.
     */

    public String getGaugeFormat() {
        return this.gaugeFormat;
    }

    /**
     * Setter for property gaugeFormat.
     * @param newGaugeFormat New value of property gaugeFormat.
     */
    public void setGaugeFormat( String newGaugeFormat ) {
        this.gaugeFormat = newGaugeFormat;
        repaint(); // redraw
    }


    /**
     *  Getter for property digitalFormat.
     * @return Value of property digitalFormat.
     */
    public String getDigitalFormat() {
        return this.digitalFormat;
    }

    /**
     * Setter for property digitalFormat.
     * @param newDigitalFormat New value of property digitalFormat.
     */
    public void setDigitalFormat( String newDigitalFormat ) {
        this.digitalFormat = newDigitalFormat;
        repaint(); // redraw
    }


    /**
     *  Getter for property textFont.
     * @return Value of property textFont.
     */
    public Font getTextFont() {
        return getFont();
    }

    /**
     * Setter for property textFont.
     * @param newTextFont New value of property textFont.
     */
    public void setTextFont( Font newTextFont ) {
        setFont( newTextFont );
        repaint(); // redraw
    }


    /**
     *  Getter for property gaugeType.
     * @return Value of property gaugeType.
     */
    public Integer getGaugeType() {
        return this.gaugeType;
    }

    /**
     * Setter for property gaugeType.
     * @param newGaugeType New value of property gaugeType.
     */
    public void setGaugeType( Integer newGaugeType ) {
        this.gaugeType = newGaugeType;
        repaint();
    }


    /**
     *  Getter for property majorTicks.
     * @return Value of property majorTicks.
     */
    public Integer getMajorTicks() {
        return this.majorTicks;
    }

    /**
     * Setter for property majorTicks.
     * @param newMajorTicks New value of property majorTicks.
     */
    public void setMajorTicks( Integer newMajorTicks ) {
        // Counts are kept at 1 or more so the graduation step in paintComponent never divides by
        // zero.
        this.majorTicks = new Integer( Math.max( 1, newMajorTicks.intValue() ) );
        repaint(); // redraw
    }


    /**
     *  Getter for property minorTicks.
     * @return Value of property minorTicks.
     */
    public Integer getMinorTicks() {
        return this.minorTicks;
    }

    /**
     * Setter for property minorTicks.
     * @param newMinorTicks New value of property minorTicks.
     */
    public void setMinorTicks( Integer newMinorTicks ) {
        this.minorTicks = new Integer( Math.max( 1, newMinorTicks.intValue() ) );
        repaint(); // redraw
    }


    public Color getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor( Color newLabelBackgroundColor ) {
        labelBackgroundColor = newLabelBackgroundColor;
        repaint();
    }


    public float getLow() {
        return low;
    }

    public void setLow( float newLow ) {
        low = newLow;
        repaint();
    }

    public void setLowLow( float newlowLow ) {
        lowLow = newlowLow;
        repaint();
    }

    public float getLowLow() {
        return lowLow;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh( float newHigh ) {
        high = newHigh;
        repaint();
    }

    public void setHighHigh( float newhighHigh ) {
        highHigh = newhighHigh;
        repaint();
    }

    public float getHighHigh() {
        return highHigh;
    }

    public Color getLowLowColor() {
        return lowLowColor;
    }

    public void setLowLowColor( Color newlowLowColor ) {
        this.lowLowColor = newlowLowColor;
        repaint(); // redraw
    }

    public Color getLowColor() {
        return lowColor;
    }

    public void setLowColor( Color newlowColor ) {
        this.lowColor = newlowColor;
        repaint(); // redraw
    }

    public Color getHighColor() {
        return highColor;
    }

    public void setHighColor( Color newhighColor ) {
        this.highColor = newhighColor;
        repaint(); // redraw
    }

    public Color getHighHighColor() {
        return highHighColor;
    }

    public void setHighHighColor( Color newhighHighColor ) {
        this.highHighColor = newhighHighColor;
        repaint(); // redraw
    }

    public Boolean getDrawInside() {
        return drawInside;
    }

    public void setDrawInside( Boolean newDrawInside ) {
        drawInside = newDrawInside;
        repaint();
    }

    public Boolean getDrawSolid() {
        return drawSolid;
    }

    public void setDrawSolid( Boolean newDrawSolid ) {
        drawSolid = newDrawSolid;
        repaint();
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight( int newLabelHeight ) {
        labelHeight = newLabelHeight;
        repaint();
    }

    public int getPointerWidth() {
        return pointerWidth;
    }

    public void setPointerWidth( int newPointerWidth ) {
        pointerWidth = newPointerWidth;
        repaint();
    }

}
