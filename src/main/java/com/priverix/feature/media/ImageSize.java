/*
 * Holds a width and height pair passed between ImageUtils size calculations.
 */
package com.priverix.feature.media;

class ImageSize
{

    int width;
    int height;
    ImageSize(int width,int height)
    {
        this.width = width;
        this.height = height;
    }
}
