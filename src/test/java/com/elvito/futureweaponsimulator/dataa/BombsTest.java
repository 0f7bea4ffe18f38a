/*
 * Runs the same four tests once per bomb screen. Each row of screens() gives the class, the sound
 * expected on the throw, the sound expected on the explosion, and the explosion's length in ms. A
 * tap or a simulated shake starts a throw; after the throw the explosion frames show and the bomb
 * hides, and once the explosion length has passed the bomb returns and can be thrown again. Sounds
 * are checked through Screens by the field names throwSound and bombSound, so each screen is
 * expected to have fields under those names.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import com.elvito.futureweaponsimulator.R;

/** The three bomb screens share layout bb1 and behave alike, with their own sounds and timing. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BombsTest {

	/** Time enough for a throw: bombz lasts 600 ms. */
	private static final int THROW = 800;

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		// screen, throw sound, bomb sound, explosion length (frames x ms)
		return Arrays.asList(new Object[][] {
				{ Bb1.class, R.raw.throw1, R.raw.b_new3, 21 * 90 },
				{ Bb2.class, R.raw.throw2, R.raw.b_new4, 15 * 60 },
				{ Bb3.class, R.raw.throw2, R.raw.b10s, 19 * 50 } });
	}

	private final Class<? extends Activity> screenClass;
	private final int throwSound, bombSound, explosion;
	private Activity screen;
	private View bomb, frames;

	public BombsTest(Class<? extends Activity> screenClass, int throwSound, int bombSound,
			int explosion) {
		this.screenClass = screenClass;
		this.throwSound = throwSound;
		this.bombSound = bombSound;
		this.explosion = explosion;
	}

	@Before
	public void openScreen() {
		// Added before the screen opens, so a screen that registers for the accelerometer when it
		// starts finds one.
		Screens.addAccelerometer();
		screen = Screens.open(screenClass);
		bomb = screen.findViewById(R.id.bomb_image_id);
		frames = screen.findViewById(R.id.frame_id);
	}

	@Test
	public void aTapThrowsTheBombWhichComesBackAfterTheExplosion() {
		tap(bomb);
		assertTrue(Screens.played(screen, "throwSound", throwSound));
		Screens.idle(THROW);
		assertExploding();
		Screens.idle(explosion);
		assertEquals(View.INVISIBLE, frames.getVisibility());
		assertEquals(View.VISIBLE, bomb.getVisibility());
		// and it can be thrown again
		shadowOf(Screens.pool(screen, "throwSound")).clearPlayed();
		tap(bomb);
		assertTrue(Screens.played(screen, "throwSound", throwSound));
	}

	@Test
	public void aShakeThrowsTheBomb() {
		Screens.shake();
		assertTrue(Screens.played(screen, "throwSound", throwSound));
		Screens.idle(THROW);
		assertExploding();
	}

	@Test
	public void aTapOrShakeDuringAThrowStartsNoOther() {
		tap(bomb);
		Screens.idle(300);
		shadowOf(Screens.pool(screen, "throwSound")).clearPlayed();
		tap(bomb);
		Screens.shake();
		assertFalse(Screens.played(screen, "throwSound", throwSound));
		// the first throw goes on undisturbed: the bomb comes back on time
		Screens.idle(THROW - 300 + explosion);
		assertEquals(View.VISIBLE, bomb.getVisibility());
	}

	@Test
	public void theBackButtonLeavesTheScreen() {
		screen.findViewById(R.id.back_button).performClick();
		assertTrue(screen.isFinishing());
	}

	private void assertExploding() {
		assertTrue(Screens.played(screen, "bombSound", bombSound));
		assertEquals(View.VISIBLE, frames.getVisibility());
		assertEquals(View.INVISIBLE, bomb.getVisibility());
	}

	private static void tap(View view) {
		Screens.tap(view);
		Screens.idle(20); // the click runs
	}
}
