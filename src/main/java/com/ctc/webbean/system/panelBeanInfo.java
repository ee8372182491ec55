/*
 * Lists the properties a bean builder may edit on panel: name, destination, security thresholds,
 * label text and colours, script, and the shared extended widget properties; no icon is offered.
 */
package com.ctc.webbean.system;

import com.ctc.webbean.SimplePD;
import com.ctc.webbean.widget;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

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
   	  
   	  // Adds the common extended widget properties to the same descriptor set.
   	  widget.addExtendedBaseProps(wpd);
   	  
      return wpd.getAll();
   }
   
   public Image getIcon(int iconKind)
   {
     return null;
   }
   
   public panelBeanInfo()
   {
      beanClass = panel.class;
   }
}
