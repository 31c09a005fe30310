package com.ixtenia.ui.dyobarkodotomasyon.Components;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;

/**
 * Plays a short raw sound once and releases the player when it ends. A sound that cannot be played
 * is only logged.
 */
public class MediaPlayerHelper {

    public static void play(Context context, int rawResId) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawResId);
            if (player == null) {
                LogHelper.e("sound could not be played: " + rawResId);
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            LogHelper.e("sound could not be played: " + e.getMessage());
        }
    }
}
