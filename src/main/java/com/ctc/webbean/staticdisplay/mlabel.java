/*
 * A read-only, unfocusable text pane that shows its label after passing it through widget.sub,
 * aligned by one of three shared paragraph attribute sets. Each setter that changes the label,
 * font, transparency, alignment, name or titled border calls updateText, which queues the text
 * rebuild on the event dispatch thread. When a name is set and the border is titled, the border's
 * title follows the component name. A mouse press hands a button-down event to runEScript.
 */
package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.threaded;
import com.ctc.webbean.util.refreshable;
import com.ctc.webbean.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class mlabel extends JTextPane implements threaded, refreshable, MouseListener
{
	String label = "";	
	private String escript = "";
	transient Object esync = new Object();
	
	Color oldfg = Color.white;
	Color oldbg = Color.black;
	boolean opq;
	
	/**
	 * The three alignment sets are static and shared by all instances. Each constructor call sets
	 * their alignments again.
	 */
	static SimpleAttributeSet left = new SimpleAttributeSet();
	static SimpleAttributeSet center = new SimpleAttributeSet();
	static SimpleAttributeSet right = new SimpleAttributeSet();
	/**
	 * Always one of the three shared sets, so getTextHorizontalAlignment can compare by identity.
	 */
	SimpleAttributeSet current = left;
	
	public mlabel()
	{
		StyleConstants.setAlignment(left, StyleConstants.ALIGN_LEFT);
	    StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
	    StyleConstants.setAlignment(right, StyleConstants.ALIGN_RIGHT);
		setForeground(Color.white);
		setBackground(Color.black);
		setEditable(false);
		setFocusable(false);
		
		setFont( new Font("Tahoma", Font.BOLD, 14) );
		// This happens after the font is set, so the first queued rebuild uses the bold Tahoma 14
		// font.
		setLabel( "mlabel" );
		
		addMouseListener(this);
	}
	
	// JComponent.addMouseListener override: avoids registering the same listener twice
	public void addMouseListener(MouseListener c1)
	{
		// Any earlier registration of the same listener is removed first. The constructor's call
		// therefore leaves exactly one entry for this instance.
		MouseListener[] ml = getMouseListeners();
		for( int i = 0; i < ml.length; i++ )
		{
			if( ml[i] == c1 )
			{
				removeMouseListener(c1);
			}
		}
		
		super.addMouseListener(c1);
	}
	
	// JComponent.setName override
	public void setName(String name)
	{
		super.setName(name);
		Border b = getBorder();
		if( b instanceof TitledBorder )
		{
			TitledBorder tb = (TitledBorder)b;
			// A null name becomes an empty title.
			tb.setTitle( (getName() == null ? "" : getName()) );
			updateText();
		}
	}

	// JComponent.setBorder override
	public void setBorder( Border border )
	{
		super.setBorder(border);
		
		// Replaces whatever title the new border had with the component name.
		if(border instanceof TitledBorder )
		{
			TitledBorder tb = (TitledBorder)border;
			tb.setTitle( (getName() == null ? "" : getName()) );
			updateText();
		}
	}

	public boolean getTransparent() 
	{
		return !isOpaque();
	}
	
	public void setTransparent(boolean mode)
	{
		// Transparent means not opaque, so the getter just inverts isOpaque.
		this.setOpaque( !mode );
		updateText();
	}
	
	public Font getTextFont() 
	{
		return getFont();
	}

	public void setTextFont(Font textFont) 
	{
		this.setFont(textFont);
		updateText();
	}
	
	public String getLabel()
	{
		return label;	
	}
	
	public void setLabel( String label )
	{
		this.label = label;
		updateText();
	}
	
	public void setTextHorizontalAlignment( Integer x )
	{
		// JTextPane.setAlignment is not supported
		switch( x.intValue() )
		{
		case javax.swing.SwingConstants.LEFT:
			current = left;
			break;
		case javax.swing.SwingConstants.CENTER:
			current = center;
			break;
		case javax.swing.SwingConstants.RIGHT:
			current = right;
			break;
		default:
			return;
		}
		setLabel( label ); // refresh
	}
	
	public Integer getTextHorizontalAlignment()
	{
		if( current == left )
			return new Integer(javax.swing.SwingConstants.LEFT);
		else if( current == center )
			return new Integer(javax.swing.SwingConstants.CENTER);
		else if( current == right )
			return new Integer(javax.swing.SwingConstants.RIGHT);
		else return null;
	}
	
	public void setComponentBounds( Rectangle r )
	{
		super.setBounds( r.x, r.y, r.width, r.height );
		// Also sets the preferred size, so layouts that ask for it keep the same size:
		// Rectangle(10,20,300,200) yields bounds 300x200 and a preferred size of 300x200.
		this.setPreferredSize( new Dimension(r.width, r.height) );
	}
	
	public Rectangle getComponentBounds()
	{
		return this.getBounds();
	}
	
	public void refresh() 
	{
		if( label == null ) return;
		// Only labels containing a tilde are rebuilt, so other labels skip the queued update.
		if( label.indexOf( "~" ) < 0 ) return;
		updateText();
	}
	
	public void updateText()
	{
		// The runnable reads label and current when it runs, so several quick setter calls all
		// render the latest values.
		Runnable repaint = new Runnable() 
		{
			public void run() 
			{
				setText( widget.sub(label) ); 
				// Selecting the whole text lets setParagraphAttributes apply the alignment to
				// every paragraph.
				setSelectionStart(0); // select all
				setSelectionEnd( getText().length() );
				setParagraphAttributes(current, false); // set alignment
				setEditable(false);
			}
		};
		SwingUtilities.invokeLater(repaint); // runs on the event dispatch thread
	}
	
	public widget find( String wname ) // searches sibling components
	{
		// Needs a parent. The name match ignores case and returns the first matching sibling
		// widget, skipping components that are not widgets.
		Component[] comps = this.getParent().getComponents();
		for( int i=0; i < comps.length; i++ )
		{
			if( comps[i] instanceof widget )
			{
				widget b = (widget)comps[i];
				if( b.getName().equalsIgnoreCase(wname) )
				{
					return b;
				}
			}
		}
		return null;
	}
	
	public String getEscript()
	{
		return escript;
	}

	public void setEscript( String escript )
	{
		this.escript = escript;
	}
	
	public boolean runEScript( int reason, Object o )
	{
		return false;
	}
	
	public void cleanup()
	{
		
	}
	
	public void mouseClicked(MouseEvent e) 
	{
	}
    public void mouseEntered(MouseEvent e) 
    {
    }
    public void mouseExited(MouseEvent e) 
    {
    }
    public void mousePressed(MouseEvent e) 
    {
    	// The returned flag is ignored.
    	runEScript( widget.EVENT_BUTTON_DOWN, null );
    }
    public void mouseReleased(MouseEvent e) 
    {
    }
}
