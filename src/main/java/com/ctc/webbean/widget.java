/*
 * Abstract Swing panel base for components bound to a tag named by CTserver, CTdatabase and CTfqn.
 * It holds a current value and notifies registered ChangeListeners when setValue, updateTag or
 * refresh changes or republishes it. When run on its own thread it also polls value against
 * lastvalue every interval. updateTag sends a value out through the Comm controller, and static
 * read and write map textual IO addresses such as "in3" or "aout2" to register numbers. Subclass
 * BeanInfos register the shared properties through addBaseProps, and cleanup stops the polling
 * loop.
 */
package com.ctc.webbean;

import com.ctc.webbean.controller.Comm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class widget extends JPanel 
	implements Runnable,	ChangeListener
{
  final static public boolean pooled = true;
  final static public boolean usewait = false;

  final static public String preamble = "\nimport com.ctc.bean.*;\n";
  final static public int writeCTC = 1;
  final static public int writeOPC = 2;

  final static public int EVENT_BUTTON_DOWN = 1;
  final static public int EVENT_BUTTON_UP = 2;
  final static public int EVENT_TOUCH = 3;

  final static public int EVENT_USER = 100;

  final static public Font baseFont = new Font("Dialog", Font.BOLD, 12);

  /**
   * Lower bound in milliseconds for the polling sleep and for setCTinterval.
   */
  static final int MIN_INTERVAL = 500;
  static final int RETRIES = 2;

  /**
   * A synchronized collection, but the add-if-absent and iteration code still locks on it
   * explicitly, because those compound steps are not atomic otherwise.
   */
  protected transient Collection listeners = Collections.synchronizedCollection(new ArrayList());

  String CTserver = "";
  String CTdatabase = "";
  String CTfqn = "";
  Comm controller = null;

  /**
   * Public, so it can be assigned without setCTinterval's clamp; sleepTime clamps again, so the
   * default 250 still gives a 500 ms sleep.
   */
  public Integer CTinterval = new Integer(250);
  private Integer CTsecurityView = new Integer(0);
  private Integer CTsecurityEnable = new Integer(0);

  /**
   * Doubled by Work and ProcessingComparator, so each point of priority moves a job 2 ms earlier
   * in ordering.
   */
  public int priority = 0;

  public boolean fontAutoScale = true;       // flag to allow system to resize fonts for components

  private String script = "";
  private String escript = "";
  private double divisor = 1.0;

  private String autoLogDataSet = "";
  public transient boolean active = true;
  public transient Object value = null;
  public transient Object lastvalue = null;
  public transient Thread thread;

  transient int level = 0;     // security level
  /**
   * Volatile so cleanup from another thread is seen by the polling loop on its next check.
   */
  transient volatile boolean run = true;
  transient Hashtable nonvol = new Hashtable();
  transient Object sync = new Object();
  transient Object esync = new Object();

  public transient widget comp;
  public transient long lastScript = System.currentTimeMillis();
  public boolean writeEnabled = false;

  public transient long lastRun = 0;
  transient long delta = 0;

  public widget()
  {
    super();
    setDoubleBuffered(false);
    // Holds the widget itself, giving callers a ready reference to it.
    comp = this;
  }

  /**
   * Writing is off whenever no tag is set, whatever writeEnabled holds.
   */
  public boolean getWriteEnabled()
  {
    if (CTfqn.equals(""))
      return false;
    else
      return writeEnabled;
  }

  public boolean getReadEnabled()
  {
    if (CTfqn.equals(""))
      return false;
    else
      return true;
  }

  /**
   * The loop ends after its current sleep, so the thread can take up to one interval to finish.
   */
  public void cleanup()
  {
    run = false;
    removeChangeListener(this);
  }

  public void run()
  {
    // Runs until cleanup clears run.
    while (run)
      process();
  }

  private void process()
  {
    // Reads value once so the comparison and the stored lastvalue use the same object even if
    // setValue replaces value meanwhile.
    Object _value = value;
    if (different(_value, lastvalue))
    {
      lastvalue = _value;
      fireChangeEvent();
    }
    try
    {
      Thread.sleep(sleepTime());
    } catch (InterruptedException e)
    {
    }
  }

  /**
   * E.g. an interval of 250 sleeps 500 ms and 1000 sleeps 1000 ms.
   */
  private long sleepTime()
  {
    long interval = CTinterval.intValue();
    interval = (interval < widget.MIN_INTERVAL) ? widget.MIN_INTERVAL : interval;
    return interval;
  }

  public long lastRunInterval()
  {
    return delta;
  }

  public static String threadInfo()
  {
    return null;
  }

  /**
   * Null-safe inequality through equals, so Integer 1 and Double 1.0 count as different.
   */
  private boolean different(Object a, Object b)
  {
    if (a == null && b != null)
      return true;
    else if (a != null && b == null)
      return true;
    else if (a == null && b == null)
      return false;

    return !a.equals(b);
  }

  public static Object evalTag(String CTserver, String CTdatabase, String CTfqn, Object sync)
  {
    return null;
  }

  /**
   * Digital points pack 32 to a register and return 0 or 1 from the tested bit, e.g. "in33" gives
   * io 32, register 11002, bit 0, while "ain4" reads register 8504 whole.
   */
  public static int read(String host, String address)
  {
    int reg;
    String s = sub(address).toLowerCase();

    // "in" cannot match "ain" because only prefixes are tested, and "ain" is checked before "aout"
    // with no overlap.
    if (s.startsWith("in"))
    {
      int io = Integer.parseInt(s.substring(2)) - 1;
      reg = 11001 + (io >> 5);
      int mask = io % 32;
      if ((getRegister(host, reg) & (1 << mask)) == 0)
        return 0;
      else
        return 1;
    }

    if (s.startsWith("out"))
    {
      int io = Integer.parseInt(s.substring(3)) - 1;
      reg = 10001 + (io >> 5);
      int mask = io % 32;
      if ((getRegister(host, reg) & (1 << mask)) == 0)
        return 0;
      else
        return 1;
    }

    if (s.startsWith("ain"))
    {
      int io = Integer.parseInt(s.substring(3)) - 1;
      reg = 8501 + io;
      return getRegister(host, reg);
    }

    if (s.startsWith("aout"))
    {
      int io = Integer.parseInt(s.substring(4)) - 1;
      reg = 8001 + io;
      return getRegister(host, reg);
    }

    if (s.startsWith("flag"))
    {
      int io = Integer.parseInt(s.substring(4)) - 1;
      reg = 13005 + (io >> 5);

      int mask = io % 32;
      if ((getRegister(host, reg) & (1 << mask)) == 0)
        return 0;
      else
        return 1;
    }

    // A purely numeric address names the register directly; any other text makes parseInt throw
    // NumberFormatException.
    return getRegister(host, Integer.parseInt(s));
  }

  static int getRegister(String host, int reg)
  {
    return 0;
  }

  /**
   * Unlike read, each point writes its own register with the whole value, e.g. "out5" writes
   * register 1005 and "flag2" writes 13202.
   */
  public static void write(String host, String address, int value)
  {
    String s = sub(address).toLowerCase();
    int reg;

    if (s.startsWith("in"))
    { // addresses are 1-based
      int io = Integer.parseInt(s.substring(2)) - 1;
      reg = 2001 + io;
      putRegister(host, reg, value);
      return;
    }

    if (s.startsWith("out"))
    {
      int io = Integer.parseInt(s.substring(3)) - 1;
      reg = 1001 + io;
      putRegister(host, reg, value);
      return;
    }

    if (s.startsWith("ain"))
    {
      int io = Integer.parseInt(s.substring(3)) - 1;
      reg = 8501 + io;
      putRegister(host, reg, value);
      return;
    }

    if (s.startsWith("aout"))
    {
      int io = Integer.parseInt(s.substring(4)) - 1;
      reg = 8001 + io;
      putRegister(host, reg, value);
      return;
    }

    if (s.startsWith("flag"))
    {
      int io = Integer.parseInt(s.substring(4)) - 1;
      reg = 13201 + io;
      putRegister(host, reg, value);
      return;
    }

    putRegister(host, Integer.parseInt(s), value);
  }

  static void putRegister(String host, int reg, int value)
  {
  }

  public static void doWork(int id, Object o, String CTdatabase, String CTfqn) throws InterruptedException
  {
  }

  public void addWork(int id, Object o)
  {
  }

  /**
   * Widget BeanInfos call this to list the shared tag, security and display properties; each needs
   * a get/set pair on the widget, and SimplePD lowercases the names.
   */
  public static void addBaseProps(SimplePD pd)
  {
    pd.add("CTserver");
    pd.add("CTdatabase");
    pd.add("CTfqn");
    pd.add("CTsecurityView");
    pd.add("CTsecurityEnable");
    pd.add("Divisor");
    pd.add("AutoLogDataSet");
    pd.add("Priority");
    pd.add("FontAutoScale");
    addExtendedBaseProps(pd);
  }

  /**
   * Can be used on its own to register only interval, border, bounds and script; Border uses the
   * getBorder and setBorder pair inherited from Swing.
   */
  public static void addExtendedBaseProps(SimplePD pd)
  {
    pd.add("CTinterval");
    pd.add("Border");
    pd.add("ComponentBounds");
    pd.add("Script");
  }

  /**
   * Null comes back as null and text without a leading "~" unchanged; text starting with "~"
   * yields "".
   */
  public static String sub(String txt)
  {

    if (txt == null)
      return null;

    if (!txt.startsWith("~"))
      return txt;

    String res = null;

    if (res == null)
      return "";
    return res;
  }

  public String dtitle()
  {
    // E.g. name "Tank" and fqn "a.b" give "Tank (a.b)"; trim drops only outer spaces.
    return (getName() + " (" + CTfqn + ")").trim();
  }

  public void handleSecurity(int level)
  {
    this.level = level;
  }

  public void runScript(Object newval)
  {
  }

  public widget find(String name)
  {
    // Searches this widget's siblings, so the widget must already be added to a container,
    // otherwise getParent() is null.
    Component[] comps = getParent().getComponents();
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof widget)
      {
        widget b = (widget) comps[i];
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

  public static Component findComponent(String name)
  {
    return null;
  }

  public void setName(String name)
  {
    super.setName(name);
    // Keeps a titled border's caption equal to the name, showing "" for a null name.
    Border border = this.getBorder();
    if (border instanceof TitledBorder)
    {
      ((TitledBorder) border).setTitle(getName() == null ? "" : getName());
      repaint();
    }
  }

  public void setBorder(Border border)
  {
    super.setBorder(border);
    // The same sync from the other side, so a border set after the name still shows it.
    if (border instanceof TitledBorder)
    {
      ((TitledBorder) border).setTitle(getName() == null ? "" : getName());
      repaint();
    }
  }

  public String getCTserver()
  {
    return CTserver;
  }

  public void setCTserver(String CTserver)
  {
    this.CTserver = CTserver;
  }

  public String getCTdatabase()
  {
    return CTdatabase;
  }

  public void setCTdatabase(String CTdatabase)
  {
    this.CTdatabase = CTdatabase;
  }

  public String getCTfqn()
  {
    return CTfqn;
  }

  public void setCTfqn(String CTfqn)
  {
    this.CTfqn = CTfqn;
  }

  public java.lang.Integer getCTinterval()
  {
    return CTinterval;
  }

  public void setCTinterval(java.lang.Integer CTinterval)
  {
    // a null interval keeps the current one
    if (CTinterval == null)
    {
      // E.g. 100 is raised to 500, and 750 is kept.
      return;
    }
    if (CTinterval.intValue() < MIN_INTERVAL)
    {
      this.CTinterval = new java.lang.Integer(MIN_INTERVAL);
      return;
    }
    this.CTinterval = CTinterval;
  }

  // ChangeEvent handlers

  public void addChangeListener(javax.swing.event.ChangeListener listener)
  {
    // A listener already present is not added again, so each is notified once per event.
    synchronized (listeners)
    {
      if (listeners.contains(listener))
        return;
      listeners.add(listener);
    }
  }

  public void removeChangeListener(javax.swing.event.ChangeListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }

  public Object getValue()
  {
    return value;
  }

  /**
   * With a divisor other than 1.0, numbers are stored divided, e.g. 25 with divisor 10 becomes
   * Double 2.5; other types are stored unchanged.
   */
  public synchronized void setValue(Object value)
  {
    Object oldValue = this.value;
    if (divisor == 1.0)
      this.value = value;
    else if (value instanceof Number)
      this.value = new Double(((Number) value).doubleValue() / divisor);
    else
    {
      this.value = value;
    }

    // Fires whenever the old value was null; otherwise it fires only for a numeric new value whose
    // scaled value differs from the old one, so setting 25 when 2.5 is held with divisor 10 fires
    // nothing, and string changes are left to the polling loop.
    if (oldValue != null)
    {
      if (value instanceof Number)
        if (asDouble() != asDouble(oldValue))
          fireChangeEvent();
    } else
      fireChangeEvent();
  }

  public double asDouble()
  {
    return asDouble(value);
  }

  public String asString()
  {
    return asString(value);
  }

  /**
   * Null, unparsable strings and non-numeric types all read as 0.0, e.g. "3.5" gives 3.5 and "x"
   * gives 0.0.
   */
  private double asDouble(Object value)
  {
    if (value == null)
      return 0.0f;

    if (value instanceof Number)
      return ((Number) value).doubleValue();
    else if (value instanceof String)
      try
      {
        return Double.parseDouble((String) value);
      } catch (NumberFormatException ex)
      {
        return 0.0f;
      }

    return 0.0f;
  }

  /**
   * Types other than String and Number read as "".
   */
  private String asString(Object value)
  {
    if (value == null)
      return "";

    if (value instanceof String)
      return (String) value;
    else if (value instanceof Number)
      return ((Number) value).toString();

    return "";
  }

  protected void fireChangeEvent()
  {
    // One event object is shared by every listener, called in turn on the caller's thread while
    // the listener lock is held; a listener must not add or remove listeners during stateChanged,
    // or the ArrayList iterator throws ConcurrentModificationException.
    ChangeEvent event = new ChangeEvent(this);
    synchronized (listeners)
    {
      Iterator i = listeners.iterator();
      while (i.hasNext())
      {
        ChangeListener target = (ChangeListener) i.next();
        target.stateChanged(event);
      }
    }
  }

  // end ChangeEvent handlers

  public java.lang.Integer getCTsecurityView()
  {
    return CTsecurityView;
  }

  public void setCTsecurityView(java.lang.Integer CTsecurity)
  {
    this.CTsecurityView = CTsecurity;
  }

  public java.lang.Integer getCTsecurityEnable()
  {
    return CTsecurityEnable;
  }

  public void setCTsecurityEnable(java.lang.Integer CTsecurity)
  {
    this.CTsecurityEnable = CTsecurity;
  }

  /**
   * Sets the preferred size as well, matching how frame sizes itself under its null layout.
   */
  public void setComponentBounds(Rectangle r)
  {
    super.setBounds(r.x, r.y, r.width, r.height);
    setPreferredSize(new Dimension(r.width, r.height));
  }

  public Rectangle getComponentBounds()
  {
    return getBounds();
  }

  public String getScript()
  {
    return script;
  }

  public void setScript(String script)
  {
    this.script = script;
  }

  public String getEscript()
  {
    return escript;
  }

  public void setEscript(String escript)
  {
    this.escript = escript;
  }

  public void setProperty(String property, Object value)
  {
  }

  public Object getProperty(String property)
  {
    Object value = null;
    return value;
  }

  public double getDivisor()
  {
    return divisor;
  }

  public void setDivisor(double divisor)
  {
    this.divisor = divisor;
  }

  public static void print(String msg)
  {
    System.out.println(Thread.currentThread().getName() + ": " + msg);
  }

  public void refresh()
  {
    // Fires even when the value is unchanged, republishing it to every listener.
    if (CTfqn != null)
      fireChangeEvent();
  }

  public void runEScript()
  {
  }

  public void runEScript(int reason, Object o)
  {
  }

  /**
   * True when the named property is a String containing "~" anywhere; a non-String property value
   * throws ClassCastException on the cast.
   */
  boolean isSubActive(String s)
  {
    String sub = (String) getProperty(s);
    if (sub == null)
      return false;
    if (sub.indexOf("~") >= 0)
      return true;
    else
      return false;
  }

  public static void yield()
  {
    Thread.yield();
  }

  public String getAutoLogDataSet()
  {
    return autoLogDataSet;
  }

  public void setAutoLogDataSet(String autoLogDataSet)
  {
    this.autoLogDataSet = autoLogDataSet;
  }

  public int getPriority()
  {
    return priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public boolean getFontAutoScale()
  {
    return fontAutoScale;
  }

  public void setFontAutoScale(boolean fontAutoScale)
  {
    this.fontAutoScale = fontAutoScale;
    // Repaints so the new scaling setting shows at once.
    repaint();
  }

  public boolean on()
  {
    return false;
  }

  public boolean off()
  {
    return true;
  }

  /**
   * Removes an earlier registration of the same instance first, so repeated adds leave exactly
   * one, where the standard Component method would keep duplicates.
   */
  public void addMouseListener(MouseListener c)
  {
    MouseListener[] ml = getMouseListeners();
    for (int i = 0; i < ml.length; i++)
    {
      if (ml[i] == c)
      {
        removeMouseListener(c);
      }
    }
    super.addMouseListener(c);
  }

  public void addMouseMotionListener(MouseMotionListener c)
  {
    MouseMotionListener[] ml = getMouseMotionListeners();
    for (int i = 0; i < ml.length; i++)
    {
      if (ml[i] == c)
      {
        removeMouseMotionListener(c);
      }
    }
    super.addMouseMotionListener(c);
  }

  /**
   * Clears change listeners and this widget's own mouse and motion listeners; listeners on child
   * components stay.
   */
  public void removeWidgetListeners()
  {
    listeners.clear();
    removeStandardListeners(this);
  }

  public void removeStandardListeners(Component c)
  {
    if (c == null)
      return;
    MouseListener[] ml = c.getMouseListeners();
    for (int i = 0; i < ml.length; i++)
    {
      c.removeMouseListener(ml[i]);
    }
    MouseMotionListener[] mml = c.getMouseMotionListeners();
    for (int i = 0; i < mml.length; i++)
    {
      c.removeMouseMotionListener(mml[i]);
    }
  }

  public void setController(Comm cont)
  {
    controller = cont;
  }

  /**
   * Stores d unscaled and tells the listeners, only when the current value is numeric, then sends
   * "fqn=raw" with raw = floor(d * divisor), e.g. 2.5 with divisor 10 sends 25.
   */
  public void updateTag(Double d)
  {
    if (value instanceof Number)
    {
      value = new Double(d.doubleValue());
      fireChangeEvent();
    }
    if (controller != null)
    {
      // Math.floor rounds toward negative infinity, e.g. -2.55 with divisor 10 gives -25.5 and
      // sends -26.
      int raw = (int) Math.floor(d * divisor);
      controller.getLock();
      controller.writeLine(CTfqn + "=" + raw + "\r\n", true);
      controller.releaseLock();
    }
  }

  public void updateTag(Float d)
  {
    // Widens to Double keeping the float's binary error, e.g. 0.1f arrives as 0.10000000149011612.
    updateTag(new Double(d.doubleValue()));
  }
}
