/*
 * A press-and-drag control that nudges a numeric value. While the mouse is held, each drag adds a
 * signed step whose size grows with the pointer's distance from the centre line. A background
 * liveUp thread posts a drag every 100 ms so the value keeps moving while the pointer is still.
 * Each step is clamped to rangeMin..rangeMax and passed to updateTag, and stateChanged pulls in
 * values set from elsewhere. paintComponent draws a gradient bar for the current pull, or a centre
 * line when idle, above a label strip showing the formatted value.
 */
package com.ctc.webbean.input;

import com.ctc.webbean.widget;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.text.MessageFormat;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class incdec extends widget {

class liveUp implements Runnable {
incdec id;

  public liveUp(incdec id) {this.id=id;}

  public void run() {
	  boolean wasadjusting=false;
	  // The loop ends within about 100 ms of cleanup clearing shouldRun.
	  while(shouldRun) {
		  if(id.adjusting) {
			  // The timestamp of 0 marks this drag as synthetic, so processMouseMotionEvent reuses
			  // the last dnorm instead of reading the position. Holding the mouse still therefore
			  // keeps stepping the value.
			  // Posted to the event thread, which alone changes the value, delta and dnorm.
			  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(id,MouseEvent.MOUSE_DRAGGED,0,0,0,0,0,false,0));
			  wasadjusting=true;
		  } else {
			  if(wasadjusting) {
				  // This one repaint after release lets paintComponent reset delta and dnorm, so
				  // the next press does not resume the old step before the pointer moves.
				  id.repaint();
				  wasadjusting=false;
			  }
		  }
		  try{Thread.sleep(100);} catch(InterruptedException e){}
	  }
  }
}

	private Color labelColor=Color.white;
	private Color labelBackgroundColor=Color.blue;
	private String textFormat="{0}";
	/**
	 * slow is the step at the centre and fast the step at the far edge.
	 */
	private float slow=1,fast=10,
		   rangeMin=0,rangeMax=1000;
	private boolean vertical=false;  // false=horizontal
	private int labelHeight=12;
	private String label="";
	private double value=0;

	/**
	 * Set by paintComponent and read by the mouse handler, so the drag area depends on the last
	 * paint's border inset.
	 */
	int ybase=0;
	/**
	 * True from press to release; liveUp polls it to decide whether to post drags.
	 */
	boolean adjusting=false;
	double  delta=0, dnorm=0;
	volatile boolean shouldRun=true;

  public incdec() {
	  super();
	  setOpaque(false);
	  setFont(new java.awt.Font("Tahoma",Font.BOLD,40));
	  enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	  setCTinterval(new Integer(1000));
	  addChangeListener(this);  // widget function
	  writeEnabled=true;

	  // keeps changing the value while the mouse is held down
	  (new Thread(new liveUp(this))).start( );
  }

	/**
	 * Replaces the local value with the widget's current value, so outside updates override an
	 * ongoing drag's running total.
	 */
	public void stateChanged(ChangeEvent e) {
		value=asDouble();
		repaint();
	}

	public void cleanup() {
		super.cleanup();
		// Stops the liveUp thread; without this call the thread keeps running.
		shouldRun=false;
	}

  public void paintComponent(Graphics gc) {
	  try{label=MessageFormat.format(sub(textFormat),new Double(value));
	        // Only the horizontal layout appends the signed step, for example "500 + 1.035".
	        if(adjusting && !vertical)
			   label+=(dnorm>=0 ? " + " : " - ")+
				   MessageFormat.format(sub(textFormat),new Double( Math.abs(dnorm)));
	  } catch(NullPointerException npe){
			 label="?Null?";
	  } catch(IllegalArgumentException iae){
			 label="?Format Error?";
	  }
	  Graphics2D g = (Graphics2D)gc;
	  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						 RenderingHints.VALUE_ANTIALIAS_ON);
	  g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
						 RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	  Border b=getBorder();
	  ybase=0;
	  if(b!=null)
		  if(b instanceof TitledBorder) {
			  TitledBorder tb=(TitledBorder)b;
			  tb.setTitleColor(Color.BLUE);
			  // A titled border only reserves half its bottom inset for the label offset.
			  ybase=b.getBorderInsets(this).bottom/2;
		  } else ybase=b.getBorderInsets(this).bottom;

	  float compw=getWidth(),comph=getHeight()-ybase-labelHeight;
	  Rectangle r=getBounds();

	  Font df=getFont().deriveFont(0.9f*labelHeight);
	  df=df.deriveFont(AffineTransform.getScaleInstance(0.75,1));
	  FontMetrics fm=g.getFontMetrics(df);


	  if(adjusting) {
		  if(vertical) {
			  int ch = getHeight()-ybase-labelHeight, mid = ch/2;
			  if(delta>=0){
				  // The bar grows from the middle by delta/2.5 of the half height: delta 1.25 with
				  // mid 100 draws 50 pixels upward.
				  int y = (int)(mid * (delta/2.5));
				  g.setPaint(new GradientPaint(compw/2,0,Color.red,compw/2,mid,Color.green));
				  g.fillRect(0,mid-y,(int)compw,y);
			  } else {
				  int y = (int)(mid * (-delta/2.5));
				  g.setPaint(new GradientPaint(compw/2,mid*2,Color.red,compw/2,mid,Color.green));
				  g.fillRect(0,mid,(int)compw,y);
			  }
		  } else {
			  int ch = getHeight()-ybase-labelHeight, cw=getWidth(), mid = cw/2;
			  if(delta>=0){
				  // Horizontal uses delta/3.0, so the largest delta of 3 reaches the right edge.
				  int x = (int)(mid * (delta/3.0));
				  g.setPaint(new GradientPaint(compw,ch/2,Color.red,mid,ch/2,Color.green));
				  g.fillRect(mid,0,x,ch);
			  } else {
				  int x = (int)(mid * (-delta/3.0));
				  g.setPaint(new GradientPaint(0,ch/2,Color.red,mid,ch/2,Color.green));
				  g.fillRect(mid-x,0,x,ch);
			  }
		  }
	  } else {
		  delta=dnorm=0;
		  double dx=0.01f;
		  g.setColor(Color.black);
		  if(vertical) {
			  int ch = getHeight()-ybase-labelHeight, cw = getWidth(), mid = ch/2;
			  g.setColor(Color.white);
			  g.drawLine(0,mid,cw,mid);
		  } else {
			  int ch = getHeight()-ybase-labelHeight, cw = getWidth(), mid = cw/2;
			  g.setColor(Color.white);
			  g.drawLine(mid,0,mid,ch);
		  }
	  }

	  g.setFont(df);
	  g.setColor(labelBackgroundColor);
	  g.fillRect(0,getHeight()-labelHeight-ybase,(int)compw,getHeight()-ybase);

	  g.setColor(labelColor);
	  // Centres the text horizontally within the label strip.
	  g.drawString(label,compw/2-fm.stringWidth(label)/2,
				   comph+fm.getHeight()*3f/4f-ybase/2);
  }

	protected void processMouseEvent(MouseEvent e) {
		if(!isEnabled()) return;
		switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED: adjusting=true; break;
			case MouseEvent.MOUSE_RELEASED:	adjusting=false; break;
		}
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		if(!isEnabled()) return;
		boolean changed=false;
		switch(e.getID()) {
			case MouseEvent.MOUSE_DRAGGED:
					// Real drags carry a positive timestamp and recompute the step from the
					// pointer position.
					if(e.getWhen()>0) {
						Rectangle r = getBounds();
						int x=e.getX(),y=e.getY();
						// Drags over the label strip or border are ignored and leave the value
						// unchanged.
						if(y>=r.height-labelHeight-ybase) return;
						if(vertical) {
							// Vertical maps the top of the drag area to +3 and its bottom to -3.
							delta=3.0 - y*6.0/(r.height-labelHeight-ybase);
						} else {
							delta=x*6.0/r.width-3.0;
						}
						double scaled=delta/3.0;
						if(scaled>1.0) scaled=1.0;
						if(scaled<-1.0) scaled=-1.0;
						// 8th power: stays near the slow step close to the centre
						for(int i=0;i<3;i++) scaled*=scaled;
						// Blends slow and fast by the eighth power. With width 300 and x 225,
						// delta is 1.5 and scaled is 0.5, which becomes 0.0039, so dnorm is about
						// 1.035; at x 300 it is 10.
						dnorm=(slow*(1.0-Math.abs(scaled)) + 
							fast*(Math.abs(scaled)))*(delta>0?1.0:-1.0);
					}
					value += dnorm;
					changed=true;
					break;
		}
		if(changed) {
			// Clamps after every step, including synthetic ones, so holding at an edge pins the
			// value at the limit.
			if(value<rangeMin) value=rangeMin;
			if(value>rangeMax) value=rangeMax;
			updateTag(new Double(value));
			repaint();
		}
	}

		public void setTextFont(java.awt.Font f){setFont(f);repaint();}
		public java.awt.Font getTextFont(){return getFont();}
		public java.awt.Color getLabelColor(){return labelColor;}
		public void setLabelColor(java.awt.Color labelColor){this.labelColor = labelColor;repaint();}
		public java.awt.Color getLabelBackgroundColor(){return labelBackgroundColor;}
		public void setLabelBackgroundColor(java.awt.Color labelBackgroundColor){this.labelBackgroundColor = labelBackgroundColor;repaint();}
		public String getTextFormat(){return textFormat;}
		public void setTextFormat(String textFormat){this.textFormat = textFormat;repaint();}

		public float getFast() {return fast;}
		public void setFast(float fast) {this.fast=fast;}
		public float getRangeMax() {return rangeMax;}
		public void setRangeMax(float rangeMax) {this.rangeMax = rangeMax;repaint();}
		public void setRangeMin(float rangeMin) {this.rangeMin = rangeMin;repaint();}
		public float getRangeMin() {return rangeMin;}
		public float getSlow() {return slow;}
		public void setSlow(float slow) {this.slow=slow;}
		public boolean getVertical(){return vertical;}
		public void setVertical(boolean vertical){this.vertical = vertical;repaint();}
		public int getLabelHeight(){return labelHeight;}
		public void setLabelHeight(int labelHeight){this.labelHeight = labelHeight;repaint();}
}
