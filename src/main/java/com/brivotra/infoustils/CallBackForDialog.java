/*
 * Dialog callback whose yes and no hooks all default to no-ops, so subclasses override only those
 * they need.
 */
package com.brivotra.infoustils;

public abstract class CallBackForDialog {
	public void yes_click(){};
	public void yes_click(String url,String uId){};
	public void yes_click(String title,String fromde,String tofileid){};
	public void no_click(){};
}
