/*
 * Describes the graphic bean's editable properties for bean tools. A SimplePD built on graphic
 * gets each property by name, Fill also gets a fixed list of choices, and the shared widget
 * properties are added before the array is returned. getIcon returns null, so the bean offers no
 * icon.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class graphicBeanInfo extends SimpleBeanInfo {

    private Class beanClass;

    public graphicBeanInfo() {
        beanClass = graphic.class;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
      // Each choice is a display name, value and code string triple; the values 0 to 4 match the
      // fill cases in graphic's paintComponent, and the code strings are left empty.
      Object[] fill = {"None", new Integer(0), "",
                       "left to right", new Integer(1), "",
                       "right to left", new Integer(2), "",
                       "top to bottom", new Integer(3), "",
                       "bottom to top", new Integer(4), ""
                      };
      
      SimplePD pd = new SimplePD(beanClass);
      pd.add("Name");
      pd.add("Icon");
      pd.add("Editable");
      pd.add("Fill").setValue("enumerationValues", fill);
      pd.add("FillColor");
      pd.add("Background");
      pd.add("RangeMin");
      pd.add("RangeMax");
      pd.add("LowColor");
      pd.add("LowLowColor");
      pd.add("HighColor");
      pd.add("HighHighColor");
      pd.add("LowLow");
      pd.add("Low");
      pd.add("High");
      pd.add("HighHigh");
      pd.add("Coarse");
      pd.add("Fine");
      pd.add("Escript");
      widget.addBaseProps(pd);
      return pd.getAll();
    }

    public java.awt.Image getIcon(int iconKind) {
      return null;
    }
}
