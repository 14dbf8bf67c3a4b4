/*
 * Buffered random-access file writer. Bytes pass through a BufferedOutputStream built on the
 * RandomAccessFile's descriptor, so the stream and the file share one file position. Every
 * operation that moves the position or changes the size flushes the buffer first, so pending bytes
 * land where they were meant to go. The Factory always reports itself available and opens files in
 * read-write mode.
 */
package app.io.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.io.storage.FileStorage;

public class RandomFileWriter implements RandomWriter {

    public final RandomAccessFile file;
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream output;

    public RandomFileWriter(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        this.fileDescriptor = this.file.getFD();
        this.output = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        this.output.write(data, offset, length);
    }

    @Override
    public void seek(long offset) throws IOException {
        // Without this flush, buffered bytes would be written after the seek, at the new offset.
        this.output.flush();
        this.file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        this.output.close();
        this.file.close();
    }

    @Override
    public void flushAndSync() throws IOException {
        this.output.flush();
        // flush only empties the Java buffer; sync then asks the OS to push the data to the
        // device.
        this.fileDescriptor.sync();
    }

    @Override
    public void setLength(long length) throws IOException {
        this.output.flush();
        this.file.setLength(length);
    }

    public static class Factory implements FileStorage.WriterFactory {

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public RandomWriter create(File file) throws IOException {
            return new RandomFileWriter(file);
        }
    }
}
