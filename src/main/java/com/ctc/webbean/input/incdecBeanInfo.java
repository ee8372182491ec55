/*
 * Describes incdec to bean tools: getPropertyDescriptors lists incdec's own editable properties by
 * name, then widget.addBaseProps appends the shared widget properties before all are returned.
 */
package com.ctc.webbean.input;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class incdecBeanInfo extends SimpleBeanInfo {
	private Class beanClass;
	public incdecBeanInfo(){
		beanClass = incdec.class;
	}
	public PropertyDescriptor[] getPropertyDescriptors(){
		SimplePD pd=new SimplePD(beanClass);
		pd.add("Name");
		pd.add("TextFont");
			pd.add("TextFormat");
			pd.add("LabelColor");
			pd.add("LabelBackgroundColor");
			pd.add("RangeMin");
			pd.add("RangeMax");
			pd.add("Slow");
			pd.add("Fast");
			pd.add("Vertical");
			pd.add("LabelHeight");
			pd.add("Escript");
		widget.addBaseProps(pd);
		return pd.getAll();
	}	
	public Image getIcon(int iconKind) {
		// No icon is offered for any icon kind.
		return null;
	}
}
