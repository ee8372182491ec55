/*
 * Describes frame to JavaBeans introspection: Size and Layout as hidden properties and seven
 * others as visible ones, in a fixed order rebuilt on each call, with no icon supplied.
 */
package com.ctc.webbean;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class frameBeanInfo extends SimpleBeanInfo
{
  Class beanClass;

  public frameBeanInfo()
  {
    beanClass = frame.class;
  }


  public PropertyDescriptor[] getPropertyDescriptors()
  {
    SimplePD pd = new SimplePD(beanClass);
    pd.addHidden("Size");
    pd.addHidden("Layout");
    // Background resolves to the getBackground and setBackground pair that frame inherits.
    pd.add("Background");
    pd.add("Name");
    pd.add("CTinterval");
    pd.add("Script");
    pd.add("Controller");
    pd.add("ActiveVideo");
    pd.add("FrameParent");

    return pd.getAll();
  }

  public Image getIcon(int iconKind)
  {
    return null;
  }
}
