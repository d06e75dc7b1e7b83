/*
 * Holds one GIF frame's bitmap and display delay, linkable to the following frame.
 */
package com.brivotra.myviews.gifutils;

import android.graphics.Bitmap;

public class GifFrame {
    // 帧图片
    public Bitmap image;
    // 显示时间
    public int delay;
    // 下一帧
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
}
