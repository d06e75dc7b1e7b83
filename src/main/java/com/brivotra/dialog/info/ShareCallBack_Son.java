/*
 * Callback with only the collect and font-size methods, named as in ShareCallBack.
 */
package com.brivotra.dialog.info;

public interface ShareCallBack_Son {

    public void collect();

    public void fonetSize();

}
