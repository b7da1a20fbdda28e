/*
 * Shows a gateway's security mode as three mutually exclusive check boxes and, for two specific
 * device types, an eight-entry defence-area alarm list. A tap is applied to the boxes at once, and
 * then a non-cancelable confirmation dialog either sends Security 0, 1 or 2 or restores the box
 * remembered in oldCB. updateView redraws from the device's data map: Security picks the checked
 * box by position, and DefenceArea_1 to DefenceArea_8 set the alarm rows. A shared alert stays
 * shown while any area is alarming and is dismissed when none is.
 */
package cn.com.dalreto.home.device.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.adapter.AlarmAdapter;
import cn.com.dalreto.home.device.adapter.AlarmItem;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Gateway;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GatewayFragment extends BaseDeviceFragment {

    private Gateway gateway;

    /**
     * The alarm alert currently open, or null; showAlarmDiaLog replaces it and updateView
     * dismisses and clears it.
     */
    MaterialDialog dialog;

    /**
     * True only inside initData; sendDeviceData returns early while it is set, so no confirmation
     * appears during setup.
     */
    private boolean isInitializing;
    AppCompatCheckBox checkbox1;
    AppCompatCheckBox checkbox2;
    AppCompatCheckBox checkbox3;

    /**
     * Insertion order checkbox1, checkbox2, checkbox3 lets updateView() match the n-th key to
     * Security value n.
     */
    private Map<Integer, AppCompatCheckBox> map = new LinkedHashMap<>();
    /**
     * By the time this runs, the tapped box has already toggled, so it is excluded when looking for
     * the previous selection.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // A box unchecked by the tap was the selection; otherwise the loop finds it, if any.
            oldCB = isChecked ? null : compoundButton;
            // Clears every box but leaves the tapped one checked, so the selection changes on
            // screen before the user confirms.
            for (Integer id : map.keySet()) {
                AppCompatCheckBox cb = map.get(id);

                // remember the previously checked box so a cancelled change can be reverted
                if (compoundButton.getId() != cb.getId()) {
                    if (cb.isChecked()) {
                        oldCB = cb;
                    }
                }

                updateView(id, false);
                if (id == compoundButton.getId()) {
                    updateView(id, true);
                    // Only opens the confirmation; the command is sent from the dialog's positive
                    // button.
                    sendDeviceData(compoundButton);
                }
            }
        }
    };

    /**
     * Holds eight zones for the two alarm-capable types and stays empty otherwise; index i maps to
     * DefenceArea_(i+1).
     */
    private List<AlarmItem> alarmItems;
    private AlarmAdapter alarmAdapter;
    RecyclerView recyclerView;
    /**
     * The box selected before the latest tap, or null when none was; read by the cancel handler in
     * showAlarmInfo.
     */
    private CompoundButton oldCB;

    @Override
    protected View createContentView(ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_gateway, viewGroup, false);
    }

    @Override
    protected void initData() {
        String iotId = getArguments().getString(Companion.getIotId());
        gateway = (Gateway) DeviceManage.getInstance().findDevice(iotId);
        gateway.setActivity(getActivity(), getUiDataCallBack());
        alarmItems = new ArrayList<>();
        // Only these two device types get the alarm list and adapter; updateView checks the same
        // condition before using alarmAdapter, which stays null for any other type.
        if (gateway.getDeviceType().equals("a15JVT6JISA") || gateway.getDeviceType().equals("a1hK5wfVoJZ")) {
            initAlarmItemList();
            alarmAdapter = new AlarmAdapter(alarmItems);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(alarmAdapter);
        }
        isInitializing = true;
        // The map and, where built, the alarm list must exist before updateView() runs, since it
        // iterates both.
        initCheckGroup();
        updateView();
        initStatus(gateway);
        isInitializing = false;
    }

    @Override
    protected void initView() {
        checkbox1 = (AppCompatCheckBox) findView(R.id.radio_button_1);
        checkbox2 = (AppCompatCheckBox) findView(R.id.radio_button_2);
        checkbox3 = (AppCompatCheckBox) findView(R.id.radio_button_3);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    @Override
    protected void updateView(int property) {
        updateView();
    }

    private void updateView() {
        String statusValue = gateway.getDataBeanMap().get("GatewayStatus");
        if (!TextUtils.isEmpty(statusValue)) {
        }
        String security = gateway.getDataBeanMap().get("Security");
        if (!TextUtils.isEmpty(security)) {
            // For "1" the loop checks only the second box; a value outside 0 to 2 clears all, and
            // a non-numeric one throws NumberFormatException.
            final int status = Integer.parseInt(security);
            int type = 0;
            for (Integer id : map.keySet()) {
                updateView(id, false);
                if (type == status) {
                    updateView(id, true);
                } else {
                    updateView(id, false);
                }
                type++;
            }
        }

        // Each row is reset to no alarm before its key is read; for example DefenceArea_3 equal to
        // "1" marks row index 2 and sets isAlarm.
        if (gateway.getDeviceType().equals("a15JVT6JISA") || gateway.getDeviceType().equals("a1hK5wfVoJZ")) {
            boolean isAlarm = false;
            for (int i = 0; i < alarmItems.size(); i++) {
                AlarmItem item = alarmItems.get(i);
                item.isCheck = false;
                item.alarmInfo = "无报警";
                String value = gateway.getDataBeanMap().get("DefenceArea_" + (i + 1));
                // Only the exact string "1" counts as an alarm; a missing key or any other value
                // leaves the row clear.
                if (value != null && value.equals("1")) {
                    item.isCheck = true;
                    item.alarmInfo = "有报警";
                    isAlarm = true;
                }
            }

            // Every refresh that still has an alarm raises a fresh alert; a refresh with none
            // closes any open one.
            if (isAlarm) {
                showAlarmDiaLog();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            alarmAdapter.setList(alarmItems);
        }
    }

    /**
     * Closes any open alert before building a new one, so dialog tracks at most one.
     */
    private void showAlarmDiaLog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MaterialDialog.Builder(getActivity()).title("防区报警").titleGravity(GravityEnum.CENTER)
                .content("当前防区有报警，请查看防区列表").contentGravity(GravityEnum.CENTER)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_dev))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).negativeColor(getResources().getColor(R.color.sw_checked_color_dev)).build();
        dialog.show();
    }

    private void initAlarmItemList() {
        // Builds eight rows in order, each with its index and a numbered zone title, one per
        // DefenceArea key.
        for (int i = 0; i < 8; i++) {
            AlarmItem item = new AlarmItem(i);
            switch (i) {
                case 0:
                    item.alarmTitle = "防区一";
                    break;
                case 1:
                    item.alarmTitle = "防区二";
                    break;
                case 2:
                    item.alarmTitle = "防区三";
                    break;
                case 3:
                    item.alarmTitle = "防区四";
                    break;
                case 4:
                    item.alarmTitle = "防区五";
                    break;
                case 5:
                    item.alarmTitle = "防区六";
                    break;
                case 6:
                    item.alarmTitle = "防区七";
                    break;
                case 7:
                    item.alarmTitle = "防区八";
                    break;
            }
            alarmItems.add(item);
        }
    }

    private void sendDeviceData(CompoundButton compoundButton) {
        if (isInitializing) return;
        // Box 1 asks about Security 0, box 2 about 1, box 3 about 2, each with its own title and
        // question.
        if (compoundButton.getId() == R.id.radio_button_1) {
            showAlarmInfo(getContext(), "撤防设备", "是否撤防设备？", compoundButton.getId(), 0);
        } else if (compoundButton.getId() == R.id.radio_button_2) {
            showAlarmInfo(getContext(), "布防设备", "是否布防设备？", compoundButton.getId(), 1);
        } else if (compoundButton.getId() == R.id.radio_button_3) {
            showAlarmInfo(getContext(), "周界布防", "是否周界布防？", compoundButton.getId(), 2);
        }
    }

    private void showAlarmInfo(Context context, String title, String content, final int id, final int status) {
        // cancelable(false) blocks back-press and outside-touch dismissal, so the user has to
        // choose one of the two buttons.
        new MaterialDialog.Builder(context).title(title).titleGravity(GravityEnum.CENTER)
                .content(content).cancelable(false).contentGravity(GravityEnum.CENTER)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_dev))
                .onPositive((materialDialog, dialogAction) -> {
                    // The boxes stay as the tap set them; only the confirmed status is sent.
                    gateway.sendData("Security", status);
                }).negativeText("取消")
                .onNegative((materialDialog, dialogAction) -> {
                    // restore the previously checked box
                    for (Integer id1 : map.keySet()) {
                        // With oldCB null every box ends unchecked, for example when nothing was
                        // selected before the tap.
                        AppCompatCheckBox cb = map.get(id1);
                        updateView(id1, false);
                        if (oldCB != null && oldCB.getId() == cb.getId()) {
                            updateView(id1, true);
                        } else {
                            updateView(id1, false);
                        }
                    }
                })
                .negativeColor(getResources().getColor(R.color.sw_checked_color_dev)).build().show();
    }

    private void initCheckGroup() {
        // Needs the check boxes bound by initView; the listener is attached before the map is
        // filled, but taps can only arrive later on the UI thread.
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

    private void addEvent(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Passing null detaches the listener from all three boxes; updateView(int, boolean) relies
        // on this to change boxes silently.
        checkbox1.setOnCheckedChangeListener(onCheckedChangeListener);
        checkbox2.setOnCheckedChangeListener(onCheckedChangeListener);
        checkbox3.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
