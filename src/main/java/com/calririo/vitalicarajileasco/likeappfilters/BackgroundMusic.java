/*
 * Wraps start, stop and finish commands to PlayAudioService in an Intent that carries the
 * constructor's "music" int extra. On Android O and later every command goes through
 * startForegroundService with the action string START, STOP or FINISH, so the service decides what
 * each one means. On older versions play starts the service, while stop and finish both call
 * stopService.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class BackgroundMusic {
    private Activity activity;
    private Intent intent;

    public BackgroundMusic(Activity activity, int music){
        // With a null activity, both fields stay null and PlayMusic does nothing.
        if(activity==null) return;
        this.activity = activity;

        intent = new Intent(activity, PlayAudioService.class);
        intent.putExtra("music",music);
    }

    /**
     * true starts playback and false stops it. Calls on an instance built with a null activity are
     * ignored.
     */
    public void PlayMusic(boolean yes){
        if(activity==null || intent == null) return;

        if (yes) {
            playAudio();
        } else {
            stopAudio();
        }
    }

    private void playAudio(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("START");
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    private void stopAudio(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Stopping still goes through startForegroundService on O and later, so the service
            // receives the STOP action as a command and is not torn down here.
            intent.setAction("STOP");
            activity.startForegroundService(intent);
        } else {
            activity.stopService(intent);
        }
    }

    /**
     * Needs an instance built with a non-null activity, because this method reads intent and
     * activity without checking them.
     */
    public void finishService(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("FINISH");
            activity.startForegroundService(intent);
        } else {
            activity.stopService(intent);
        }
    }

}
