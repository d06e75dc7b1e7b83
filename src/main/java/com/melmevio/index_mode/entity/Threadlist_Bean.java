/*
 * Serializable thread item of the lists, with ids, forum, text, author, images, times and
 * counters, all kept as strings. The server fields have only getters. typeNum and avertBean have
 * setters, so a list can turn an entry into an ad row after parsing by setting typeNum and its
 * AvertBean.
 */
package com.melmevio.index_mode.entity;

import com.pridania.bbs.bean.AvertBean;
import java.io.Serializable;
import java.util.List;

/**
 * Thread item; typeNum "1" marks an ad row
 */
public class Threadlist_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String pid;
	private String pidpage;
	private String fid;
	private String forumname;
	private String subject;
	private String title;
	private String content;
	private String author;
	private String avatar;
	private String thumb;
	/**
	 * May be null when the thread has no pictures. The getter hands out the stored list, not a
	 * copy.
	 */
	private List<String> pics;
	private String time;
	private String showtime;
	private String replies;
	private String likes;
	private String pratimes;
	/**
	 * Compared as text, so an ad row needs exactly "1" here. avertBean is only filled for such
	 * rows.
	 */
	private String typeNum;
	private AvertBean avertBean;

	public String getTid() {
		return tid;
	}

	public String getPid() {
		return pid;
	}

	public String getPidpage() {
		return pidpage;
	}

	public String getFid() {
		return fid;
	}

	public String getForumname() {
		return forumname;
	}

	public String getSubject() {
		return subject;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getThumb() {
		return thumb;
	}

	public List<String> getPics() {
		return pics;
	}

	public String getTime() {
		return time;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getReplies() {
		return replies;
	}

	public String getLikes() {
		return likes;
	}

	public String getPratimes() {
		return pratimes;
	}

	public String getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public AvertBean getAvertBean() {
		return avertBean;
	}

	public void setAvertBean(AvertBean avertBean) {
		this.avertBean = avertBean;
	}
}
