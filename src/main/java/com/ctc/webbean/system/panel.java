/*
 * A navigation button widget: when clicked while enabled, it asks its owning Panels to switch to
 * the screen named by destination, passing the controller address and discovery path. The
 * constructor leaves the internal button as the only child and the only action source handled, and
 * add() refuses any other component. paintComponent draws either a coloured header band with a
 * scaled label over the icon, or the icon alone when there is no label and no destination text.
 * Clicks do nothing until setPanelOwner has supplied the owner. handleSecurity sets visibility and
 * enablement by comparing a level with the view and enable thresholds.
 */
package com.ctc.webbean.system;

import com.ctc.webbean.controller.Panels;
import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;

public class panel extends widget implements ActionListener
{
	JButton button = new JButton();
	BufferedImage icon;

	// properties
	private String destination="";
	private String discoveryPath = "";
	private String label="";
	private Color labelColor = Color.white, labelBackgroundColor = Color.blue;

	Panels parentPanels = null;
	String controllerIP = null;
	int level = 0;

	public panel()
	{
		// If the icon resource is missing or unreadable, the IOException is swallowed and icon
		// stays null.
		try { icon = ImageIO.read(panel.class.getResource("icons/panel.png")); }
		catch (IOException ioe) { }
		// Clears anything the base class added. Because add is overridden below, only the button
		// can be put back.
		removeAll();
        setOpaque(false);
		setLayout(new BorderLayout());
		
		add(button, BorderLayout.CENTER);

		setFont(new Font("Tahoma", Font.BOLD, 44));
		
		// only allow event handler from us here and not the base class
		removeWidgetListeners();
		// Strips the listeners already on the button, so a click reaches only actionPerformed
		// here.
		ActionListener al[] = button.getActionListeners();
		for (int i=0; i<al.length; i++)
			button.removeActionListener(al[i]);
		button.addActionListener(this);
		
		button.setOpaque(false);
		button.setContentAreaFilled(false);
	}

	// only add the button - we don't allow anything else here
	public Component add(Component c)
	{
		// Any other component is silently dropped but still returned, so callers see no failure.
		if (c == button)
			super.add(c);					
		return c;
	}

	public void add(Component c, Object o)
	{
		if (c == button)
			super.add(c, o);					
	}

	public void cleanup()
	{
		super.cleanup();
		// Detaches this listener so a cleaned-up widget no longer reacts to button clicks.
		button.removeActionListener(this);
	}
    
    /**
     * This sets the owner panel - this must be called when creating the widgets for this panel implementation.
     */
    public void setPanelOwner(Panels p, String controller)
    {
    	parentPanels = p;
    	this.controllerIP = controller;
    }
    
    /**
     * This returns the root panels parent panels.
     */
    public Panels getParentOwner()
    {
    	return parentPanels;
    }

	public void setDiscoveryPath(String path)
	{
		discoveryPath = path;
	}

	public String getDiscoveryPath()
	{
		return discoveryPath;
	}
	
    public void paintComponent(Graphics g0)
    {
    	super.paintComponent(g0);
    	Graphics2D g = (Graphics2D)g0;

    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle b = getBounds();
		// The label text, after passing through sub(), is shown if non-empty; otherwise the
		// destination is shown; if both are empty the icon fills the widget.
		String lbl = sub(label);
		if (lbl.length() == 0)
			lbl = destination;	
		if (lbl.length() > 0)
		{
			g.setColor(labelBackgroundColor);
			// For a 200x160 widget the band covers rows 0 to 60 (160*6/16), and the icon is drawn
			// at y=70, 192 wide and 70 high.
			g.fillRect(0, 0, b.width, b.height*6/16);
			g.drawImage(icon, 4, b.height*7/16, b.width-8, b.height*7/16, this);
			g.setColor(labelColor);
			
			float bw = b.width;
			// The target text height is one sixth of the widget height, e.g. 26.67 for a height of
			// 160.
			float bh = b.height/6.0f;
			FontRenderContext frc = g.getFontRenderContext();
		    TextLayout layout = new TextLayout(lbl, getFont(), frc);
		    // scale the font so the label fits the header band
		    Font df = getFont().deriveFont(
		    		AffineTransform.getScaleInstance(
		    			bw/(float)layout.getBounds().getWidth()/1.25,
		    			bh/(float)layout.getBounds().getHeight() ));
		    g.setFont(df);

		    // For 200x160 the text starts at x=21 (200*7/64) with its baseline at y=46
		    // ((int)(26.67*14/8)).
		    g.drawString(lbl, b.width*7/64, (int)(bh*14/8));
		}
		else
			g.drawImage(icon, 4, 4, b.width-8, b.height-8, this);
    }

	public void stateChanged(ChangeEvent e)
	{
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Disabled, no destination or no owner each make the click a no-op, in that order.
		if (!isEnabled())
			return;	
		if (destination.length() == 0)
			return;
		if (parentPanels == null)
			return;
		parentPanels.changeScreen(controllerIP, destination, discoveryPath);
	}
	
	public void handleSecurity(int level)
	{	
		this.level = level;

		// Example: level 3 with a view threshold of 2 and an enable threshold of 5 gives a visible
		// but unclickable button.
		setVisible(level >= getCTsecurityView().intValue());
		setEnabled(level >= getCTsecurityEnable().intValue());
	}
	
	public String getDestination()
	{
		return destination;
	}

	public void setDestination(String destination)
	{
		this.destination = destination;
		repaint();
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
		repaint();
	}

	public Color getLabelColor()
	{
		return labelColor;
	}

	public void setLabelColor(Color labelColor)
	{
		this.labelColor = labelColor;
		repaint();
	}

	public Color getLabelBackgroundColor()
	{
		return labelBackgroundColor;
	}

	public void setLabelBackgroundColor(Color labelBackgroundColor)
	{
		this.labelBackgroundColor = labelBackgroundColor;
		repaint();
	}
}
