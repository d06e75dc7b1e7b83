/*
 * Callbacks for when a popup button's popup is shown and hidden.
 */
package com.brivotra.myviews.popupbutton;

public interface PopupButtonListener {
    public void onShow();
    public void onHide();
}
