/*
 * Lets a view switch pull-to-refresh off for a while and switch it back on.
 */
package com.pridania.view.intface;

/**
 * 用于临时关闭和恢复下拉刷新
 */
public interface PullNoReflush {
public void noReflus();
public void yesReflush();
}
