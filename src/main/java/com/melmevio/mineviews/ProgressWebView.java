/*
 * WebView with a horizontal ProgressBar added as a child. A WebChromeClient updates the bar as
 * pages load and hides it at 100. onScrollChanged moves the bar to the current scroll offset so it
 * stays at the visible top edge.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading progress bar along its top edge
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp converted to pixels and cut to a whole number: density 2.0 gives 6 px, and 1.5
		// gives 4 px (4.5 cut down).
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
		// Setting a WebChromeClient here means a later call to setWebChromeClient replaces this
		// one, and the bar stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hidden at 100. Any lower value shows it again, so each new load brings the bar
				// back.
				if (newProgress == 100) {
					progressbar.setVisibility(GONE);
				} else {
					if (progressbar.getVisibility() == GONE)
						progressbar.setVisibility(VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// WebView scrolls its child views along with its content. Resetting x and y to the scroll
		// offset keeps the bar pinned to the visible top, not the top of the page. The cast relies
		// on the AbsoluteLayout params set in the constructor.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
