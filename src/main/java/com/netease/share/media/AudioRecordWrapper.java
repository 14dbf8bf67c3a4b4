/*
 * Wraps a recorder so that starting and stopping run in order on a background HandlerThread, which
 * the constructor creates and starts. Duration and amplitude queries are answered directly from
 * the recorder made by the latest start, or 0 before any start. The wrapper registers itself as
 * that recorder's info listener and passes events to the outside listener only when their session
 * id matches the current recording. Codec, size and sample-rate settings are read only when
 * startRecording builds a recorder, so changes apply to the next recording.
 */
package com.netease.share.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

public class AudioRecordWrapper implements OnInfoListener {

    private AudioRecord record;

    private OnInfoListener listener;

    private String path;

    /**
     * Size limit handed to each new recorder; the two shorter constructors pass Integer.MAX_VALUE,
     * meaning no practical limit.
     */
    private int maxPcmSize;

    private Context context;

    private HandlerThread thread;

    private Handler handler;

    /**
     * Session id of the recorder created by the latest startRecording, used to filter info events.
     */
    private int session;

    private int codec;

    private int maxSampleRateInHz;

    public AudioRecordWrapper(final Context context, String path) throws NullPointerException {
        // Defaults to codec 1 and the largest int as the size limit.
        this(context, path, 1, Integer.MAX_VALUE);
    }

    public AudioRecordWrapper(final Context context, String path, int maxPcmSize) throws NullPointerException {
        this(context, path, 1, maxPcmSize);
    }

    public AudioRecordWrapper(final Context context, String path, int codec, int maxPcmSize) throws NullPointerException {
        this.path = path;
        this.codec = codec;
        this.maxPcmSize = maxPcmSize;
        // The thread is started before the Handler is built because getLooper needs a running
        // thread to return its looper.
        this.thread = new HandlerThread("record");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        // Sample-rate cap used until setMaxSampleRateInHz changes it.
        this.maxSampleRateInHz = 44100;
        this.context = context;
    }

    public int duration() {
        if (record != null)
            return record.duration();
        else
            return 0;
    }

    @Override
    public void finalize() throws Throwable {
        // Stops the background looper when the wrapper is collected; queued start or stop tasks
        // that have not run yet are dropped.
        thread.quit();
        super.finalize();
    }

    public int getMaxAmplitude() {
        if (record != null)
            return record.getMaxAmplitude();
        else
            return 0;
    }

    @Override
    public void onInfo(final int sessionId, int what, int extra) {
        // Events from a recorder replaced by a later startRecording carry an older id and are
        // ignored here.
        if (sessionId != session) return;
        if (listener != null)
            listener.onInfo(sessionId, what, extra);
    }

    public void setAudioCodec(int codec) throws IllegalArgumentException {
        // Only codecs 1 and 2 pass this check; the four-argument constructor stores its codec
        // without it.
        if (codec < 1 || codec > 2)
            throw new IllegalArgumentException("Invalid audio codec.");
        this.codec = codec;
    }

    public void setMaxSampleRateInHz(int maxSampleRateInHz) {
        this.maxSampleRateInHz = maxSampleRateInHz;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.listener = listener;
    }

    public synchronized void startRecording() throws IllegalStateException, IOException, UnsatisfiedLinkError {
        // Each call replaces record and session. The queued start task reads these fields when it
        // runs, not when it is posted.
        record = new AudioRecord(context, path, codec, maxPcmSize);
        record.setOnInfoListener(this);
        record.setMaxSampleRateInHz(maxSampleRateInHz);
        session = record.getSessionId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean prepared;
                try {
                    prepared = record.startRecording();
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                    // Any exception during start is treated as a failed start, after the recorder
                    // is asked to stop.
                    record.stopRecording();
                    prepared = false;
                }
                if (listener != null) {
                    // 3: recording started, 2: failed to start
                    if (prepared) {
                        listener.onInfo(session, 3, 0);
                    } else {
                        listener.onInfo(session, 2, 0);
                    }
                }

            }
        });
    }

    public synchronized void stopRecording() {
        // The recorder is captured now, so a startRecording that replaces record later does not
        // change which recorder this task stops. Tasks run one at a time in posting order, so this
        // stop runs after any start posted before it.
        final AudioRecord current = record;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    current.stopRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
