package com.ctc.webbean.staticdisplay.image;

/**
 * Any mapping from a scalar to a packed color can implement this.
 */
public interface Colormap 
{

    /**
     * Convert an x value to an RGB value.
     * @param x a value in the range 0..1
     * @return the corresponding color as a 32-bit packed integer with 8 bits per component 
     */
    public int getColor(float x );
}
