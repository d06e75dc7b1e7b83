/*
 * Declares only public static final string keys with no behavior, so any code using them depends
 * on these exact string values staying unchanged. They fall into parallel groups: the all, top,
 * latest and essence sets repeat under the BOTTOM_INIT, PAGE_VALUE and FRAGMENT_PAGE prefixes.
 */
package com.brivotra.newbbs.util;

public class Bbs_broadcast_Util {

    /**
     * 全部
     */
    public final static String BBS_BOTTOM_INIT_ALL = "bbs_bottom_init_ALL";
    /**
     * 置顶
     */
    public final static String BBS_BOTTOM_INIT_TOP = "bbs_bottom_init_top";
    /**
     * 最新
     */
    public final static String BBS_BOTTOM_INIT_LATEST = "bbs_bottom_init_latest";
    /**
     * 精华
     */
    public final static String BBS_BOTTOM_INIT_ESSENCE = "bbs_bottom_init_essence";

    /**
     * 子版块
     */
    public final static String BBS_BOTTOM_INIT_SUBFORUM = "bbs_bottom_init_subforum";

    /**
     * Stands alone, like BBS_FRAGMENT_CLASS, outside the four-view groups.
     */
    public final static String BBS_CLASS_VALUE = "bbs_class_value";

    public final static String BBS_PAGE_VALUE_ALL = "bbs_page_value_all";
    public final static String BBS_PAGE_VALUE_TOP = "bbs_page_value_top";
    public final static String BBS_PAGE_VALUE_LATEST = "bbs_page_value_latest";
    public final static String BBS_PAGE_VALUE_ESSENCE = "bbs_page_value_essence";


    public final static String BBS_FRAGMENT_PAGE_ALL = "bbs_fragment_page_all";
    public final static String BBS_FRAGMENT_PAGE_TOP = "bbs_fragment_page_top";
    public final static String BBS_FRAGMENT_PAGE_LATEST = "bbs_fragment_page_latest";
    public final static String BBS_FRAGMENT_PAGE_ESSENCE = "bbs_fragment_page_essence";

    public final static String BBS_FRAGMENT_CLASS = "bbs_fragment_class";


    /**
     * Paired keys for the closed and the opened ad state.
     */
    public final static String BBS_AD_CLOSE = "bbs_ad_close";
    public final static String BBS_AD_OPEN = "bbs_ad_open";
}
