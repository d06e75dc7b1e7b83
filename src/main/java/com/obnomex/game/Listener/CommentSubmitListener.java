/*
 * Callbacks that receive the entered comment text or a collect action.
 */
package com.obnomex.game.Listener;

public interface CommentSubmitListener {
	public void commentSubmit(String comment);
	
	public void collect();
}
