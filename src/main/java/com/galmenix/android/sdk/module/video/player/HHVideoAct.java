/*
 * Plays a video in a full-screen VideoView using three intent extras set by startPlay: the source,
 * whether it is a network address or a file path, and whether to start at once. Otherwise playback
 * waits for the user to start it from the media controller.
 */
package com.galmenix.android.sdk.module.video.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/** Plays an uploaded video (an address, or a local file), with the player's controls. */
public class HHVideoAct extends AppCompatActivity {
    public static void startPlay(Activity activity, String url, boolean isNetUrl, boolean autoPlay) {
        activity.startActivity(new Intent(activity, HHVideoAct.class).putExtra("url", url)
                .putExtra("net", isNetUrl).putExtra("auto", autoPlay));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        String url = getIntent().getStringExtra("url");
        video.setMediaController(new MediaController(this));
        // When the net extra is missing it defaults to true and the string is parsed as a URI;
        // false treats it as a file path.
        video.setVideoURI(getIntent().getBooleanExtra("net", true) ? Uri.parse(url) : Uri.fromFile(new File(url)));
        if (getIntent().getBooleanExtra("auto", false)) video.start();
    }
}
