/*
 * Describes knob to JavaBeans introspection: getPropertyDescriptors fills a SimplePD for the knob
 * class with its property names, passes it to widget.addBaseProps, and returns pd.getAll().
 */
package com.ctc.webbean.input;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * a simple BeanInfo
 */
public class knobBeanInfo
extends SimpleBeanInfo
{
  /**
   * Class whose properties are described; set once in the constructor.
   */
  private Class beanClass;

  public knobBeanInfo() {
    beanClass = knob.class;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
  SimplePD pd = new SimplePD(beanClass);
    pd.add("Name");
    pd.add("Label");
    pd.add("TextFont");
    pd.add("RangeMin");
    pd.add("RangeMax");
    pd.add("LabelColor");
    pd.add("LabelBackgroundColor");
    pd.add("GaugeColor");
    pd.add("PanelColor");
    pd.add("GaugeFormat");
    pd.add("LabelHeight");
    pd.add("Values");
    pd.add("AlternateStyle");
    pd.add("IntegerOnly");
    pd.add("Escript");
    widget.addBaseProps(pd);
    return pd.getAll();
  }

  /**
   * Returns null for every iconKind, so no icon is offered for this bean.
   */
  public Image getIcon(int iconKind) {
    return null;
  }
}
