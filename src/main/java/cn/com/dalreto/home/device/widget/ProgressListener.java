package cn.com.dalreto.home.device.widget;

/**
 * Listener of the arc seek bars: invoke when the finger lifts, invokeColor(color, progress) while
 * it moves.
 */
public interface ProgressListener {
    void invoke(int progress);

    void invokeColor(int color, int progress);
}
