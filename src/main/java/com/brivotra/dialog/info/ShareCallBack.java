/*
 * Callback with one no-argument method for each share or page action, such as copying the URL,
 * collecting or changing font size.
 */
package com.brivotra.dialog.info;

public interface ShareCallBack {

    public void copyUrl();

    public void wechat();

    public void wechatFriendsCircle();

    public void qqShared();

    public void qqZoneShared();

    public void sinaShare();

    public void Message();

    public void collect();

    public void fonetSize();

}
