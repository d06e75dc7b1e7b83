/*
 * Serializable row of a section's thread list, which BbsIndex_Abst builds from one object of the
 * response's list array through gson.fromJson. Counts and times all stay as strings, and only the
 * ad fields can be changed after parsing, so the thread fields are fixed once the row is built.
 */
package com.melmevio.bbs_mode.entity;

import com.pridania.bbs.bean.AvertBean;
import java.io.Serializable;
import java.util.List;

/**
 * Thread of a section list; adtype/avertBean mark an ad row
 */
public class SectionListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String fid;
	private String subject;
	private String author;
	private String avatar;
	private String time;
	/**
	 * Reply and like counts stay as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String replies;
	private String likes;
	private String forumname;
	private String template;
	/**
	 * Stays null when the parsed object has no pics array, because nothing here gives it a
	 * default.
	 */
	private List<String> pics;
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	/**
	 * adtype and avertBean are the only fields with setters, so turning a parsed row into an ad
	 * row works only through these two.
	 */
	private String adtype;
	private AvertBean avertBean;

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getSubject() {
		return subject;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getReplies() {
		return replies;
	}

	public String getLikes() {
		return likes;
	}

	public String getForumname() {
		return forumname;
	}

	public String getTemplate() {
		return template;
	}

	public List<String> getPics() {
		return pics;
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public String getField4() {
		return field4;
	}

	public String getField5() {
		return field5;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public AvertBean getAvertBean() {
		return avertBean;
	}

	public void setAvertBean(AvertBean avertBean) {
		this.avertBean = avertBean;
	}
}
