/*
 * Builds an SLD panel in a plain Activity, with a 100×200 first child and a 300×200 content child
 * that holds a 10×10 red mark. It scrolls the content, then reads the panel's private snapshot
 * bitmap after show and after hide. NATIVE graphics mode makes drawing produce real pixels, so
 * getPixel can see the mark.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The options panel's slide, beyond the open and close that each gun screen's test checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SLDTest {

	@Test
	public void theSnapshotShowsScrolledContentWhereItIsOnEverySlide() {
		Activity screen = Screens.start(Robolectric.buildActivity(Activity.class)).get();
		SLD panel = new SLD(screen);
		panel.addView(new View(screen), new FrameLayout.LayoutParams(100, 200));
		FrameLayout content = new FrameLayout(screen);
		View mark = new View(screen);
		mark.setBackgroundColor(Color.RED);
		content.addView(mark, new FrameLayout.LayoutParams(10, 10));
		panel.addView(content, new FrameLayout.LayoutParams(300, 200));
		screen.setContentView(panel, new FrameLayout.LayoutParams(300, 200));
		// 100 ms lets the window lay out before the scroll, so the scroll applies to measured
		// views.
		Screens.idle(100);
		content.scrollTo(-20, 0); // the mark shows at x 20 to 30

		assertTrue(panel.show());
		// x 25 lies inside the mark's x range of 20 to 30, so red there means the snapshot drew
		// the content at its scrolled place.
		assertEquals(Color.RED, snapshot(panel).getPixel(25, 5));
		Screens.idle(400);
		assertTrue(panel.isOpened());
		assertTrue(panel.hide()); // the same size: the snapshot is reused
		assertEquals(Color.RED, snapshot(panel).getPixel(25, 5));
	}

	private static Bitmap snapshot(SLD panel) {
		// Reads the private field by name, so renaming the field in SLD breaks this test.
		return ReflectionHelpers.getField(panel, "snapshot");
	}
}
