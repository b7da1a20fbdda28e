/*
 * Shows a three-choice wind-speed control for an XinFeng device as checkboxes that act like a
 * radio group, and sends the chosen speed as the WindSpeed property. initData looks the device up
 * by iotId, registers the fragment's UI callback, fills the ordered map and draws the current
 * WindSpeed. Every later device callback redraws through updateView(int). Each check change made
 * in code detaches the listener first, so only user taps reach sendDeviceData.
 */
package cn.com.dalreto.home.device.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.XinFeng;

import java.util.LinkedHashMap;
import java.util.Map;

public class XinFengFragment extends BaseDeviceFragment {
    AppCompatCheckBox checkbox1;
    AppCompatCheckBox checkbox2;
    AppCompatCheckBox checkbox3;
    LinearLayout radio;

    private boolean isInitializing;

    /**
     * Insertion order is checkbox3, checkbox2, checkbox1, so the loop index in updateView maps
     * WindSpeed 0, 1, 2 to those boxes in that order.
     */
    private Map<Integer, AppCompatCheckBox> map = new LinkedHashMap<>();

    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean b) {
            // Checks the tapped box and unchecks the other two. Tapping the box that is already
            // checked unchecks it, but the loop checks it again and resends, so one box stays
            // selected.
            for (Integer id : map.keySet()) {
                updateView(id, false);
                if (id == view.getId()) {
                    updateView(id, true);
                    sendDeviceData(view);
                } else {
                    updateView(id, false);
                }
            }
        }
    };
    private XinFeng xinFeng;

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_xinfeng, container, false);
    }

    @Override
    protected void initData() {
        String iotId = getArguments().getString(Companion.getIotId());
        xinFeng = (XinFeng) DeviceManage.getInstance().findDevice(iotId);
        // The flag makes sendDeviceData return early while the initial state is drawn, so opening
        // the screen sends nothing to the device.
        isInitializing = true;
        initStatus(xinFeng);
        xinFeng.setActivity(getActivity(), getUiDataCallBack());
        // The map must be filled before updateView walks it, and addEvent needs the checkbox
        // fields that initView assigns.
        initCheckGroup();
        updateView();
        isInitializing = false;
    }

    @Override
    protected void initView() {
        checkbox1 = (AppCompatCheckBox) findView(R.id.radio_button_1);
        checkbox2 = (AppCompatCheckBox) findView(R.id.radio_button_2);
        checkbox3 = (AppCompatCheckBox) findView(R.id.radio_button_3);
        radio = (LinearLayout) findView(R.id.radio);
    }

    private void updateView() {
        String currentData = xinFeng.getDataBeanMap().get("WindSpeed");
        // An empty or absent WindSpeed leaves the boxes unchanged. A value that is not an integer
        // string makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(currentData)){
            return;
        }
        int data = Integer.parseInt(currentData);
        int i = 0;
        for (Integer key : map.keySet()) {
            updateView(key, false);
            // Example: WindSpeed "1" reaches i == 1 at checkbox2, which is checked while the rest
            // are unchecked. A value outside 0 to 2 unchecks all three.
            if (i == data) {
                updateView(key, true);
            } else {
                updateView(key, false);
            }
            i = i + 1;
        }
    }

    private void sendDeviceData(CompoundButton view) {
        if (isInitializing){
            return;
        }
        // Button 1 sends 2 and button 3 sends 0, the reverse of their numbering, which matches the
        // map order that updateView reads back.
        int data = 2;
        if (view.getId() == R.id.radio_button_1){
            data = 2;
        }else if (view.getId() == R.id.radio_button_2){
            data = 1;
        }else if (view.getId() == R.id.radio_button_3){
            data = 0;
        }
        xinFeng.sendData("WindSpeed",data);
    }

    private void initCheckGroup() {
        addEvent(onCheckedChangeListener);
        map.put(checkbox3.getId(), checkbox3);
        map.put(checkbox2.getId(), checkbox2);
        map.put(checkbox1.getId(), checkbox1);
    }

    private void updateView(int key, boolean selected) {
        // The listener is removed while setChecked runs, so the change does not re-enter
        // onCheckedChanged, and is put back afterwards.
        addEvent(null);
        AppCompatCheckBox compatRadioButton = map.get(key);
        if (null != compatRadioButton) {
            compatRadioButton.setChecked(selected);
        }
        addEvent(onCheckedChangeListener);
    }

    private void addEvent(CompoundButton.OnCheckedChangeListener listener) {
        checkbox1.setOnCheckedChangeListener(listener);
        checkbox2.setOnCheckedChangeListener(listener);
        checkbox3.setOnCheckedChangeListener(listener);
    }

    /**
     * Every event type from the device redraws from the stored WindSpeed value.
     */
    @Override
    protected void updateView(int type) {
        updateView();
    }
}
