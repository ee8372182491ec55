package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.SimplePD;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class subpanelBeanInfo extends SimpleBeanInfo
{
	private Class beanClass;
	static Class cachedClass;
	
	public subpanelBeanInfo()
	{
		// The bean class is looked up once and cached statically; a missing class becomes
		// NoClassDefFoundError.
		Class c = cachedClass;
		if( c == null )
		{
			try { c = Class.forName("com.ctc.webbean.staticdisplay.subpanel"); }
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
		// ComponentBounds is the only property exposed to bean editors.
		pd.add( "ComponentBounds" ); 
		return pd.getAll();
	}

	public Image getIcon(int iconKind) 
	{
		return null;
	}
}
