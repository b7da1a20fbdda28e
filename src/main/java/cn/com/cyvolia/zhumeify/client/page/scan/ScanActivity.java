/*
 * Decodes one camera frame and returns at once. onCreate takes the pixel array from ScanCamera and
 * decodes it with the SDK's DecodeCoreProcessor over the whole frame. It then sets a result and
 * finishes without setting a layout.
 */
package cn.com.cyvolia.zhumeify.client.page.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.scan.coreprocessor.DecodeCoreProcessor;
import com.aliyun.iot.aep.sdk.scan.coreprocessor.MDecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes the QR code the camera sees. RESULT_OK carries its text in "data";
 * RESULT_CANCELED carries the message shown to the user in "data".
 */
public class ScanActivity extends AActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<MDecodeHintType, Object> hints = new EnumMap<>(MDecodeHintType.class);
        hints.put(MDecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(MDecodeHintType.TRY_HARDER, Boolean.TRUE);
        // A null frame skips decoding and falls through to the cancel branch with the
        // not-recognised message.
        int[] frame = ScanCamera.pixels();
        // The decode rectangle starts at the origin and spans the full ScanCamera width and
        // height.
        String code = frame == null ? null
                : new DecodeCoreProcessor(hints).decodeCode(frame, new Rect(0, 0, ScanCamera.width(), ScanCamera.height()));
        Intent result = new Intent();
        // A null decode result counts as nothing found. Both branches put text in "data", so the
        // caller must tell success from failure by the result code.
        if (code != null) {
            result.putExtra("data", code);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra("data", "未识别到二维码");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
