/*
 * Boots the launcher screen under Robolectric with native graphics, prints every list entry
 * numbered from 1, then renders the whole window into a PNG under target so its look can be
 * checked by eye.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: does the phone's part, starting the launcher, printing its list and drawing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		A_main launcher = Screens.open(A_main.class);
		ListView list = launcher.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println((i + 1) + ". " + list.getAdapter().getItem(i));
		}
		View window = launcher.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view and keeps full colour and alpha; a
		// window of zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drew target/start.png");
	}
}
