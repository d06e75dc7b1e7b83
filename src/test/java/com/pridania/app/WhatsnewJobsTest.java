/*
 * Starts the app twice from its launcher intent. On the first start the loading screen must finish
 * at once and open the Whatsnew guide, whose button finishes the guide and opens the loading
 * screen again; tapping that screen's skip view then starts IndexPageActivity. On the second start
 * the loading screen must stay open and not start the guide.
 */
package com.pridania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.LoadingActivity;

/** Job 2 of shared/jobs.md: the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class WhatsnewJobsTest extends Jobs {

	@Test
	public void theFirstStartShowsTheGuideWhoseButtonLeadsHomeAndTheNextStartSkipsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoadingActivity first = Jobs.open(LoadingActivity.class, launcher);
		// Finishing at once is how the first start hands over to the guide.
		assertTrue(first.isFinishing());
		Activity guide = Jobs.next();
		assertTrue(guide instanceof Whatsnew);
		Jobs.tap(guide, "立即体验");
		assertTrue(guide.isFinishing());
		Activity splash = Jobs.next();
		assertTrue(splash instanceof LoadingActivity);
		Jobs.waitFor(splash, "跳过");
		tap(splash.findViewById(com.cyvimex.linquanbbs.R.id.layout_jump));
		assertEquals(IndexPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		LoadingActivity later = Jobs.open(LoadingActivity.class, launcher);
		assertFalse(later.isFinishing());
		Jobs.waitFor(later, "跳过");
		Intent next = shadowOf(app).getNextStartedActivity();
		// No start at all also passes; the later start only has to avoid opening the guide.
		assertTrue(next == null || !next.getComponent().getClassName().equals(Whatsnew.class.getName()));
	}
}
