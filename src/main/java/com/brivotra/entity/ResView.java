/*
 * Holds references to four TextViews and one LinearLayout, set all at once through the
 * five-argument constructor or one at a time through setters, and read back through matching
 * getters. It creates and looks up no views itself.
 */
package com.brivotra.entity;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ResView {
	/**
	 * Stores the given views by reference; nothing is inflated or checked for null.
	 */
	public ResView(TextView praise_names, TextView praise_texts,
			TextView requtenames, TextView huifus, LinearLayout praise_lys) {
		super();
		this.praise_names = praise_names;
		this.praise_texts = praise_texts;
		this.requtenames = requtenames;
		this.huifus = huifus;
		this.praise_lys = praise_lys;
	}

	/**
	 * Leaves every view null; each must be set before its getter result is used.
	 */
	public ResView() {
		super();
	}

	private TextView praise_names;
	private TextView praise_texts;
	private TextView requtenames;
	private TextView huifus;
	private LinearLayout praise_lys;

	public TextView getPraise_names() {
		return praise_names;
	}

	public void setPraise_names(TextView praise_names) {
		this.praise_names = praise_names;
	}

	public TextView getPraise_texts() {
		return praise_texts;
	}

	public void setPraise_texts(TextView praise_texts) {
		this.praise_texts = praise_texts;
	}

	public TextView getRequtenames() {
		return requtenames;
	}

	public void setRequtenames(TextView requtenames) {
		this.requtenames = requtenames;
	}

	public TextView getHuifus() {
		return huifus;
	}

	public void setHuifus(TextView huifus) {
		this.huifus = huifus;
	}

	public LinearLayout getPraise_lys() {
		return praise_lys;
	}

	public void setPraise_lys(LinearLayout praise_lys) {
		this.praise_lys = praise_lys;
	}

}
