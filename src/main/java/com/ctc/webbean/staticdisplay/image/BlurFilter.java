package com.ctc.webbean.staticdisplay.image;

public class BlurFilter extends ConvolveFilter 
{

	protected int radius;

	/**
	 * Sets the kernel to a blur kernel with a default radius.
	 */
	public BlurFilter() 
	{
		setRadius(2);
	}
	
	public void setRadius( int radius )
	{
		this.radius = radius;
		setKernel(makeKernel(radius));
	}
	
	/**
	 * Makes a 2D blur kernel of the given radius.
	 */
	public static Kernel makeKernel(int radius) 
	{
		// The kernel is square with side 2*radius+1; radius 2 gives 5x5 = 25 weights.
		int r = radius*2+1;
		float[] matrix = new float[r*r];
		float sigma = radius / 3.0f;
		float sigma22 = 2*sigma*sigma;
		float sigmaPi2 = 2*(float)Math.PI*sigma;
		float radius2 = (float)(radius*radius);
		int index = 0;
		for( int row = -radius; row <= radius; row++ ) 
		{
			for( int col = -radius; col <= radius; col++ ) 
			{
				float distance = row*row + col*col;
				// Weights outside the circle are zero; at radius 2, corner (2,2) has distance 8 >
				// 4.
				if( distance > radius2 )
					matrix[index] = 0.0f;
				else
					matrix[index] = (float)Math.exp( -distance/sigma22 ) / sigmaPi2;
				index++;
			}
		}
		// Normalize so that sum is 1.0
		Kernel kernel = new Kernel( r, r, matrix );
		kernel.normalize();
		return kernel;
	}
}
