package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

/**
 * Every click refills and redraws a full magazine. Only the counting is gated by canReload, which
 * playMagazineAnimation sets back to true.
 */
final class ReloadClickListener implements View.OnClickListener {
	private RA gun;

	ReloadClickListener(RA ra) {
		gun = ra;
	}

	@Override
	public final void onClick(View v) {
		gun.bulletContainer.removeAllViews();
		gun.bulletsLeft = gun.bulletsPerMag;
		if (gun.canReload) {
			gun.canReload = false;
			// counts reloads; at the limit the counter restarts and the main activity is notified
			if (A_main.reloadClicks >= A_main.reloadClickLimit) {
				A_main.reloadClicks = 0;
				A_main.onReloadClickLimit(gun);
				new Handler().postDelayed(new ReloadDelayRunnable(gun), 1200);
			}
			// Runs after any reset, so the counter is 1 right after the limit is reached.
			A_main.reloadClicks++;
		}

		gun.playMagazineAnimation();
		gun.reloadCount++;
		gun.fillBullets(gun.bulletsLeft, gun.bulletDrawable);
	}
}
