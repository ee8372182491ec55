/*
 * Tells bean tools which displayText properties to expose. It names them on a SimplePD for the
 * class and then appends widget's base properties. The text alignment properties get fixed
 * name-to-constant choices, and getIcon offers no icon.
 */
package com.ctc.webbean.visual;

import java.beans.PropertyDescriptor;

import javax.swing.JLabel;

public class displayTextBeanInfo extends java.beans.SimpleBeanInfo {
	Class beanClass;

public displayTextBeanInfo() {
	beanClass = displayText.class;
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
	// Each enumeration entry is a triple of shown name, JLabel constant and empty initializer
	// text, so the builder offers names instead of integers.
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
	// Leading and Trailing map to left or right according to the label's component orientation.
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
	com.ctc.webbean.widget.addBaseProps(pd);

	return pd.getAll();
}

public java.awt.Image getIcon(int iconKind) {
	return null;
}
}
