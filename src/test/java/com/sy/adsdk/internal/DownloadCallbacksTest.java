/*
 * Tests DownloadCallbacks.download against files served by a local server. The assertions follow
 * the call directly, so the download has finished or failed by the time it returns. Recorder logs
 * each listener event as a string, with progress updates ignored. One test resumes a partial file
 * with a Range header; the other requests a missing file.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sy.adsdk.standin.SyStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadCallbacksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SyStandInServer server = new SyStandInServer();

    @After
    public void stop() {
        server.stop();
    }

    static class Recorder implements DownloadCallbacks.DownloadListener {
        final List<String> events = new ArrayList<>();
        public void onDownloadQueued(long contentLength) { events.add("queued " + contentLength); }
        public void onDownloadStart() { events.add("start"); }
        public void onDownloadUpdate(long totalBytes, long downloadedBytes) { }
        public void onChunkReceived(long position, byte[] content) { events.add("chunk " + position); }
        public void onDownloadComplete() { events.add("complete"); }
        public void onDownloadFailed(int errorCode, String errorMessage) { events.add("failed " + errorCode); }
    }

    @Test
    public void rangeResumesAfterTheBytesOnDisk() throws Exception {
        // Bytes follow i % 251, so any chunk written at the wrong offset changes the file.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i % 251);
        server.start().putFile("/files/a.apk", content);
        File file = tmp.newFile("a.apk");
        // The first 5000 bytes are already on disk, matching the Range start below.
        Files.write(file.toPath(), Arrays.copyOf(content, 5000));
        Recorder listener = new Recorder();
        DownloadCallbacks request = new DownloadCallbacks(server.baseUrl() + "/files/a.apk");
        request.addHeader("Range", "bytes=5000-");
        request.download(file.getPath(), listener);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // The download is queued with length 20000 and its first chunk arrives at position 5000,
        // after which the file equals the full 20000-byte content.
        assertEquals(Arrays.asList("queued 20000", "start", "chunk 5000"), listener.events.subList(0, 3));
        assertEquals("complete", listener.events.get(listener.events.size() - 1));
        // The Range header set on the request reaches the server unchanged.
        assertEquals("bytes=5000-", server.requests().get(0).header("Range"));
    }

    @Test
    public void missingFileFailsWithTheStatus() throws Exception {
        server.start();
        Recorder listener = new Recorder();
        new DownloadCallbacks(server.baseUrl() + "/files/none").download(tmp.getRoot() + "/none", listener);
        // A 404 produces only the failure event carrying the status: no queued, start or complete
        // event.
        assertEquals(Arrays.asList("failed 404"), listener.events);
    }
}
