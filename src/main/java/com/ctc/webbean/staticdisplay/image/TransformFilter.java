package com.ctc.webbean.staticdisplay.image;

import java.awt.Rectangle;

/**
 * Moves pixels: each output pixel takes the source pixel that transformInverse maps it to, or
 * stays transparent when that lies outside the source.
 */
public abstract class TransformFilter extends WholeImageFilter
{
	/**
	 * Changes the source bounds into the output bounds.
	 */
	protected abstract void transformSpace(Rectangle rect);

	/**
	 * Gives in out the source point of output pixel (x, y).
	 */
	protected abstract void transformInverse(int x, int y, float[] out);

	protected int[] filter(Rectangle out)
	{
		transformSpace(out);
		int[] dst = new int[out.width * out.height];
		float[] p = new float[2];
		for (int y = 0; y < out.height; y++)
			for (int x = 0; x < out.width; x++)
			{
				transformInverse(out.x + x, out.y + y, p);
				int sx = (int) Math.floor(p[0]), sy = (int) Math.floor(p[1]);
				if (sx >= 0 && sx < width && sy >= 0 && sy < height)
					dst[y * out.width + x] = pixels[sy * width + sx];
			}
		return dst;
	}
}
