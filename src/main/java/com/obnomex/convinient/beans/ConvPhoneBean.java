/*
 * Holds one phone entry as three public strings; there are setters but no getters, so readers use
 * the fields directly.
 */
package com.obnomex.convinient.beans;

/**
 * Phone number entry
 */
public class ConvPhoneBean {

    public String phoneID;
    public String phoneName;
    public String phoneNumber;

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
