/*
 * Holds one ringtone's values for a list, including its selection flag and play state; the fields
 * are public, with getters for only some of them.
 */
package com.obnomex.convinient.beans;

/**
 * Ringtone
 */
public class ConvRingBean {

    public String ringID;
    public String title;
    public String duration;
    public int dataLine;
    public String size;
    public String downloadTimes;
    public String url;
    public String file_type;
    /**
     * isSelected and media_STATUS have no accessors and are changed through the fields.
     */
    public boolean isSelected;
    /**
     * New entries start as MEDIA_NORMAL.
     */
    public MP_MEDIA_STATUS media_STATUS = MP_MEDIA_STATUS.MEDIA_NORMAL;  // play state in the list

    /**
     * These are the four states the play state can take; nothing in this class moves between them.
     */
    public enum MP_MEDIA_STATUS {
        MEDIA_NORMAL, MEDIA_PLAY, MEDIA_PAUSE, MEDIA_STOP
    }

    public String getRingID() {
        return ringID;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setRingID(String ringID) {
        this.ringID = ringID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDataLine(int dataLine) {
        this.dataLine = dataLine;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
