package com.brivotra.utils.picselect.core.pick;

/** Same callback as com.bramerel.logic.ImgCallBack, under the name the picker uses. */
public interface ImgCallBack extends com.bramerel.logic.ImgCallBack {
}
