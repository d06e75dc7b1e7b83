/*
 * Declares two setters for an empty-state view, one public and one internal.
 */
package com.melmevio.mineviews.refreash;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public abstract void setEmptyView(View paramView);

	public abstract void setEmptyViewInternal(View paramView);
}
