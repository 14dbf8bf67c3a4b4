package adcore;

/** Stand-in for the zfcm ad core's per-position loader that AdLoaderImp drives. */
public interface PosAdLoader {
    void setShow(boolean show);

    void load();

    void pause();

    void resume();

    void release();

    void shakeClick();

    void show();
}
