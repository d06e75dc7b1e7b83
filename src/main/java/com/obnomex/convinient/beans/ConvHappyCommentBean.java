/*
 * Holds one comment's values as public strings; only commentID has a getter, so the others are
 * read directly from the fields.
 */
package com.obnomex.convinient.beans;

/**
 * Comment on a happy article
 */
public class ConvHappyCommentBean {

    public String commentID;
    public String channelName;
    public String username;
    public String avatar;
    public String message;
    /**
     * dateline is kept as the string given, with no parsing or formatting here.
     */
    public String dateline;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
