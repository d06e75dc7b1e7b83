package com.mp.utils;

/**
 * Same helpers as com.Tools.UtilTool.Util (dip2px ...).
 */
public class Util extends com.Tools.UtilTool.Util {
}
