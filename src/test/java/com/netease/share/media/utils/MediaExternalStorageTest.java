/*
 * Tests the storage singleton that lays out media folders under a root. Init with a null root uses
 * the app cache dir plus "nim/", and init with a path uses that path with a slash added. In both
 * tests, every MediaStorageType folder and a .nomedia file are created. Write paths are built
 * without touching the disk, but a read path is returned only for a file that exists.
 */
package com.netease.share.media.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaExternalStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultRootHoldsTheFoldersAndBuildsPaths() throws Exception {
        MediaExternalStorage storage = MediaExternalStorage.getInstance();
        // A null root selects the default under the app cache dir.
        storage.init(context, null);

        String root = context.getCacheDir().getAbsolutePath() + "/nim/";
        assertEquals(root, storage.getSdkStorageRoot());
        assertFoldersAndNoMedia(root);
        assertEquals(root + "audio/", storage.getDirectoryByDirType(MediaStorageType.TYPE_AUDIO));

        // The write path is built even though the file does not exist yet.
        String write = storage.getWritePath("a.pcm", MediaStorageType.TYPE_AUDIO);
        assertEquals(root + "audio/a.pcm", write);
        // The read path stays empty until the file exists. An empty name also gives an empty read
        // path.
        assertEquals("", storage.getReadPath("a.pcm", MediaStorageType.TYPE_AUDIO));
        assertTrue(new File(write).createNewFile());
        assertEquals(write, storage.getReadPath("a.pcm", MediaStorageType.TYPE_AUDIO));
        assertEquals("", storage.getReadPath("", MediaStorageType.TYPE_AUDIO));
        // A folder where a file is asked for is not a read path.
        assertTrue(new File(root + "temp/sub").mkdir());
        assertEquals("", storage.getReadPath("sub", MediaStorageType.TYPE_TEMP));
    }

    @Test
    public void givenRootIsCreatedAndGetsATrailingSlash() {
        String root = context.getFilesDir().getAbsolutePath() + "/a/b/media";
        MediaExternalStorage storage = MediaExternalStorage.getInstance();
        // init on the same singleton with a new root replaces the earlier one, and the nested
        // folders are created.
        storage.init(context, root);

        assertEquals(root + "/", storage.getSdkStorageRoot());
        assertFoldersAndNoMedia(root + "/");
    }

    /**
     * Each type's storage path joined to the root must be a directory, and the type name serves as
     * the failure message.
     */
    private static void assertFoldersAndNoMedia(String root) {
        for (MediaStorageType type : MediaStorageType.values()) {
            assertTrue(type.name(), new File(root + type.getStoragePath()).isDirectory());
        }
        assertTrue(new File(root + ".nomedia").isFile());
    }
}
