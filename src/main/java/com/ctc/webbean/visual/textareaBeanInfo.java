package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean descriptor listing the editable properties of textarea.
 */
public class textareaBeanInfo extends SimpleBeanInfo {
    Class beanClass;
    static Class beanClassCache;

    public textareaBeanInfo() {
    	// The class lookup is cached in a static, so only the first instance calls Class.forName.
    	// A failure is rethrown as an unchecked NoClassDefFoundError.
    	Class c=beanClassCache;
    	if (c==null) {
    		try {
    			c=Class.forName("com.ctc.webbean.visual.textarea");
		   	} catch (ClassNotFoundException e) {
		   		throw new java.lang.NoClassDefFoundError(e.getMessage());
		   	}
		   	beanClassCache=c;
		}
		beanClass=c;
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
    	// Extended base properties come after the textarea properties.
    	widget.addExtendedBaseProps(pd);
	return pd.getAll();
    }

    public Image getIcon(int iconKind) {
    return null;
    }
}
