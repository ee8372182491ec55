/*
 * Describes meter's editable properties to a bean builder. getPropertyDescriptors collects them by
 * name into a SimplePD bound to meter's class, attaches a pick list to GaugeType, adds the base
 * widget properties and returns the resulting array.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Customize bean's presentation in builder.
 */

public class meterBeanInfo extends SimpleBeanInfo {
    private Class beanClass ;

    public meterBeanInfo() {
	beanClass = meter.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
	// Triples of display name, stored value and an empty third entry. Values 0 to 3 index meter's
	// four-entry per-type angle, scale and offset arrays, so any new choice needs matching entries
	// there.
	Object [] gauges={"Full",new Integer(0),"","180 deg",new Integer(1),"","90 deg",new Integer(2),"","100 deg",new Integer(3),""};
	SimplePD pd = new SimplePD( beanClass );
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
        pd.add("TextFont" );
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
        pd.add("DrawInside");
        pd.add("DrawSolid");
        pd.add("LabelHeight");
        pd.add("PointerWidth");
        pd.add("GaugeType").setValue("enumerationValues",gauges);
        pd.add("Escript");
	widget.addBaseProps(pd);
	return pd.getAll();
    }

    public Image getIcon(int iconKind) {
        // Null tells the builder that no icon is available for this bean.
        return null;
    }

} //class
