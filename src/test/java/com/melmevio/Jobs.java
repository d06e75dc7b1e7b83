package com.melmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.google.gson.JsonObject;
import com.melmevio.index_mode.adapter.IndexModeAdapter;
import com.melmevio.person_mode.activity.LoginActivity;
import com.obnomex.convinient.util.DialogUtil;
import com.pridania.bbs.bean.Mods;
import com.pridania.app.AppApplication;

import standin.StandInServer;

/**
 * What the job tests share (they extend it): the stand-in server on the ports the app calls, started once per test class,
 * each test starting logged out; screens started as the app starts them, waiting for their requests, reading and tapping
 * what they show.
 */
public class Jobs {

	/** The stand-in server of the test class, on 127.0.0.1:8089 and :80, with a fresh state from data.json. */
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once per test class, so every test of the class shares one server state. A test
		// that changes state() puts the old values back in a finally block, because later tests of
		// the class read them.
		server = StandInServer.start(8089, 80);
	}

	@AfterClass
	public static void stopServer() {
		// Runs after the last test of the class, which frees both ports for the next class.
		server.stop();
	}

	/** A fresh start: nobody is logged in (the app keeps its user in a static field). */
	@Before
	public void loggedOut() {
		// A user left over from an earlier test would let logIn's wait, and the logged-in checks,
		// pass without a log-in of their own.
		AppApplication.userItem = null;
	}

	/** The loading dialog that the app keeps in a singleton is closed before the next test's app starts. */
	@After
	public void closeLoadingDialog() {
		// The singleton outlives the test's activities, so a dialog still showing would carry over
		// into the next test.
		DialogUtil.getInstance().dismiss();
	}

	/** The stand-in server's state (data.json as the calls changed it). */
	protected static JsonObject state() {
		try {
			// The field name must match StandInServer's private field; if it is renamed, every
			// call fails here with an AssertionError.
			Field db = StandInServer.class.getDeclaredField("db");
			db.setAccessible(true);
			// Returns the object the server answers from, so the tests change it in place to
			// change later answers.
			return (JsonObject) db.get(server);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The app started from its launcher, as Start does, up to its home screen (IndexPageActivity) with the start-up answers loaded; nobody is logged in yet. */
	public static IndexPageActivity home() throws Exception {
		// The cast fails if launch stopped on another screen after its 60 s.
		return (IndexPageActivity) Start.launch();
	}

	/** Starts an activity with the intent the app builds (created, started, resumed, shown) and lets its first requests run. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Gives the screen's first requests time to answer before the test reads it.
		settle(300);
		return activity;
	}

	/** Taps the module of that name in a module grid of the home screen (IndexModeAdapter: Home and Discover tabs) as the user does; here a grid lays out only its first row. */
	public static void module(Activity home, String name) {
		if (!module(home.getWindow().getDecorView(), name)) {
			throw new AssertionError(name + " is not in a module grid");
		}
		settle(300);
	}

	private static boolean module(View view, String name) {
		// Only grids backed by IndexModeAdapter are searched, and their items must be Mods.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() instanceof IndexModeAdapter) {
			AdapterView<?> grid = (AdapterView<?>) view;
			for (int i = 0; i < grid.getCount(); i++) {
				if (name.equals(((Mods) grid.getItemAtPosition(i)).getName())) {
					// Builds a fresh row from the adapter instead of using the grid's child. Rows
					// past the first are not laid out, so getChildAt could not reach them.
					grid.getAdapter().getView(i, null, grid).performClick();
					return true;
				}
			}
		}
		// The loop ends at once for a view that is not a ViewGroup; the search is depth-first and
		// the first match wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (module(((ViewGroup) view).getChildAt(i), name)) {
				return true;
			}
		}
		return false;
	}

	/** The page a URL answers (the stand-in server's page as the WebView would get it). */
	public static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The "\A" delimiter reads the whole body as one token. An empty body throws
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** Waits (10 s at most) until the app's latest toast is the text. */
	public static void waitForToast(String text) {
		long end = System.currentTimeMillis() + 10000;
		// The check runs against the wall clock. A toast never shown fails at the assert below,
		// with expected and actual text.
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			settle(50);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The screen's WebView (the first one of its view tree). */
	public static WebView webView(Activity activity) {
		return webView(activity.getWindow().getDecorView());
	}

	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// Depth-first in child order, so a WebView nested early wins over a later sibling. The
		// result is null if there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The activity that the app starts next (an Intent the screen sent; waited for 10 s at most), started as Android would. */
	public static Activity next() {
		long end = System.currentTimeMillis() + 10000;
		// peek leaves the intent queued; the get below removes it, so each started intent is
		// opened only once.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			settle(50);
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		try {
			// Needs an explicit intent: getComponent() is null for an implicit one.
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper for about the given time, while the app's threads do their requests. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// idleFor moves the looper's clock, so posted and delayed tasks run. The real sleep
			// gives the app's worker threads time to finish their requests and post back.
			// settle(300) is about 15 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the loop still runs until its end time.
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits (10 s at most) until the activity shows the text; returns what it shows then (Start.screen). */
	public static String waitFor(Activity activity, String text) {
		long end = System.currentTimeMillis() + 10000;
		// Start.screen's first line is the activity's class name, so a text that is part of that
		// name matches at once.
		String screen = Start.screen(activity);
		while (!screen.contains(text) && System.currentTimeMillis() < end) {
			settle(50);
			screen = Start.screen(activity);
		}
		if (!screen.contains(text)) {
			throw new AssertionError("\"" + text + "\" not shown by\n" + screen);
		}
		return screen;
	}

	/** Waits (10 s at most) until the screen no longer shows the text (its list was reloaded); returns what it shows then. */
	public static String waitWithout(Activity activity, String text) {
		long end = System.currentTimeMillis() + 10000;
		String screen = Start.screen(activity);
		while (screen.contains(text) && System.currentTimeMillis() < end) {
			settle(50);
			screen = Start.screen(activity);
		}
		assertFalse(screen, screen.contains(text));
		return screen;
	}

	/** The shown TextView whose text is (or, failing that, contains) the given text. */
	public static TextView text(Activity activity, String text) {
		TextView view = find(activity.getWindow().getDecorView(), text, true);
		// An exact match comes first. Otherwise "关注" could hit "+ 关注" before an exact "关注" later
		// in the tree.
		view = view != null ? view : find(activity.getWindow().getDecorView(), text, false);
		if (view == null) {
			throw new AssertionError("\"" + text + "\" not shown by\n" + Start.screen(activity));
		}
		return view;
	}

	/** Taps the shown text as a user would: the view itself or its first clickable parent, or its row in a list; then lets the app run. */
	public static void tap(Activity activity, String text) {
		tap(text(activity, text));
	}

	/** Taps the text shown below the view (a dialog's, a tab's) as a user would (as tap(Activity, String)). */
	public static void tap(View root, String text) {
		// Only exact texts match below a given root.
		View view = find(root, text, true);
		if (view == null) {
			throw new AssertionError("\"" + text + "\" not shown");
		}
		tap(view);
	}

	/** Taps the view as a user would: the view itself or its first clickable parent, or its row in a list, which must show with a size; then lets the app run. */
	public static void tap(View view) {
		View given = view;
		// Climbs to the first clickable ancestor. It stops below an AdapterView so the row itself
		// can be item-clicked, and at the window root, whose parent is not a View.
		while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		// A view that is hidden or has zero width or height fails, as a user could not touch it.
		// That is why ForumJobsTest runs on a tall screen.
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
			throw new AssertionError(name(view) + (view == given ? "" : " (holding " + name(given) + ")") + " can't be seen or touched: "
					+ (view.isShown() ? "" : "not shown, ") + view.getWidth() + "x" + view.getHeight());
		}
		ViewParent parent = view.getParent();
		if (!view.isClickable() && parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(view);
			// The position comes from the list, and the id from its adapter, as a real item click
			// gets them.
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		settle(300);
	}

	/** The list's row at that position as the list lays it out, scrolled to as a user scrolls. */
	public static View row(AdapterView<?> list, int position) {
		list.setSelection(position);
		settle(100);
		// Children are indexed from the first visible position; null means the row is still not
		// laid out.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError("row " + position + " of " + name(list) + " is not laid out");
		}
		return row;
	}

	/** The page that the pager shows at that position, swiped to as a user swipes. */
	public static View page(ViewPager pager, int position) {
		pager.setCurrentItem(position, false);
		settle(300);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The current page is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page " + position + " of " + name(pager) + " is not laid out");
	}

	/** Logs in through the app's own log-in screen (LoginActivity, Login_Abst) and waits for the server's answer. */
	public static void logIn(String username, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_usename)).setText(username);
		((EditText) login.findViewById(R.id.login_psd)).setText(password);
		tap(login.findViewById(R.id.login_btn));
		long end = System.currentTimeMillis() + 10000;
		// The user counts as logged in only once the server's answer has set a non-empty auth.
		while (AppApplication.getUserItem().getAuth() == null || AppApplication.getUserItem().getAuth().length() == 0) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not logged in as " + username + ":\n" + Start.screen(login));
			}
			settle(50);
		}
		// Gives the screens time to follow up on the log-in answer.
		settle(200);
	}

	private static String name(View view) {
		// Ids whose top byte is 0, as View.generateViewId gives, have no resource entry name, so
		// the class name is used.
		return view.getId() >>> 24 == 0 ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
	}

	private static TextView find(View view, String text, boolean whole) {
		// Hidden subtrees are skipped, so a text on a tab that is not showing is never found.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString().trim();
			if (whole ? shown.equals(text) : shown.contains(text)) {
				return (TextView) view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text, whole);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
