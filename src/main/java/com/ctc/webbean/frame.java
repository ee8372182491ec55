/*
 * Black, opaque Swing panel with absolute positioning that holds widgets and other components and
 * finds them by case-insensitive name. It also carries bean properties (script, interval,
 * controller, video flag, parent holder, login, discovery title) for frameBeanInfo to expose. Size
 * and bounds setters keep the preferred size equal to the actual size.
 */
package com.ctc.webbean;

import com.ctc.webbean.controller.UserLogin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class frame extends JPanel
{
  /**
   * Kept alongside the Component name so getName returns "" rather than null until setName is
   * called.
   */
  String name = "";
  private Integer CTinterval = new Integer(200);
  private String script = "";
  private String hostController = null;
  private boolean activeVideo = false;
  Object frameParent = null;
  String discoveryPathTitle = "";
  UserLogin login;

  public frame()
  {
    setOpaque(true);
    setBackground(Color.BLACK);
    // A null layout means children keep the bounds set on them, such as those from
    // widget.setComponentBounds.
    setLayout(null);
  }

  /**
   * Returns the first child whose name matches regardless of case, skips unnamed children, and
   * returns null when none match.
   */
  public Component getComponent(String name)
  {
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++)
    {
      String cn = c[i].getName();
      if (cn != null && cn.equalsIgnoreCase(name))
      {
        return c[i];
      }
    }
    return null;
  }

  /**
   * Preferred size follows the set size, so containers that ask for the preferred size see the
   * same dimensions.
   */
  public void setSize(Dimension d)
  {
    super.setSize(d);
    super.setPreferredSize(d);
  }
  public void setBounds(Rectangle r)
  {
    super.setBounds(r);
    // The inherited setBounds(Rectangle) does not pass through setSize(Dimension), so the
    // preferred size is updated explicitly here.
    setSize(r.getSize());
  }

  public void setName(String name)
  {
    super.setName(name);
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setFrameParent(Object holder)
  {
    frameParent = holder;
  }

  public Object getFrameParent()
  {
    return frameParent;
  }

  public void setFrameLogin(UserLogin login)
  {
    this.login = login;
  }

  public UserLogin getFrameLogin()
  {
    return login;
  }

  public boolean getActiveVideo()
  {
    return activeVideo;
  }

  public void setActiveVideo(boolean state)
  {
    activeVideo = state;
  }

  public java.lang.String getController()
  {
    return hostController;
  }

  public void setController(String controller)
  {
    hostController = controller;
  }

  public void setDiscoveryPathTitle(String path)
  {
    discoveryPathTitle = path;
  }

  public String getDiscoveryPathTitle()
  {
    return discoveryPathTitle;
  }

  /**
   * Like getComponent, but only widget children are considered, so a same-named non-widget child
   * is skipped.
   */
  public widget getWidget(String name)
  {
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++)
    {
      if (c[i] instanceof widget)
      {
        widget b = (widget) c[i];
        String bn = b.getName();
        if (bn != null)
          if (bn.equalsIgnoreCase(name))
          {
            return b;
          }
      }
    }
    return null;
  }

  public String getScript()
  {
    return script;
  }

  public void setScript(String script)
  {
    this.script = script;
  }
  public java.lang.Integer getCTinterval()
  {
    return CTinterval;
  }

  public void setCTinterval(java.lang.Integer CTinterval)
  {
    this.CTinterval = CTinterval;
  }

  /**
   * No-op, kept so callers can ask any frame to clean up.
   */
  public void cleanup()
  {
  }
}
