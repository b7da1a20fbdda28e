/*
 * Screen that starts device provisioning. It takes the product key from its launch intent and, on
 * each button press, builds a DeviceInfo set for SoftAP linking and hands it to NetWorkUtils, with
 * this activity as the context.
 */
package cn.com.cyvolia.zhumeify.network.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elmerio.home.iot.deviceadd.R;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

public class NetWorkAct extends FragmentActivity {
        /**
         * Replaced in onCreate by the intent's productKey extra, which is null when that extra is
         * absent.
         */
        String productKey = "";

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.add_network_device);
                Button button = findViewById(R.id.button);
                this.productKey = getIntent().getStringExtra("productKey");
                button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                // A new DeviceInfo is built on every press, so each tap starts
                                // provisioning with the product key read in onCreate.
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.productKey = productKey;
                                /**
                                 * 设备id
                                 */
                                deviceInfo.id = "xxx";
                                /**
                                 * 配网类型
                                 */
                                deviceInfo.linkType = "ForceAliLinkTypeSoftAP";

                                // Protocol version 2.0 goes out together with the SoftAP link
                                // type.
                                deviceInfo.protocolVersion="2.0";
                                deviceInfo.linkType="ForceAliLinkTypeSoftAP";
                                // The activity is passed so that the provisioned result can go on
                                // to the bind page from it.
                                NetWorkUtils.addNetWorkDevice(NetWorkAct.this, deviceInfo);
                        }
                });
        }
}
