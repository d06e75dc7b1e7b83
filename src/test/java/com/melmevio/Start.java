package com.melmevio;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.app.Whatsnew;

import standin.StandInServer;

/**
 * The start: the stand-in server, then the app as Android starts it (the Application of the manifest,
 * then its launcher), followed to the screen it opens, whose visible texts are printed.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Start does not extend Jobs, so it starts its own server on the same ports.
		StandInServer server = StandInServer.start(8089, 80);
		try {
			System.out.println(screen(launch()));
		} finally {
			server.stop();
		}
	}

	/** Starts the launcher and follows it, past the first-run guide, to the screen it opens, once that has settled. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest; its class is kept to tell the splash apart from
		// the screen it leads to.
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String launcher = next.getComponent().getClassName();
		Activity current = null;
		long shown = 0;
		// Upper bound for the whole walk. On timeout the activity current then is returned.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// Each started intent replaces the current screen, and the timer restarts from it.
				current = Robolectric.buildActivity(type, next).setup().get();
				shown = System.currentTimeMillis();
			} else if (current instanceof Whatsnew) {
				// the first-run guide: the user taps its button
				find(current.getWindow().getDecorView(), Button.class).performClick();
			} else if (!current.getClass().getName().equals(launcher) && System.currentTimeMillis() - shown > 5000) {
				// Ends once a non-launcher screen has stayed current for 5 s with nothing new
				// started. The launcher itself never ends the walk, because it moves on by itself.
				break;
			}
			Thread.sleep(100);
			// Real sleep for the worker threads, plus 100 ms of looper time for timers such as the
			// splash's.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Takes the intent off the queue; null means nothing new was started.
			next = shadowOf(app).getNextStartedActivity();
		}
		return current;
	}

	/** The activity's name and the texts that its view tree shows. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view hides its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			// Blank texts are left out and newlines flattened, so each view gives one line.
			out.append("  ").append(((TextView) view).getText().toString().trim().replace('\n', ' ')).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// The view itself counts; the first match depth-first is returned, or null if none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
