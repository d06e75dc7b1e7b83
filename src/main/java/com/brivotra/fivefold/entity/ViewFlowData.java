/*
 * Plain mutable holder of three strings, date, day and mun, each with a getter and a setter.
 */
package com.brivotra.fivefold.entity;

public class ViewFlowData {
	private String date;
	private String day;
	private String mun;

	public String getDate() {
		return date;
	}

	public String getDay() {
		return day;
	}

	public String getMun() {
		return mun;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMun(String mun) {
		this.mun = mun;
	}
}
