/*
 * Each start command first puts the service in the foreground on Android O and later, then acts on
 * the intent's action. A single MediaPlayer is created lazily on the first play and reused, so a
 * later START resumes it instead of loading it again. The player is released only in onDestroy,
 * which the FINISH action reaches through stopSelf.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

/**
 * Plays the raw resource in the "music" extra in a loop, as BackgroundMusic drives it: "START"
 * plays, "STOP" pauses, "FINISH" stops the service. Before Android O there is no action and
 * stopService ends the music.
 */
public class PlayAudioService extends Service {

    private static final String CHANNEL_ID = "background_music";
    /**
     * startForeground needs a nonzero id; the same id on every command keeps a single
     * notification.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Null until the first successful play and again after onDestroy; it is package-private so the
     * tests can read its state.
     */
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the action is read, so STOP and FINISH commands put the service in the
        // foreground too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startInForeground();

        String action = intent.getAction();
        // Only pauses, and the loaded player is kept, so a later START resumes from the paused
        // position.
        if ("STOP".equals(action)) {
            if (player != null && player.isPlaying()) player.pause();
        } else if ("FINISH".equals(action)) {
            // stopSelf leads to onDestroy, which stops and releases the player.
            stopSelf();
        } else {
            // Any other action, or none, plays; without the extra the resource id is 0.
            play(intent.getIntExtra("music", 0));
        }
        // Not restarted after the process is killed, so onStartCommand never receives a null
        // intent from a restart.
        return START_NOT_STICKY;
    }

    private void play(int music) {
        if (player == null) {
            // create returns null when it fails; returning leaves player null, so the next START
            // tries again.
            player = MediaPlayer.create(this, music);
            if (player == null) return;
            player.setLooping(true);
        }
        // Resumes a paused player from its position and leaves one that is already playing alone.
        if (!player.isPlaying()) player.start();
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists is allowed and only updates its name, so
        // repeating this on each command is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Stopped before release and then nulled, so later commands never touch a released
            // player.
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
