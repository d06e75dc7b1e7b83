/*
 * Holds a site's name, ID, icon and URL as strings, reachable both as public fields and through
 * matching getters and setters that read and write those same fields without checks.
 */
package com.obnomex.convinient.beans;

public class ConvWebDetailBean {
    public String webName, webID, webIcon, webURL;

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebID() {
        return webID;
    }

    public void setWebID(String webID) {
        this.webID = webID;
    }

    public String getWebIcon() {
        return webIcon;
    }

    public void setWebIcon(String webIcon) {
        this.webIcon = webIcon;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
