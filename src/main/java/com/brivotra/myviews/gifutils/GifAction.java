package com.brivotra.myviews.gifutils;

/**
 * Called when a frame has been parsed, or when parsing failed.
 */
public interface GifAction{
    /**
     * @param success 图片是否解析成功
     * @param frameIndex 帧索引
     */
    void parseOk(boolean success, int frameIndex);
}
