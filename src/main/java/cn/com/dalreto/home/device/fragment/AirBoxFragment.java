/*
 * Shows an air-quality device's latest readings. initData looks up the device by the iotId
 * argument and registers the UI callback, and each updateView(int) call redraws five value rows
 * from the device's data map. Each redraw first resets every value to "--" and hides the three
 * rating labels. It then fills in only the keys that hold non-empty text, so a missing or empty
 * key keeps the placeholder. The redraw writes to the views that initView looks up.
 */
package cn.com.dalreto.home.device.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.AirBox;

import java.util.Map;

public class AirBoxFragment extends BaseDeviceFragment {
    TextView textInfo;
    TextView textInfo2;
    TextView textInfo3;
    TextView textInfo4;
    TextView textInfo5;
    TextView textInfo11;
    TextView textInfo21;
    TextView textInfo31;
    TextView textInfo41;
    TextView textInfo51;
    private AirBox airBox;

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_air_box, container, false);
    }


    /**
     * The reset is needed because the views keep their text between calls. Without it, a key that
     * later disappears would leave a stale value and rating on screen.
     */
    private void updateView() {
        textInfo.setText("--");
        textInfo2.setText("--");
        textInfo3.setText("--");
        textInfo4.setText("--");
        textInfo5.setText("--");
        textInfo31.setVisibility(View.INVISIBLE);
        textInfo41.setVisibility(View.INVISIBLE);
        textInfo51.setVisibility(View.INVISIBLE);
        Map<String, String> dataBeanMap = airBox.getDataBeanMap();
        if (!TextUtils.isEmpty(dataBeanMap.get("CurrentTemperature"))) {
            textInfo.setText(dataBeanMap.get("CurrentTemperature"));
        }
        if (!TextUtils.isEmpty(dataBeanMap.get("CurrentHumidity"))) {
            textInfo2.setText(dataBeanMap.get("CurrentHumidity"));
        }
        // HCHO is parsed as a double. Only a value above 0.1 gets the first label, so exactly 0.1
        // gets the second; for example "0.08" shows "0.08mg/m³" with (合格). A non-numeric value
        // throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(dataBeanMap.get("HCHO"))) {
            String s = dataBeanMap.get("HCHO");
            double v = Double.parseDouble(s);
            if (v > 0.1) {
                textInfo31.setText("(超标)");
                textInfo31.setTextColor(Color.parseColor("#F31F1F"));
            } else {
                textInfo31.setText("(合格)");
                textInfo31.setTextColor(Color.parseColor("#FCA112"));
            }
            textInfo3.setText(s + "mg/m³");
            textInfo31.setVisibility(View.VISIBLE);
        }
        // PM25 must be an integer string, so "35.5" throws NumberFormatException. The chain tests
        // from the highest band down and the first threshold met wins. For example, 120 fails 250
        // and 150, passes 115, and shows (中度污染); 35 to 74 gives (良), and anything below 35 gives
        // (优).
        if (!TextUtils.isEmpty(dataBeanMap.get("PM25"))) {
            String s = dataBeanMap.get("PM25");
            int i = Integer.parseInt(s);
            if (i >= 250) {
                textInfo41.setText("(严重污染)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            } else if (i >= 150) {
                textInfo41.setText("(重度污染)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            } else if (i >= 115) {
                textInfo41.setText("(中度污染)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            } else if (i >= 75) {
                textInfo41.setText("(轻度污染)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            } else if (i >= 35) {
                textInfo41.setText("(良)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            } else {
                textInfo41.setText("(优)");
                textInfo41.setTextColor(Color.parseColor("#F31F1F"));
            }
            textInfo4.setText(s + "μg/m³");
            textInfo41.setVisibility(View.VISIBLE);
        }
        // TVOC uses the same two-way split as HCHO but with a 0.60 limit: 0.6 gets (合格) and 0.61
        // gets (超标).
        if (!TextUtils.isEmpty(dataBeanMap.get("TVOC"))) {
            String s = dataBeanMap.get("TVOC");
            double v = Double.parseDouble(s);
            if (v > 0.60) {
                textInfo51.setText("(超标)");
                textInfo51.setTextColor(Color.parseColor("#F31F1F"));
            } else {
                textInfo51.setText("(合格)");
                textInfo51.setTextColor(Color.parseColor("#26B5BA"));
            }
            textInfo5.setText(s + "mg/m³");
            textInfo51.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The looked-up device is cast to AirBox, so a different device class under this iotId fails
     * the cast. The UI callback is registered before initStatus runs.
     */
    @Override
    protected void initData() {
        String iotId = getArguments().getString(Companion.getIotId());
        airBox = (AirBox) DeviceManage.getInstance().findDevice(iotId);
        airBox.setActivity(getActivity(), getUiDataCallBack());

        initStatus(airBox);
    }

    @Override
    protected void initView() {
        textInfo = (TextView) findView(R.id.text_info);
        textInfo2 = (TextView) findView(R.id.text_info_2);
        textInfo3 = (TextView) findView(R.id.text_info_3);
        textInfo4 = (TextView) findView(R.id.text_info_4);
        textInfo5 = (TextView) findView(R.id.text_info_5);
        textInfo11 = (TextView) findView(R.id.text_info_1_1);
        textInfo21 = (TextView) findView(R.id.text_info_2_1);
        textInfo31 = (TextView) findView(R.id.text_info_3_1);
        textInfo41 = (TextView) findView(R.id.text_info_4_1);
        textInfo51 = (TextView) findView(R.id.text_info_5_1);
    }

    /**
     * The type argument is ignored, so any update redraws every row.
     */
    @Override
    protected void updateView(int type) {
        updateView();
    }
}
