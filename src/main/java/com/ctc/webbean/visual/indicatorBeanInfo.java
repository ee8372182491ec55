/*
 * Describes the indicator bean to builder tools by listing its editable property names, then the
 * shared widget properties, and supplies no icon.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class indicatorBeanInfo extends SimpleBeanInfo {
	Class beanClass = indicator.class;
	public indicatorBeanInfo() {
	}
	/**
	 * Most names match getter and setter pairs on indicator, such as Transparent with
	 * getTransparent and setTransparent, so a renamed accessor must be renamed here as well.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		SimplePD pd = new SimplePD(beanClass);

		pd.add("Name");
		pd.add("Background");

		pd.add("LowLow");
		pd.add("Low");
		pd.add("High");
		pd.add("HighHigh");
		pd.add("LabelColor");
		pd.add("LabelBackgroundColor");
		pd.add("Label");
		pd.add("TextFont");
		pd.add("LabelHeight");

		pd.add("LowColor");
		pd.add("LowLowColor");
		pd.add("HighColor");
		pd.add("HighHighColor");
		pd.add("DefaultColor");
		pd.add("Transparent");
		pd.add("UseLimits");

		pd.add("AlternateStyle");

		pd.add("Escript");
		widget.addBaseProps(pd);
		return pd.getAll();
	}
	public Image getIcon(int iconKind) {
		return null;
	}
}
