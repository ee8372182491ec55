package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Exposes Name, MediaURL and AlternateStyle, plus the base properties that widget adds.
 */
public class mediaBeanInfo extends SimpleBeanInfo
{
	Class beanClass;
	static Class cachedClass;
	
	public mediaBeanInfo()
	{
		// The bean class is looked up once and cached statically; a missing class becomes
		// NoClassDefFoundError.
		Class c = cachedClass;
		if( c == null )
		{
			try { c = Class.forName("com.ctc.webbean.staticdisplay.media"); }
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
		pd.add( "MediaURL" ); 
		pd.add( "AlternateStyle" );
		widget.addExtendedBaseProps( pd );
		return pd.getAll();
	}
	
	public Image getIcon(int iconKind) 
	{
		return null;
	}
}
