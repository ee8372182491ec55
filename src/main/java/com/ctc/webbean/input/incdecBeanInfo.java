package com.ctc.webbean.input;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class incdecBeanInfo extends SimpleBeanInfo {
	private Class beanClass;
	/**
	 * The class lookup is cached across all instances of this BeanInfo.
	 */
	static Class beanClassHolder;
	public incdecBeanInfo(){
		Class c=beanClassHolder;
		if (c==null) {
			try {
				c=Class.forName("com.ctc.webbean.input.incdec");
			} catch (ClassNotFoundException e) {
				// A missing bean class is raised as a linkage error rather than returned as null.
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanClassHolder=c;
		}
		beanClass=c;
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
		// The common widget properties are listed after this bean's own.
		widget.addBaseProps(pd);
		return pd.getAll();
	}	
	public Image getIcon(int iconKind) {
		// No icon is supplied for any kind.
		return null;
	}
}
