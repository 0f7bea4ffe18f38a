package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

 /**
  * Starts repeated fire on press and stops it on release or a cancelled touch; a press is ignored
  * while the shot button is unclickable. The first shot comes fireDelay ms after the press.
  */
 final class FireTouchListener implements View.OnTouchListener {
    	Handler handler;
    	private Runnable r;
    	A_r_x activity;
		FireTouchListener(A_r_x mainActivity) {
    		activity=mainActivity;
    		r = new FireRepeater(this);
    	}
    	public boolean onTouch(View v, MotionEvent event) {
    		if (activity.shotButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN)
		switch (event.getAction()) {
    		case (MotionEvent.ACTION_DOWN):
    			// The null check stops a second repeater from starting. After starting, false is
    			// returned, so the click still reaches onClick.
    			if (handler == null) {
    				handler = new Handler();
    				handler.postDelayed(r, activity.fireDelay);
    				break;
    			}
    			return true;
    		case (MotionEvent.ACTION_CANCEL):
    		case (MotionEvent.ACTION_UP):
    			if (handler != null) {
    				handler.removeCallbacks(r);
    				handler = null;
    				break;
	}
    			return true;
		}
		return false;
    	}
    }
