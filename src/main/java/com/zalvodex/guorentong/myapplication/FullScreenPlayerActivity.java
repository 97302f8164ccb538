/*
 * start passes the file path in the "path" extra, and onCreate plays it at once in the layout's
 * standard player, in normal screen mode with an empty title. A back press goes first to the
 * player, which may consume it, and every pause releases all players.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays one local video (the clock-in recording being previewed) across the whole screen; back
 * leaves the player and the screen.
 */
public class FullScreenPlayerActivity extends AppCompatActivity {

    public static void start(Activity activity, String path) {
        activity.startActivity(new Intent(activity, FullScreenPlayerActivity.class).putExtra("path", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        JzvdStd player = findViewById(R.id.jz_video);
        player.setUp(getIntent().getStringExtra("path"), "", Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player dealt with the press itself; only otherwise does
        // the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the screen is left. onCreate doesn't run again on
        // return, so the video isn't restarted.
        Jzvd.releaseAllVideos();
    }
}
