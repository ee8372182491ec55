package com.ctc.webbean.system;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean tools see only these panel properties plus the ones widget.addExtendedBaseProps adds.
 */
public class panelBeanInfo extends SimpleBeanInfo
{
   private Class beanClass;

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      SimplePD wpd = new SimplePD(beanClass);
      
      wpd.add("Name");
      wpd.add("Destination");
   	  wpd.add("CTsecurityView");
   	  wpd.add("CTsecurityEnable");
   	  wpd.add("LabelColor");
   	  wpd.add("LabelBackgroundColor");
   	  wpd.add("Label");
   	  wpd.add("Escript");
   	  
   	  widget.addExtendedBaseProps(wpd);
   	  
      return wpd.getAll();
   }
   
   public Image getIcon(int iconKind)
   {
     return null;
   }
   
   public panelBeanInfo()
   {
      try
      {
        // A missing panel class is turned into an Error when this BeanInfo is constructed.
        beanClass = Class.forName("com.ctc.webbean.system.panel");
      }
      catch(ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
