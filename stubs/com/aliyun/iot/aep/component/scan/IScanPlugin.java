// Stand-in for the Aliyun IoT SDK scan plugin interface (com.aliyun.iot.aep.component.scan.IScanPlugin).
package com.aliyun.iot.aep.component.scan;

public interface IScanPlugin {
}
