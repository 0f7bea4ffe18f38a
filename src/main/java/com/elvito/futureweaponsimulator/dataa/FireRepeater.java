package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

 final class FireRepeater implements Runnable {
	private FireTouchListener listener;
	
	FireRepeater(FireTouchListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * One shot per run. It reschedules itself every fireDelay ms until ACTION_UP or ACTION_CANCEL
	 * removes the callback, even with ammoLeft at 0.
	 */
	public  void run() {
			A_r_x activity= listener.activity;
			if (activity.ammoLeft!=0)
			{
		    	if (activity.ammoLayout.getChildCount() >=0 )
		        {
		    		if (activity.reloadText.getVisibility()==View.INVISIBLE) // not empty
		    		{
		    			// The last icon in the layout: with 30 left, child 29 is removed.
		    			final int toBeRemovedIndex=activity.ammoLeft-1;
		    		    	activity.wobbleOkImage();
							// In grid mode nothing is removed and ammoLeft is unchanged.
							if (activity.gridEnabled)
							{
							activity.swingAnimation();
							activity.shotSound.play(activity.shotSoundId, 1, 1, 0, 0, 1);
							activity.flashShotFeedback();
							activity.ejectShell();
							}
							else
							{
							if (activity.ammoLeft>=0)
								activity.ammoLayout.removeViewAt(toBeRemovedIndex);
							if (activity.ammoLeft>0) 
	    		    		{
								activity.ejectShell();
								activity.swingAnimation();
								activity.flashShotFeedback();
								activity.shotSound.play(activity.shotSoundId, 1, 1, 0, 0, 1);
	    		    		}
					    		else
					    		{	
					    			activity.dryShotSound.play(activity.dryShotSoundId,1,1,0,0,1);
				    		}
							activity.ammoLeft--;
							}
		    		}
		    	if (activity.ammoLayout.getChildCount() == 0)
		    	{
		    	}			    			
		        }
		    	// On the shot that empties it, the reload text appears and the dry sound plays; later ticks only repost.
		    	if (activity.ammoLeft==0) 
		        	activity.reloadText.setVisibility(View.VISIBLE);
		    	if (activity.reloadText.getVisibility()==View.VISIBLE)
		    	{	if (activity.ammoLeft==0){
		    			{
		    				activity.wobbleOkImage();
		    				activity.dryShotSound.play(activity.dryShotSoundId,1,1,0,0,1);
		    			}
		    		}
		    	}
			}
			listener.handler.postDelayed(this,activity.fireDelay);
		}
	}
