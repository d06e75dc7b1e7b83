/*
 * Holds one classified entry's display values; all fields are public strings, readable directly or
 * through the getters.
 */
package com.obnomex.convinient.beans;

/**
 * Classified information entry
 */
public class ConvClassificationBean {

    /**
     * Values are stored exactly as given; no setter checks or converts them.
     */
    public String title;
    public String detailURL;
    public String time;
    public String address;
    public String jiage;  // price
    /**
     * cover has a setter but no getter, so readers use the public field.
     */
    public String cover;

    public String getTitle() {
        return title;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getJiage() {
        return jiage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
