/*
 * Custom permission name strings for this app, each prefixed with the application id.
 */
package com.cyvimex.linquanbbs;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL = "com.cyvimex.linquanbbs.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG = "com.cyvimex.linquanbbs.permission.RECEIVE_MSG";
  }
}
