/*
 * Plays one video URL from the intent in a styled player view. The player exists only between
 * onStart and onStop: it is built and attached on each start, then detached and released on each
 * stop.
 */
package com.eldarel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.eldarel.ir.R;

/**
 * Plays the video of a chat message full screen. The player is released when the screen stops.
 */
public class ExoPlayerActivity extends BaseActionBarActivity {

    private static final String EXTRA_VIDEO_URL = "videoUrl";

    private ExoPlayer player;
    private StyledPlayerView playerView;

    public static Intent getStartIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        enableBackButton();
        playerView = findViewById(R.id.exo_player_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player is built on every start because onStop releases the previous one; a null
        // URL leaves it attached but with nothing to play.
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        if (url != null) {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        // The view is detached before release, so it never holds a released player.
        playerView.setPlayer(null);
        player.release();
        player = null;
        super.onStop();
    }
}
