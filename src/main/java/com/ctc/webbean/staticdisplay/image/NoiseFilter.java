/*
 * Adds random brightness noise to each pixel through the AWT RGB filter hook, keeping alpha. The
 * same offset goes to red, green and blue, so the noise is monochrome. The fixed seed repeats the
 * noise sequence for every new instance.
 */
package com.ctc.webbean.staticdisplay.image;

import java.awt.image.RGBImageFilter;
import java.util.Random;

public class NoiseFilter extends RGBImageFilter 
{
	private int amount = 55;
	private boolean gaussian = true;
    private Random randomNumbers = new Random(1);

    public NoiseFilter( double amount ) 
    {
        // The strength scales the base of 55 and is truncated, so 0.5 gives 27.
        this.amount = (int)(55 * amount);
    }
    
	public int filterRGB( int x, int y, int rgb )
	{
        int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		
        // With gaussian set, a sample of 1.2 and amount 27 gives 32.4, truncated to 32.
        int n = (int) ((gaussian ? randomNumbers.nextGaussian() : 2*randomNumbers.nextFloat()-1) * amount);
        r = PixelUtils.clamp( r+n );
        g = PixelUtils.clamp( g+n );
        b = PixelUtils.clamp( b+n );
        return a | (r << 16) | (g << 8) | b;
	}
}
