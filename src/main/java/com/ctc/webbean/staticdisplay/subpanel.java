/*
 * A transparent panel with no layout manager, so each child stays where its own bounds put it.
 * setComponentBounds sets both the position and the preferred size from one rectangle.
 */
package com.ctc.webbean.staticdisplay;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class subpanel extends JPanel  // absolute positioning
{
	public subpanel()
	{
		setOpaque(false); // subPanel is initially transparent
		setLayout( null );
	}
	
	public void setComponentBounds(Rectangle r)
	{
		// Rectangle(10,20,300,200) places the panel at 10,20 with size and preferred size 300x200.
		super.setBounds( r.x, r.y, r.width, r.height );
		this.setPreferredSize( new Dimension(r.width, r.height) );
	}
	
	public Rectangle getComponentBounds()
	{
		return this.getBounds();
	}
}
