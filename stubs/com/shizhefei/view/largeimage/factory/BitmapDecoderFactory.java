// Stand-in for LargeImageView's image source type (com.shizhefei.view.largeimage), which no
// registry serves.
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;

    /** Width and height of the whole image. */
    int[] getImageInfo();
}
