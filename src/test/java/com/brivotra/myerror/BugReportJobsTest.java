/*
 * A thread that throws after LoadingActivity has run must lead to a BugReportActivity holding the
 * stack trace, which finishes and starts LoadingActivity again. The finally block restores the
 * handler found before, even when an assertion fails.
 */
package com.brivotra.myerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;

import com.melmevio.Jobs;
import com.melmevio.LoadingActivity;

/** Job 5 of shared/jobs.md: the restart after a crash. */
@RunWith(RobolectricTestRunner.class)
public class BugReportJobsTest {

	@Test
	public void anUncaughtExceptionOpensTheBugReportWhichStartsTheAppAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// any screen of the app sets its handler of uncaught exceptions
		Jobs.open(LoadingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Drains the activities LoadingActivity started, so Jobs.next below sees only the one
		// started after the crash; getNextStartedActivity removes each intent it returns, so the
		// loop needs no body.
		while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
		}
		Thread crash = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("崩溃了");
			}
		});
		try {
			crash.start();
			// join returns once the thread has died, by which point the uncaught exception has
			// gone through the default handler.
			crash.join();
			Activity report = Jobs.next();
			assertTrue(report instanceof BugReportActivity);
			assertTrue(report.getIntent().getStringExtra(BugReportActivity.STACKTRACE).contains("崩溃了"));
			assertTrue(report.isFinishing());
			assertEquals(LoadingActivity.class, Jobs.next().getClass());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
