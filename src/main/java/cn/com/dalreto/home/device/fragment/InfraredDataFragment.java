/*
 * Shows the remote-control screen for one infrared device and turns each key press into a send on
 * that device. onCreateView inflates the layout, lets InfraredDataViewHolder tag every key for the
 * device kind chosen by uiType, and attaches the listeners. onViewCreated then looks up the
 * Infrared device from the iotId argument and seeds the names of the four custom keys. Every press
 * sends the current mode together with the pressed view's integer tag. The custom keys' labels
 * live in the device's textMap under "custom_" followed by the key's tag.
 */
package cn.com.dalreto.home.device.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Infrared;
import cn.com.dalreto.home.device.widget.ProgressListener;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class InfraredDataFragment extends Fragment {

    //红外设备id标签
    protected static final String IotId = "iotId";

    //红外设备
    protected Infrared infrared;

    /**
     * Built in onCreateView; the listeners and sendDeviceName read tags from its views, so it must
     * exist before initData runs.
     */
    InfraredDataViewHolder infraredDataViewHolder;
    //判断设备功能
    private int uiType;

    /**
     * Used when the system recreates the page; uiType then comes back from the saved state.
     */
    public InfraredDataFragment() {
    }

    /**
     * uiType is fixed for the life of this instance, kept in its saved state and read in
     * onCreateView.
     */
    public InfraredDataFragment(int uiType) {
        this.uiType = uiType;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "uiType" so that a fragment rebuilt through the no-argument constructor
        // reads the same layout choice back in onCreateView.
        outState.putInt("uiType", uiType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring this before the branch below keeps the recreated page on the layout it used
        // before.
        if (savedInstanceState != null) {
            uiType = savedInstanceState.getInt("uiType");
        }

        Log.d("测试", "------->构造 uiType " + uiType);

        //填充布局
        View view = inflater.inflate(R.layout.fragment_infrared_view, container, false);
        // The init method called next must set the tags before the listeners fire and before
        // sendDeviceName reads the custom-key tags in onViewCreated.
        infraredDataViewHolder = new InfraredDataViewHolder(view);

        //根据不同的设备执行不同的函数
        if (uiType == 1) {
            infraredDataViewHolder.initTV();
        } else if (uiType == 2) {
            infraredDataViewHolder.initKT();
            // Only the initKT layout gets the seek-arc listener, so the other kinds never receive
            // progress callbacks.
            infraredDataViewHolder.seekArc.setOnStopTrackingTouch(progressListener);
        } else if (uiType == 3) {
            infraredDataViewHolder.initTY();
        } else {
            infraredDataViewHolder.initQT();
        }

        //添加点击事件
        onViewClickedOne();
        onViewClickedTwo();
        onViewClickedFour();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the custom-key tags that sendDeviceName reads are already
        // set.
        initData();
    }

    //获得红外设备
    private void initData() {
        Bundle bundle = getArguments();
        String iotid = bundle.getString(IotId);
        // The cast assumes the device registered under this id is an Infrared; any other type
        // throws ClassCastException here.
        infrared = (Infrared) DeviceManage.getInstance().findDevice(iotid);

        //加载自定义备注
        sendDeviceName();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //底部按键 点击事件
    public void onViewClickedOne() {
        // The five bottom keys share one listener; the code each one sends depends only on the tag
        // the chosen init method gave it.
        infraredDataViewHolder.ll1.setOnClickListener(onClickListenerOne);
        infraredDataViewHolder.ll2.setOnClickListener(onClickListenerOne);
        infraredDataViewHolder.ll3.setOnClickListener(onClickListenerOne);
        infraredDataViewHolder.ll4.setOnClickListener(onClickListenerOne);
        infraredDataViewHolder.ll5.setOnClickListener(onClickListenerOne);
    }

    //其余按键 点击事件
    public void onViewClickedTwo() {
        // These get the same send-the-tag behaviour as the bottom keys: the imageOne, imageTwo and
        // imageThree buttons, the four custom keys and the two yilang buttons.
        infraredDataViewHolder.imageOne1.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageOne2.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageTwo1.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageTwo2.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageTwo3.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageTwo4.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageTwo5.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageThree1.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.imageThree2.setOnClickListener(onClickListenerTwo);

        infraredDataViewHolder.buttonThree1.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.buttonThree2.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.buttonThree3.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.buttonThree4.setOnClickListener(onClickListenerTwo);

        infraredDataViewHolder.yilangJiaButton4.setOnClickListener(onClickListenerTwo);
        infraredDataViewHolder.yilangJianButton4.setOnClickListener(onClickListenerTwo);
    }

    //自定义按键长按
    private void onViewClickedFour() {
        // Long press is wired only to the four custom keys.
        infraredDataViewHolder.buttonThree1.setOnLongClickListener(onLongClickListener);
        infraredDataViewHolder.buttonThree2.setOnLongClickListener(onLongClickListener);
        infraredDataViewHolder.buttonThree3.setOnLongClickListener(onLongClickListener);
        infraredDataViewHolder.buttonThree4.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Maps arc positions 0 to 5 to a displayed temperature and a tag, then sends that tag with the
     * current mode. For example, progress 2 shows "24℃", stores 23 and sends sendData(mode, 23).
     * The tags 21 to 26 are 0x15 to 0x1a, which are the codes initKT leaves unused between 0x14
     * and 0x1b.
     */
    private ProgressListener progressListener =  new ProgressListener() {
        @Override
        public void invoke(int progress) {
            Log.d("测试", "点击程序" + infraredDataViewHolder.seekArc.getProgress());
            switch (progress) {
                case 0:
                    infraredDataViewHolder.ktTextInfo.setText("18℃");
                    infraredDataViewHolder.ktTextInfo.setTag(21);
                    break;
                case 1:
                    infraredDataViewHolder.ktTextInfo.setText("22℃");
                    infraredDataViewHolder.ktTextInfo.setTag(22);
                    break;
                case 2:
                    infraredDataViewHolder.ktTextInfo.setText("24℃");
                    infraredDataViewHolder.ktTextInfo.setTag(23);
                    break;
                case 3:
                    infraredDataViewHolder.ktTextInfo.setText("26℃");
                    infraredDataViewHolder.ktTextInfo.setTag(24);
                    break;
                case 4:
                    infraredDataViewHolder.ktTextInfo.setText("28℃");
                    infraredDataViewHolder.ktTextInfo.setTag(25);
                    break;
                case 5:
                    infraredDataViewHolder.ktTextInfo.setText("30℃");
                    infraredDataViewHolder.ktTextInfo.setTag(26);
                    break;
            }
            // The tag is read back from the view instead of from a local. A progress outside 0 to
            // 5 therefore changes nothing and resends the tag already held, starting with 0x15
            // from initKT.
            infrared.sendData(infrared.getMode(), (int) infraredDataViewHolder.ktTextInfo.getTag());

        }

        @Override
        public void invokeColor(int color, int progress) {

        }
    };


    private View.OnClickListener onClickListenerOne = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("测试", "点击程序");
            // The tag is unboxed to int, so the pressed view must have been tagged by the init
            // method for the current device kind.
            infrared.sendData(infrared.getMode(), (int) view.getTag());
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        //长按方法
        @Override
        public boolean onLongClick(View view) {
            String customType;
            String customName;
            // Matches the pressed custom key by its id, then looks up its current name under
            // "custom_" plus its tag.
            if (view.getId() == R.id.button_three_1) {
                customType = infraredDataViewHolder.buttonThree1.getTag().toString();
                customName = infrared.textMap.get("custom_" + customType);
            } else if (view.getId() == R.id.button_three_2) {
                customType = infraredDataViewHolder.buttonThree2.getTag().toString();
                customName = infrared.textMap.get("custom_" + customType);
            } else if (view.getId() == R.id.button_three_3) {
                customType = infraredDataViewHolder.buttonThree3.getTag().toString();
                customName = infrared.textMap.get("custom_" + customType);
            } else if (view.getId() == R.id.button_three_4) {
                customType = infraredDataViewHolder.buttonThree4.getTag().toString();
                customName = infrared.textMap.get("custom_" + customType);
            }
            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling still runs when the finger lifts and the key's code is sent.
            return false;
        }
    };

    private View.OnClickListener onClickListenerTwo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("测试", "点击程序");
            infrared.sendData(infrared.getMode(), (int) view.getTag());
        }
    };

    //加载自定义按键的默认备注 并请求设备备注
    private void sendDeviceName() {
        // Seeds default labels before asking the device, so the four keys show text even if no
        // name comes back. The keys use the decimal tag: buttonThree1 tagged 0x0e by initTV gives
        // "custom_14", and tagged 0x1b by initKT gives "custom_27".
        infrared.textMap.put("custom_" + infraredDataViewHolder.buttonThree1.getTag().toString(), "自定义1");
        infrared.textMap.put("custom_" + infraredDataViewHolder.buttonThree2.getTag().toString(), "自定义2");
        infrared.textMap.put("custom_" + infraredDataViewHolder.buttonThree3.getTag().toString(), "自定义3");
        infrared.textMap.put("custom_" + infraredDataViewHolder.buttonThree4.getTag().toString(), "自定义4");

        infraredDataViewHolder.textViewThree1.setText("自定义1");
        infraredDataViewHolder.textViewThree2.setText("自定义2");
        infraredDataViewHolder.textViewThree3.setText("自定义3");
        infraredDataViewHolder.textViewThree4.setText("自定义4");

        // Requests the stored name for each custom key. The reply is not applied here; updateView
        // is what copies textMap into the labels.
        infrared.getDeviceKeyName("custom_" + infraredDataViewHolder.buttonThree1.getTag().toString());
        infrared.getDeviceKeyName("custom_" + infraredDataViewHolder.buttonThree2.getTag().toString());
        infrared.getDeviceKeyName("custom_" + infraredDataViewHolder.buttonThree3.getTag().toString());
        infrared.getDeviceKeyName("custom_" + infraredDataViewHolder.buttonThree4.getTag().toString());

    }

    //更新四个自定义按键的UI
    public void updateView() {
        Log.d("测试","更新UI");
        // Uses the same tag-to-key rule as sendDeviceName, so the labels read the entries it
        // seeded or any that replaced them. A key missing from textMap gives null as the label
        // text.
        String customType1 = infraredDataViewHolder.buttonThree1.getTag().toString();
        String customType2 = infraredDataViewHolder.buttonThree2.getTag().toString();
        String customType3 = infraredDataViewHolder.buttonThree3.getTag().toString();
        String customType4 = infraredDataViewHolder.buttonThree4.getTag().toString();

        infraredDataViewHolder.textViewThree1.setText(infrared.textMap.get("custom_" + customType1));
        infraredDataViewHolder.textViewThree2.setText(infrared.textMap.get("custom_" + customType2));
        infraredDataViewHolder.textViewThree3.setText(infrared.textMap.get("custom_" + customType3));
        infraredDataViewHolder.textViewThree4.setText(infrared.textMap.get("custom_" + customType4));

    }

    /**
     * Asks for a new name for one custom key, prefilled with text. inputRange(1, 10) keeps the
     * entry between 1 and 10 characters, and a non-empty entry goes to setDeviceKeyName under
     * "custom_" plus customType.
     */
    private void showDialog(String text, String customType) {
        new MaterialDialog.Builder(getActivity())
                .title("修改设备自定义备注")
                .titleGravity(GravityEnum.CENTER)
                .content("请输入新的设备自定义备注")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_dev))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.sw_checked_color_dev))
                .inputRange(1, 10)
                .input(text, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        // Empty input only shows a toast and sends nothing to the device.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(getActivity(), "设备自定义备注不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            //更新
                            infrared.setDeviceKeyName("custom_" + customType, name);
                        }
                    }
                })
                .build()
                .show();
    }
}
