package app.io.storage;

import java.io.File;
import java.io.IOException;

import app.io.file.RandomWriter;

/**
 * File storage that opens random-access writers through a WriterFactory.
 */
public interface FileStorage {

    interface WriterFactory {

        boolean isAvailable();

        RandomWriter create(File file) throws IOException;
    }
}
