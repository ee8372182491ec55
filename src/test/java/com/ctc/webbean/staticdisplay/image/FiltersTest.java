/*
 * Runs each image filter over a small black image with one white pixel and reads the result back
 * as ARGB ints. Each test checks the output size, where the light goes and what stays unchanged.
 */
package com.ctc.webbean.staticdisplay.image;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

public class FiltersTest
{
	static final int W = 8, H = 6;

	/** Black image with one white pixel at (3, 2). */
	static int[] source()
	{
		int[] p = new int[W * H];
		for (int i = 0; i < p.length; i++)
			p[i] = 0xff000000;
		// Row 2, column 3 sits at index 2 * 8 + 3 = 19.
		p[2 * W + 3] = 0xffffffff;
		return p;
	}

	static int[] filter(ImageFilter f, int[] size) throws Exception
	{
		Image in = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(W, H, source(), 0, W));
		Image out = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(in.getSource(), f));
		// A width and height of -1 grab the whole filtered image at whatever size the filter gives
		// it, and true forces default ARGB ints. The assert fails the test if grabPixels has not
		// finished within five seconds.
		PixelGrabber g = new PixelGrabber(out, 0, 0, -1, -1, true);
		assertTrue(g.grabPixels(5000));
		// The size array carries the grabbed dimensions back to the caller.
		size[0] = g.getWidth();
		size[1] = g.getHeight();
		return (int[]) g.getPixels();
	}

	@Test
	public void blurSpreadsThePixelAndKeepsItsSum() throws Exception
	{
		int[] size = new int[2];
		int[] p = filter(new BlurFilter(), size);
		assertEquals(W, size[0]);
		int centre = p[2 * W + 3] & 0xff, beside = p[2 * W + 4] & 0xff, sum = 0;
		assertTrue(centre < 255 && beside > 0 && beside < centre);
		for (int i = 0; i < p.length; i++)
			sum += p[i] & 0xff;
		// Summing the blue byte over all pixels checks that the blur spreads the light but keeps
		// the single pixel's 255, within 8.
		assertEquals(255, sum, 8);
	}

	@Test
	public void noiseMovesGreyAlikeAndKeepsAlpha() throws Exception
	{
		int[] size = new int[2];
		int[] p = filter(new NoiseFilter(1.0), size);
		int changed = 0;
		for (int i = 0; i < p.length; i++)
		{
			assertEquals(0xff, p[i] >>> 24);
			// Red equal to blue means each pixel stays grey. More than a quarter of the pixels
			// (over 12 of 48) must change.
			assertEquals((p[i] >> 16) & 0xff, p[i] & 0xff);
			if (p[i] != source()[i])
				changed++;
		}
		assertTrue(changed > p.length / 4);
	}

	@Test
	public void scaleResizesAndMovesPixels() throws Exception
	{
		int[] size = new int[2];
		int[] p = filter(new ScaleFilter(2), size);
		assertEquals(2 * W, size[0]);
		assertEquals(2 * H, size[1]);
		// At scale 2 the image is 16 by 12, and pixel (3, 2) covers (6, 4) and (7, 5), while (8,
		// 4) stays black.
		assertEquals(0xffffffff, p[4 * 2 * W + 6]);
		assertEquals(0xffffffff, p[5 * 2 * W + 7]);
		assertEquals(0xff000000, p[4 * 2 * W + 8]);
	}
}
