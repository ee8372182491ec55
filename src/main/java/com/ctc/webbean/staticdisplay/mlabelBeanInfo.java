package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class mlabelBeanInfo extends SimpleBeanInfo
{
	Class beanClass;
	static Class cachedClass;
	
	public mlabelBeanInfo()
	{
		// The bean class is looked up once and cached statically; a missing class becomes
		// NoClassDefFoundError.
		Class c = cachedClass;
		if( c == null )
		{
			try { c = Class.forName("com.ctc.webbean.staticdisplay.mlabel"); }
			catch( ClassNotFoundException cnfe )
			{
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			cachedClass = c;
		}
		beanClass = c;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		SimplePD pd = new SimplePD(beanClass);
		pd.add( "Name" ); 
		pd.add( "Foreground" ); 
		pd.add( "Background" ); 
		pd.add( "TextFont" ); 
		pd.add( "Transparent" ); 
		pd.add( "Border" ); 
		pd.add( "ComponentBounds" ); 
		
		// Entries come in triples: display name, value, initializer string. 2, 0 and 4 are
		// SwingConstants LEFT, CENTER and RIGHT, the only values the setter accepts.
		pd.add( "TextHorizontalAlignment" )
			.setValue( "enumerationValues",
				new Object[] { "Left", new Integer(2), "", "Center", new Integer(0), "", "Right", new Integer(4), "" } );
		
		pd.add( "Label" );
		pd.add( "Escript" );
		return pd.getAll();
	}

	public Image getIcon(int iconKind) 
	{
		return null;
	}
}
