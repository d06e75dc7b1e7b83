/*
 * Holds one wallpaper's values as public strings.
 */
package com.obnomex.convinient.beans;

/**
 * Wallpaper picture
 */
public class ConvPicBean {

    public String picID;
    public String viewNum;
    /**
     * ConvPicAdapter loads thumbUrl into the grid and compares it with the cell's tag to skip
     * reloading.
     */
    public String thumbUrl;
    public String image;

    public void setPicID(String picID) {
        this.picID = picID;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
