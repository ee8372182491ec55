package com.ctc.webbean.staticdisplay.image;

public class PixelUtils
{
	/**
	 * Limits a colour component to 0..255.
	 */
	public static int clamp(int c)
	{
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}
