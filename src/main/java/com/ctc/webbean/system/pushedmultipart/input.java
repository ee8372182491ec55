/*
 * Runs on its own thread, reading a multipart stream and showing a subset of its image parts. It
 * opens the URL, takes the part boundary from the Content-Type, then loops reading each part's
 * headers and body. It drops parts while paused or to keep the interval, and passes the rest to
 * the component to decode and prepare. set_hold, called from other threads, shares hold, ready and
 * connection with that loop under this object's lock. Progress and errors go to the callback's
 * status, and a run that was not stopped ends with idle.
 */
package com.ctc.webbean.system.pushedmultipart;

import com.ctc.webbean.util.io.TimedInputStream;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads a multipart/x-mixed-replace stream of JPEG parts and hands every shown frame to the
 * component, which prepares it with the observer.
 */
class input implements Runnable
{
  /**
   * Frames skipped between two frames shown.
   */
  int interval = 0;
  private String urlstring;
  private Component component;
  private ImageObserver observer;
  private callback cb;
  private volatile int hold = 0; // 0 run, 2 pause, 3 stop
  private boolean ready = true;  // the observer has the last frame whole
  private URLConnection connection;

  input(String urlstring, Component component, ImageObserver observer, callback cb)
  {
    this.urlstring = urlstring;
    this.component = component;
    this.observer = observer;
    this.cb = cb;
  }

  /**
   * 0 runs, 2 pauses, 3 stops and closes the stream, 5 tells that the last frame is complete.
   */
  synchronized void set_hold(int h)
  {
    // A 5 only marks the frame done and leaves hold alone; once hold is 3 no later value replaces
    // it, so a stop cannot be undone.
    if (h == 5)
      ready = true;
    else if (hold != 3)
      hold = h;
    if (h == 3 && connection instanceof HttpURLConnection)
      ((HttpURLConnection)connection).disconnect();
    notifyAll();
  }

  synchronized boolean paused()
  {
    return hold == 2;
  }

  public void run()
  {
    TimedInputStream in = null;
    try
    {
      cb.status("connecting " + urlstring);
      URL url = new URL(urlstring);
      URLConnection c = url.openConnection();
      c.setConnectTimeout(5000);
      synchronized (this)
      {
        // A stop that arrived while the connection was being opened ends the thread here; after
        // this point set_hold(3) can disconnect it.
        if (hold == 3)
          return;
        connection = c;
      }
      String type = c.getContentType();
      int b = type == null ? -1 : type.indexOf("boundary=");
      if (b < 0)
        throw new IOException("not a multipart stream: " + type);
      // Quotes are removed and a leading -- is added, so boundary=abc matches part lines that
      // start with --abc.
      String boundary = type.substring(b + 9).replace("\"", "").trim();
      if (!boundary.startsWith("--"))
        boundary = "--" + boundary;
      in = new TimedInputStream(c.getInputStream(), 5000);
      cb.status("");
      int skipped = 0;
      String line;
      while (hold != 3 && (line = in.readLine()) != null)
      {
        if (!line.startsWith(boundary))
          continue;
        int length = -1;
        String partType = "image/jpeg";
        while ((line = in.readLine()) != null && line.length() > 0)
        {
          String h = line.toLowerCase();
          if (h.startsWith("content-length:"))
            length = Integer.parseInt(line.substring(15).trim());
          else if (h.startsWith("content-type:"))
            partType = line.substring(13).trim();
        }
        // A part without a Content-Length cannot be measured, so it is passed over and the scan
        // continues to the next boundary.
        if (length < 0)
          continue;
        byte[] data = new byte[length];
        in.readFully(data);
        // The body is read fully even when dropped, so the stream stays in step. With interval 2,
        // the first two parts are dropped (skipped goes 0, 1), the third is shown, and skipped
        // restarts at 0.
        if (paused() || skipped++ < interval)
          continue;
        skipped = 0;
        synchronized (this)
        {
          // wait a while for the last frame, then show this one anyway
          if (!ready && hold != 3)
            wait(1000);
          if (hold == 3)
            break;
          ready = false;
        }
        Image image = new decode(url, data, partType, component).image();
        component.prepareImage(image, observer);
      }
    }
    catch (Exception e)
    {
      // An exception after a stop comes from the disconnect, so it is not reported, and idle is
      // not called either.
      if (hold != 3)
        cb.status(e.toString());
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
      }
      catch (IOException e)
      {
      }
    }
    if (hold != 3)
      cb.idle();
  }
}
