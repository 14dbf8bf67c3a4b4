/*
 * Ties the player's MediaPlayer output to the texture's lifetime. When the texture becomes
 * available, a Surface is wrapped around it and set on the player; when the texture is destroyed,
 * the Surface is cleared and released.
 */
package com.sy.adsdk.internal

import android.graphics.SurfaceTexture
import android.view.Surface

/** Renders the player on its VideoTextureView's surface while that surface exists. */
internal class SurfaceTextureHandler(private val player: VideoPlayer) : BaseSurfaceTextureListener() {
    override fun onAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player.surface = Surface(surface).also { player.mediaPlayer.setSurface(it) }
    }

    override fun onDestroyed(surface: SurfaceTexture): Boolean {
        // Detached before release, so the player never holds a released surface.
        player.mediaPlayer.setSurface(null)
        player.surface?.release()
        player.surface = null
        return true
    }

    override fun onUpdated(surface: SurfaceTexture) {}

    override fun onSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
}
