package com.melmevio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.cyvimex.linquanbbs.R;

import standin.StandInServer;

/** The start from the launcher, with and without the servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLeadsToTheHomeScreenWithTheServersThreads() throws Exception {
		// StartTest does not extend Jobs either, so it runs its own server.
		StandInServer server = StandInServer.start(8089, 80);
		try {
			Activity home = Start.launch();
			// the banner and the module grid fill the feed's first screen: the user scrolls down to the threads
			((ListView) home.findViewById(R.id.myListView)).setSelection(1);
			Jobs.settle(300);
			String screen = Start.screen(home);
			assertTrue(screen, screen.startsWith(IndexPageActivity.class.getName()));
			// a thread of stubs/standin/data.json, in the home feed
			assertTrue(screen, screen.contains("欢迎来到林泉社区，新人请先看版规"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void startWithoutTheServersShowsTheErrorView() throws Exception {
		// Without a server every request fails, and the home screen falls back to its retry view.
		String screen = Start.screen(Start.launch());
		assertTrue(screen, screen.startsWith(IndexPageActivity.class.getName()));
		assertTrue(screen, screen.contains("刷新重试"));
	}
}
