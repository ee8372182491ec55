package com.ctc.webbean.staticdisplay.image;

/**
 * A width by height grid of weights, row by row.
 */
public class Kernel
{
	int width, height;
	float[] data;

	public Kernel(int width, int height, float[] data)
	{
		this.width = width;
		this.height = height;
		this.data = data;
	}

	/**
	 * Scales the weights so that they sum to 1; an all-zero kernel is left as it is.
	 */
	public void normalize()
	{
		float sum = 0;
		for (int i = 0; i < data.length; i++)
			sum += data[i];
		if (sum == 0)
			return;
		for (int i = 0; i < data.length; i++)
			data[i] /= sum;
	}
}
