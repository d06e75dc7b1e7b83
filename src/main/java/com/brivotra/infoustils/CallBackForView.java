/*
 * Callback a view fires when its submit control is clicked; subclasses must implement it.
 */
package com.brivotra.infoustils;

public abstract class CallBackForView {
	public abstract void submit_click();
}
