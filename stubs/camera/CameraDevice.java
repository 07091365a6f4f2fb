package camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the phone's camera (a device, not rebuilt here): it hands whoever takes a picture
 * what is held in front of the lens, or null when nothing is. The tests hold up a place's code
 * with show().
 */
public final class CameraDevice {
    private static Bitmap inFront;

    public static void show(Bitmap picture) {
        inFront = picture;
    }

    public static Bitmap takePicture() {
        return inFront;
    }
}
