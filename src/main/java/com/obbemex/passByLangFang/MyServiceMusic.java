/*
 * Plays a queue of audio URLs one after another with a single MediaPlayer. addUrl appends and
 * starts playback when nothing is playing. onStartCommandFragment("Go") plays the head of
 * listTask, and when a track completes or fails the head is removed and playNextMusic moves on,
 * releasing the player once the queue is empty. The same method takes the "Stop", "pause" and
 * "Start" commands, and Mybind reports duration and position to bound clients.
 */
package com.obbemex.passByLangFang;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyServiceMusic extends Service {
    /**
     * Playback queue; index 0 is the track being played and is removed when it completes or fails.
     */
    private List<String> listTask = new ArrayList<>();
    private boolean flag = true;
    public MediaPlayer mediaPlayer;
    private Context context;
    public String musicUrl;

    public MyServiceMusic() {
    }

    public MyServiceMusic(Context context) {
        this.context = context;
    }

    public void addUrl(String url) {
        listTask.add(url);
        try {
            // getPlaying is also false while paused or still preparing, and then Go restarts from
            // the head.
            if (!getPlaying() && listTask.size() != 0) {
                onStartCommandFragment("Go");
            }
        } catch (Exception e) {
            // Exceptions are only logged, and the URL stays queued.
            e.printStackTrace();
            Log.e("aaaaaaaa", e.getMessage());
        }

    }

    public boolean getPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * MediaPlayer.seekTo reads the value as milliseconds; nothing happens without a player.
     */
    public void seekTo(int second) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(second);
        }
    }

    /**
     * Formats seconds as mm:ss: 125 gives "02:05", 605 gives "10:05", and values below 1 give
     * "00". Minutes above 99 print in full, so 6000 gives "100:00".
     */
    public String timeFormat(int second) {
        String time;
        int minutes = second / 60;
        int secondTemp = second % 60;    //秒

        String minuteStr, secondStr;
        if (minutes >= 10) {
            minuteStr = String.valueOf(minutes);
        } else if (minutes <= 0) {
            minuteStr = "00";
        } else {
            minuteStr = "0" + String.valueOf(minutes);
        }
        if (secondTemp >= 10) {
            secondStr = String.valueOf(secondTemp);
        } else if (secondTemp <= 0) {
            secondStr = "00";
        } else {
            secondStr = "0" + String.valueOf(secondTemp);
        }
        time = minuteStr + ":" + secondStr;

        return time;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Mybind.
        return new Mybind();
    }

    public class Mybind extends Binder {

        /**
         * Milliseconds from the player, or 0 when there is none.
         */
        public int getMusicDuration() {
            int duration = 0;
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
            return duration;
        }

        public int getMusicCurrentPosition() {
            int pos = 0;
            if (mediaPlayer != null) {
                pos = mediaPlayer.getCurrentPosition();
            }
            return pos;
        }
    }

    private void playNextMusic() {
        if (listTask.size() != 0) {
            onStartCommandFragment("Go");
        } else {
            // With the queue empty the player is stopped, released and nulled, so the next Go
            // creates a new one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onStartCommandFragment(String extra) {
        // A null command throws NullPointerException and an unmatched one does nothing; case
        // matters, so it must be "pause" but "Start".
        switch (extra) {
            case "Go":
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // reset returns a reused player to the idle state so setDataSource can be
                    // called again.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(listTask.get(0));
                    // prepareAsync returns at once; playback begins in onPrepared.
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            listTask.remove(listTask.get(0));
                            playNextMusic();
                            // Returning true marks the error as handled, so the completion
                            // listener does not also run for it.
                            return true;
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                // Exceptions here, such as an already empty queue, are swallowed.
                                listTask.remove(listTask.get(0));
                                playNextMusic();
                            } catch (Exception e) {
                            }
                        }
                    });

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException drops the head and tries the next URL; the other
                    // exceptions leave the queue unchanged.
                    listTask.remove(listTask.get(0));
                    playNextMusic();
                }
                break;
            case "Stop":
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    // After stop, reset and release the field is nulled, so getPlaying returns
                    // false and a later Go builds a new player.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            case "pause":
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case "Start":
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                break;
        }
    }
}
