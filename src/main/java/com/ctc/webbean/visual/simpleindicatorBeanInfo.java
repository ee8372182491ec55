package com.ctc.webbean.visual;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class provides auto info for the bean buildder
 */
public class simpleindicatorBeanInfo extends SimpleBeanInfo {

  private Class beanClass;

  public simpleindicatorBeanInfo() {
    beanClass = simpleindicator.class;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    SimplePD pd=new SimplePD(beanClass);
    pd.add("Name");
    pd.add("GaugeColor");
    pd.add("PanelColor");
    pd.add("LabelColor");
    pd.add("LowColor");
    pd.add("LowLowColor");
    pd.add("HighColor");
    pd.add("HighHighColor");
    pd.add("LabelBackgroundColor");
    pd.add("TextFont");
    pd.add("LowLow");
    pd.add("Low");
    pd.add("High");
    pd.add("HighHigh");
    pd.add("Label");
    pd.add("Round");
    pd.add("UseLimits");
    pd.add("Escript");
    // Base widget properties follow this class's own list.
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
