/*
 * Describes vmeter's bean properties: getPropertyDescriptors gives the SimplePD created for vmeter
 * the meter's property names in the order shown, covering colors, formats, alarm thresholds,
 * range, labels, ticks and drag options. It then adds the names from widget.addBaseProps, unlike
 * textarea's descriptor, which uses addExtendedBaseProps, and returns pd.getAll(). getIcon returns
 * null, so no icon is offered.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class vmeterBeanInfo extends SimpleBeanInfo {
	private Class beanClass;

	public vmeterBeanInfo() {
		beanClass = vmeter.class;
	 }

	public PropertyDescriptor[] getPropertyDescriptors() {

		SimplePD pd = new SimplePD(beanClass);
		// Apart from Name and Escript, each name matches a get/set pair declared in vmeter.
		pd.add("Name");
		pd.add("GaugeColor");
		pd.add("PanelColor");
		pd.add("LabelColor");

		pd.add("LowColor");
		pd.add("LowLowColor");
		pd.add("HighColor");
		pd.add("HighHighColor");

		pd.add("LabelBackgroundColor");
		pd.add("GaugeFormat");
		pd.add("DigitalFormat");
		pd.add("TextFont");
		pd.add("Digital");

		pd.add("LowLow");
		pd.add("Low");
		pd.add("High");
		pd.add("HighHigh");

		pd.add("RangeMin");
		pd.add("RangeMax");
		pd.add("Label");
		pd.add("UnitLabel");
		pd.add("MajorTicks");
		pd.add("MinorTicks");
		pd.add("LabelHeight");
		pd.add("Adjustable");
		
		pd.add("IntegerOnly");
		pd.add("AlternateStyle");
		pd.add("Escript");

		widget.addBaseProps(pd);
		return pd.getAll();
	}

	/**
	 * SimpleBeanInfo treats a null icon as meaning no icon is available for any iconKind.
	 */
	public Image getIcon(int iconKind) {
  return null;
	}
}
