/*
 * Single-method contract for objects that can be asked to clean up.
 */
package com.ctc.webbean;

public interface threaded
{
  public void cleanup();
}
