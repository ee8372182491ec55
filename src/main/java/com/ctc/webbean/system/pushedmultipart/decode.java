/*
 * Presents an in-memory byte array as a URLConnection so that AWT can build an Image from it. The
 * constructor hands itself to a URLImageSource and asks the given component to create the image.
 * The image source then reads the bytes through getInputStream and the stored content type.
 * connect does nothing because the data is already present.
 */
package com.ctc.webbean.system.pushedmultipart;

import java.awt.Component;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import sun.awt.image.URLImageSource;

class decode extends URLConnection
{
  private InputStream stream;
  private String content_type;
  private Image image;

  public decode(URL url, byte[] data, String contentType, Component component)
  {
    super(url);
    this.stream = new ByteArrayInputStream(data);
    this.content_type = contentType;
    // Both fields are assigned first because the image source reads them back through
    // getInputStream and getContentType.
    URLImageSource imageSource = new URLImageSource(this);
    this.image = component.createImage(imageSource);
  }

  public Image image()
  {
    return this.image;
  }

  public void connect()
    throws IOException
  {
  }

  public String getContentType()
  {
    return this.content_type;
  }

  public synchronized InputStream getInputStream()
    throws IOException
  {
    return this.stream;
  }
}
