/*
 * Shows an alarm-type sensor's state and lets the user pick one of five modes through checkboxes
 * that behave as a single-choice group. The LinkedHashMap keeps the boxes in insertion order, and
 * that order is the status index 0–4 both when reading AlarmStatus and when sending it. A tap
 * leaves only the tapped box checked, remembers the previously checked box in oldCB, and opens a
 * confirmation dialog. Confirming sends the status to the device, while cancelling restores the
 * previous box. Programmatic changes detach the listener so they do not re-enter the tap logic,
 * and isInitializing keeps setup from opening the dialog.
 */
package cn.com.dalreto.home.device.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Alarm;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlarmFragment extends BaseDeviceFragment {
    TextView alarmInfo;
  
    AppCompatCheckBox radioButton1;
    AppCompatCheckBox radioButton2;
    AppCompatCheckBox radioButton3;
    AppCompatCheckBox radioButton4;

    CardView alarmCardview;
    RelativeLayout relative_5;
    AppCompatCheckBox radioButton5;
   


    private Alarm alarm;
    /**
     * Holds the box that was checked before the current tap, or null if none was. The listener
     * sets it and the cancel callback reads it to restore the selection.
     */
    private CompoundButton oldCB;
    /**
     * True only while initData runs, so that checkbox changes made during setup do not open the
     * send dialog.
     */
    private boolean isInitializing;


    /**
     * Keyed by view id in the order radioButton1 to radioButton5. A box's position in iteration is
     * its AlarmStatus value, so the put order in initCheckGroup must stay aligned with the status
     * numbers in sendDeviceData.
     */
    private Map<Integer, AppCompatCheckBox> map = new LinkedHashMap<>();

    /**
     * Maps the tapped box's id to a dialog title and a status code from 0 to 4. Nothing is sent
     * here; only the dialog's confirm button sends.
     */
    private void sendDeviceData(CompoundButton buttonView) {
        if (isInitializing) return;
        if (buttonView.getId() == R.id.radio_button_1) {
            showAlarmInfo(getContext(), "设备禁用", "是否设置设备禁用？", buttonView.getId(), 0);
        } else if (buttonView.getId() == R.id.radio_button_2) {
            showAlarmInfo(getContext(), "常设布防", "是否设置常设布防？", buttonView.getId(), 1);
        } else if (buttonView.getId() == R.id.radio_button_3) {
            showAlarmInfo(getContext(), "正常布防", "是否设置正常布防？", buttonView.getId(), 2);
        } else if (buttonView.getId() == R.id.radio_button_4) {
            showAlarmInfo(getContext(), "周界布防", "是否设置周界布防？", buttonView.getId(), 3);
        } else if (buttonView.getId() == R.id.radio_button_5) {
            showAlarmInfo(getContext(), "传感器模式", "是否设置传感器模式？", buttonView.getId(), 4);
        }

    }

    /**
     * The loop unchecks every box and then re-checks the tapped one, whether the tap checked or
     * unchecked it. Because of that, tapping the current selection keeps it checked and still
     * opens the dialog again.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d("测试", "设置这个 Button " + buttonView.getId() + "   " + isChecked);
            // A box unchecked by the tap was the selection; otherwise the loop finds it, if any.
            oldCB = isChecked ? null : buttonView;

            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                int id = iterator.next();
     
                AppCompatCheckBox compoundButton = map.get(id);
                Log.d("测试", "设置这个 appCompatCheckBox " + compoundButton.getId() + "   " + compoundButton.isChecked());
                // Any other box still checked at this point was the selection before the tap. Each
                // box is inspected before the loop unchecks it, so the earlier state is still
                // readable.
                if (buttonView.getId() != compoundButton.getId()) {
                    if (compoundButton.isChecked()) {
                        oldCB = compoundButton;
                    }
                }

                // The change goes through updateView so the listener is detached during
                // setChecked. Calling setChecked directly here would re-enter this listener.
                updateView(id, false);
                if (id == buttonView.getId()) {
                    updateView(id, true);
                    sendDeviceData(buttonView);
                }

            }
        }
    };

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_alarm, container, false);
    }


    @Override
    protected void initData() {
        // isInitializing is set before the group is built and cleared at the end. initCheckGroup
        // must fill the map before updateDataView iterates it, or no box would be set from the
        // device data.
        String iotId = getArguments().getString(Companion.getIotId());
        alarm = (Alarm) DeviceManage.getInstance().findDevice(iotId);
        isInitializing = true;
        initCheckGroup();
        alarm.setActivity(getActivity(), getUiDataCallBack());
        updateDataView();
        initStatus(alarm);
        // Only device type a1MfsIg89Wy shows the fifth mode row. For other types radioButton5
        // stays in the map but is hidden.
        if (alarm.getDeviceType().equals("a1MfsIg89Wy")) {
            relative_5.setVisibility(View.VISIBLE);
        } else {
            relative_5.setVisibility(View.GONE);
        }
        isInitializing = false;
    }

    @Override
    protected void initView() {
        alarmInfo = (TextView) findView(R.id.alarm_info);
        radioButton1 = (AppCompatCheckBox) findView(R.id.radio_button_1);
        radioButton2 = (AppCompatCheckBox) findView(R.id.radio_button_2);
        radioButton3 = (AppCompatCheckBox) findView(R.id.radio_button_3);
        radioButton4 = (AppCompatCheckBox) findView(R.id.radio_button_4);
        alarmCardview = (CardView) findView(R.id.alarm_cardview);
        relative_5 = (RelativeLayout) findView(R.id.relative_5);
        radioButton5 = (AppCompatCheckBox) findView(R.id.radio_button_5);
    }

    /**
     * Checks the box whose map position equals AlarmStatus and unchecks the rest; for example,
     * status 2 checks radioButton3. A status outside 0–4 leaves all boxes unchecked, and a
     * non-integer value throws NumberFormatException. The sensor text is refreshed even when
     * AlarmStatus is empty.
     */
    private void updateDataView() {
        Map<String, String> dataBeanMap = alarm.getDataBeanMap();
        if (!TextUtils.isEmpty(dataBeanMap.get("AlarmStatus"))) {
            int status = Integer.parseInt(dataBeanMap.get("AlarmStatus"));
            Iterator<Integer> iterator = map.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                int id = iterator.next();
    
                updateView(id, false);
                if (index == status) {
                    updateView(id, true);
                } else {
                    updateView(id, false);
                }
                index++;
            }
        }
        setDeviceType(alarm.getDeviceType());
    }


    /**
     * Detaches the listener from all five boxes around setChecked so that a programmatic change
     * does not run the tap logic. An id absent from the map changes nothing, and the listener is
     * attached again afterwards.
     */
    private void updateView(int id, boolean isCheck) {
        addEvent(null);
        AppCompatCheckBox radioButton = map.get(id);
        if (radioButton != null) {
            radioButton.setChecked(isCheck);
        }
        addEvent(onCheckedChangeListener);
    }

    private void initCheckGroup() {
        // The put order below fixes each box's status index, so reordering these lines changes
        // which mode each box sends.
        addEvent(onCheckedChangeListener);
        map.put(radioButton1.getId(), radioButton1);
        map.put(radioButton2.getId(), radioButton2);
        map.put(radioButton3.getId(), radioButton3);
        map.put(radioButton4.getId(), radioButton4);
        map.put(radioButton5.getId(), radioButton5);
       
    }

    private void addEvent(CompoundButton.OnCheckedChangeListener listener) {
        radioButton1.setOnCheckedChangeListener(listener);
        radioButton2.setOnCheckedChangeListener(listener);
        radioButton3.setOnCheckedChangeListener(listener);
        radioButton4.setOnCheckedChangeListener(listener);
        radioButton5.setOnCheckedChangeListener(listener);
      
    }

    /**
     * 传感器
     *
     * a1jiaAGH9ul  门磁
     * a1ySTv25GX8 烟感
     * a1Wfrbs8Ivl 水浸
     * a1MfsIg89Wy 红外
     * a1Kd9hML5KJ SOS
     * a1GaO62JmSS 智能门吸
     */
    private String setDeviceType(String type) {
        // Each known type shows a default text and color and switches to the alert text and color
        // only when its state key holds exactly "1". Any other value, or a missing one, keeps the
        // default. Type a1GaO62JmSS hides the status card, and unknown types change nothing. The
        // returned value is the state read for the type, or its initial value when no key is read.
        String state = "";
        switch (type) {
            case "a1jiaAGH9ul":
                state = alarm.getDataBeanMap().get("ContactState");
                alarmInfo.setText("关闭");
                alarmInfo.setTextColor(getResources().getColor(R.color.page_index_bleck_9_dev));
                if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    alarmInfo.setText("打开");
                    alarmInfo.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                break;
            case "a1ySTv25GX8":
                state = alarm.getDataBeanMap().get("SmokeSensorState");
                alarmInfo.setText("正常");
                alarmInfo.setTextColor(getResources().getColor(R.color.page_index_bleck_9_dev));
                if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    alarmInfo.setText("检测到烟雾");
                    alarmInfo.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                break;
            case "a1Kd9hML5KJ":
                state = alarm.getDataBeanMap().get("Alarm");
                alarmInfo.setText("无报警");
                alarmInfo.setTextColor(getResources().getColor(R.color.page_index_bleck_9_dev));
                if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    alarmInfo.setText("有报警");
                    alarmInfo.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                break;
            case "a1Wfrbs8Ivl":
                state = alarm.getDataBeanMap().get("WaterSensorState");
                alarmInfo.setText("正常");
                alarmInfo.setTextColor(getResources().getColor(R.color.page_index_bleck_9_dev));

                if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    alarmInfo.setText("有水浸入");
                    alarmInfo.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                break;
            case "a1MfsIg89Wy":
                state = alarm.getDataBeanMap().get("MotionAlarmState");
                alarmInfo.setText("无人");
                alarmInfo.setTextColor(getResources().getColor(R.color.page_index_bleck_9_dev));
                if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    alarmInfo.setText("有人");
                    alarmInfo.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                break;
            case "a1GaO62JmSS":
                alarmCardview.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return state;
    }


    /**
     * Any device update re-reads AlarmStatus and the sensor state; the type argument is not used.
     */
    @Override
    protected void updateView(int type) {
        updateDataView();
    }


    private void showAlarmInfo(Context context, String title, String content, int checkId, int status) {
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose one
        // of the two buttons. Confirming sends status as AlarmStatus and leaves the tapped box
        // checked until a later update re-reads the device value.
        new MaterialDialog.Builder(context)
                .title(title)
                .titleGravity(GravityEnum.CENTER)
                .content(content)
                .cancelable(false)
                .contentGravity(GravityEnum.CENTER)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_dev))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        alarm.sendData("AlarmStatus", status);
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling unchecks every box and re-checks only the one held in oldCB,
                        // which puts back the selection from before the tap.
                        Iterator<Integer> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            int id = iterator.next();
                            
                            AppCompatCheckBox compoundButton = map.get(id);
                            updateView(id, false);
                            // If no box was checked before the tap, oldCB is null and
                            // cancelling leaves every box unchecked.
                            if (oldCB != null) {
                                Log.d("测试", "设置这个  " + oldCB.getId());
                                if (oldCB.getId() == compoundButton.getId()) {
                                    updateView(id, true);
                                } else {
                                    updateView(id, false);
                                }
                            }

                        }
                    }
                })
                .negativeColor(getResources().getColor(R.color.sw_checked_color_dev))
                .build()
                .show();
    }

}
