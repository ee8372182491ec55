/*
 * Declares a float-valued function of two float coordinates, x and y.
 */
package com.ctc.webbean.staticdisplay.image;

public interface Function2D 
{
    public float evaluate( float x, float y );
}
