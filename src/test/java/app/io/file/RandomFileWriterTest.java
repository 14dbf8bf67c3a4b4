/*
 * Tests RandomFileWriter, a writer with a file position and a buffer. Bytes reach the file only on
 * flushAndSync or close. seek and setLength act on written content whether it has been flushed or
 * not. The Factory reports itself available and creates a writer for a file.
 */
package app.io.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RandomFileWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void factoryWriterWritesSeeksTruncatesAndSyncs() throws Exception {
        File file = new File(tmp.getRoot(), "out.bin");
        RandomFileWriter.Factory factory = new RandomFileWriter.Factory();
        assertTrue(factory.isAvailable());
        RandomWriter writer = factory.create(file);
        // Offset 1 and length 6 write only abcdef from the eight-byte array.
        writer.write(ascii("xabcdefx"), 1, 6);
        writer.flushAndSync();
        assertArrayEquals(ascii("abcdef"), Files.readAllBytes(file.toPath()));
        // Seeking to 2 and writing XY overwrites c and d. setLength(5) then cuts the trailing f,
        // leaving abXYe.
        writer.seek(2);
        writer.write(ascii("XY"), 0, 2);
        writer.flushAndSync();
        writer.setLength(5);
        writer.close();
        assertArrayEquals(ascii("abXYe"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void seekAndSetLengthActOnBufferedBytesWhereTheyWereWritten() throws Exception {
        File file = new File(tmp.getRoot(), "unflushed.bin");
        RandomFileWriter writer = new RandomFileWriter(file);
        writer.write(ascii("abcdef"), 0, 6);
        // Nothing has been flushed yet, so the seek and the truncation act on buffered bytes: X
        // replaces a, and setLength(3) keeps Xbc.
        writer.seek(0);
        writer.write(ascii("X"), 0, 1);
        writer.setLength(3);
        writer.close();
        assertArrayEquals(ascii("Xbc"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void closeFlushesBufferedBytes() throws Exception {
        File file = new File(tmp.getRoot(), "buffered.bin");
        RandomFileWriter writer = new RandomFileWriter(file);
        writer.write(ascii("abc"), 0, 3);
        // Before close the file is still empty, so the three bytes exist only in the buffer.
        assertArrayEquals(new byte[0], Files.readAllBytes(file.toPath()));
        writer.close();
        assertArrayEquals(ascii("abc"), Files.readAllBytes(file.toPath()));
    }
}
