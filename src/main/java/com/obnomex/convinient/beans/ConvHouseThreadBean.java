/*
 * Plain record of twelve public string fields with no methods or defaults, so each stays null
 * until assigned.
 */
package com.obnomex.convinient.beans;

public class ConvHouseThreadBean {

    public String identifier;
    public  String title;
    public String type;
    public String unit;
    public String expiration;
    public  String displayorder;
    public String description;
    public String classid;
    public String permprompt;
    public String protect;
    public String rules;
    public String optionid;	//选项ID

}
