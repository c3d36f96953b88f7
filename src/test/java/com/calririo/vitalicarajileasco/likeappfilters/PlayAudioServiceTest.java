/*
 * Takes the music service through a full cycle using the intents the start screen itself sends.
 * Launching MainActivity yields START, pausing it yields STOP, and back yields FINISH. The test
 * feeds each intent by hand into a service controller, because Robolectric records started
 * services without running them.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioServiceTest {

    @Test
    public void startPlaysTheMusicInALoopStopPausesAndFinishEndsTheService() {
        // Robolectric's media player needs media info for a source before it can prepare it; every
        // source gets a 1000 ms clip with no preparation delay, so create succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With the permission granted, the start screen goes straight to the city and asks for
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Host drains every started service and keeps the newest intent aimed at PlayAudioService.
        Intent start = Host.lastMusicIntent();
        assertEquals(R.raw.background, start.getIntExtra("music", 0));
        ServiceController<PlayAudioService> controller =
                Robolectric.buildService(PlayAudioService.class, start).create().startCommand(0, 1);
        PlayAudioService service = controller.get();
        assertTrue(service.player.isPlaying());
        assertTrue(service.player.isLooping());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // The activity pauses while hide is still true, so it sends STOP.
        main.pause();
        controller.withIntent(Host.lastMusicIntent()).startCommand(0, 2);
        assertFalse(service.player.isPlaying());

        main.get().onBackPressed();
        Intent finish = Host.lastMusicIntent();
        assertEquals("FINISH", finish.getAction());
        controller.withIntent(finish).startCommand(0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // stopSelf is only recorded, so the test must destroy the service itself to reach
        // onDestroy.
        controller.destroy();
        assertNull(service.player);
    }
}
