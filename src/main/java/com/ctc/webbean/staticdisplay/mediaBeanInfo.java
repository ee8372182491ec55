/*
 * Describes the media bean's properties, Name, MediaURL and AlternateStyle plus the base widget
 * properties, to bean tools. It supplies no icon.
 */
package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class mediaBeanInfo extends SimpleBeanInfo
{
	Class beanClass;
	
	public mediaBeanInfo()
	{
		beanClass = media.class;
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
