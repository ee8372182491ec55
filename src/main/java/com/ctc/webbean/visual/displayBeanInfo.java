/*
 * Tells bean tools which display properties to expose, including the four alarm limits and their
 * colours. It names them on a SimplePD for the class and then appends widget's base properties.
 * The two text alignment properties get fixed choices, and getIcon offers no icon.
 */
package com.ctc.webbean.visual;

import java.beans.PropertyDescriptor;

import javax.swing.JLabel;

public class displayBeanInfo extends java.beans.SimpleBeanInfo {
	Class beanClass;

public displayBeanInfo() {
	beanClass = display.class;
}
public PropertyDescriptor[] getPropertyDescriptors() {
	com.ctc.webbean.SimplePD pd=new com.ctc.webbean.SimplePD(beanClass);
	pd.add("Name");
	pd.add("GaugeColor");
	pd.add("LowColor");
	pd.add("LowLowColor");
	pd.add("HighColor");
	pd.add("HighHighColor");
	pd.add("LowLow");
	pd.add("Low");
	pd.add("High");
	pd.add("HighHigh");
	pd.add("TextFont");
	pd.add("DigitalFormat");
	pd.add("Transparent");
	pd.add("Background");
	pd.add("Editable");
	pd.add("RangeMin");
	pd.add("RangeMax");
	pd.add("Coarse");
	pd.add("Fine");
	// The enumerationValues attribute is a list of triples: shown name, stored value and Java
	// initializer text, left empty here. Because the values are JLabel alignment constants, a
	// builder can offer Top, Center or Bottom instead of raw integers.
	pd.add("TextVerticalAlignment").setValue("enumerationValues",
		new Object[] {
			"Top",
			new Integer(JLabel.TOP),
			"",
			"Center",
			new Integer(JLabel.CENTER),
			"",
			"Bottom",
			new Integer(JLabel.BOTTOM),
			""
	});
	// Leading and Trailing resolve to left or right according to the label's component
	// orientation.
	pd.add("TextHorizontalAlignment").setValue("enumerationValues",
		new Object[] {
			"Left",
			new Integer(JLabel.LEFT),
			"",
			"Center",
			new Integer(JLabel.CENTER),
			"",
			"Right",
			new Integer(JLabel.RIGHT),
			"",
			"Leading",
			new Integer(JLabel.LEADING),
			"",
			"Trailing",
			new Integer(JLabel.TRAILING),
			""
	});
	pd.add("Escript");
	com.ctc.webbean.widget.addBaseProps(pd);

	return pd.getAll();
}

public java.awt.Image getIcon(int iconKind) {
	return null;
}
}
