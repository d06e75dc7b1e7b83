/*
 * Holds a user's profile counters, all kept as strings. The list fragments send it as the
 * serializable "ibean" extra of the "foottopmsg" broadcast after a successful query, and
 * implementing Serializable is what lets Bundle.putSerializable accept it.
 */
package com.melmevio.person_mode.entity;

import java.io.Serializable;

public class FootTopBean implements Serializable {
	private String regdays;
	private String my_follow;
	private String my_fans;
	private String space_posts;
	private String space_threads;
	private String login_days;

	public String getRegdays() {
		return regdays;
	}

	public void setRegdays(String regdays) {
		this.regdays = regdays;
	}

	public String getMy_follow() {
		return my_follow;
	}

	public void setMy_follow(String my_follow) {
		this.my_follow = my_follow;
	}

	public String getMy_fans() {
		return my_fans;
	}

	public void setMy_fans(String my_fans) {
		this.my_fans = my_fans;
	}

	public String getSpace_posts() {
		return space_posts;
	}

	public void setSpace_posts(String space_posts) {
		this.space_posts = space_posts;
	}

	public String getSpace_threads() {
		return space_threads;
	}

	public void setSpace_threads(String space_threads) {
		this.space_threads = space_threads;
	}

	public String getLogin_days() {
		return login_days;
	}

	public void setLogin_days(String login_days) {
		this.login_days = login_days;
	}
}
