package adcore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the zfcm ad core's position loaders: records each call by name (setShow with its flag)
 * instead of loading or showing an ad.
 */
public class RecordingPosAdLoader implements PosAdLoader {
    public final List<String> calls = new ArrayList<>();

    @Override
    public void setShow(boolean show) {
        calls.add("setShow:" + show);
    }

    @Override
    public void load() {
        calls.add("load");
    }

    @Override
    public void pause() {
        calls.add("pause");
    }

    @Override
    public void resume() {
        calls.add("resume");
    }

    @Override
    public void release() {
        calls.add("release");
    }

    @Override
    public void shakeClick() {
        calls.add("shakeClick");
    }

    @Override
    public void show() {
        calls.add("show");
    }
}
