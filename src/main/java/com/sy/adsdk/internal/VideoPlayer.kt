/*
 * Wraps an Android MediaPlayer behind MediaPlayerBase, tracking a PlayerState through setPlayState
 * and reporting progress and errors to stateListener. load sets the data source and can prepare
 * right away. stop starts playback, either directly or by preparing and letting the prepared
 * listener start it through playWhenPrepared; release resumes from pause, while pause and reset
 * halt playback. A main-looper handler runs a progress ticker that is posted when playback starts
 * and removed on pause, reset, completion or error. attachTo places a reused VideoTextureView in a
 * container, and the size-changed listener feeds the video dimensions to that view.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Most operations catch Throwable and only log it, so a failed call leaves the state wherever it
 * had got to instead of throwing to the caller.
 */
internal class VideoPlayer(private val context: Context) : MediaPlayerBase() {
    /**
     * Volume used when unmuting, read once in init from the system stream volume; for example,
     * volume 6 of max 15 gives 0.4.
     */
    private var volumeRatio = 1f
    lateinit var mediaPlayer: MediaPlayer
    var surface: Surface? = null
    /**
     * Set by stop while the player still has to prepare; the prepared listener clears it and
     * starts playback, so a start requested during prepareAsync is not lost.
     */
    var playWhenPrepared: Boolean = false
    var videoView: VideoTextureView? = null
        private set
    var surfaceListener: BaseSurfaceTextureListener? = null
        private set
    var playUrl: String = ""
        private set
    var lastUrl: String = ""
        private set
    /**
     * Limits load's retry after a failure to one nested reload per outer call.
     */
    private var reloading = false
    private val handler: Handler = Handler(Looper.getMainLooper(), EmptyMessageCallback)
    private val progressTicker: Runnable = object : Runnable {
        override fun run() {
            try {
                if (mediaPlayer.isPlaying) {
                    // Reports only while playing, passing 0 as the first argument and the current
                    // position in milliseconds.
                    stateListener?.onProgress(0, mediaPlayer.currentPosition.toLong())
                }
                // Schedule the next tick on the next whole second
                val now = SystemClock.uptimeMillis()
                // Rounds up to the next multiple of 1000 ms of uptime: at now = 12345 the next
                // tick is at 13000, and at exactly 12000 it is also 13000, a full second later.
                val next = now + (1000 - now % 1000)
                handler.postAtTime(this, next)
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        createMediaPlayer()
        volumeRatio = getVolumeRatio()
    }

    override fun load(videoUrl: String, shouldPrepareForPlayback: Boolean) {
        Logger.log(
            "setDataSource mstate=${playState}，" +
                    " threadName=${Thread.currentThread().name}"
        )
        try {
            // A player past Idle is reset so it accepts a new data source, its surface is
            // detached, and setupListeners registers the callbacks again on the same instance.
            if (playState != PlayerState.IdleState) {
                mediaPlayer.reset()
                mediaPlayer.setSurface(null)
                setupListeners()
            }
            playUrl = videoUrl
            setPlayState(PlayerState.IdleState);
            Logger.log("视频播放链接 $videoUrl, prepare=$shouldPrepareForPlayback, thread=${Thread.currentThread().name}")
            mediaPlayer.setDataSource(videoUrl)
            // Without preparation the player stays Idle, and a later stop call sees Idle and calls
            // prepareAsync with playWhenPrepared set.
            if (shouldPrepareForPlayback) {
                playState = PlayerState.PreparingState
                mediaPlayer.prepareAsync()
            }
        } catch (throwable: Throwable) {
            // On any failure the player is released and rebuilt, and the same load is tried once
            // more; reloading is cleared in finally, so later calls can retry again.
            Logger.logException(throwable)
            Logger.log("MediaPlayer设置数据失败，重新初始化")
            mediaPlayer.release()
            createMediaPlayer()
            if (!reloading) {
                reloading = true
                try {
                    load(videoUrl, shouldPrepareForPlayback)
                } finally {
                    reloading = false
                }
            }
        }

    }

    /**
     * Only detaches videoView from its current parent ViewGroup, if it has one; the player and
     * playState are untouched.
     */
    override fun play() {
        try {
            videoView?.let { view ->
                if (view.parent is ViewGroup) {
                    val group = view.parent as ViewGroup
                    group.removeView(view)
                }
            }
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }
    }

    override fun pause() {
        try {
            // Acts only while playing; otherwise nothing changes, and removing the ticker stops
            // onProgress callbacks during the pause.
            if (!mediaPlayer.isPlaying) return
            setPlayState(PlayerState.PauseState)
            mediaPlayer.pause()
            handler.removeCallbacks(progressTicker)
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }
    }

    override fun stop() {
        try {
            Logger.log("play playUrl=${playUrl}, isPlaying=${mediaPlayer.isPlaying}, state=$playState")
            if (TextUtils.isEmpty(playUrl)) {
                return
            }
            if (mediaPlayer.isPlaying) {
                return
            }
            // Idle and Stop both need preparing before start, because after MediaPlayer.stop the
            // player must be prepared again; Preparing only records the request.
            if (playState == PlayerState.IdleState || playState == PlayerState.StopState) {
                playWhenPrepared = true
                mediaPlayer.prepareAsync()
            } else if (playState == PlayerState.PreparingState) {
                playWhenPrepared = true
            } else {
                if (mediaPlayer.isPlaying) {
                    return
                }
                setPlayState(PlayerState.StartState)
                mediaPlayer.start()
                // post runs the ticker at once for a first progress report, after which it aligns
                // itself to whole seconds.
                handler.post(progressTicker)
            }


        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }
    }

    override fun release() {
        try {
            // Resumes only from PauseState, set by pause; any other state is left alone.
            if (playState != PlayerState.PauseState) return
            setPlayState(PlayerState.StartState)

            mediaPlayer.start()

            handler.post(progressTicker)
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }
    }

    override fun reset() {
        try {
            // Stops only while playing and moves to StopState, so the next stop call prepares
            // again before starting.
            if (!mediaPlayer.isPlaying) return
            setPlayState(PlayerState.StopState)
            mediaPlayer.stop()
            handler.removeCallbacks(progressTicker)
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }
    }

    /**
     * Ratio of current to maximum stream volume, or 1 when reading it throws.
     */
    fun getVolumeRatio(): Float {
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamMaxVolume = audioManager.getStreamMaxVolume(3)
            val streamVolume = audioManager.getStreamVolume(3)
            streamVolume.toFloat() / streamMaxVolume
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
            1f
        }
    }

    fun createMediaPlayer() {
        mediaPlayer = MediaPlayer()
        setupListeners()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    private fun setupListeners() {
        mediaPlayer.setScreenOnWhilePlaying(true)
        // Completion moves to CompleteState and ends the ticks; a later stop call then takes its
        // direct start branch.
        mediaPlayer.setOnCompletionListener {
            Logger.log("setOnCompletionListener")
            setPlayState(PlayerState.CompleteState)
            handler.removeCallbacks(progressTicker)
        }
        // After reporting, the player is released; a later load then fails on reset and rebuilds
        // the player in its catch path. Returning true marks the error handled, so MediaPlayer
        // does not also call the completion listener.
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            try {
                setPlayState(PlayerState.ErrorState)
                Logger.logForced("videoplayer error what=$what, extra=$extra")
                stateListener?.onError(what, extra.toString())
                try {
                    setPlayState(PlayerState.ReleaseState)
                    mediaPlayer.release()
                    handler.removeCallbacks(progressTicker)
                } catch (throwable: Throwable) {
                    Logger.logException(throwable)
                }
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }
            true
        }
        mediaPlayer.setOnInfoListener { mp, what, extra ->
            Logger.log("what=$what, extra=$extra")
            // Only buffering start and end lead to any action; other info codes are just logged
            // and still reported as handled.
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    // Both buffering events post their runner with zero delay through
                    // TaskDispatcher instead of running it inline.
                    TaskDispatcher.runDelayed(ShowCallbackRunner(this), 0L)
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    TaskDispatcher.runDelayed(DismissCallbackRunner(this), 0L)
                }
            }
            true
        }
        mediaPlayer.setOnBufferingUpdateListener(NoOpBufferingListener)
        // New dimensions go to videoView, and requestLayout makes it measure again with them; with
        // no view yet, the size is only logged.
        mediaPlayer.setOnVideoSizeChangedListener { player, width, height ->
            try {
                Logger.log("width=$width, height=$height")
                videoView?.let { view ->
                    Logger.log("setVideoSize width=$width, height=$height")
                    view.videoWidth = width
                    view.videoHeight = height
                    view.requestLayout()
                }
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }
        }
        mediaPlayer.setOnPreparedListener {
            try {
                Logger.log("setOnPreparedListener mPlayWhenPrepared=$playWhenPrepared")
                setPlayState(PlayerState.PreparedState)
                // Without a pending request the player stays in PreparedState until stop calls
                // start directly.
                if (playWhenPrepared) {
                    playWhenPrepared = false
                    setPlayState(PlayerState.StartState)
                    mediaPlayer.start()
                    handler.post(progressTicker)
                }
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }
        }
    }


    /**
     * Muting sets both channels to 0; unmuting restores the volumeRatio captured in init, not the
     * current system volume.
     */
    override fun setMuted(on: Boolean) {
        try {
            if (on) {
                mediaPlayer.setVolume(0f, 0f)
            } else {
                mediaPlayer.setVolume(volumeRatio, volumeRatio)
            }
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
        }

    }

    override fun isPlaying(): Boolean {
        return try {
            mediaPlayer.isPlaying
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
            false
        }
    }

    /**
     * A null container is ignored. The view and its SurfaceTextureHandler are created on first use
     * and reused, so the same video surface moves between containers.
     */
    override fun attachTo(container: ViewGroup?, align: VideoTextureView.Align?) {
        container?.let { layout ->
            try {
                layout.removeAllViews()
                if (videoView == null) {
                    videoView = VideoTextureView(context, null)
                }
                videoView?.let { view ->
                    if (surfaceListener == null) {
                        surfaceListener = SurfaceTextureHandler(this)
                    }
                    view.surfaceTextureListener = surfaceListener
                    view.align = align
                    view.scaleType = VideoTextureView.ScaleType.FitCenter.INSTANCE
                    // A View can have only one parent, so it is taken out of any previous
                    // container before addView, which would throw otherwise.
                    val atView = view.parent as? ViewGroup
                    atView?.removeView(view)
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    layout.addView(view, params)
                }
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }
        }
    }

    /**
     * Returning false lets the Handler fall through to its own handleMessage; posted Runnables do
     * not go through this callback.
     */
    object EmptyMessageCallback : Handler.Callback {
        override fun handleMessage(it: Message): Boolean = false
    }

    object NoOpBufferingListener : MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(player: MediaPlayer, percent: Int) {}
    }
}
