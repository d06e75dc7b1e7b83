/*
 * Callbacks for each share target plus cancel, collect and Message; the share sheet's cancel
 * button calls cancel().
 */
package com.obnomex.convinient.util.Interface;

public interface ShareInterface {
	void wechat();
	
	void wechatFriendsCircle();
	
	void qqShared();

	void qqZoneShared();
	
	void cancel();
	
	void collect();
	
	void sinaShare();
	
	void Message();
}
