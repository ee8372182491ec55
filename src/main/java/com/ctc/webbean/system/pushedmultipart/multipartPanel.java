/*
 * Shows a stream of images in a Swing panel that outside code starts, pauses and stops. start
 * launches an input worker on its own thread and passes this panel to it. Each fully loaded image
 * that reaches imageUpdate is stored and repainted, and it also updates a smoothed frame rate.
 * Status text from the worker is drawn over the image in red. When the worker reports idle, the
 * panel waits one second and starts a fresh worker.
 */
package com.ctc.webbean.system.pushedmultipart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class multipartPanel extends JPanel
  implements callback
{
  /**
   * True when no worker is running; start creates a new worker only in this state, and init and
   * idle set it.
   */
  private boolean idle;
  private input _input;
  private String urlstring;
  private long last = 0L;
  public double FPS = 0.0D;
  public Image image;
  public String message = "";

  public void init(String urlstring)
  {
    this.idle = true;
    this.urlstring = urlstring;
  }

  /**
   * Relies on init having set idle and urlstring; if a worker already exists, it only resets that
   * worker's hold state to 0 instead of starting another.
   */
  public synchronized void start()
  {
    if (this.idle)
    {
      this._input = new input(this.urlstring, this, this, this);
      this.idle = false;
      Thread thread = new Thread(this._input);
      thread.setName("XIP Cam");
      thread.start();
    }
    else
    {
      this._input.set_hold(0);
    }
  }

  public synchronized void stop() {
    this._input.set_hold(3);
  }

  public synchronized void hold(boolean pause) {
    if (pause)
    {
      // Resetting last makes the first frame after a resume restart the rate measurement, so the
      // pause is not counted as one long frame gap.
      this.last = 0L;
      this.FPS = 0.0D;
    }
    this._input.set_hold(pause ? 2 : 0);
  }

  public synchronized boolean paused()
  {
    return this._input.paused();
  }

  public synchronized void setSkipCount(int count)
  {
    // Ignored before start, since there is no worker yet to receive the count.
    if (this._input == null) {
      return;
    }

    this._input.interval = count;
  }

  public void paintComponent(Graphics g)
  {
    if (this.image != null) {
      g.drawImage(this.image, 0, 0, getWidth(), getHeight(), this);
    }
    if (this.message.length() == 0) {
      return;
    }
    g.setColor(Color.RED);
    FontMetrics fm = g.getFontMetrics(getFont());
    g.drawString("  " + this.message, 0, fm.getHeight());
  }

  public boolean imageUpdate(Image updatedImage, int info, int x, int y, int width, int height)
  {
    // only react once the whole frame has been loaded (ALLBITS)
    if ((info & 0x20) == 0) {
      return true;
    }
    // The first frame only records a timestamp, because a rate needs two.
    if (this.last == 0L) {
      this.last = System.currentTimeMillis();
    }
    else {
      double diff = System.currentTimeMillis() - this.last;
      if (diff > 0.0D) {
        this.last = System.currentTimeMillis();
        diff = 1000.0D / diff;
        // Exponential smoothing in which each new frame weighs 10%: with FPS at 10 and a 50 ms gap
        // (20 per second), the result is 0.1*20 + 0.9*10 = 11.
        this.FPS = (0.1D * diff + 0.9D * this.FPS);
      }
    }

    this.image = updatedImage;
    repaint();
    if (this._input != null)
      this._input.set_hold(5);
    // Returning false tells AWT that this image needs no further updates.
    return false;
  }

  /**
   * Runs on the caller's thread and blocks it for a second; because idle is now true, start then
   * creates a new worker.
   */
  public void idle()
  {
    this.idle = true;
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException e)
    {
    }
    start();
  }

  public void status(String message)
  {
    // Skips the repaint when the text has not changed.
    if (message.equals(this.message)) {
      return;
    }
    this.message = message;
    repaint();
  }
}
