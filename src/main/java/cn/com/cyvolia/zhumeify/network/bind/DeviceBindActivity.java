/*
 * Bind screen reached after provisioning. It reads the device's product key, name, token, iotId
 * and house id from its intent, wires a DeviceBindPresenter to a DeviceBindFragment, and shows
 * that fragment. A missing intent or an empty product key closes the screen at once. The binding
 * itself, its loading state and the RESULT_OK reply with the iotId are handled by the fragment and
 * the presenter; this activity only sets up the header and the container.
 */
package cn.com.cyvolia.zhumeify.network.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.com.cyvolia.zhumeify.network.module.Device;

import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.api.DeviceBindAPI;
import com.aliyun.iot.aep.sdk.framework.AActivity;

/**
 * This demonstrates how to build activity for device bind
 */
public class DeviceBindActivity extends AActivity
{
        /**
         * Route path for this page; NetWorkUtils opens it with the same string.
         */
        public static final String CODE = "page/bindDevice";
        /**
         * Intent extra keys that onCreate reads to fill the Device model.
         */
        public static final String ARGS_KEY_TOKEN = "token";
        public static final String HOUSE_ID = "houseId";
        public static final String ARGS_KEY_IOT_ID = "iotId";
        public static final String ARGS_KEY_PK = "productKey";
        public static final String ARGS_KEY_DN = "deviceName";
        /**
         * Request code used when provisioning opens this page for a result.
         */
        public static final int REQUEST_CODE = 2200;
        private DeviceBindAPI deviceBindBusiness;
        private DeviceBindPresenter deviceBindPresenter = null;
        private DeviceBindFragment deviceBindFragment = null;
        private int page = 1;


        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState)
        {
                // No saved fragment is restored: the bind view is built anew from the intent below.
                super.onCreate(null);

                setContentView(R.layout.device_bind_activity);

                Intent intent = getIntent();
                if (intent == null)
                {
                        finish();
                        return;
                }

                String productKey = intent.getStringExtra(ARGS_KEY_PK);
                // The product key is required: an empty one finishes the screen before any view is
                // wired, while the other extras may be null.
                if (TextUtils.isEmpty(productKey))
                {
                        finish();
                        return;
                }

                findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                onBackPressed();
                        }
                });
                // A new API object is created for each screen, and setGroupId is called on it
                // before it is handed to the presenter.
                deviceBindBusiness = new DeviceBindAPI();

                deviceBindBusiness.setGroupId();
                String deviceName = intent.getStringExtra(ARGS_KEY_DN);

                Device model = new Device();
                model.dn = deviceName;
                model.pk = productKey;
                model.token = intent.getStringExtra(ARGS_KEY_TOKEN);
                model.iotId = intent.getStringExtra(ARGS_KEY_IOT_ID);
                model.homeId = intent.getStringExtra(HOUSE_ID);
                // build bind view
                {
                        deviceBindFragment = new DeviceBindFragment(model);
                        // The presenter's constructor calls setPresenter on the fragment, so the
                        // fragment already has its presenter when it is attached and its
                        // onViewCreated calls presenter.start.
                        deviceBindPresenter = new DeviceBindPresenter(this.deviceBindBusiness, model, deviceBindFragment);
                }
                // The header's complete button is hidden and the title is set to the bind label.
                findViewById(R.id.complete).setVisibility(View.INVISIBLE);
                TextView titleTV = findViewById(R.id.title);
                titleTV.setText(R.string.label_bind_device);

                // Replace rather than add, with no back stack entry, so Back leaves the activity
                // instead of popping the fragment; the class's simple name serves as the fragment
                // tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, deviceBindFragment, deviceBindFragment.getClass().getSimpleName()).disallowAddToBackStack().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        }

        @Override
        public void onResume()
        {
                super.onResume();
        }

        @Override
        public void onPause()
        {
                super.onPause();
        }

        private void setupRecyclerView()
        {

        }

        private void onRoomSelected()
        {
        }
}
