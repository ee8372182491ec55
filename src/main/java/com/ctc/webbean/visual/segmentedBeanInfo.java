package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class provides auto info for the bean buildder
 */
public class segmentedBeanInfo extends SimpleBeanInfo {

  Class beanClass;

  public segmentedBeanInfo() {
    beanClass = segmented.class;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    SimplePD pd=new SimplePD(beanClass);
    pd.add("Name");
    pd.add("DigitalFormat");
    pd.add("LabelColor");
    pd.add("LabelBackgroundColor");
    pd.add("Background");
    pd.add("Label");
    pd.add("TextFont");
    pd.add("LabelHeight");
    pd.add("Editable");
    pd.add("RangeMin");
    pd.add("RangeMax");
    pd.add("Coarse");
    pd.add("Fine");
    pd.add("GaugeColor");
    pd.add("Escript");
    // Base widget properties are added after this class's own list.
    widget.addBaseProps(pd);
    return(pd.getAll());
  }

  /**
   * override the getIcon() method so we can't see the icon in the palette
   */
  public Image getIcon(int iconKind) {
    return(null);
  }


}
