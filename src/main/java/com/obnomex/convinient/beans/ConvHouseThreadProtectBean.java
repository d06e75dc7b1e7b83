/*
 * Four public string fields with no methods; each is null until assigned.
 */
package com.obnomex.convinient.beans;

public class ConvHouseThreadProtectBean {
   public String status;
   public String verify;
   public String usergroup;
   public String mode;
}
