/*
 * The take's file path comes in as the "PATH" extra and plays on a loop. Each of the three buttons
 * goes through answer, which stops playback before returning RESULT_OK with that button's data.
 */
package com.dordavia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays a template take back: accept (value 89 with the path), record again (no data) or close
 * the recorder (value 88).
 */
public class RecorderPreviewActivity extends BaseActivity {

    private VideoView mVideoView;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_preview);
        mPath = getIntent().getStringExtra("PATH");
        mVideoView = (VideoView) $(R.id.vv_preview);
        // Looping is set once the player is prepared, so the take repeats until a button is
        // pressed.
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
        mVideoView.setVideoPath(mPath);
        mVideoView.start();
        $(R.id.btn_preview_sure).setOnClickListener(v -> answer(new Intent().putExtra("value", 89).putExtra("path", mPath)));
        $(R.id.btn_preview_again).setOnClickListener(v -> answer(null));
        $(R.id.btn_preview_close).setOnClickListener(v -> answer(new Intent().putExtra("value", 88)));
    }

    private void answer(Intent data) {
        // Stops and releases the player before the result is set and the screen closes.
        mVideoView.stopPlayback();
        setResult(RESULT_OK, data);
        finish();
    }
}
