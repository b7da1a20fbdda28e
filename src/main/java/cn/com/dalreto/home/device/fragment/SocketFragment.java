/*
 * Controls a wall switch or a power socket, depending on the device type reported by the Socket
 * device. socketView picks one of two layouts and records the choice in uiType. Layout one has up
 * to three channel switches; layout two has one main switch and power readings. Switch changes are
 * sent to the device by key, and onResume asks the device to read its state again. Updates come
 * back through updateView, which refreshes switch states, readings or channel names. A rename
 * dialog updates a channel name both locally and on the device.
 */
package cn.com.dalreto.home.device.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Socket;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.suke.widget.SwitchButton;

/**
 * 插座
 */
public class SocketFragment extends BaseDeviceFragment {


    /**
     * Resolved in initData and used by every handler afterwards.
     */
    Socket socket;
    /**
     * These three switches, rows and labels form layout one, with one switch per channel key
     * PowerSwitch_1 to PowerSwitch_3.
     */
    SwitchButton switch1;
    SwitchButton switch2;
    SwitchButton switch3;
    RelativeLayout rlOne;
    RelativeLayout rlTwo;
    RelativeLayout rlThree;
    TextView tvOneLine;
    TextView tvTwoLine;

    TextView openOne;
    TextView openTwo;
    TextView openThree;

    /**
     * These widgets form layout two: the main switch, then rows two to five for power,
     * consumption, current and voltage.
     */
    SwitchButton socketTwoButton1;
    TextView socketTwoRlOneLine;
    RelativeLayout socketTwoRlOne;
    TextView socketTwoTextInfo2;
    RelativeLayout socketTwoRlTwo;
    TextView socketTwoTextInfo3;
    RelativeLayout socketTwoRlThree;
    TextView socketTwoTextInfo4;
    RelativeLayout socketTwoRlFour;
    TextView textInfo5;
    RelativeLayout socketTwoRlFive;

    //1.开关
    //2.插座
    private int uiType = 1;


    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_socket_three, container, false);
    }

    @Override
    protected void initData() {
        String iotId = getArguments().getString(Companion.getIotId());
        this.socket = (Socket) DeviceManage.getInstance().findDevice(iotId);
        // Runs first so that uiType and layout visibility are set before the device is bound and
        // listeners are attached. It uses views from initView, so initView must already have run.
        socketView(socket.getDeviceType());
        this.socket.setActivity(getActivity(), getUiDataCallBack());
        //配置初始无签
        initStatus(socket);

        // One listener serves all four switches and maps each view id to a command key.
        socketTwoButton1.setOnCheckedChangeListener(onCheckedChangeListener);
        switch1.setOnCheckedChangeListener(onCheckedChangeListener);
        switch2.setOnCheckedChangeListener(onCheckedChangeListener);
        switch3.setOnCheckedChangeListener(onCheckedChangeListener);

        // The long-click listener returns false, so the long click is not consumed. It does
        // nothing else.
        rlOne.setOnLongClickListener(onLongClickListener);
        rlTwo.setOnLongClickListener(onLongClickListener);
        rlThree.setOnLongClickListener(onLongClickListener);


        // Asks for the names of the three channel keys, and the return values are not used here.
        // Message type 5 in updateView copies the socket's three names into the open* labels.
        socket.getDeviceKeyName("PowerSwitch_1");
        socket.getDeviceKeyName("PowerSwitch_2");
        socket.getDeviceKeyName("PowerSwitch_3");
    }


    @Override
    protected void initView() {
        switch1 = (SwitchButton) findView(R.id.button1);
        switch2 = (SwitchButton) findView(R.id.button2);
        switch3 = (SwitchButton) findView(R.id.button3);

        rlOne = (RelativeLayout) findView(R.id.rl_one);
        rlTwo = (RelativeLayout) findView(R.id.rl_two);
        rlThree = (RelativeLayout) findView(R.id.rl_three);

        tvOneLine = (TextView) findView(R.id.tv_one_line);
        tvTwoLine = (TextView) findView(R.id.tv_two_line);

        socketTwoButton1 = (SwitchButton) findView(R.id.socket_two_button1);
        socketTwoRlOneLine = (TextView) findView(R.id.socket_two_rl_one_line);
        socketTwoRlOne = (RelativeLayout) findView(R.id.socket_two_rl_one);
        socketTwoTextInfo2 = (TextView) findView(R.id.socket_two_text_info_2);
        socketTwoRlTwo = (RelativeLayout) findView(R.id.socket_two_rl_two);
        socketTwoTextInfo3 = (TextView) findView(R.id.socket_two_text_info_3);
        socketTwoRlThree = (RelativeLayout) findView(R.id.socket_two_rl_three);
        socketTwoTextInfo4 = (TextView) findView(R.id.socket_two_text_info_4);
        socketTwoRlFour = (RelativeLayout) findView(R.id.socket_two_rl_four);
        textInfo5 = (TextView) findView(R.id.text_info_5);
        socketTwoRlFive = (RelativeLayout) findView(R.id.socket_two_rl_five);

        openOne = (TextView) findView(R.id.open_one);
        openTwo = (TextView) findView(R.id.open_two);
        openThree = (TextView) findView(R.id.open_three);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh state read each time the fragment resumes, including after returning
        // from another screen.
        socket.sendData("Read", 0);
    }

    /**
     * The dialog is prefilled with currentName and limits input to 1 to 10 characters. The key
     * decides which local name setter runs, and setDeviceKeyName then sends the pair to the
     * device. An unknown key skips the local setter but is still sent.
     */
    private void showDialog(String key, String currentName) {
        new MaterialDialog.Builder(getActivity())
                .title("修改开关昵称")
                .titleGravity(GravityEnum.CENTER)
                .content("请输入新的开关昵称")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_dev))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.sw_checked_color_dev))
                .inputRange(1, 10)
                .input(currentName, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        // Empty input shows a toast and changes nothing.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(getActivity(), "开关昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (key.equals("PowerSwitch_1")) {
                                socket.setOneName(name);
                            } else if (key.equals("PowerSwitch_2")) {
                                socket.setTwoName(name);
                            } else if (key.equals("PowerSwitch_3")) {
                                socket.setThreeName(name);
                            }
                            socket.setDeviceKeyName(key, name);
                        }
                    }
                }).build().show();
    }


    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };


    /**
     * Example: turning on the switch with id button2 sends sendSocketData("PowerSwitch_2", true).
     * The layout-two switch sends the plain "PowerSwitch" key.
     */
    private SwitchButton.OnCheckedChangeListener onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            int id = view.getId();
            if (id == R.id.socket_two_button1) {
                socket.sendSocketData("PowerSwitch", isChecked);
            } else if (id == R.id.button1) {
                socket.sendSocketData("PowerSwitch_1", isChecked);
            } else if (id == R.id.button2) {
                socket.sendSocketData("PowerSwitch_2", isChecked);
            } else if (id == R.id.button3) {
                socket.sendSocketData("PowerSwitch_3", isChecked);
            }
        }
    };

    /**
     * uiType 1 copies the three channel booleans into the switches. uiType 2 sets the main switch
     * and writes four readings from getDataBeanMap with their units appended, for example a
     * RealTimePower of 12 shows as "12W".
     */
    private void updateSocketView() {
        if (uiType == 1) {
            switch1.setChecked(socket.isPowerSwitch1Value());
            switch2.setChecked(socket.isPowerSwitch2Value());
            switch3.setChecked(socket.isPowerSwitch3Value());
        } else if (uiType == 2) {
            socketTwoButton1.setChecked(socket.isPowerSwitchValue());
            socketTwoTextInfo2.setText(socket.getDataBeanMap().get("RealTimePower") + "W");
            socketTwoTextInfo3.setText(socket.getDataBeanMap().get("TotalConsumption") + "kW\u00b7h");
            socketTwoTextInfo4.setText(socket.getDataBeanMap().get("RMSCurrent") + "A");
            textInfo5.setText(socket.getDataBeanMap().get("RMSVoltage") + "V");
        }
    }


    @Override
    protected void updateView(int messageType) {
        // Types 2 and 3 both refresh switches and readings, and type 5 refreshes the channel
        // names. Types 1, 4 and any other value are ignored.
        switch (messageType) {
            case 1:
                break;
            case 2:
                updateSocketView();
                break;
            case 3:
                updateSocketView();
                break;
            case 4:
                break;
            case 5:
                openOne.setText(socket.getOneName());
                openTwo.setText(socket.getTwoName());
                openThree.setText(socket.getThreeName());
                break;
        }
    }


    /**
     * Maps the device type to a layout and sets uiType, which updateSocketView reads. Example:
     * 二位开关 shows layout one but hides tvTwoLine and rlThree, leaving two channel rows. A type with
     * no case leaves the layout as inflated and uiType at 1.
     */
    private void socketView(String deviceType) {
        DeviceConst dc = DeviceConst.Companion.valueType(deviceType);
        switch (dc) {
            case 普通插座:
                // 普通插座 keeps only the main switch row of layout two: rows two to five and the
                // first row's divider are hidden.
                socketTwoRlTwo.setVisibility(View.GONE);
                socketTwoRlThree.setVisibility(View.GONE);
                socketTwoRlFour.setVisibility(View.GONE);
                socketTwoRlFive.setVisibility(View.GONE);
                socketTwoRlOneLine.setVisibility(View.GONE);

                findView(R.id.socket_layout_one).setVisibility(View.GONE);
                findView(R.id.socket_layout_two).setVisibility(View.VISIBLE);
                uiType = 2;
                break;
            case 一位开关:
            case 一位单火开关:
                // A one-channel switch hides the first divider and rows two and three.
                tvOneLine.setVisibility(View.GONE);
                rlTwo.setVisibility(View.GONE);
                rlThree.setVisibility(View.GONE);

                findView(R.id.socket_layout_one).setVisibility(View.VISIBLE);
                findView(R.id.socket_layout_two).setVisibility(View.GONE);
                uiType = 1;
                break;
            case 二位开关:
            case 二位单火开关:
                tvTwoLine.setVisibility(View.GONE);
                rlThree.setVisibility(View.GONE);

                findView(R.id.socket_layout_one).setVisibility(View.VISIBLE);
                findView(R.id.socket_layout_two).setVisibility(View.GONE);
                uiType = 1;
                break;
            case 三位单火开关:
            case 三位入墙开关:
                // Three-channel types keep all three rows of layout one.
                findView(R.id.socket_layout_one).setVisibility(View.VISIBLE);
                findView(R.id.socket_layout_two).setVisibility(View.GONE);
                uiType = 1;
                break;
            case 智能插座:
                // 智能插座 shows layout two with all reading rows, unlike 普通插座.
                findView(R.id.socket_layout_one).setVisibility(View.GONE);
                findView(R.id.socket_layout_two).setVisibility(View.VISIBLE);
                uiType = 2;
                break;
        }
    }


}
