/*
 * Checks the three home-screen widgets. Each is found in the manifest by its update action and
 * provider info, added through Robolectric's widget manager, and its button is tapped again and
 * again to start and stop a sound. Every tap is delivered by hand to a new receiver instance, and
 * the media info provider makes each sound 500 ms long so that one can end on its own.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.elvito.futureweaponsimulator.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every MediaPlayer shadow created during the test, filled by the create listener and scanned
	 * by playing().
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Test
	public void eachWidgetButtonTogglesItsSound() throws Exception {
		// The host's part: the media engine knows every sound, as 500 ms long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Registered before any tap, so every player a receiver creates lands in the list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The home screen finds the widgets by their update filter and provider info.
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
				PackageManager.GET_META_DATA);
		// Exactly three receivers may answer the update action in this package.
		assertEquals(3, found.size());
		// A phone hands each broadcast to a new receiver instance, whereas Robolectric keeps one
		// per manifest receiver: those are dropped, and tap() delivers as a phone does.
		shadowOf(app).clearRegisteredReceivers();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);

		// Each row holds the provider class, widget layout, provider info XML and sound; the order
		// must match the one queryBroadcastReceivers returns, because rows are compared by index.
		Object[][] widgets = { { WS1.class, R.layout.w_lay1, R.xml.ws1_info, R.raw.r51 },
				{ WS2.class, R.layout.w_lay2, R.xml.ws2_info, R.raw.cz_bren_fire2 },
				{ WS3.class, R.layout.w3, R.xml.ws3_info, R.raw.gas_gun_fire } };
		for (int i = 0; i < widgets.length; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends AppWidgetProvider> widget = (Class<? extends AppWidgetProvider>) widgets[i][0];
			assertEquals(widget.getName(), found.get(i).activityInfo.name);
			assertEquals(widgets[i][2], found.get(i).activityInfo.metaData
					.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

			// Adding the widget runs onUpdate, which gives the button its click intent.
			int id = shadowOf(manager).createWidget(widget, (Integer) widgets[i][1]);
			View button = shadowOf(manager).getViewFor(id).findViewById(R.id.ImageButton1);
			// The expected source is the android.resource URI built from the package name and raw
			// id; playing() compares it with each player's data source by equals.
			DataSource sound = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + widgets[i][3]);

			// The first tap starts the sound and the second stops it; the third starts it again.
			assertEquals(widget, tap(button));
			assertEquals(1, playing(sound));
			tap(button);
			assertEquals(0, playing(sound));
			tap(button);
			assertEquals(1, playing(sound));
			// At 600 ms the 500 ms sound has stopped by itself, and the next tap must start it
			// rather than read it as playing and stop it.
			Screens.idle(600); // the sound ends
			assertEquals(0, playing(sound));
			tap(button);
			assertEquals(1, playing(sound));
			tap(button);
		}
	}

	/** Taps the button as the home screen does, and delivers the broadcast it sends to a new receiver. */
	private Class<?> tap(View button) throws Exception {
		// The click fires the intent that onUpdate set on the button, which Robolectric records as
		// a broadcast; the newest record is the one from this tap.
		button.performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		// The receiver class comes from the intent's explicit component; an intent without one
		// would throw here.
		Class<?> receiver = Class.forName(intent.getComponent().getClassName());
		((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(app, intent);
		return receiver;
	}

	/** How many players are playing the sound. */
	private int playing(DataSource sound) {
		int count = 0;
		for (ShadowMediaPlayer player : players) {
			// Only players in STARTED count; a stopped, paused or completed player with the same
			// source does not.
			if (player.getState() == ShadowMediaPlayer.State.STARTED
					&& sound.equals(player.getDataSource())) {
				count++;
			}
		}
		return count;
	}
}
