package adcore;

import ads.loader.AdLoaderImp;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the zfcm ad core's loader factory: hands out the PosAdLoader registered for a
 * position id, or null when none is.
 */
public final class LoaderFactory {
    private static final Map<String, PosAdLoader> loaders = new HashMap<>();

    public static void register(String posId, PosAdLoader loader) {
        loaders.put(posId, loader);
    }

    public static PosAdLoader create(String posId, AdLoaderImp owner) {
        return loaders.get(posId);
    }
}
