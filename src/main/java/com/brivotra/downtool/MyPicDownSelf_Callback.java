/*
 * Receives a loaded bitmap with its path string and the width and height reported for it.
 */
package com.brivotra.downtool;

import android.graphics.Bitmap;

public interface MyPicDownSelf_Callback {
    public void imageLoaded(Bitmap imageDrawable, String imageUrl,
                            int imageWidth, int imageHeight);
}
