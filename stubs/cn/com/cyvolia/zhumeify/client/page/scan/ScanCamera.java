// Stand-in for the phone's camera, the device not rebuilt here: whoever plays the camera (a test,
// the start command) puts here the frame it would see, as ARGB pixels.
package cn.com.cyvolia.zhumeify.client.page.scan;

public class ScanCamera {
    private static int[] pixels;
    private static int width;
    private static int height;

    public static synchronized void show(int[] framePixels, int frameWidth, int frameHeight) {
        pixels = framePixels;
        width = frameWidth;
        height = frameHeight;
    }

    /** The frame in view, or null when the camera sees nothing. */
    public static synchronized int[] pixels() {
        return pixels;
    }

    public static synchronized int width() {
        return width;
    }

    public static synchronized int height() {
        return height;
    }
}
