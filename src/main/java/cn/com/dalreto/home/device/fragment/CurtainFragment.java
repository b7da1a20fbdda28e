/*
 * Shows and controls a curtain device through three mutually exclusive check boxes, plus three
 * loading indicators with status texts. initView binds the widgets, then initData finds the
 * Curtain by the iotId argument, registers the UI callback and fills the box map. After that,
 * updateView redraws from the device's data map each time updateView(int) is called. A tap goes
 * through the shared listener, which selects only the tapped box and sends CurtainOperation 0, 1
 * or 2, and then NowStatus may move the selection while the curtain is in motion. Every
 * programmatic check change detaches the listener first, so only real taps send commands.
 */
package cn.com.dalreto.home.device.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Curtain;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CurtainFragment extends BaseDeviceFragment {

    private Curtain curtain;
    AVLoadingIndicatorView avi1;
    AVLoadingIndicatorView avi2;
    AVLoadingIndicatorView avi3;
    TextView textInfo1;
    TextView textInfo2;
    TextView textInfo3;
    LinearLayout radio;
    AppCompatCheckBox checkbox1;
    AppCompatCheckBox checkbox2;
    AppCompatCheckBox checkbox3;
    /**
     * Keyed by view id in insertion order checkbox1, checkbox2, checkbox3; updateView() relies on
     * this order, so the n-th key matches CurtainOperation value n.
     */
    private Map<Integer, AppCompatCheckBox> map = new LinkedHashMap<>();
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The tapped box ends checked even if the tap unchecked it, so tapping the selected
            // box keeps it selected and sends its command again; the other two are cleared.
            for (Integer id : map.keySet()) {
                updateView(id, false);
                if (id == compoundButton.getId()) {
                    updateView(id, true);
                    sendDeviceData(compoundButton);
                    // Runs after the send so a NowStatus of 3 or 4 already in the data map can
                    // move the selection to the box for that motion.
                    updateType3();
                } else {
                    updateView(id, false);
                }
            }
        }
    };

    /**
     * True only inside initData; sendDeviceData returns early while it is set.
     */
    private boolean isInitializing;

    @Override
    protected View createContentView(ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_curtain, viewGroup, false);
    }

    @Override
    protected void initData() {
        String iotId = getArguments().getString(Companion.getIotId());
        // If findDevice returns null for this iotId, the next line throws NullPointerException.
        curtain = (Curtain) DeviceManage.getInstance().findDevice(iotId);
        curtain.setActivity(getActivity(), getUiDataCallBack());
        isInitializing = true;
        initStatus(curtain);
        // The map must be filled before updateView(), which otherwise finds no boxes to set; both
        // need the check boxes bound by initView.
        initCheckGroup();
        updateView();
        // Starts with every status text and indicator hidden, even if updateView just showed one
        // for a NowStatus of 3 or 4.
        textInfo1.setVisibility(View.INVISIBLE);
        avi1.hide();
        textInfo2.setVisibility(View.INVISIBLE);
        avi2.hide();
        textInfo3.setVisibility(View.INVISIBLE);
        avi3.hide();

        isInitializing = false;
    }

    @Override
    protected void initView() {
        avi1 = (AVLoadingIndicatorView) findView(R.id.avi_1);
        textInfo1 = (TextView) findView(R.id.text_info_1);
        avi2 = (AVLoadingIndicatorView) findView(R.id.avi_2);
        textInfo2 = (TextView) findView(R.id.text_info_2);
        avi3 = (AVLoadingIndicatorView) findView(R.id.avi_3);
        textInfo3 = (TextView) findView(R.id.text_info_3);
        radio = (LinearLayout) findView(R.id.radio);
        checkbox1 = (AppCompatCheckBox) findView(R.id.radio_button_1);
        checkbox2 = (AppCompatCheckBox) findView(R.id.radio_button_2);
        checkbox3 = (AppCompatCheckBox) findView(R.id.radio_button_3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "Read" command with value 0 on every resume, so curtain must already be set by
        // initData.
        curtain.sendData("Read", 0);
    }

    @Override
    protected void updateView(int property) {
        // The property argument is ignored; every change triggers a full redraw.
        updateView();
    }

    /**
     * Maps CurtainOperation to a box by position: for "2" the loop counts type 0, 1, 2 and checks
     * only the third box. A value outside 0 to 2 clears all boxes, an empty or missing value
     * leaves them unchanged, and a non-numeric one throws NumberFormatException.
     */
    private void updateView() {
        String value = curtain.getDataBeanMap().get("CurtainOperation");
        if (!TextUtils.isEmpty(value)) {
            final int status = Integer.parseInt(value);
            int type = 0;
            for (Integer id : map.keySet()) {
                updateView(id, false);
                if (type == status) {
                    updateView(id, true);
                    updateType3();
                } else {
                    updateView(id, false);
                }
                type++;
            }
        }
        // Applied last so a moving state from NowStatus overrides the box chosen from
        // CurtainOperation.
        updateType3();
    }

    private void sendDeviceData(CompoundButton compoundButton) {
        if (isInitializing) return;
        // An id that matches none of the three boxes sends 0.
        int value = 0;
        if (compoundButton.getId() == R.id.radio_button_1) {
            value = 0;
        } else if (compoundButton.getId() == R.id.radio_button_2) {
            value = 1;
        } else if (compoundButton.getId() == R.id.radio_button_3) {
            value = 2;
        }
        curtain.sendData("CurtainOperation", value);
    }

    private void initCheckGroup() {
        addEvent(onCheckedChangeListener);
        map.put(checkbox1.getId(), checkbox1);
        map.put(checkbox2.getId(), checkbox2);
        map.put(checkbox3.getId(), checkbox3);
    }

    private void updateView(int id, boolean isCheck) {
        // detach the listener so the programmatic change does not trigger it
        addEvent(null);
        AppCompatCheckBox appCompatCheckBox = map.get(id);
        if (appCompatCheckBox != null) {
            appCompatCheckBox.setChecked(isCheck);
        }
        addEvent(onCheckedChangeListener);
    }

    /**
     * Selects only the box with the given id through the listener-free updateView, so no command
     * is sent.
     */
    private void updateCheckBox(int id) {
        for (Integer key : map.keySet()) {
            updateView(key, false);
            if (key == id) {
                updateView(key, true);
            } else {
                updateView(key, false);
            }
        }
    }

    private void addEvent(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkbox1.setOnCheckedChangeListener(onCheckedChangeListener);
        checkbox2.setOnCheckedChangeListener(onCheckedChangeListener);
        checkbox3.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Hides all status texts, then reads NowStatus. For 0, 1 and 2 all three indicators are
     * hidden. For 3 the second indicator animates in with its text and the second box is selected,
     * and 4 does the same with the first indicator, text and box. Any other value leaves the
     * indicators as they were.
     */
    private void updateType3() {
        textInfo1.setVisibility(View.INVISIBLE);
        textInfo2.setVisibility(View.INVISIBLE);
        textInfo3.setVisibility(View.INVISIBLE);
        String contactStatusValue = curtain.getDataBeanMap().get("NowStatus");
        if (!TextUtils.isEmpty(contactStatusValue)) {
            final int status = Integer.parseInt(contactStatusValue);
            switch (status) {
                case 0:
                    avi3.setVisibility(View.GONE);
                    avi1.setVisibility(View.GONE);
                    avi2.setVisibility(View.GONE);
                    break;
                case 1:
                    avi1.setVisibility(View.GONE);
                    avi2.setVisibility(View.GONE);
                    avi3.setVisibility(View.GONE);
                    break;
                case 2:
                    avi2.setVisibility(View.GONE);
                    avi1.setVisibility(View.GONE);
                    avi3.setVisibility(View.GONE);
                    break;
                case 3:
                    textInfo2.setVisibility(View.VISIBLE);
                    avi1.setVisibility(View.GONE);
                    avi2.smoothToShow();
                    avi3.setVisibility(View.GONE);
                    textInfo2.setText("正在打开");
                    updateCheckBox(checkbox2.getId());
                    break;
                case 4:
                    textInfo1.setVisibility(View.VISIBLE);
                    avi1.smoothToShow();
                    avi2.setVisibility(View.GONE);
                    avi3.setVisibility(View.GONE);
                    textInfo1.setText("正在关闭");
                    updateCheckBox(checkbox1.getId());
                    break;
            }
        }
    }
}
