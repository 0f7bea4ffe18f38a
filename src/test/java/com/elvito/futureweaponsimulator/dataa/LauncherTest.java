/*
 * Clicks every entry of the launcher list in turn, checks that the started intent names the class
 * at the same index of A_main.SCREENS, then builds that class from the intent, checks it is not
 * finishing and tears it down before the next entry.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** Each entry of the launcher starts its screen, which takes focus and runs its first 600 ms. */
	@Test
	public void everyEntryOpensItsScreen() {
		A_main launcher = Screens.open(A_main.class);
		ListView list = launcher.getListView();
		// The loop indexes A_main.SCREENS by list position, so adding a screen to the list means
		// changing this expected 19 as well.
		assertEquals(19, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.performItemClick(null, i, i);
			Intent started = shadowOf(launcher).getNextStartedActivity();
			assertEquals(A_main.SCREENS[i].getName(), started.getComponent().getClassName());
			// Building from the very intent the click produced checks that the screen starts from
			// what the launcher actually sends.
			ActivityController<? extends Activity> screen = Screens.start(
					Robolectric.buildActivity(A_main.SCREENS[i].asSubclass(Activity.class), started));
			assertFalse(screen.get().isFinishing());
			screen.pause().stop().destroy();
		}
	}
}
