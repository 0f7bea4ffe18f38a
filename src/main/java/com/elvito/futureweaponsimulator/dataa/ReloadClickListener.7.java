package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    SC2 activity;

    ReloadClickListener(SC2 activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        //reset the bullets
        activity.bulletsHolderRelative.removeAllViews();
        activity.bulletsLeft = activity.perRow;

        //count the reload only once the insert sound has played
        if(activity.soundReady){
            activity.soundReady = false;

            //every actionOr reloads hand over to the main activity
            if(A_main.generalClick >= A_main.actionOr ){
                A_main.generalClick = 0;

                A_main.onReloadLimit(activity);
                new Handler().postDelayed(new DelayedAdTask(activity), 1200);
            }

            A_main.generalClick++;
        }

        //play the insert sound
        if(!A_main.ruskyrulett){
            activity.insertSound.play(activity.insertSoundId, 1, 1, 0, 0, 1);
            activity.soundReady = true;}

        //increment the click count
        activity.actCount++;

        //refill the bullet tray
        activity.fillBullets(activity.bulletsLeft, activity.ammoImage);

    }//onclick

}//ReloadClickListener
