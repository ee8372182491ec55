/*
 * Collects JavaBeans PropertyDescriptors for one bean class, in the order they are added, for
 * BeanInfo classes to return through getAll. Each add variant lowercases the property name and
 * uses the name as given for display and short description. It either derives get/set accessor
 * names or takes them explicitly, and the hidden and transient variants also mark the descriptor
 * hidden. When introspection fails, for example because an accessor is missing, the variant
 * returns null and records nothing.
 */
package com.ctc.webbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class SimplePD
{
  Class beanClass = null;
  Vector v = new Vector();

  public SimplePD(Class c)
  {
    beanClass = c;
  }
  public PropertyDescriptor add(String name)
  {
    try
    {
      // Accessor names come from the name as given, e.g. "CTfqn" gives property "ctfqn" read by
      // getCTfqn and written by setCTfqn.
      PropertyDescriptor pd = new PropertyDescriptor(name.toLowerCase(), beanClass, "get" + name, "set" + name);
      pd.setDisplayName(name);
      pd.setShortDescription(name);
      v.add(pd);
      return pd;
    } catch (IntrospectionException ex)
    {
      return null;
    }
  }
  public PropertyDescriptor addSpecial(String name, String getname, String setname)
  {
    try
    {
      PropertyDescriptor pd = new PropertyDescriptor(name.toLowerCase(), beanClass, getname, setname);
      pd.setDisplayName(name);
      pd.setShortDescription(name);
      v.add(pd);
      return pd;
    } catch (IntrospectionException ex)
    {
      return null;
    }
  }

  public PropertyDescriptor addHidden(String name)
  {
    try
    {
      PropertyDescriptor pd = new PropertyDescriptor(name.toLowerCase(), beanClass, "get" + name, "set" + name);
      pd.setDisplayName(name);
      pd.setShortDescription(name);
      pd.setHidden(true);
      v.add(pd);
      return pd;
    } catch (IntrospectionException ex)
    {
      return null;
    }
  }

  public PropertyDescriptor addHiddenSpecial(String name, String getname, String setname)
  {
    try
    {
      PropertyDescriptor pd = new PropertyDescriptor(name.toLowerCase(), beanClass, getname, setname);
      pd.setDisplayName(name);
      pd.setShortDescription(name);
      pd.setHidden(true);
      v.add(pd);
      return pd;
    } catch (IntrospectionException ex)
    {
      return null;
    }
  }

  public PropertyDescriptor addTransient(String name)
  {
    try
    {
      // Every transient property shares getTransient and setTransient on the bean class and is
      // told apart only by the "transient" attribute set below.
      PropertyDescriptor pd = new PropertyDescriptor(name.toLowerCase(), beanClass, "getTransient", "setTransient");
      pd.setDisplayName(name);
      pd.setShortDescription(name);
      pd.setHidden(true);
      pd.setValue("transient", Boolean.TRUE);
      v.add(pd);
      return pd;
    } catch (IntrospectionException ex)
    {
      return null;
    }
  }

  public PropertyDescriptor[] getAll()
  {
    // Returns the descriptors in insertion order, or an empty array when nothing was added.
    return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[0]);
  }
}
