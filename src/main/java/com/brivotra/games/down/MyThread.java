/*
 * Thread that carries a task name, used by MyThreadPoolManager as its queue key, and a package
 * name.
 */
package com.brivotra.games.down;

public class MyThread extends Thread {
	private String packeName;

	public String getMyname() {
		return myname;
	}

	public void setMyname(String myname) {
		this.myname = myname;
	}

	private String myname;

	public String getPackeName() {
		return packeName;
	}

	public void setPackeName(String packeName) {
		this.packeName = packeName;
	}
}
