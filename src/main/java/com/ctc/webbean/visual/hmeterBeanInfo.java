package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* Bean information for hmeter: lists the properties shown on the
* property sheet.
*
* @see SimpleBeanInfo
*/
public class hmeterBeanInfo extends SimpleBeanInfo {
	// Bean descriptor information
	private Class      beanClass;

	/**
	* Sets the hmeter class
	*
	*/
	public hmeterBeanInfo () {
		beanClass = hmeter.class;
	}

	/**
	* Properties shown on the property sheet
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		SimplePD pd = new SimplePD(beanClass);
		// Names are the capitalised accessor names, e.g. GaugeColor for getGaugeColor and
		// setGaugeColor.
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
	* No icon
	*/
	public Image getIcon(int iconKind) {

		return null;
	}
}
