/*
 * Two notifications a worker sends its owner: that it has gone idle, and a status message.
 */
package com.ctc.webbean.system.pushedmultipart;

public interface callback
{
  void idle();

  void status(String message);
}
