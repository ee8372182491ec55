/*
 * Tells bean tools which mlabel properties to edit: name, colors, font, transparency, border,
 * bounds, alignment, label and escript. The alignment property is restricted to the three
 * SwingConstants values that setTextHorizontalAlignment accepts. No icon is supplied.
 */
package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.SwingConstants;

public class mlabelBeanInfo extends SimpleBeanInfo
{
	Class beanClass;
	
	public mlabelBeanInfo()
	{
		beanClass = mlabel.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		SimplePD pd = new SimplePD(beanClass);
		// Each add names a property by its capitalized name, matching the getter and setter pairs
		// on mlabel.
		pd.add( "Name" ); 
		pd.add( "Foreground" ); 
		pd.add( "Background" ); 
		pd.add( "TextFont" ); 
		pd.add( "Transparent" ); 
		pd.add( "Border" ); 
		pd.add( "ComponentBounds" ); 
		
		// Entries come in triples: display name, value, initializer string. These are the only
		// values the setter accepts.
		pd.add( "TextHorizontalAlignment" )
			.setValue( "enumerationValues",
				new Object[] { "Left", new Integer(SwingConstants.LEFT), "", "Center", new Integer(SwingConstants.CENTER), "", "Right", new Integer(SwingConstants.RIGHT), "" } );
		
		pd.add( "Label" );
		pd.add( "Escript" );
		return pd.getAll();
	}

	public Image getIcon(int iconKind) 
	{
		return null;
	}
}
