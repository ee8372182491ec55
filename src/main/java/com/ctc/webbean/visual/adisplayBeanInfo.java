/*
 * Tells bean tools which adisplay properties to expose. It names them on a SimplePD for the class,
 * appends widget's base properties, and returns the collected descriptors; getIcon offers no icon.
 */
package com.ctc.webbean.visual;

import java.beans.PropertyDescriptor;

public class adisplayBeanInfo extends java.beans.SimpleBeanInfo {
	Class beanClass;

public adisplayBeanInfo() {
	beanClass = adisplay.class;
}
public PropertyDescriptor[] getPropertyDescriptors() {
	com.ctc.webbean.SimplePD pd=new com.ctc.webbean.SimplePD(beanClass);
	pd.add("Name");
	pd.add("GaugeColor");
	pd.add("TextFont");
	pd.add("TextFormat");
	pd.add("Transparent");
	pd.add("Background");
	pd.add("Editable");
	pd.add("RangeMin");
	pd.add("RangeMax");
	pd.add("Coarse");
	pd.add("Fine");
	pd.add("Escript");
	com.ctc.webbean.widget.addBaseProps(pd);

	return pd.getAll();
}

public java.awt.Image getIcon(int iconKind) {
	return null;
}
}
