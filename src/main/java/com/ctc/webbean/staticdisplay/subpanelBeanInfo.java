/*
 * Exposes only ComponentBounds of subpanel to bean tools, so a builder can place and size it but
 * edit nothing else. No icon is supplied.
 */
package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class subpanelBeanInfo extends SimpleBeanInfo
{
	private Class beanClass;
	
	public subpanelBeanInfo()
	{
		beanClass = subpanel.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		SimplePD pd = new SimplePD(beanClass);
		pd.add( "ComponentBounds" ); 
		return pd.getAll();
	}

	public Image getIcon(int iconKind) 
	{
		return null;
	}
}
