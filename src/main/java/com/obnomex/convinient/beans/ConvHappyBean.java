/*
 * Holds one entry's title, summary, image URL, date line, ID, URL and a participant count as
 * strings. The same public fields are reached both directly and through plain getters and setters,
 * which do no checks or conversion.
 */
package com.obnomex.convinient.beans;

public class ConvHappyBean {

    public String title, summary, imageUrl, dateLine, articleID;
    public String articleURL;
    /**
     * Kept as a string and starting at "0", so a bean whose count was never set reports zero
     * instead of null.
     */
    public String paticipantNum = "0";

    public String getTitle() {
        return title;
    }

    public String getArticleURL() {
        return articleURL;
    }

    public void setArticleURL(String articleURL) {
        this.articleURL = articleURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDateLine() {
        return dateLine;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getPaticipantNum() {
        return paticipantNum;
    }

    public void setPaticipantNum(String paticipantNum) {
        this.paticipantNum = paticipantNum;
    }
}
