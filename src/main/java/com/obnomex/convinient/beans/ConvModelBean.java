package com.obnomex.convinient.beans;

/**
 * Menu entry of the convenience page
 */
public class ConvModelBean {

    /**
     * No setters; the public fields are assigned directly.
     */
    public int modelID;
    public String name;
    public String icon;
    public String link;
    /**
     * Compared as a string.
     */
    public String requiredlogin;  // "1": login needed
    public int type;  // 0 default menu, 1 custom menu
    public int resourceID;  // icon of a default menu

    public String getLink() {
        return link;
    }

    public String getRequiredlogin() {
        return requiredlogin;
    }
}
