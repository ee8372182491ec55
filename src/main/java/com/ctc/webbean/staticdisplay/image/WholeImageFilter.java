package com.ctc.webbean.staticdisplay.image;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * Collects the whole source image as default RGB pixels, then sends the consumer the image that
 * filter makes of it, in one pass.
 */
abstract class WholeImageFilter extends ImageFilter
{
	protected int width, height;
	protected int[] pixels;

	/**
	 * Returns the output pixels, row by row, for the rectangle out; out starts as the source
	 * bounds and may be changed to the output's.
	 */
	protected abstract int[] filter(Rectangle out);

	public void setDimensions(int width, int height)
	{
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	public void setColorModel(ColorModel model)
	{
		consumer.setColorModel(ColorModel.getRGBdefault());
	}

	public void setHints(int hints)
	{
		consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | (hints & SINGLEFRAME));
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] p, int off, int scansize)
	{
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(p[off + j * scansize + i] & 0xff);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] p, int off, int scansize)
	{
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(p[off + j * scansize + i]);
	}

	public void imageComplete(int status)
	{
		if (status == IMAGEERROR || status == IMAGEABORTED)
		{
			consumer.imageComplete(status);
			return;
		}
		Rectangle out = new Rectangle(0, 0, width, height);
		int[] result = filter(out);
		consumer.setDimensions(out.width, out.height);
		consumer.setPixels(0, 0, out.width, out.height, ColorModel.getRGBdefault(), result, 0, out.width);
		consumer.imageComplete(status);
	}
}
