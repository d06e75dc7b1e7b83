/*
 * Reports the clicked view together with a section and an index.
 */
package com.obnomex.game.Listener;

import android.view.View;

public interface HListItemClickListener {
    public void itemDidClick(View view, int section, int index);
}
