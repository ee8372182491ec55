/*
 * Describes textarea's bean properties: getPropertyDescriptors gives the SimplePD built for
 * textarea its own property names, each matching a get/set pair on textarea except Name, adds
 * widget.addExtendedBaseProps's set, and returns pd.getAll(); getIcon returns null, which
 * SimpleBeanInfo treats as no icon.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class textareaBeanInfo extends SimpleBeanInfo {
    Class beanClass;

    public textareaBeanInfo() {
    	beanClass = textarea.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
    SimplePD pd=new SimplePD(beanClass);
    pd.add ("Name");
            pd.add ("TextFont");
            pd.add ("TextColor");
            pd.add ("PanelColor");
    	pd.add ("Transparent");

    	pd.add ("MaxLines");
    	pd.add ("TimeStamp");
    	widget.addExtendedBaseProps(pd);
	return pd.getAll();
    }

    public Image getIcon(int iconKind) {
    return null;
    }
}
