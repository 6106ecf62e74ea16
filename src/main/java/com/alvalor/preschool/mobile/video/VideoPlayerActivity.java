package com.alvalor.preschool.mobile.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.BaseActivity;

/**
 * Plays the video whose Uri is the Intent's data. It starts at once; the button pauses and plays.
 */
public class VideoPlayerActivity extends BaseActivity {

	private VideoView videoView;
	private Button playButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		videoView = (VideoView) findViewById(R.id.videoView);
		playButton = (Button) findViewById(R.id.playButton);
		videoView.setVideoURI(getIntent().getData());
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playButton.setText("播放");
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setText("播放");
				} else {
					videoView.start();
					playButton.setText("暂停");
				}
			}
		});
		videoView.start();
		playButton.setText("暂停");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen pauses the video, and the button offers to play it again.
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setText("播放");
		}
	}
}
