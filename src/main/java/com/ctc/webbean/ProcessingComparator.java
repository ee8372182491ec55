/*
 * Orders Work items and widgets ascending by a long millisecond key: a Work uses its age minus
 * WorkBump, a widget its lastRun minus twice its priority, and null or any other object the
 * current time, so older or higher-priority entries sort first.
 */
package com.ctc.webbean;

import java.util.Comparator;

public class ProcessingComparator implements Comparator
{
  final static public long WorkBump = 60000;	// time reduction due to work

  public int compare(Object o1, Object o2)
  {
    long pri1 = priority(o1);
    long pri2 = priority(o2);
    long delta = pri1 - pri2;
    // Clamp before the cast, e.g. a gap of 2^31 would otherwise wrap to a negative int and reverse
    // the order.
    if (delta < Integer.MIN_VALUE)
      delta = Integer.MIN_VALUE;
    if (delta > Integer.MAX_VALUE)
      delta = Integer.MAX_VALUE;
    return (int) delta;
  }

  private long priority(Object o)
  {
    if (o == null)
      return System.currentTimeMillis();
    if (o instanceof Work)
    {
      Work wrk = (Work) o;
      return wrk.age - WorkBump;
    }
    if (o instanceof widget)
    {
      widget w = (widget) o;
      return w.lastRun - (w.priority << 1);
    }
    return System.currentTimeMillis();
  }
}
