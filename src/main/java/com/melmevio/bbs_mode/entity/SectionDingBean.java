/*
 * Read-only serializable pair of thread id and subject; having no setters, it can only be filled
 * reflectively, for example by Gson.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * Sticky thread of a section
 */
public class SectionDingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String subject;

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}
}
