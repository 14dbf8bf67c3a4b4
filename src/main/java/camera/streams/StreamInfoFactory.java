/*
 * Wraps the camera2 MultiResolutionStreamInfo constructor in a static factory that returns a new
 * instance for a width, height and camera id.
 */
package camera.streams;

import android.hardware.camera2.params.MultiResolutionStreamInfo;

public final class StreamInfoFactory
{
    /**
     * The platform class exists only from API level 31.
     */
    public static MultiResolutionStreamInfo makeStreamInfo(int width,
                                                           int height,
                                                           String cameraId)
    {
        return new MultiResolutionStreamInfo(width, height, cameraId);
    }
}
