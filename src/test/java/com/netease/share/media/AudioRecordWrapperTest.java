/*
 * Tests the PCM recording wrapper under Robolectric with a shadowed AudioRecord source that feeds
 * fixed samples. The wrapper's info listener pushes each code into a blocking queue, and next
 * waits for it because the events arrive asynchronously. After each test, clearSource removes the
 * shadow source so it cannot affect later tests.
 */
package com.netease.share.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Tests wait on this queue with timeouts rather than reading a plain list, since events arrive
     * asynchronously.
     */
    private final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingStartsStopsAtMaxSizeAndGivesDuration() throws Exception {
        // The microphone gives the samples 1000 and -3000 over and over.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // Even positions get 1000 and odd positions -3000, so the largest absolute
                    // value is 3000, which getMaxAmplitude reports.
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 1000 : -3000);
                }
                return sizeInShorts;
            }
        });
        File file = new File(context.getCacheDir(), "a.pcm");
        // The third argument caps the output file at 8820 bytes, which triggers the max-size
        // event.
        AudioRecordWrapper wrapper = new AudioRecordWrapper(context, file.getPath(), 8820);
        // At 44100 Hz with 2-byte mono samples the stream is 88200 bytes a second.
        wrapper.setMaxSampleRateInHz(44100);
        wrapper.setOnInfoListener((session, what, extra) -> events.add(what));

        wrapper.startRecording();

        // Started (3) and the recorder's own max-size event arrive, in either order.
        assertEquals(new HashSet<>(Arrays.asList(3, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)),
                new HashSet<>(Arrays.asList(next(), next())));
        // The file stops exactly at the cap.
        assertEquals(8820, file.length());
        // 8820 bytes of 16-bit mono at 44100 Hz are 100 ms.
        assertEquals(100, wrapper.duration());
        assertEquals(3000, wrapper.getMaxAmplitude());
        // Reading the peak resets it, so a second read straight away gives 0.
        assertEquals(0, wrapper.getMaxAmplitude());
        wrapper.stopRecording();
    }

    @Test
    public void startThatCannotOpenTheFileReportsFailure() throws Exception {
        // The missing folder is never created, so the file cannot be opened.
        File file = new File(context.getCacheDir(), "missing/a.pcm");
        AudioRecordWrapper wrapper = new AudioRecordWrapper(context, file.getPath());
        wrapper.setOnInfoListener((session, what, extra) -> events.add(what));

        wrapper.startRecording();

        // Failure is reported once as code 2. The following 200 ms with no event shows nothing
        // more is sent, and the duration stays 0.
        assertEquals(2, next());
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        assertEquals(0, wrapper.duration());
    }

    /**
     * Waits up to five seconds and fails the test if no event came, instead of blocking forever.
     */
    private int next() throws InterruptedException {
        Integer what = events.poll(5, TimeUnit.SECONDS);
        if (what == null) throw new AssertionError("no info event");
        return what;
    }
}
