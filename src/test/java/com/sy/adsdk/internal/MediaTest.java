/*
 * Tests image loading, video playback and blurring on Robolectric with a local server. ImageLoader
 * tests serve PNGs built by png and check pixels, the disk cache and a shared in-flight download.
 * Video tests register ShadowMediaPlayer media info per URL and advance the main looper to drive
 * AdxSplashVideoView, AdxVideoView and VideoPlayer, whose callbacks append to events. Blur tests
 * start from halves bitmaps and check output size and colour mixing at the red-blue boundary.
 * await idles the main looper while polling, because results arrive through posted callbacks.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sy.adsdk.adx.ad.splash.view.AdxSplashVideoView;
import com.sy.adsdk.adx.ui.view.AdxVideoView;
import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.standin.SyStandInServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SyStandInServer server = new SyStandInServer();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // Cleared so no AdManagerHolder instance from an earlier test carries into this one.
        AdManagerHolder.instance = null;
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A w x h image, red on the left half and blue on the right. */
    private static Bitmap halves(int w, int h) {
        // For an even w, column w/2 - 1 is the last red one, which is where the blur tests sample
        // the mixed colour.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, x < w / 2 ? 0xffff0000 : 0xff0000ff);
            }
        }
        return b;
    }

    /**
     * Same red-left, blue-right pattern, but drawn with java.awt and encoded as PNG bytes so the
     * server can serve it.
     */
    private static byte[] png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, x < w / 2 ? 0xffff0000 : 0xff0000ff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Polls for up to 5 seconds, idling the main looper each pass, and idles once more at the end;
     * it asserts nothing, so the caller's next assertion catches a timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageLoader.ImageCallback recorder(List<Object> results) {
        // Bitmaps and throwables go into one list, so the type of the first element shows which
        // callback fired.
        return new ImageLoader.ImageCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onLoadFailure(Throwable e) {
                results.add(e);
            }
        };
    }

    // An image from the stand-in server reaches the ImageView and the callback; a second load
    // of the url comes from the disk cache.
    @Test
    public void imageFromServerReachesViewAndCallback() throws Exception {
        // Cleared so SYAdSdk.init runs with this test's server URL even if an earlier test already
        // started the SDK.
        DebugConfig.started = false;
        DebugConfig.serverBaseUrl = server.baseUrl();
        SYAdSdk.init(app, new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build(), null);
        server.putFile("/files/ad.png", png(40, 20));
        String url = server.baseUrl() + "/files/ad.png";
        List<Object> results = new CopyOnWriteArrayList<>();
        ImageView view = new ImageView(app);
        ImageLoader.loadInto(view, url, recorder(results));
        await(() -> !results.isEmpty());

        Bitmap bitmap = (Bitmap) results.get(0);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(40, bitmap.getWidth());
        // The corner pixels stay pure red and pure blue, so the 40x20 image was decoded without
        // scaling.
        assertEquals(0xffff0000, bitmap.getPixel(0, 0));
        assertEquals(0xff0000ff, bitmap.getPixel(39, 19));

        List<Object> again = new CopyOnWriteArrayList<>();
        ImageLoader.loadWithCallback(app, url, 0, recorder(again));
        await(() -> !again.isEmpty());
        assertEquals(20, ((Bitmap) again.get(0)).getHeight());
        // One request under /files/ across both loads shows the second load came from the disk
        // cache.
        assertEquals(1, server.requests("/files/").size());
    }

    @Test
    public void downloadFailureReachesTheCallback() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<>();
        ImageLoader.loadInto(new ImageView(app), server.baseUrl() + "/files/missing.png", recorder(results));
        await(() -> !results.isEmpty());
        // The failure reaches the callback wrapped, with a cause whose message starts with "HTTP
        // 404".
        assertTrue(((Throwable) results.get(0)).getCause().getMessage().startsWith("HTTP 404"));
    }

    // A second request for a url still downloading waits for the first, then comes from the disk.
    // A PendingLoad's size samples the image down.
    @Test
    public void sameUrlDownloadsOnceAndSizeSamplesDown() throws Exception {
        byte[] image = png(40, 20);
        CountDownLatch release = new CountDownLatch(1);
        // The route blocks until release, keeping the first download in flight while the second
        // load starts.
        server.route("/slow/", request -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new SyStandInServer.Reply(200, image);
        });
        String url = server.baseUrl() + "/slow/ad.png";
        List<Object> first = new CopyOnWriteArrayList<>();
        List<Object> second = new CopyOnWriteArrayList<>();
        ImageLoader.loadInto(new ImageView(app), url, recorder(first));
        // The second load starts only after the first request has reached the server.
        await(() -> server.requests("/slow/").size() == 1);
        ImageLoader.PendingLoad load = new ImageLoader.PendingLoad();
        load.view = new ImageView(app);
        load.url = url;
        // Asking for 10x5 from a 40x20 image yields a bitmap of exactly 10x5, a quarter of each
        // side.
        load.width = 10;
        load.height = 5;
        load.callback = recorder(second);
        load.load();
        // Gives the second load time to send its own request if it would; the count must still be
        // 1.
        Thread.sleep(100);
        assertEquals(1, server.requests("/slow/").size());
        release.countDown();
        await(() -> first.size() == 1 && second.size() == 1);

        assertEquals(40, ((Bitmap) first.get(0)).getWidth());
        Bitmap small = (Bitmap) second.get(0);
        assertEquals(10, small.getWidth());
        assertEquals(5, small.getHeight());
        assertSame(small, ((BitmapDrawable) load.view.getDrawable()).getBitmap());
        assertEquals(1, server.requests("/slow/").size());
    }

    private ProgressListener playerEvents() {
        return new ProgressListener() {
            @Override
            public void onStateChanged(PlayerState state) {
                events.add(state.toString());
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code + " " + message);
            }

            @Override
            public void onProgress(long position, long duration) {
                events.add("progress");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        };
    }

    private static AdInfo2 videoAd(String url) {
        AdInfo2 ad = new AdInfo2();
        ad.extraParams = new ExtraParams();
        ad.extraParams.creative = new ExtraParams.Creative();
        ad.extraParams.creative.video = new ExtraParams.Creative.Video();
        ad.extraParams.creative.video.url = url;
        return ad;
    }

    // The splash video tells its start once, also after a pause, and each completion; an ad with
    // auto play off does not start.
    @Test
    public void splashVideoStartsOnceAndHonoursAutoPlayOff() throws Exception {
        String url = "http://127.0.0.1/splash.mp4";
        // A duration of 2000 ms with no preparation delay; after 500 ms, a pause and resume, and
        // 2000 ms more, playback completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AdxSplashVideoView splash = new AdxSplashVideoView(app);
        splash.setOnPlayStartCallback(() -> { events.add("start"); return Unit.INSTANCE; });
        splash.setOnPlayCompleteCallback(() -> { events.add("complete"); return Unit.INSTANCE; });
        splash.setDataSource(videoAd(url));
        splash.startPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.mVideoView.pausePlay();
        splash.resumePlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Start is reported once despite the resume, and completion once.
        assertEquals("[start, complete]", events.toString());

        AdInfo2 off = videoAd(url);
        // auto_play_off "true" in the ad config keeps the player in IdleState after startPlay.
        off.adConfig = new AdConfig(new JSONObject().put("auto_play_off", "true"));
        AdxSplashVideoView still = new AdxSplashVideoView(app);
        still.setDataSource(off);
        still.startPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PlayerState.IdleState.INSTANCE, still.mVideoView.player.playState);
    }

    // An ad's video plays on the view's texture; states, progress and buffering reach the listener.
    @Test
    public void videoViewReportsStatesAndProgress() {
        String url = "http://127.0.0.1/video.mp4";
        // 3000 ms duration with a 100 ms preparation delay; buffering starts at 500 ms and ends at
        // 700 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 100);
        info.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.scheduleInfoAtOffset(700, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        AdInfo2 ad = videoAd(url);
        AdxVideoView videoView = new AdxVideoView(app);
        videoView.setTextureViewAlign(VideoTextureView.Align.AlignTop.INSTANCE);
        VideoTextureView texture = (VideoTextureView) videoView.getChildAt(0);
        assertSame(VideoTextureView.Align.AlignTop.INSTANCE, texture.align);
        // The listener is called by hand to give the player a surface, which the assertion below
        // requires.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertNotNull(videoView.player.getSurface());
        videoView.setVideoListener(playerEvents());

        videoView.setDataSource(ad);
        videoView.startPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(videoView.player.isPlaying());
        videoView.pausePlay();
        videoView.resumePlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        // progress, show and dismiss are only checked for presence; after they are removed, the
        // remaining state sequence must match exactly.
        assertTrue(events.toString(), events.containsAll(List.of("progress", "show", "dismiss")));
        events.removeAll(List.of("progress", "show", "dismiss"));
        assertEquals("[IdleState, PreparedState, StartState, PauseState, StartState, CompleteState]", events.toString());
    }

    @Test
    public void playerErrorReportsAndReleases() {
        String url = "http://127.0.0.1/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The error at 200 ms carries what = MEDIA_ERROR_UNKNOWN (1) and extra = MEDIA_ERROR_IO
        // (-1004), which the listener logs as "error 1 -1004".
        info.scheduleErrorAtOffset(200, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        VideoPlayer player = new VideoPlayer(app);
        player.stateListener = playerEvents();
        player.load(url, true);
        // stop is called right after load, yet the scheduled error is still reported, and
        // ReleaseState comes last.
        player.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(events.toString(), events.containsAll(List.of("ErrorState", "error 1 -1004", "ReleaseState")));
        assertEquals("ReleaseState", events.get(events.size() - 1));
        assertEquals(PlayerState.ReleaseState.INSTANCE, player.playState);

        // A source that cannot be set is tried once more on a new player, then given up.
        String unreachable = "http://127.0.0.1/unreachable.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreachable), new IOException("unreachable"));
        // There is no assertion: the test passes as long as this load returns without throwing.
        new VideoPlayer(app).load(unreachable, true);
    }

    // A blurred, down-sampled copy becomes the view's background.
    @Test
    public void blurredBackground() {
        View view = new View(app);
        // A 200x100 source becomes a 20x10 background, a tenth of each side.
        new BlurBackgroundTask(halves(200, 100), view, app).invoke();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap blurred = ((BitmapDrawable) view.getBackground()).getBitmap();
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // Pixel (9, 5) is the last red column at the boundary; after blurring it holds some blue
        // yet stays more red than blue.
        int edge = blurred.getPixel(9, 5);
        assertNotEquals(0xffff0000, edge);
        assertTrue((edge & 0xff) > 0 && (edge >> 16 & 0xff) > (edge & 0xff));
    }

    @Test
    public void blurEdgeCases() {
        View view = new View(app);
        // An 8x8 source produces no background at all.
        new BlurBackgroundTask(halves(8, 8), view, app).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getBackground());
        // A radius of 0 makes blur return null.
        assertNull(BitmapBlurKt.blur(halves(4, 4), 0, false));

        Bitmap source = halves(20, 10);
        // With true as the last argument, blur recycles the source and returns a new bitmap.
        Bitmap copy = BitmapBlurKt.blur(source, 3, true);
        assertTrue(source.isRecycled());
        assertNotEquals(0xffff0000, copy.getPixel(9, 5));

        // On a software canvas BlurView falls back to the stack blur, in place.
        BlurView blurView = new BlurView();
        blurView.setContext(app);
        Bitmap frame = halves(20, 10);
        // The stack blur works in place and returns the same bitmap.
        assertSame(frame, blurView.blur(frame, 3));
        blurView.render(new Canvas(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)), frame);
        // frame, already blurred in place with radius 3 from the same 20x10 halves, matches the
        // boundary pixel of copy.
        assertEquals(copy.getPixel(9, 5), frame.getPixel(9, 5));
        blurView.destroy();
    }
}
