// Stand-in for the Aliyun IoT SDK framework's activity base (com.aliyun.iot.aep.sdk.framework.AActivity).
package com.aliyun.iot.aep.sdk.framework;

import androidx.appcompat.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
