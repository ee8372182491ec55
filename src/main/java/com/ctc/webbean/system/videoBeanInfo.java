/*
 * Describes the video bean's editable properties to bean tools: name, device, security thresholds,
 * border, bounds, skipped frames and script. It supplies no icon.
 */
package com.ctc.webbean.system;

import com.ctc.webbean.SimplePD;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class videoBeanInfo extends SimpleBeanInfo
{
   private Class beanClass;

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      SimplePD wpd = new SimplePD(beanClass);
      
      wpd.add("Name");
   	  wpd.add("Device");
   	  wpd.add("CTsecurityView");
   	  wpd.add("CTsecurityEnable");
   	  wpd.add("Border");
   	  wpd.add("ComponentBounds");
   	  wpd.add("SkippedFrames");
      wpd.add("Script");
      
  	  return wpd.getAll();
   }
   
   public Image getIcon(int iconKind)
   {
     return null;
   }
   
   public videoBeanInfo()
   {
      beanClass = video.class;
   }
}
