/*
 * Shows and controls one climate device, found through DeviceManage by the iotId argument, and
 * fits a shared layout to that device's type. setTypeView maps the type to a uiType of 1 to 4,
 * relabels and tags the radio buttons, hides unused cards and calls updateView. updateView copies
 * the device's string data map (Line, PowerSwitch, temperatures, WorkMode, WindSpeed, WindSpeed_1)
 * into the widgets. User input goes the other way: the radio groups, the seekbar and the power
 * switch send a property name and an integer through airCondition.sendData. The group listeners
 * are detached while the code checks buttons itself, and while the device is off updateButton
 * removes them and shows four overlays that only show a toast.
 */
package cn.com.dalreto.home.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.act.SelectActivity;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.AirCondition;
import cn.com.dalreto.home.device.utils.DeviceConst;
import cn.com.dalreto.home.device.utils.DeviceToast;

import com.suke.widget.SwitchButton;

/**
 * 空调控制页面
 *   ---- <oneCardview>                               布局 控制模式
 *        ---- <linearLayoutOne>
 *   ---- <twoCardview>                               布局 风速
 *        ---- <linearLayoutTwo>
 *   ---- <threeCardview>                             布局 送风模式
 *        ---- <linearLayoutThree>
 *
 *      ---------------根据设备数据 更新控制模式<oneCardview>、风速<twoCardview>、送风模式（<threeCardview>）的对应选项----------------
 */
public class AirConditionFragment extends BaseDeviceFragment {


    /**
     *   ---- <oneCardview>                                     CardView （控制模式）
     */
    CardView oneCardview;
    /**
     *---- <oneCardviewTextview>                               TextView （控制模式） 文本
     */
    TextView oneCardviewTextview;
    RadioButton oneCardviewRadioButtonOne;
    RadioButton oneCardviewRadioButtonTwo;
    RadioButton oneCardviewRadioButtonThree;
    RadioButton oneCardviewRadioButtonFour;
    LinearLayout linearLayoutOne;

    /**
     *  ---- <twoCardview>                  CardView （风速）
     */
    CardView twoCardview;       // 风速

    TextView twoCardviewTextview;
    RadioButton twoCardviewRadiobuttonOne;
    RadioButton twoCardviewRadiobuttonTwo;
    RadioButton twoCardviewRadiobuttonThree;
    RadioButton twoCardviewRadiobuttonFour;
    LinearLayout linearLayoutTwo;

    /**
     *  ---- <threeCardview>                   CardView （送风模式）
     */
    CardView threeCardview;     //    送风模式
    TextView threeCardviewTextview;
    RadioButton threeCardviewRadioButtonOne;
    RadioButton threeCardviewRadioButtonTwo;
    RadioButton threeCardviewRadioButtonThree;
    RadioButton threeCardviewRadioButtonFour;
    LinearLayout linearLayoutThree;
    /**
     * The three groups share one checked listener; each group's tag holds the value last sent from
     * it, and the initType methods seed it.
     */
    RadioGroup radioButtonOne;
    RadioGroup radioButtonTwo;
    RadioGroup radioButtonThree;
    TextView lineButton;
    RelativeLayout lineRl;

    /**
     * Overlays made visible with a toast-only click listener while the device is off; see
     * updateButton.
     */
    private View view_back_one;
    private View view_back_two;
    private View view_back_three;
    private View view_back_four;
    TextView textSetting;
    RelativeLayout wdRl;
    SwitchButton buttonOpen;
    AppCompatSeekBar seekbar;
    TextView line;
    TextView textInfo1;
    CardView sdCv;

    private AirCondition airCondition;
    /**
     * Picks which cards and data keys apply: 1 and 4 show temperature, mode and wind speed; 2
     * reuses the mode group for wind speed; 3 adds the air supply card. Only setTypeView sets it;
     * it stays 1 for an unrecognised type.
     */
    private int uiType = 1;
    /**
     * This is the temperature at seekbar progress 0, not the target itself. Target equals
     * baseTemperature plus progress.
     */
    private int baseTemperature;
    /**
     * Resolved from the device type string; updateRadioButtonOne recomputes it and compares it
     * with a DeviceConst constant to decide whether the air supply card follows the mode.
     */
    DeviceConst deviceConst;

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_air_conditioning, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the Line value whenever the fragment starts again, so the label tracks the
        // current map value.
        String number = airCondition.getDataBeanMap().get("Line");         // 获取 线路号
        airCondition.lineName = "线路号" + number;
        lineButton.setText(airCondition.lineName);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Expects the arguments to carry the device's iotId under the key from
        // Companion.getIotId(); the device found is cast to AirCondition.
        String iotId = arguments.getString(Companion.getIotId());

        airCondition = (AirCondition) DeviceManage.getInstance().findDevice(iotId);
        // setTypeView runs the first updateView, so it needs the views bound by initView and a
        // data map that already holds numeric strings for the keys this uiType reads.
        setTypeView(airCondition.getDeviceType());                       // 设备类型
        airCondition.setActivity(getActivity(), getUiDataCallBack());
        String deviceType = airCondition.getDeviceType();       // 设备类型
        deviceConst = DeviceConst.Companion.valueType(deviceType);      // 返回对应的类型

        // The power listener is attached only after updateView has set the switch from
        // PowerSwitch, so that initial setChecked is never handled by swOnChecked.
        updateButton();
        // 开关监听
        buttonOpen.setOnCheckedChangeListener(swOnChecked);

        // 初始化
        initStatus(airCondition);
    }

    /**
     *  更新开关机状态
     */
    private void updateButton() {
        // When the device is on, the groups and the seekbar get their listeners and the overlays
        // are hidden with their click handlers cleared. When it is off the reverse happens, so
        // taps on the covered controls only show the toast. Both initData and updateView call
        // this, so every data refresh reapplies it.
        if (airCondition.isCheckOpen()) {
            // 启用
            radioButtonOne.setOnCheckedChangeListener(onCheckedChangeListener);
            radioButtonTwo.setOnCheckedChangeListener(onCheckedChangeListener);
            radioButtonThree.setOnCheckedChangeListener(onCheckedChangeListener);
            seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            view_back_one.setOnClickListener(null);
            view_back_one.setVisibility(View.GONE);
            view_back_two.setOnClickListener(null);
            view_back_two.setVisibility(View.GONE);
            view_back_three.setOnClickListener(null);
            view_back_three.setVisibility(View.GONE);
            view_back_four.setOnClickListener(null);
            view_back_four.setVisibility(View.GONE);
        } else {
            radioButtonOne.setOnCheckedChangeListener(null);
            radioButtonTwo.setOnCheckedChangeListener(null);
            radioButtonThree.setOnCheckedChangeListener(null);
            seekbar.setOnSeekBarChangeListener(null);
            view_back_one.setOnClickListener(onClickListener);
            view_back_one.setVisibility(View.VISIBLE);
            view_back_two.setOnClickListener(onClickListener);
            view_back_two.setVisibility(View.VISIBLE);
            view_back_three.setOnClickListener(onClickListener);
            view_back_three.setVisibility(View.VISIBLE);
            view_back_four.setOnClickListener(onClickListener);
            view_back_four.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        lineButton = findView(R.id.line_button);
        buttonOpen = findView(R.id.button_open);
        textInfo1 = findView(R.id.text_info_1);
        seekbar = findView(R.id.seekbar);
        oneCardviewTextview = findView(R.id.one_cardview_textview);
        oneCardviewRadioButtonOne = findView(R.id.one_cardview_radio_button_one);
        oneCardviewRadioButtonTwo = findView(R.id.one_cardview_radio_button_two);
        oneCardviewRadioButtonThree = findView(R.id.one_cardview_radio_button_three);
        oneCardviewRadioButtonFour = findView(R.id.one_cardview_radio_button_four);
        linearLayoutOne = findView(R.id.linear_layout_one);
        oneCardview = findView(R.id.one_cardview);
        twoCardview = findView(R.id.two_cardview);
        threeCardview = findView(R.id.three_cardview);
        twoCardviewTextview = findView(R.id.two_cardview_textview);
        twoCardviewRadiobuttonOne = findView(R.id.two_cardview_radiobutton_one);
        twoCardviewRadiobuttonTwo = findView(R.id.two_cardview_radiobutton_two);
        twoCardviewRadiobuttonThree = findView(R.id.two_cardview_radiobutton_three);
        twoCardviewRadiobuttonFour = findView(R.id.two_cardview_radiobutton_four);
        linearLayoutTwo = findView(R.id.linear_layout_two);
        threeCardviewTextview = findView(R.id.three_cardview_textview);
        threeCardviewRadioButtonOne = findView(R.id.three_cardview_radio_button_one);
        threeCardviewRadioButtonTwo = findView(R.id.three_cardview_radio_button_two);
        threeCardviewRadioButtonThree = findView(R.id.three_cardview_radio_button_three);
        threeCardviewRadioButtonFour = findView(R.id.three_cardview_radio_button_four);
        linearLayoutThree = findView(R.id.linear_layout_three);
        radioButtonOne = findView(R.id.radio_button_one);       // 控制模式
        radioButtonTwo = findView(R.id.radio_button_two);       // 风速
        radioButtonThree = findView(R.id.radio_button_three);   // 送风模式
        lineRl = findView(R.id.line_rl);                        // 线路号

        textSetting = findView(R.id.text_setting);
        wdRl = findView(R.id.wd_rl);
        line = findView(R.id.line);
        sdCv = findView(R.id.sd_cv);

        view_back_one = findView(R.id.view_back_one);
        view_back_two = findView(R.id.view_back_two);
        view_back_three = findView(R.id.view_back_three);
        view_back_four = findView(R.id.view_back_four);

        lineRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.line_rl) {
            // Opens SelectActivity to pick a line. num is fixed at 16, pos is the current Line
            // parsed as an int, and type 1 and the device iotId are passed too; Line must be
            // numeric or parseInt throws.
            Intent intent = new Intent(getActivity(), SelectActivity.class);
            intent.putExtra("tid", airCondition.getDeviceIotID());
            intent.putExtra("title", "线路号");
            intent.putExtra("num",16);
            // Remembers the line value as it was when the picker was launched.
            lastLine = airCondition.getDataBeanMap().get("Line");
            intent.putExtra("pos", Integer.parseInt(lastLine));
            intent.putExtra("type", 1);
            getActivity().startActivity(intent);
        }
    }



    String lastLine = "1";

    /**
     *  设备关闭时点击遮罩，提示打开设备
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlays show this instead of letting the covered control act.
            DeviceToast.getInstance().showToast(getActivity(), "请打开设备", Toast.LENGTH_SHORT);
        }
    };

    private void updateView() {
        String number = airCondition.getDataBeanMap().get("Line");
        airCondition.lineName = "线路号" + number;
        lineButton.setText(airCondition.lineName);

        // PowerSwitch counts as on only when it is exactly "1", the same 1/0 encoding that
        // swOnChecked sends.
        boolean isOpen = airCondition.getDataBeanMap().get("PowerSwitch").equals("1");  // 开关
        buttonOpen.setChecked(isOpen);   // 切换开关 状态

        // 重新配置点击事件
        updateButton();

        // Only uiType 1 and 4 keep the temperature row; the other types hide wdRl. Example:
        // TargetTemperature "24" with baseTemperature 16 gives progress 8.
        if (uiType == 1 || uiType == 4) {

            String currentTemperature = airCondition.getDataBeanMap().get("CurrentTemperature");
            textInfo1.setText(currentTemperature + " ℃");

            // 目标温度
            String targetTemperatureStr = airCondition.getDataBeanMap().get("TargetTemperature");
            int target = Integer.parseInt(targetTemperatureStr);
            int progress = target - baseTemperature;
            seekbar.setProgress(progress);
            textSetting.setText("设定温度：" + targetTemperatureStr + " ℃");
        }

        // For uiType 2 the first group holds wind speed values 2 and 4 instead of a work mode, as
        // set up by setRadioButtonModeThree.
        if (uiType == 2) {
            updateRadioButtonOne(Integer.parseInt(airCondition.getDataBeanMap().get("WindSpeed")));   // 风速
        } else {
            updateRadioButtonOne(Integer.parseInt(airCondition.getDataBeanMap().get("WorkMode")));    // 模式
        }

        // uiType 2 hides twoCardview, so only the other types read WindSpeed into the second
        // group.
        if (uiType == 1 || uiType == 4 || uiType == 3) {
            updateRadioButtonTwo(Integer.parseInt(airCondition.getDataBeanMap().get("WindSpeed")));   // 风速
        }

        // Only uiType 3, set for device type a1xe3wrYjo4, reads the air supply value WindSpeed_1.
        if (uiType == 3) {
            updateRadioButtonThree(Integer.parseInt(airCondition.getDataBeanMap().get("WindSpeed_1")));   // 送风模式
        }
    }

    private void updateRadioButtonTwo(int value) {
        // The listener is detached while checking so the programmatic check does not come back
        // through onCheckedChangeListener and resend WindSpeed. 0 auto, 2 low, 3 medium and 4 high
        // match the tags from setRadioButtonModeOne and setRadioButtonModeTwo; 1 or anything above
        // 4 matches no case and leaves the group unchanged.
        radioButtonTwo.setOnCheckedChangeListener(null);
        switch (value) {
            case 0// 自动
                -> radioButtonTwo.check(R.id.two_cardview_radiobutton_one);
            case 2// 低档
                -> radioButtonTwo.check(R.id.two_cardview_radiobutton_two);
            case 3// 中档
                -> radioButtonTwo.check(R.id.two_cardview_radiobutton_three);
            case 4// 高档
                -> radioButtonTwo.check(R.id.two_cardview_radiobutton_four);
        }
        radioButtonTwo.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Disables every child of the group; used to lock the air supply options while mode 2 is
     * active.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Counterpart that re-enables every child once the mode is no longer 2.
     */
    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            (radioGroup.getChildAt(i)).setEnabled(true);
        }
    }

    private void updateRadioButtonOne(int value) {
        // Uses the same detach-and-reattach as updateRadioButtonTwo. What value means depends on
        // the device type: a work mode 0 to 3 in the first branch, a wind speed 2 or 4 for
        // a1Mgy1vvB0g, and a work mode 1 to 5 otherwise.
        radioButtonOne.setOnCheckedChangeListener(null);
        // 获取到改设备的 deviceType， 通过 deviceType的值来区分是哪一个设备
        String deviceType = airCondition.getDeviceType();              // 设备类型
        deviceConst = DeviceConst.Companion.valueType(deviceType);      // 返回对应的类型

        // Mode values 0 to 3 map in order to buttons one to four, matching the tags 0 to 3 that
        // setRadioButtonModeOne or setRadioButtonModeTwo give those buttons for these types.
        if (deviceType.equals("a1Q4L1onZPy") || deviceType.equals("a1xe3wrYjo4")) {
            switch (value) {
                case 0 -> radioButtonOne.check(R.id.one_cardview_radio_button_one);
                case 1 -> radioButtonOne.check(R.id.one_cardview_radio_button_two);
                case 2 -> radioButtonOne.check(R.id.one_cardview_radio_button_three);
                case 3 -> radioButtonOne.check(R.id.one_cardview_radio_button_four);
            }

            // 模式 2 下送风模式不可控
            if (value == 2) {
                // In mode 2 the air supply card is disabled and hidden for a1xe3wrYjo4, or when
                // deviceConst is the matching constant; any other mode restores its title, enables
                // it and shows it. For other types in this branch the card stays as initialised.
                if (deviceType.equals("a1xe3wrYjo4") || deviceConst == DeviceConst.兰舍中央新风机) {
                    threeCardviewTextview.setText("送风模式(此模式下不可控)");
                    disableRadioGroup(radioButtonThree);
                    threeCardview.setVisibility(View.GONE);
                }
            } else {

                if (deviceType.equals("a1xe3wrYjo4") || deviceConst == DeviceConst.兰舍中央新风机) {
                    threeCardviewTextview.setText("送风模式");
                    enableRadioGroup(radioButtonThree);
                    threeCardview.setVisibility(View.VISIBLE);
                }
            }
        } else if (deviceType.equals("a1Mgy1vvB0g")) {
            // Wind speed 2 (low) and 4 (high) go to the two visible buttons; their tags 2 and 4
            // from setRadioButtonModeThree are what gets sent back.
            switch (value) {
                case 2// 低风
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_one);
                case 4 // 高风
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_two);
            }
        } else {
            // Values 1 to 4 are cooling, heating, ventilation and dehumidify, per the tags in
            // setRadioButtonModeOne; value 5 also checks the second button, whose tag is 2.
            switch (value) {
                case 1// 制冷
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_one);
                case 2// 制热
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_two);
                case 3// 通风
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_three);
                case 4// 除湿
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_four);
                case 5
                    -> radioButtonOne.check(R.id.one_cardview_radio_button_two);
            }
        }

        radioButtonOne.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void updateRadioButtonThree(int value) {
        // For a1xe3wrYjo4 the air supply values 0, 1, 3 and 5 fill the four buttons in order,
        // matching the tags from setRadioButtonModeTwo; unmatched values leave the selection as it
        // was.
        radioButtonThree.setOnCheckedChangeListener(null);

        String deviceType = airCondition.getDeviceType();              // 设备类型
        if (deviceType.equals("a1xe3wrYjo4")) {
            switch (value) {
                case 0 -> radioButtonThree.check(R.id.three_cardview_radio_button_one);
                case 1 -> radioButtonThree.check(R.id.three_cardview_radio_button_two);
                case 3 -> radioButtonThree.check(R.id.three_cardview_radio_button_three);
                case 5 -> radioButtonThree.check(R.id.three_cardview_radio_button_four);
            }
        } else {
            switch (value) {
                case 1 -> radioButtonThree.check(R.id.three_cardview_radio_button_one);
                case 2 -> radioButtonThree.check(R.id.three_cardview_radio_button_two);
                case 3 -> radioButtonThree.check(R.id.three_cardview_radio_button_three);
                case 4 -> radioButtonThree.check(R.id.three_cardview_radio_button_four);
            }
        }

        radioButtonThree.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Layout for uiType 1 and 4: mode, wind speed and temperature, with no air supply card. The
     * seekbar max and baseTemperature must be set before this runs, since updateView turns the
     * target into progress.
     */
    private void initTypeOne() {
        radioButtonOne.setTag(1);
        radioButtonTwo.setTag(0);
        radioButtonThree.setTag(0);
        threeCardview.setVisibility(View.GONE);
        twoCardviewTextview.setText("风速");
        setRadioButtonModeOne();
        updateView();
    }

    /**
     * Layout for uiType 3: the temperature row, its divider and sdCv are hidden and all three
     * groups stay; labels come from the layout, and only tags are set here.
     */
    private void initTypeTwo() {

        radioButtonOne.setTag(0);
        radioButtonTwo.setTag(0);
        radioButtonThree.setTag(0);
        wdRl.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        sdCv.setVisibility(View.GONE);
        setRadioButtonModeTwo();
        updateView();
    }

    /**
     * Layout for uiType 2: only the first card stays, relabelled as wind speed; the second and
     * third cards and the temperature row are hidden.
     */
    private void initTypeThree() {

        radioButtonOne.setTag(1);
        wdRl.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        sdCv.setVisibility(View.GONE);
        twoCardview.setVisibility(View.GONE);
        threeCardview.setVisibility(View.GONE);
        setRadioButtonModeThree();
        updateView();
    }

    /**
     * 设置 uiType 标记
     */
    private void setTypeView(String type) {
        // The first switch keeps only recognised type strings, so any other type matches no case
        // below, leaves uiType at 1 and applies no layout. The temperature ranges follow from base
        // plus max: a1Q4L1onZPy gives 16 to 30, the other two uiType 1 types 16 to 32, and
        // a1EtPAuZpbD 18 to 30.
        String knownType = "";
        switch (type) {
            case "a19ogs7NDFK" -> knownType = "a19ogs7NDFK";
            case "a13fdcK3gfG" -> knownType = "a13fdcK3gfG";
            case "a1Q4L1onZPy" -> knownType = "a1Q4L1onZPy";
            case "a1Mgy1vvB0g" -> knownType = "a1Mgy1vvB0g";
            case "a1xe3wrYjo4" -> knownType = "a1xe3wrYjo4";
            case "a1EtPAuZpbD" -> knownType = "a1EtPAuZpbD";
        }

        switch (knownType) {
            case "a19ogs7NDFK",
                    "a13fdcK3gfG", "a1Q4L1onZPy" -> {
                uiType = 1;
                if (type.equals("a1Q4L1onZPy")) {
                    seekbar.setMax(14);
                    baseTemperature = 16;
                } else {
                    seekbar.setMax(16);
                    baseTemperature = 16;
                }
                initTypeOne();
            }
            case "a1Mgy1vvB0g" -> {
                uiType = 2;
                // uiType 2 uses initTypeThree and uiType 3 uses initTypeTwo; the method numbers do
                // not follow uiType.
                initTypeThree();
            }
            case "a1xe3wrYjo4" -> {
                uiType = 3;
                initTypeTwo();
            }

            case "a1EtPAuZpbD" -> {
                uiType = 4;
                seekbar.setMax(12);
                baseTemperature = 18;
                initTypeOne();
            }
        }
    }

    private void setRadioButtonModeOne() {       //  控制模式

        // a1Q4L1onZPy numbers its modes from 0 with auto first; the other types start at 1 with
        // cooling. These tags are the WorkMode values that sendRadioButtonModeOne sends.
        if (airCondition.getDeviceType().equals("a1Q4L1onZPy")) {
            oneCardviewRadioButtonOne.setText("自动");
            oneCardviewRadioButtonTwo.setText("制冷");
            oneCardviewRadioButtonThree.setText("制热");
            oneCardviewRadioButtonFour.setText("通风");

            oneCardviewRadioButtonOne.setTag(0);
            oneCardviewRadioButtonTwo.setTag(1);
            oneCardviewRadioButtonThree.setTag(2);
            oneCardviewRadioButtonFour.setTag(3);
        } else {
            oneCardviewRadioButtonOne.setText("制冷");
            oneCardviewRadioButtonTwo.setText("制热");
            oneCardviewRadioButtonThree.setText("通风");
            oneCardviewRadioButtonFour.setText("除湿");

            oneCardviewRadioButtonOne.setTag(1);
            oneCardviewRadioButtonTwo.setTag(2);
            oneCardviewRadioButtonThree.setTag(3);
            oneCardviewRadioButtonFour.setTag(4);
        }

        // Wind speed tags skip 1: auto is 0, then low 2, medium 3 and high 4, matching
        // updateRadioButtonTwo.
        twoCardviewRadiobuttonOne.setText("自动");
        twoCardviewRadiobuttonTwo.setText("低档");
        twoCardviewRadiobuttonThree.setText("中档");
        twoCardviewRadiobuttonFour.setText("高档");

        twoCardviewRadiobuttonOne.setTag(0);
        twoCardviewRadiobuttonTwo.setTag(2);
        twoCardviewRadiobuttonThree.setTag(3);
        twoCardviewRadiobuttonFour.setTag(4);

        // For uiType 4 the auto button is made INVISIBLE, which keeps its space so the other three
        // stay in place; their tags do not change.
        if (uiType == 4)  {
            // 隐藏“自动”风速
            twoCardviewRadiobuttonOne.setVisibility(View.INVISIBLE);
            twoCardviewRadiobuttonTwo.setTag(2);
            twoCardviewRadiobuttonThree.setTag(3);
            twoCardviewRadiobuttonFour.setTag(4);
        }
    }

    private void setRadioButtonModeTwo() {       //  控制模式

        // Mode tags 0 to 3 and air supply tags 0, 1, 3 and 5 match the values that
        // updateRadioButtonOne and updateRadioButtonThree expect for a1xe3wrYjo4.
        oneCardviewRadioButtonOne.setTag(0);
        oneCardviewRadioButtonTwo.setTag(1);
        oneCardviewRadioButtonThree.setTag(2);
        oneCardviewRadioButtonFour.setTag(3);

        twoCardviewRadiobuttonOne.setTag(0);
        twoCardviewRadiobuttonTwo.setTag(2);
        twoCardviewRadiobuttonThree.setTag(3);
        twoCardviewRadiobuttonFour.setTag(4);

        threeCardviewRadioButtonOne.setTag(0);
        threeCardviewRadioButtonTwo.setTag(1);
        threeCardviewRadioButtonThree.setTag(3);
        threeCardviewRadioButtonFour.setTag(5);
    }

    private void setRadioButtonModeThree() {
        // The first card is reused for wind speed; the two unused buttons are INVISIBLE rather
        // than GONE, which keeps the layout spacing.
        oneCardviewTextview.setText("风速");
        oneCardviewRadioButtonOne.setText("低风");
        oneCardviewRadioButtonTwo.setText("高风");
        oneCardviewRadioButtonThree.setVisibility(View.INVISIBLE);
        oneCardviewRadioButtonFour.setVisibility(View.INVISIBLE);
        oneCardviewRadioButtonOne.setTag(2);
        oneCardviewRadioButtonTwo.setTag(4);
    }

     /**
      *  uiType 为 2 时，控制模式这一组单独控制风速 （2 低风，4 高风），
      *  其余情况发送工作模式
      */
    private void sendRadioButtonModeOne(RadioButton rb) {
        // The group tag records the value just sent. rb's tag must be an Integer set by one of the
        // setRadioButtonMode methods, or the cast fails.
        radioButtonOne.setTag(rb.getTag());
        if (uiType == 2) {
           airCondition.sendData("WindSpeed", (Integer) rb.getTag());
        } else {
            airCondition.sendData("WorkMode", (Integer) rb.getTag());
        }
    }

    private void sendRadioButtonModeTwo(RadioButton rb) {
        // Sends the button's wind speed tag, for example 3 for the medium button.
        radioButtonTwo.setTag(rb.getTag());
        airCondition.sendData("WindSpeed", (Integer) rb.getTag());
    }

    private void sendRadioButtonModeThree(RadioButton rb) {
        // Air supply goes out under WindSpeed_1, the same key updateView reads for the third
        // group.
        radioButtonThree.setTag(rb.getTag());
        airCondition.sendData("WindSpeed_1", (Integer) rb.getTag());
    }

    /**
     * 根据回调类型刷新界面，5 时只更新线路号
     */
    @Override
    protected void updateView(int type) {
        // Callback types 2 and 3 trigger a full refresh from the data map; 5 only rewrites the
        // line label from airCondition.lineName; other types are ignored.
        if (type ==2 || type ==3) updateView();
        if (type == 5) {
            lineButton.setText(airCondition.lineName);
        }
    }

    /**
     * 开关监听
     */
    private SwitchButton.OnCheckedChangeListener swOnChecked = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            // Maps the switch to 1 or 0 for PowerSwitch; the overlays and listeners change only
            // once updateView sees the new value and calls updateButton.
            int tag = isChecked ? 1 : 0;
            airCondition.sendData("PowerSwitch", tag);
        }
    };

    /**
     * 调整温度
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only updates the label while dragging; for example, base 18 and progress 7 show 25
            // ℃.
            int p = baseTemperature + progress;
            textSetting.setText("设定温度：" + p + " ℃");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("测试", "--------------》SeekBar" + seekBar.getProgress());
            // The command is sent once on release rather than at every progress step, using the
            // same base-plus-progress sum.
            int p = baseTemperature + seekBar.getProgress();
            airCondition.sendData("TargetTemperature", p);
        }
    };

    /**
     * 监听器（3个控制模式命令界面监听）
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Dispatches by group id to the matching send method; findView resolves the checked id
            // to its RadioButton, whose tag is the value sent. Programmatic checks in the update
            // methods do not reach here because the listener is detached while they run.
            int groupId = group.getId();
            if (groupId == R.id.radio_button_one) {          // 控制模式
                RadioButton viewById = findView(checkedId);
                Log.d("测试", "点击后的结果" + viewById.getText());
                sendRadioButtonModeOne(viewById);
            } else if (groupId == R.id.radio_button_two) {   // 风速
                RadioButton viewById = findView(checkedId);
                Log.d("测试", "点击后的结果" + viewById.getText());
                sendRadioButtonModeTwo(viewById);
            } else if (groupId == R.id.radio_button_three) { // 送风模式
                RadioButton viewById = findView(checkedId);
                Log.d("测试", "点击后的结果" + viewById.getText());
                sendRadioButtonModeThree(viewById);
            }
        }
    };


}
