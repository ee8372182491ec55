package com.ctc.webbean.visual;

import java.beans.PropertyDescriptor;

public class adisplayBeanInfo extends java.beans.SimpleBeanInfo {
	Class beanClass;
	// Bean class cached in a static field.
	static Class cachedClass;

public adisplayBeanInfo() {
	// The class is looked up by name once, then shared by all instances through the static field.
	Class c=cachedClass;
	if (c==null) {
		try {
			c=Class.forName("com.ctc.webbean.visual.adisplay");
		} catch(ClassNotFoundException e) {
			// Rethrown as an Error so the constructor needs no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
		cachedClass=c;
	}
	beanClass=c;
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

/**
 * No icon is supplied.
 */
public java.awt.Image getIcon(int iconKind) {
	return null;
}
}
