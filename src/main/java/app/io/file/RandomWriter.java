/*
 * Contract for a file writer that supports positioned writes, seeking, resizing, durable flushing
 * and closing.
 */
package app.io.file;

import java.io.IOException;

public interface RandomWriter {

    void flushAndSync() throws IOException;
    void setLength(long length) throws IOException, IllegalAccessException;
    void write(byte[] data, int offset, int length) throws IOException;
    void seek(long offset) throws IOException, IllegalAccessException;
    void close() throws IOException;
}
