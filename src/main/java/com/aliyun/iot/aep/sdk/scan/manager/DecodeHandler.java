/*
 * Runs barcode decoding on the thread whose looper this handler is bound to, and reports each
 * result back to the MZXingManager's handler. Message 201 carries a camera frame as a byte array,
 * and only the manager's framing rect inside it is decoded. Message 202 carries an int pixel
 * array, and the whole image is decoded. A found code is sent back as 205 or 206 with the text; a
 * miss is sent as 203 or 204. Message 208 stops the handler and quits its looper.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.aliyun.iot.aep.sdk.scan.coreprocessor.DecodeCoreProcessor;
import com.aliyun.iot.aep.sdk.scan.coreprocessor.MDecodeHintType;

import java.util.Map;

final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    private DecodeCoreProcessor mDecodeCoreProcessor;
    private final MZXingManager mzXingManager;
    /**
     * Cleared only by message 208. After that, handleMessage drops every message, including frames
     * already queued behind the quit.
     */
    private boolean running = true;

    DecodeHandler(MZXingManager mzXingManager, Map<MDecodeHintType, Object> hints) {
        this.mDecodeCoreProcessor = new DecodeCoreProcessor(hints);
        this.mzXingManager = mzXingManager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null || !this.running) {
            return;
        }
        int what = message.what;
        // For both frame messages, arg1 is the width and arg2 is the height. The obj must be a
        // byte[] for 201 and an int[] for 202, or the cast throws ClassCastException.
        if (what == 201) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (what == 202) {
            decode((int[]) message.obj, message.arg1, message.arg2);
        } else if (what == 208) {
            this.running = false;
            // handleMessage runs on this handler's own looper thread, so this quits the decode
            // thread's loop, not the caller's.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        long startTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "decode: start decode");
        // The framing rect limits decoding to the visible scan window inside the preview frame.
        Rect framingRectInPreview = this.mzXingManager.getCameraManager().getFramingRectInPreview();
        String code = this.mDecodeCoreProcessor.decodeCode(data, width, height, framingRectInPreview);
        Handler handler = this.mzXingManager.getHandler();
        if (code != null) {
            long endTimeMillis = System.currentTimeMillis();
            Log.d(TAG, "Found barcode in " + (endTimeMillis - startTimeMillis) + " ms");
            if (handler != null) {
                Message.obtain(handler, 205, code).sendToTarget();
                return;
            }
            return;
        }
        // A miss is still reported so the receiver learns this frame produced no code. If the
        // manager has no handler, the success or failure result is dropped.
        if (handler != null) {
            Message.obtain(handler, 203).sendToTarget();
        }
    }

    private void decode(int[] pixels, int width, int height) {
        long startTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "decode: start decode");
        // Pixel arrays decode over the full image, because the rect spans from (0,0) to
        // (width,height).
        String code = this.mDecodeCoreProcessor.decodeCode(pixels, new Rect(0, 0, width, height));
        Handler handler = this.mzXingManager.getHandler();
        if (code != null) {
            long endTimeMillis = System.currentTimeMillis();
            Log.d(TAG, "Found barcode in " + (endTimeMillis - startTimeMillis) + " ms");
            if (handler != null) {
                Message.obtain(handler, 206, code).sendToTarget();
                return;
            }
            return;
        }
        if (handler != null) {
            Message.obtain(handler, 204).sendToTarget();
        }
    }
}
