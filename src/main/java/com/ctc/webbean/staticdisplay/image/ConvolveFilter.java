/*
 * Computes each output pixel as the kernel-weighted sum of the pixels around it, separately for
 * alpha, red, green and blue. The kernel is centred on the pixel and out-of-range sample
 * coordinates are clamped to the nearest edge. WholeImageFilter then sends the result on as the
 * whole new image.
 */
package com.ctc.webbean.staticdisplay.image;

import java.awt.Rectangle;

/**
 * Convolves the whole image with a kernel; pixels beyond the edges repeat the edge pixels.
 */
public class ConvolveFilter extends WholeImageFilter
{
	protected Kernel kernel;

	public void setKernel(Kernel kernel)
	{
		this.kernel = kernel;
	}

	protected int[] filter(Rectangle out)
	{
		int[] dst = new int[width * height];
		// For a 3 by 3 kernel cx = cy = 1, so ky = 0 samples row y - 1, which at y = 0 is clamped
		// to row 0.
		int cx = kernel.width / 2, cy = kernel.height / 2;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				float a = 0, r = 0, g = 0, b = 0;
				for (int ky = 0; ky < kernel.height; ky++)
				{
					int sy = Math.min(height - 1, Math.max(0, y + ky - cy));
					for (int kx = 0; kx < kernel.width; kx++)
					{
						float f = kernel.data[ky * kernel.width + kx];
						if (f == 0)
							continue;
						int sx = Math.min(width - 1, Math.max(0, x + kx - cx));
						int rgb = pixels[sy * width + sx];
						a += f * ((rgb >> 24) & 0xff);
						r += f * ((rgb >> 16) & 0xff);
						g += f * ((rgb >> 8) & 0xff);
						b += f * (rgb & 0xff);
					}
				}
				dst[y * width + x] = (PixelUtils.clamp(Math.round(a)) << 24) | (PixelUtils.clamp(Math.round(r)) << 16)
					| (PixelUtils.clamp(Math.round(g)) << 8) | PixelUtils.clamp(Math.round(b));
			}
		return dst;
	}
}
