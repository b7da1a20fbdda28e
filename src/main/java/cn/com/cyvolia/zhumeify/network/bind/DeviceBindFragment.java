/*
 * Bind page view. It shows a fixed prompt and a bind button, forwards the button press to the
 * presenter, and turns the presenter's callbacks into a loading overlay, toasts or a finished
 * activity. The presenter is not created here; it arrives through setPresenter, which has to
 * happen before the view is created, because onViewCreated calls presenter.start and the click
 * handler uses the presenter. On success it sends a local broadcast and returns RESULT_OK with the
 * iotId to the caller.
 */
package cn.com.cyvolia.zhumeify.network.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.cyvolia.zhumeify.network.module.Device;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.Utils;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.simpleLoadview.LinkSimpleLoadView;

public class DeviceBindFragment extends Fragment implements DeviceBindContract.View
{
        private LinkSimpleLoadView loadView;
        private DeviceBindContract.Presenter presenter;
        /**
         * Device to bind, passed in by the activity; only its product key is read here.
         */
        private Device device;

        /**
         * Stores the model; the presenter is set separately through setPresenter.
         */
        public DeviceBindFragment(Device model)
        {
                this.device = model;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState)
        {
                // attachToRoot must be false, because the fragment manager adds the returned view
                // itself.
                return inflater.inflate(R.layout.device_bind_fragment, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
                super.onViewCreated(view, savedInstanceState);
                // bind view with fragment
                Button startBtn = view.findViewById(R.id.deviceadd_device_bind_start_btn);
                TextView textTV = view.findViewById(R.id.textview);
                DeviceConst.Companion.valueType(device.pk);
                startBtn.setText("绑定");
                textTV.setText("配网成功，请绑定设备");
                startBtn.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                presenter.bindDevice();
                        }
                });

                // bind load view
                loadView = view.findViewById(R.id.deviceadd_device_bind_link_simple_load_view);
                loadView.setLoadViewLoacation(1.0f);
                loadView.setTipViewLoacation(1.0f);
                // The overlay starts hidden and only appears once binding begins through
                // showLoading.
                loadView.hide();

                // start does nothing in DeviceBindPresenter, but it is the hook for presenter work
                // once the view exists.
                presenter.start();
        }

        @Override
        public void showLoading()
        {
                // Shows the overlay with a loading text; it stays until hideLoading runs or the
                // activity finishes.
                loadView.showLoading(getString(R.string.deviceadd_loading));
        }

        @Override
        public void hideLoading()
        {
                loadView.hide();
        }

        @Override
        public void bindSucceed(String productKey, String iotId)
        {
                // The user left the page before the answer came: there is no screen to close.
                if (getActivity() == null)
                {
                        return;
                }
                Intent intent = new Intent();
                // A local broadcast only reaches receivers in this app that are registered for
                // this action, telling them that a bind finished.
                intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


                Utils.checkNotNull(presenter);
                // The caller gets RESULT_OK with the bound device's iotId.
                getActivity().setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("iotId", iotId));
                // Finishing the activity removes the loading overlay with it, so success does not
                // call hideLoading.
                getActivity().finish();
        }

        @Override
        public void bindFailed(Exception e)
        {
                // Exceptions go through the network-exception toast, including ones wrapped from a
                // bare localized message. None is shown once the user has left the page.
                if (getContext() != null)
                {
                        ExceptionToast.toastNetworkException(getContext(), e);
                }
        }

        @Override
        public void bindFailedInfo(int code, String localizedMsg)
        {
                // Only the message is shown; the code is not used. None is shown once the user has
                // left the page.
                if (getContext() != null)
                {
                        Toast.makeText(getContext(), localizedMsg, Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void setPresenter(DeviceBindContract.Presenter presenter)
        {
                // Called from the DeviceBindPresenter constructor.
                this.presenter = presenter;
        }
}
