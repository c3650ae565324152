/*
 * Checks MyServiceMusic's queue and controls under Robolectric's media player shadow. Media is
 * registered per URL with a set duration and scripted failures, and playback advances only as the
 * main looper's clock does. The first test traces a queue through good, failing and unreachable
 * tracks. The second drives pause, seek, start and stop through the service and reads the results
 * through its binder.
 */
package com.obbemex.passByLangFang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyServiceMusicTest {

    private static MediaInfo media(String url) {
        // Registers 3000 ms of media with no preparation delay, so a track ends after 3000 ms of
        // looper time.
        MediaInfo info = new MediaInfo(3000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /**
     * Advancing the main looper's clock is what moves the shadow player's playback on.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertPlaying(String url, MyServiceMusic music) {
        assertTrue(music.getPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(music.mediaPlayer).getDataSource());
    }

    @Test
    public void queuedUrlsPlayInTurnAndBadOnesAreSkipped() {
        MyServiceMusic music = Robolectric.setupService(MyServiceMusic.class);
        media("http://a/1.mp3");
        // bad.mp3 reports an error 5 ms into playback, while gone.mp3 throws IOException as soon
        // as it is set as the data source.
        media("http://a/bad.mp3").scheduleErrorAtOffset(5, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://a/gone.mp3"), new IOException("unreachable"));
        media("http://a/2.mp3");
        music.addUrl("http://a/1.mp3");
        music.addUrl("http://a/bad.mp3");
        music.addUrl("http://a/gone.mp3");
        music.addUrl("http://a/2.mp3");
        play(10);
        assertPlaying("http://a/1.mp3", music);
        // After 3010 ms, track 1 has ended, bad.mp3 failed at 5 ms and gone.mp3 failed on open, so
        // 2.mp3 is playing. Another 3000 ms empties the queue and the player is released to null.
        play(3000);
        assertPlaying("http://a/2.mp3", music);
        play(3000);
        assertNull(music.mediaPlayer);
    }

    @Test
    public void controlsAndBinderFollowThePlayer() {
        MyServiceMusic music = Robolectric.setupService(MyServiceMusic.class);
        // The binder is taken straight from onBind with no Intent. It reports the current player's
        // duration and position.
        MyServiceMusic.Mybind binder = (MyServiceMusic.Mybind) music.onBind(null);
        media("http://a/1.mp3");
        music.addUrl("http://a/1.mp3");
        play(1000);
        assertEquals(3000, binder.getMusicDuration());
        music.onStartCommandFragment("pause");
        assertFalse(music.getPlaying());
        music.seekTo(2000);
        // play(0) runs the main-looper work queued by the seek before the position is read.
        play(0);
        assertEquals(2000, binder.getMusicCurrentPosition());
        music.onStartCommandFragment("Start");
        assertTrue(music.getPlaying());
        // Stop releases the player, after which the binder reports a duration of 0.
        music.onStartCommandFragment("Stop");
        assertNull(music.mediaPlayer);
        assertEquals(0, binder.getMusicDuration());
        // timeFormat takes seconds: 65 gives 01:05, and 0 gives 00:00.
        assertEquals("01:05", music.timeFormat(65));
        assertEquals("00:00", music.timeFormat(0));
    }
}
