/*
 * Scales an image by separate x and y factors by filling in the two coordinate hooks of
 * TransformFilter.
 */
package com.ctc.webbean.staticdisplay.image;

import java.awt.Rectangle;

public class ScaleFilter extends TransformFilter 
{
	private float xScale, yScale;

	public ScaleFilter(float scale)
	{
		this(scale, scale);
	}

	public ScaleFilter(float xScale, float yScale)
	{
		this.xScale = xScale;
		this.yScale = yScale;
	}

	protected void transformSpace(Rectangle rect)
	{
		// Output size is the input size times the factor, truncated: width 100 at scale 2 becomes
		// 200.
		rect.width = (int) (rect.width * xScale);
		rect.height = (int) (rect.height * yScale);
	}

	protected void transformInverse(int x, int y, float[] out)
	{
		// Maps each output pixel back to its source point, so at scale 2 output (50,30) samples
		// source (25,15).
		out[0] = x / xScale;
		out[1] = y / yScale;
	}
}
