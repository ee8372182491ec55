/*
 * Draws a push or latching button whose pressed state is written out through updateTag as valueOn
 * or valueOff, and can also follow the tag back through stateChanged. Two icon images are loaded
 * once for the whole class. updateImages tints copies of them with the current colors and swaps
 * them in under the instance lock, which paintComponent also takes before drawing them. Mouse
 * presses and releases change the state, send the matching value and repaint. paintComponent picks
 * one of three looks: the tinted toggle image, a plain lit bar, or the alternate filled square
 * with a label that may split into two lines.
 */
package com.ctc.webbean.input;

import com.ctc.webbean.widget;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

public class rbutton extends widget {

	private BorderLayout borderLayout = new BorderLayout();
	/**
	 * Shared by every instance: index 0 is the off image and index 1 the on image, and
	 * updateImages relies on this order.
	 */
	static private transient Vector images = new Vector();
	/**
	 * Unboxed in processMouseEvent, so it must not be set to null.
	 */
	private Boolean latched = new Boolean(false);
	/**
	 * Unboxed in paintComponent, so a null value would throw while painting.
	 */
	private Boolean toggleStyle = new Boolean(false);
	/**
	 * When false, stateChanged only repaints, and the state follows mouse clicks alone.
	 */
	private boolean readBack = false;
	private Float valueOn = new Float(1.0f);
	private Float valueOff = new Float(0.0f);
	private Font textFont=new Font("Dialog", Font.BOLD, 11);
	private String label = "";
	private Color labelColor = Color.white;
	private Color labelBackgroundColor = Color.black;
	private Color onColor = Color.green;
	private Color offColor = (Color.green).darker().darker().darker();
	private boolean autoOffColor = false;
	private boolean alternateStyle = false;
	
	static{
		//preload and cache the images
        MediaTracker mt = new MediaTracker(new Container());
        images.add(new ImageIcon(rbutton.class.getResource("buttons/tog0.png")));
        images.add(new ImageIcon(rbutton.class.getResource("buttons/tog1.png")));
        for(int i=0;i<images.size();i++){
        	mt.addImage( ((ImageIcon)images.get(i)).getImage(), i );
        }
        // Blocks class loading until both images are loaded, so later tinting starts from complete
        // pixels; an interrupt is ignored.
        try{ mt.waitForAll(); }catch(Exception e){;}
	}
 	
	public static class coloringFilter extends RGBImageFilter
	{
		Color color;
	    final rbutton owner;

		public coloringFilter(rbutton owner,Color c){
			super();
	        this.owner = owner;
	        color = c;
	    }

	    /**
	     * For each pixel, keeps the source brightness and alpha but takes hue and saturation from
	     * the color, so the grey shading of the image survives the tint. The color's HSB is
	     * recomputed for every pixel.
	     */
	    public int filterRGB(final int x, final int y, final int rgb)
	    {
	        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),null);
	    	int r = (rgb & 0x00ff0000) >> 16;
	        int b = (rgb & 0x000000ff);
	        int g = (rgb & 0x0000ff00) >> 8;
	        // The right shift sign-extends the alpha, but shifting it back left in the return
	        // drops the extra bits.
	        int a = (rgb & 0xff000000) >> 24;
	        // keep the pixel's brightness, take hue and saturation from the color
	    	float[] cur = Color.RGBtoHSB(r,g,b,null);
	    	return (Color.HSBtoRGB(hsb[0], hsb[1], cur[2]) & 0x00ffffff) | (a << 24);
	    }
	}

	private Image ioff, ion;
	/**
	 * Tints both base images with the on color and the shown off color and waits until they are
	 * fully built. It then replaces both fields together under the lock, so a paint never mixes an
	 * old image with a new one.
	 */
	void updateImages(){
		// recolor the images
	    Image newOff = makeImage((ImageIcon)rbutton.images.get(0),shownOffColor());
        Image newOn = makeImage((ImageIcon)rbutton.images.get(1),onColor);
	    prepareImage(newOff,this);
	    prepareImage(newOn,this);
	    // wait for images
        MediaTracker mt = new MediaTracker(new Container());
        mt.addImage(newOff, 0);
        mt.addImage(newOn,1);
        try{ mt.waitForAll(); }catch(Exception e){ }
        synchronized(this){
	        ioff = newOff;
	        ion = newOn;
        }
	}
	/**
	 * Works like the no-argument form but with explicit colors; the onColor and offColor fields
	 * are left unchanged, so a later updateImages() call restores them.
	 */
	void updateImages(Color on, Color off){
		// recolor the images
        Image newOff = makeImage((ImageIcon)rbutton.images.get(0),off);
        Image newOn = makeImage((ImageIcon)rbutton.images.get(1),on);
	    prepareImage(newOff,this);
	    prepareImage(newOn,this);
	    // wait for images
        MediaTracker mt = new MediaTracker(new Container());
        mt.addImage(newOff, 0);
        mt.addImage(newOn,1);
        try{ mt.waitForAll(); }catch(Exception e){ }
        synchronized(this){
	        ioff = newOff;
	        ion = newOn;
        }
	}
	
	/**
	 * With autoOffColor the off color is derived the same way as the default offColor, so it keeps
	 * tracking the current onColor.
	 */
	Color shownOffColor(){
		// Also used by paintComponent for the plain bar, so the off look matches in the toggle and
		// non-toggle styles.
		return autoOffColor ? onColor.darker().darker().darker() : offColor;
	}

	/**
	 * The filter runs lazily through FilteredImageSource: pixels are produced only when the image
	 * is prepared or drawn.
	 */
	Image makeImage(ImageIcon in,Color c){
        ImageFilter filter = new coloringFilter(this,c);
        ImageProducer producer =  new FilteredImageSource(in.getImage().getSource(),filter);
        return createImage(producer);
	}    

	/**
	 * Once a step inside the try throws, the remaining steps are skipped and the exception is
	 * swallowed; the change listener and the font are set in any case.
	 */
	public rbutton(){
		try {
			jbInit();
			setOpaque(false);
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			updateImages();
			writeEnabled = true;
		}
		catch(Exception e)
		{
		}
		// for read back
		addChangeListener(this);
		
		setFont(new Font("Tahoma",Font.BOLD,44));
	}

	private boolean state = false;
	private Object sync = new Object();
	/**
	 * With readBack on, a tag value equal to valueOn turns the state on, one equal to valueOff
	 * turns it off, and any other value leaves it unchanged. The comparison is exact double
	 * equality, so a valueOn of 1.0 matches only 1.0.
	 */
	public void stateChanged(ChangeEvent e) {
		if(!readBack){ 
			repaint();
			return; 
		}
		synchronized(sync){
			double d=asDouble();
			if(d==valueOn.doubleValue()){ state=true; repaint(); }
			else if(d==valueOff.doubleValue()){ state=false;  repaint(); }
		}
	}
	
	public void paintComponent(Graphics gg){
		Graphics2D g = (Graphics2D)gg;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
		int tog = toggleStyle.booleanValue() ? 8:0;
		final Rectangle r = getBounds();
		
		// paint the label area
		g.setColor(labelBackgroundColor);
		
		g.fillRoundRect(0,0,r.width,r.height,8,8);
    
		if(toggleStyle){
			synchronized(this){
				// Draws the image four times wider than the component and shifted left by one and
				// a half widths, so only its middle shows; for 64×64 this gives x -96, y -12 and a
				// size of 256×80.
				g.drawImage(state? ion: ioff, -3*r.width/2, -3*r.height/16, 4*r.width,5*r.height/4, this);
			}
		}
		else {
			g.setColor( state ? onColor : shownOffColor() );
			// The alternate style fills an inset square, then a darker square 2 px further in.
			// Otherwise a bar covers the lower part: a height of 64 gives a bar from y 24 to y 56.
			if(alternateStyle){
				g.fillRoundRect(8, 8, r.width-16, r.height-16,10,10);
				g.setColor(g.getColor().darker());
				g.fillRoundRect(10, 10, r.width-20, r.height-20,10,10);
			} else
				g.fillRoundRect(8,3*r.height/8, r.width-16, 5*r.height/8-8,8,8);
		}
		
		    // text
			String s = widget.sub(label);
			if(s.length()>0){
				if(toggleStyle){
					float bw = r.width;
					// The text band is the top sixth. With fontAutoScale the font is stretched so
					// the label fills 80% of the width and of this band. The baseline sits at 1.5
					// band heights, which is 16 px for a height of 64.
					float bh = r.height/6f;
					FontRenderContext frc = g.getFontRenderContext();
			        TextLayout layout = new TextLayout(widget.sub(label), textFont, frc);
			        Font df;
						df = !fontAutoScale ? textFont : 
							textFont.deriveFont(
									AffineTransform.getScaleInstance(	
										 bw/(float)layout.getBounds().getWidth()/1.25, 
									     bh/1.25/(float)layout.getBounds().getHeight() ));
					g.setFont(df);
					g.setColor(labelColor);
				    FontMetrics fm = g.getFontMetrics(df);
					g.drawString(s, (r.width-fm.stringWidth(s))/2, (int)(bh*12/8));
				}
				else{
					if(alternateStyle){
						boolean usebreak = false;
						int pos=s.indexOf(" ");
						// look for manual line break indicated by "\\"
						int pos2=s.indexOf("\\\\");
						if(pos2>=0){
							if(pos2==s.length()-2){
								// only need to truncate
								s=s.substring(0,pos2);
							} else {
								pos = pos2; // the line break
								s=s.substring(0,pos2) + s.substring(pos2+1);
								usebreak=true;
							}
						} else if(pos>=0)
							usebreak = true;
						
						// A two-line label may use nearly the full width, since each line is
						// shorter than the whole: a width of 64 gives 60 px instead of 32.
						float bw = r.width-32+(usebreak? 28:0);
						float bh = r.height/2.5f;
						final String q = widget.sub(label);
						FontRenderContext frc = g.getFontRenderContext();
						TextLayout layout = new TextLayout(q, textFont, frc);
						// The scale is measured on the whole substituted label, not on s or the
						// split lines, so both lines share one font size.
						Font df = !fontAutoScale ? textFont : 
								textFont.deriveFont(
										AffineTransform.getScaleInstance(	
												 bw/(float)layout.getBounds().getWidth(), 
											     bh/1.25/(float)layout.getBounds().getHeight() ));
				        layout = new TextLayout(q, df, frc);
						g.setFont(df);
						g.setColor(labelColor);
					    FontMetrics fm = g.getFontMetrics(df);
					    
						if(usebreak){
							// The first baseline sits 4 px above the middle, the second one text
							// height plus 4 px below it.
							float y1 = r.height/2 - 4;
							float y2 = r.height/2f + (float)layout.getBounds().getHeight() + 4;
							g.drawString(s.substring(0,pos),(r.width-fm.stringWidth(s.substring(0,pos)))/2, (int)y1);
							g.drawString(s.substring(pos+1), (r.width-fm.stringWidth(s.substring(pos+1)))/2, (int)y2);
						} else {
							g.drawString(s, (r.width-fm.stringWidth(s))/2, (int)(bh*12/8));
						}

					} else {
						
						// Uses the same layout as the toggle-style label.
						float bw = r.width;
						float bh = r.height/6f;
						FontRenderContext frc = g.getFontRenderContext();
				        TextLayout layout = new TextLayout(widget.sub(label), textFont, frc);
				        Font df;
							df = !fontAutoScale ? textFont : 
								textFont.deriveFont(
										AffineTransform.getScaleInstance(	
											 bw/(float)layout.getBounds().getWidth()/1.25, 
										     bh/1.25/(float)layout.getBounds().getHeight() ));
						g.setFont(df);
						g.setColor(labelColor);
					    FontMetrics fm = g.getFontMetrics(df);
						g.drawString(s, (r.width-fm.stringWidth(s))/2, (int)(bh*12/8));
					}	
				}
		    }
		}


	private void jbInit() throws Exception
	{
		// Sets a fixed default size of 64×64.
		this.setMaximumSize(new Dimension(64, 64));
		this.setMinimumSize(new Dimension(64, 64));
		this.setPreferredSize(new Dimension(64, 64));
		this.setLayout(borderLayout);
	}

	/**
	 * Only presses and releases matter; drags and other events fall through with no effect. A
	 * press toggles a latched button and turns a momentary one on, while a release turns only a
	 * momentary one off.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		if(!isEnabled()) return;
		final int id = e.getID();
		boolean changed = false;
		
		switch(id){
		case MouseEvent.MOUSE_PRESSED:
			if(latched)
				state = !state;
				else
					state = true;
				// Runs for both latched and momentary presses, whatever the indentation suggests.
				changed = true;
			break;
		case MouseEvent.MOUSE_RELEASED:
			if(!latched){
				state = false;
			changed = true;
			}
			break;
			case MouseEvent.MOUSE_DRAGGED:
		default:
			break;
		}
		
		if(changed){
				// Each change sends valueOn or valueOff through updateTag before repainting.
				if(state)
					updateTag(valueOn);
				else
					updateTag(valueOff);
				repaint();
		}
	}
	
	public Boolean getLatched() {
		return latched;
	}
	public void setLatched(Boolean latched) {
		this.latched = latched;
		repaint();
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public Font getTextFont()
	{
		return textFont;
	}
	public void setTextFont(Font textFont)
	{
		this.textFont = textFont;
		repaint();
	}

	public Float getValueOff() {
		return valueOff;
	}

	public void setValueOff(Float valueOff) {
		// Takes effect at the next press or read-back; nothing is repainted or sent now.
		this.valueOff = valueOff;
	}

	public Float getValueOn() {
		return valueOn;
	}

	public void setValueOn(Float valueOn) {
		this.valueOn = valueOn;
	}

	public Boolean getToggleStyle() {
		return toggleStyle;
	}

	public void setToggleStyle(Boolean toggleStyle) {
		this.toggleStyle = toggleStyle;
		repaint();
	}
	
	public Color getLabelBackgroundColor(){ return labelBackgroundColor; }
	public Color getLabelColor(){ return labelColor; }
	public void setLabelBackgroundColor(Color c){ labelBackgroundColor = c; repaint(); }
	public void setLabelColor(Color c){ labelColor = c; repaint(); }
	
	public Color getOffColor(){ return offColor; }
	/**
	 * With autoOffColor set, the new color is stored but not shown until autoOffColor is cleared.
	 */
	public void setOffColor(Color c){ offColor = c; updateImages(); repaint(); }	
	
	public void setOnColor(Color c){ onColor = c; updateImages(); repaint(); }	
	public Color getOnColor(){ return onColor; }
	
	public boolean getAutoOffColor() {
		return autoOffColor;
	}

	public void setAutoOffColor(boolean autoOffColor) {
		this.autoOffColor = autoOffColor;
		updateImages();
		repaint();
	}

	public boolean getReadBack() {
		return readBack;
	}

	public void setReadBack(boolean readBack) {
		this.readBack = readBack;
		repaint();
	}

	public boolean getAlternateStyle() {
		return alternateStyle;
	}

	public void setAlternateStyle(boolean alternateStyle) {
		this.alternateStyle = alternateStyle;
		repaint();
	}

	/**
	 * Reflects the last click or the last matched read-back value.
	 */
	public boolean on(){ return state; }
	public boolean off(){ return !state; }
}
