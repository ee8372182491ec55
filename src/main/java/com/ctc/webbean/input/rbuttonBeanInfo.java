/*
 * Describes rbutton to JavaBeans tools. getPropertyDescriptors names the button's editable
 * properties through a SimplePD factory built for rbutton, adds the properties common to all
 * widgets, and returns them together as one array.
 */
package com.ctc.webbean.input;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 rbuttonBeanInfo for rbutton.java
 @see rbutton
 */

public class rbuttonBeanInfo extends SimpleBeanInfo {
	private Class beanClass=null;
	
	public	rbuttonBeanInfo(){
		beanClass = rbutton.class;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors(){
		final SimplePD pd = new SimplePD(beanClass);	// create the pdfactory

		// use the factory to build PropertyDescriptor array
		pd.add("Name");
		pd.add("Latched");
		pd.add("Label");
		pd.add("TextFont");
		pd.add("ValueOn");
		pd.add("ValueOff");
		pd.add("ToggleStyle");
		pd.add("LabelColor");
		pd.add("LabelBackgroundColor");
		pd.add("OnColor");
		pd.add("OffColor");
		pd.add("AutoOffColor");
		pd.add("ReadBack");
		pd.add("AlternateStyle");
		pd.add("Escript");

		// The base widget properties come after the button's own.
		widget.addBaseProps(pd);

		return pd.getAll();
	}
	
	/**
	 * No icon is supplied for any icon kind.
	 */
	public Image getIcon(int pKind) { return null; }
}
