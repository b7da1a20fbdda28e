// Stand-in for the Aliyun IoT SDK scan decode hints (com.aliyun.iot.aep.sdk.scan.coreprocessor.MDecodeHintType):
// each names the zxing DecodeHintType of the same name.
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

public enum MDecodeHintType {
    CHARACTER_SET,
    TRY_HARDER
}
