/*
 * Runnable job that passes its id, its payload and its widget's CTdatabase and CTfqn to
 * widget.doWork, passing null for both when there is no widget.
 */
package com.ctc.webbean;

public class Work implements Runnable
{
  int id;
  Object o;
  widget w;
  public long age = System.currentTimeMillis();

  public Work(int id, Object o, widget w)
  {
    this.id = id;
    this.o = o;
    this.w = w;
    if (w == null)
      return;
    // Backdates the age by twice the widget priority, e.g. priority 500 makes it 1000 ms older, so
    // ProcessingComparator ranks it earlier.
    age -= w.priority << 1;
  }

  public void run()
  {
    try
    {
      widget.doWork(id, o, w == null ? null : w.CTdatabase, w == null ? null : w.CTfqn);
    } catch (InterruptedException e)
    {
    }
  }

}
