/*
 * Connects a TextureView's surface to its player view's MediaPlayer once the surface exists. When
 * the texture becomes available it shows and logs the size, wraps the SurfaceTexture in a Surface,
 * keeps it on the player view and hands it to the player; size changes and frame updates are
 * ignored.
 */
package com.meltavio.sdk.library.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.meltavio.sdk.library.utils.LogUtil;

class TXLivePlayerSurfaceListener implements TextureView.SurfaceTextureListener {
    final TXLivePlayerView_test playerView;

    TXLivePlayerSurfaceListener(TXLivePlayerView_test playerView) {
        this.playerView = playerView;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Toast.makeText(playerView.livePlayerActivity, width + "======" + height, Toast.LENGTH_LONG).show();
        LogUtil.i(TXLivePlayerView_test.TAG, width + "======" + height);
        playerView.mSurface = new Surface(texture);
        playerView.mLivePlayer.setSurface(playerView.mSurface);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
