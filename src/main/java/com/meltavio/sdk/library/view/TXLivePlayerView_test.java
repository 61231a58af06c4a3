/*
 * Builds a TextureView and a MediaPlayer for one URL and links them. The constructor installs the
 * surface listener, sets the source and starts asynchronous preparation, and playback starts by
 * itself once prepared. The surface reaches the player separately, when the listener sees the
 * texture become available.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A video view: a TextureView whose surface goes to a MediaPlayer that plays the given URL.
 */
public class TXLivePlayerView_test {
	static final String TAG = "TXLivePlayerView_test";
	Activity livePlayerActivity;
	MediaPlayer mLivePlayer;
	Surface mSurface;
	final TextureView textureView;

	public TXLivePlayerView_test(Activity activity, String url) throws IOException {
		livePlayerActivity = activity;
		textureView = new TextureView(activity);
		textureView.setSurfaceTextureListener(new TXLivePlayerSurfaceListener(this));
		mLivePlayer = new MediaPlayer();
		mLivePlayer.setDataSource(url);
		mLivePlayer.setOnPreparedListener(MediaPlayer::start);
		mLivePlayer.prepareAsync();
	}

	public TextureView getView() {
		return textureView;
	}
}
