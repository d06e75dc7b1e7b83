/*
 * Single callback with no arguments that signals a close.
 */
package com.obnomex.game.Listener;

public interface CommentCloseListener {
	public void close();
}
