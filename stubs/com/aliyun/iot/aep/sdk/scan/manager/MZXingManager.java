// Stand-in for the Aliyun IoT SDK scan manager (com.aliyun.iot.aep.sdk.scan.manager.MZXingManager):
// only what DecodeHandler reads, the framing rectangle and the handler that takes the results.
package com.aliyun.iot.aep.sdk.scan.manager;

import android.graphics.Rect;
import android.os.Handler;

public class MZXingManager {
    private final Handler handler;
    private final CameraManager cameraManager;

    public MZXingManager(Handler handler, Rect framingRectInPreview) {
        this.handler = handler;
        this.cameraManager = new CameraManager(framingRectInPreview);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public static class CameraManager {
        private final Rect framingRectInPreview;

        CameraManager(Rect framingRectInPreview) {
            this.framingRectInPreview = framingRectInPreview;
        }

        public Rect getFramingRectInPreview() {
            return framingRectInPreview;
        }
    }
}
