/*
 * Checks the nearby-people list against a device location that Robolectric's location shadow
 * reports before log-in. The first test logs in, opens the list from the Me tab and checks the
 * rows' order and their distance headings. It then narrows the list with the filter dialog and
 * opens a person's card, and it opens a card from the message list too. The second test sets no
 * location and expects the server's message instead. nearby() finds the Me tab's fragment, taps
 * its entry and checks which screen opened.
 */
package com.brivotra.near.acty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.melmevio.person_mode.fragment.PersonModeFragment;

/** People nearby (job 56 of shared/jobs.md): from the Me tab, by the distance from where the device is when the user logs in. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list shows its rows
@Config(qualifiers = "h1600dp")
public class NearbyJobsTest extends Jobs {

	@Test
	public void nearbyPeopleAreListedNearestFirstAndTheGenderFilterNarrowsThem() throws Exception {
		// The shadow of the app's LocationManager; whatever it is given here is what the app reads
		// when it asks for a position.
		ShadowLocationManager device = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2300);
		here.setLongitude(121.4700);
		here.setTime(System.currentTimeMillis());
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The provider is enabled and given a last known position before the log-in below, so the
		// position is already there when the app looks for it.
		device.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		// Lets the log-in finish before the list is opened.
		Jobs.settle(1000);
		Activity nearby = nearby(home);
		String shown = Jobs.waitFor(nearby, "老街口老王");
		// The whole shown text is the failure message, so a failing order prints the screen; each
		// name must come after the heading that precedes it.
		assertTrue(shown, shown.indexOf("晨跑的阿杰") < shown.indexOf("445米以内") && shown.indexOf("445米以内") < shown.indexOf("花园里的小雨")
				&& shown.indexOf("花园里的小雨") < shown.indexOf("1千米以内") && shown.indexOf("1千米以内") < shown.indexOf("老街口老王"));

		// only women
		tap(nearby.findViewById(R.id.right_layout));
		// The latest dialog is the one the right_layout tap just opened; this item is the
		// women-only choice, per the comment above.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera3));
		Jobs.settle(500);
		// This name is waited for because it appears only once the filtered list has loaded.
		shown = Jobs.waitFor(nearby, "夜读的猫");
		assertTrue(shown, shown.contains("花园里的小雨") && shown.contains("山水之间"));
		assertFalse(shown, shown.contains("晨跑的阿杰") || shown.contains("老街口老王"));

		Jobs.tap(nearby, "花园里的小雨");
		// The screen the row's tap started, which must be a person's card.
		Activity other = Jobs.next();
		assertTrue(other instanceof OtherIno_Acty);
		Jobs.waitFor(other, "阳台上的月季开了");

		// a row of the message list opens the card of that person
		Activity messages = Jobs.open(NearMsg_IndexList_Acty.class, new Intent(RuntimeEnvironment.getApplication(), NearMsg_IndexList_Acty.class));
		Jobs.waitFor(messages, "老街口老王");
		Jobs.tap(messages, "老街口老王");
		Jobs.waitFor(Jobs.next(), "老街口老王");
	}

	@Test
	public void withoutAPositionTheServerSaysSo() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("tester", "test123");
		// No location is set in this test, so the list screen must show the server's message.
		Jobs.waitFor(nearby(home), "未获取到您的位置，请开启定位后重试");
	}

	/** Taps "nearby" on the Me tab. */
	private static Activity nearby(IndexPageActivity home) {
		// Every PersonModeFragment in the home screen's support fragment manager gets the tap;
		// getView() must already be non-null, so the tab's view has to exist.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PersonModeFragment) {
				tap(fragment.getView().findViewById(R.id.layoutNearPerson));
			}
		}
		Activity nearby = Jobs.next();
		assertTrue(nearby instanceof NearPerson_IndexList_Acty);
		return nearby;
	}
}
