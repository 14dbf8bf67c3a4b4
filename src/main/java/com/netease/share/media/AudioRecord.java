/*
 * startRecording sizes the buffer from maxSampleRateInHz, opens the output file, starts the
 * platform recorder and then starts readLoop on a new thread. That thread owns the recorder and
 * the stream until its finally block releases both. stopRecording clears the shared recording flag
 * and joins the thread. duration and getMaxAmplitude read the volatile byte count and the atomic
 * peak from any thread. Call setMaxSampleRateInHz before startRecording, because both the recorder
 * and duration use the current rate.
 */
package com.netease.share.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Records the microphone (mono, 16-bit) as raw PCM to a file. Codecs 1 and 2 both write PCM. The
 * samples are read on the recorder's own thread; at maxPcmSize bytes it stops and sends
 * MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED.
 */
public class AudioRecord {

    /**
     * Shared by all instances, so each recorder gets a distinct id starting at 1. The id names the
     * read thread and is passed to onInfo.
     */
    private static final AtomicInteger nextSessionId = new AtomicInteger(1);

    private final String path;

    private final int maxPcmSize;

    private final int sessionId = nextSessionId.getAndIncrement();

    /**
     * Changing this after start desynchronizes duration from the recorder's real rate. Example: at
     * 44100 Hz, mono 16-bit audio is 88200 bytes per second.
     */
    private int maxSampleRateInHz = 44100;

    private OnInfoListener listener;

    private android.media.AudioRecord recorder;

    private FileOutputStream out;

    private Thread readThread;

    /**
     * stopRecording and the read thread both write this flag, and the loop reads it; volatile
     * makes a stop from another thread visible.
     */
    private volatile boolean recording;

    /**
     * Only the read thread writes this count; volatile lets duration read a current value from
     * another thread.
     */
    private volatile long pcmBytes;

    /**
     * The read thread raises this peak, and getMaxAmplitude takes and resets it in one atomic
     * step.
     */
    private final AtomicInteger maxAmplitude = new AtomicInteger();

    public AudioRecord(Context context, String path, int codec, int maxPcmSize) {
        this.path = path;
        this.maxPcmSize = maxPcmSize;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setMaxSampleRateInHz(int maxSampleRateInHz) {
        this.maxSampleRateInHz = maxSampleRateInHz;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.listener = listener;
    }

    public boolean startRecording() throws IOException {
        // getMinBufferSize reports errors as zero or negative values, which ends the start with
        // false before any file is created.
        final int bufferSize = android.media.AudioRecord.getMinBufferSize(maxSampleRateInHz,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        // This creates or truncates the file. A bad path throws IOException here, before a
        // recorder exists.
        out = new FileOutputStream(path);
        recorder = new android.media.AudioRecord(MediaRecorder.AudioSource.MIC, maxSampleRateInHz,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // If initialization failed, startRecording is skipped, the state check below fails, and
        // release frees the recorder and closes the file.
        if (recorder.getState() == android.media.AudioRecord.STATE_INITIALIZED) {
            recorder.startRecording();
        }
        if (recorder.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
            release();
            return false;
        }
        recording = true;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // bufferSize is in bytes and each sample takes two, so 3528 bytes means 1764
                // samples per read.
                readLoop(bufferSize / 2);
            }
        }, "audio-record-" + sessionId);
        readThread.start();
        return true;
    }

    private void readLoop(int samples) {
        short[] buffer = new short[samples];
        byte[] bytes = new byte[samples * 2];
        boolean maxReached = false;
        try {
            while (recording) {
                int read = recorder.read(buffer, 0, samples);
                if (read < 0) {
                    break;
                }
                // Limits the write to what remains under maxPcmSize. Example: with a limit of
                // 100000, 99000 bytes written and 1000 samples read, count is min(2000, 1000) =
                // 1000, so the file ends exactly at the limit.
                int count = (int) Math.min(read * 2L, maxPcmSize - pcmBytes);
                int amplitude = 0;
                for (int i = 0; i < read; i++) {
                    // Little-endian: the low byte goes first, then the high byte.
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    amplitude = Math.max(amplitude, Math.abs(buffer[i]));
                }
                out.write(bytes, 0, count);
                pcmBytes += count;
                // Merges this chunk's peak with any peak still pending, so a caller that polls
                // rarely still sees the highest value.
                maxAmplitude.accumulateAndGet(amplitude, Math::max);
                // The listener is told only after the finally block below has released the
                // recorder and closed the file.
                if (pcmBytes >= maxPcmSize) {
                    maxReached = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on every exit from the loop (stop, read error, limit reached or
            // IOException), so the reading thread always frees the recorder and the file.
            recording = false;
            release();
        }
        // Read once into a local so the listener cannot change between the null check and the
        // call.
        OnInfoListener l = listener;
        if (maxReached && l != null) {
            l.onInfo(sessionId, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
        }
    }

    private void release() {
        try {
            // stop throws IllegalStateException if recording never began; swallowing it lets the
            // native recorder still be released and the file closed.
            recorder.stop();
        } catch (IllegalStateException ignored) {
            // never started
        }
        recorder.release();
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the recording and waits until the file is closed. Safe when nothing was started.
     */
    public void stopRecording() {
        // The loop exits after its current read. The join then waits until the finally block has
        // released everything. Skipping the join on the read thread itself prevents it from
        // waiting on itself forever.
        recording = false;
        Thread thread = readThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Length of the PCM written so far, in ms.
     */
    public int duration() {
        // Two bytes per mono sample. Example: 88200 bytes at 44100 Hz gives 88200 * 1000 / 88200 =
        // 1000 ms. The arithmetic is done in long, so large byte counts do not overflow int.
        return (int) (pcmBytes * 1000 / (maxSampleRateInHz * 2L));
    }

    /**
     * Largest sample magnitude since the last call.
     */
    public int getMaxAmplitude() {
        return maxAmplitude.getAndSet(0);
    }
}
