/*
 * Plain, non-serializable holder for two strings; the constructor fills both, and the setters can
 * replace either one later.
 */
package com.melmevio.bbs_mode.entity;

public class BbsImagBean {
	private String typeValue;
	private String fils;

	public BbsImagBean(String typeValue,String fils){
		this.typeValue=typeValue;
		this.fils=fils;
	}
	public String getTypeValue() {
		return typeValue;
	}
	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}
	public String getFils() {
		return fils;
	}
	public void setFils(String fils) {
		this.fils = fils;
	}
	
	
}
