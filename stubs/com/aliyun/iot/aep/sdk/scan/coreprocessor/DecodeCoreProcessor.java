// Stand-in for the Aliyun IoT SDK scan decoder (com.aliyun.iot.aep.sdk.scan.coreprocessor.DecodeCoreProcessor):
// decodes a camera frame or a picture through zxing.
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class DecodeCoreProcessor {
    private final MultiFormatReader reader = new MultiFormatReader();

    public DecodeCoreProcessor(Map<MDecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> zxingHints = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<MDecodeHintType, Object> e : hints.entrySet()) {
                zxingHints.put(DecodeHintType.valueOf(e.getKey().name()), e.getValue());
            }
        }
        reader.setHints(zxingHints);
    }

    /** A YUV (NV21) frame of width x height; only the rectangle is read. null when nothing is found. */
    public String decodeCode(byte[] data, int width, int height, Rect rect) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false));
    }

    /** ARGB pixels of a picture rect.width() wide. null when nothing is found. */
    public String decodeCode(int[] pixels, Rect rect) {
        return decode(new RGBLuminanceSource(rect.width(), rect.height(), pixels));
    }

    private String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
