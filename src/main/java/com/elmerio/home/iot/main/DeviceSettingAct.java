/*
 * Shows a settings screen for one smart-home device, looked up in DeviceManage by the iotId passed
 * in the launching intent, and closes at once when no device matches. onCreate binds the views,
 * fills in the names and fetches creation time, firmware version and network address through
 * IndexApi. It then shows or hides rows according to the device's class, its type string and
 * whether the user owns it. One shared click listener sends row taps to a nickname dialog, to
 * routed or started screens, to direct sendData commands or to an unbind confirmation. Network
 * callbacks hand their view changes to runOnUiThread, and a successful rename or unbind sends the
 * same local broadcast action so listening screens can refresh.
 */
package com.elmerio.home.iot.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.dalreto.home.device.manage.Device;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Gateway;
import cn.com.dalreto.home.device.manage.device.Light;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elmerio.home.iot.R;
import com.elmerio.home.iot.api.IndexApi;
import com.elmerio.home.iot.entitys.ThingInfoGET;
import com.elmerio.home.iot.share.ShareDeviceAct;
import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every view field below is assigned once in onCreate from device_setting_layout and then read by
 * the click handlers and network callbacks.
 */
public class DeviceSettingAct extends AppCompatActivity {
    TopBar deviceInfoTopbar;
    TextView text1;
    TextView text1Info;
    RelativeLayout layout1;
    TextView text2;
    TextView text2Info;
    RelativeLayout layout2;
    TextView text3;
    TextView text3Info;
    RelativeLayout layout3;
    TextView text4;
    TextView text4Info;
    RelativeLayout layout4;
    TextView text5;
    RelativeLayout layout5;
    TextView text7;
    RelativeLayout layout7;
    TextView text6;
    RelativeLayout layout6;
    TextView text9;
    Button button;
    RelativeLayout layout9;
    TextView text10;
    AppCompatSeekBar seekBar;
    TextView text11;
    LinearLayout layout10;
    RelativeLayout layout11;
    TextView text12;
    TextView text122;
    TextView text1211;
    TextView text12211;
    TextView text12221;
    RelativeLayout layout121;
    TextView text1212;
    TextView text12212;
    TextView text12222;
    RelativeLayout layout122;
    TextView text1213;
    TextView text12213;
    TextView text12223;
    RelativeLayout layout123;
    LinearLayout layout12;
    /**
     * The device this screen edits; it is set once in onCreate and stays non-null for every
     * handler, because a failed lookup finishes the activity before any listener is attached.
     */
    Device device;
    RelativeLayout layout8;
    LinearLayout llOut;
    RelativeLayout layout61;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_layout);
        deviceInfoTopbar = (TopBar) findViewById(R.id.device_info_topbar);
        text1 = (TextView) findViewById(R.id.text_1);
        text1Info = (TextView) findViewById(R.id.text_1_info);
        layout1 = (RelativeLayout) findViewById(R.id.layout_1);
        text2 = (TextView) findViewById(R.id.text_2);
        text2Info = (TextView) findViewById(R.id.text_2_info);
        layout2 = (RelativeLayout) findViewById(R.id.layout_2);
        text3 = (TextView) findViewById(R.id.text_3);
        text3Info = (TextView) findViewById(R.id.text_3_info);
        layout3 = (RelativeLayout) findViewById(R.id.layout_3);
        text4 = (TextView) findViewById(R.id.text_4);
        text4Info = (TextView) findViewById(R.id.text_4_info);
        layout4 = (RelativeLayout) findViewById(R.id.layout_4);
        text5 = (TextView) findViewById(R.id.text_5);
        layout5 = (RelativeLayout) findViewById(R.id.layout_5);
        text7 = (TextView) findViewById(R.id.text_7);
        layout7 = (RelativeLayout) findViewById(R.id.layout_7);
        text6 = (TextView) findViewById(R.id.text_6);
        layout6 = (RelativeLayout) findViewById(R.id.layout_6);
        text9 = (TextView) findViewById(R.id.text_9);
        layout9 = (RelativeLayout) findViewById(R.id.layout_9);
        text10 = (TextView) findViewById(R.id.text_10);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seek_bar);
        text11 = (TextView) findViewById(R.id.text_11);
        layout10 = (LinearLayout) findViewById(R.id.layout_10);
        layout8 = (RelativeLayout) findViewById(R.id.layout_8);
        text12 = (TextView) findViewById(R.id.text_12);
        text122 = (TextView) findViewById(R.id.text_122);
        layout11 = (RelativeLayout) findViewById(R.id.layout_11);
        text1211 = (TextView) findViewById(R.id.text_1211);
        text12211 = (TextView) findViewById(R.id.text_12211);
        text12221 = (TextView) findViewById(R.id.text_12221);
        layout121 = (RelativeLayout) findViewById(R.id.layout_121);
        text1212 = (TextView) findViewById(R.id.text_1212);
        text12212 = (TextView) findViewById(R.id.text_12212);
        text12222 = (TextView) findViewById(R.id.text_12222);
        layout122 = (RelativeLayout) findViewById(R.id.layout_122);
        text1213 = (TextView) findViewById(R.id.text_1213);
        text12213 = (TextView) findViewById(R.id.text_12213);
        text12223 = (TextView) findViewById(R.id.text_12223);
        layout123 = (RelativeLayout) findViewById(R.id.layout_123);
        layout12 = (LinearLayout) findViewById(R.id.layout_12);
        button = (Button) findViewById(R.id.button);
        llOut = (LinearLayout) findViewById(R.id.ll_out);
        layout61 = (RelativeLayout) findViewById(R.id.layout_61);
        // The caller must put an "iotId" string in the intent extras, since the id is read from
        // the bundle without a fallback value.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String iotId = bundle.getString("iotId");
        device = DeviceManage.getInstance().findDevice(iotId);
        // Returning right after finish() keeps the rest of onCreate from running on a null device;
        // finish() alone would let the method continue.
        if (device == null) {
            finish();
            return;
        }
        // Listeners are attached only after the null check, so onClickListener can call device
        // methods without checking for null.
        initOnClick();
        String productName = device.getDeviceInfoBean().getProductName();
        String nickName;
        // The title falls back to the product name when the nickname is null or empty; the rename
        // dialog repeats this rule so both start from the same text.
        if (!TextUtils.isEmpty(device.getDeviceInfoBean().getNickName())) {
            nickName = device.getDeviceInfoBean().getNickName();
        } else {
            nickName = productName;
        }
        deviceInfoTopbar.setTitle(nickName);
        deviceInfoTopbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        text2Info.setText(device.getDeviceInfoBean().getDeviceName());

        // The thing-info request is asynchronous, so the creation time, firmware and address rows
        // stay at their layout defaults until a response with data arrives, and they are never
        // filled if the request fails.
        IndexApi.getInstance().thingInfoGet(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View updates run inside runOnUiThread because this callback may not be
                        // on the main thread, and Android views may only be touched from it.
                        Object data = ioTResponse.getData();
                        if (data != null) {
                            // gmtCreate is treated as epoch milliseconds and turned into display
                            // text by getData.
                            ThingInfoGET thingInfoGET = GsonUtils.parseJson(data.toString(), ThingInfoGET.class);
                            text1Info.setText(getData(thingInfoGET.getGmtCreate()));
                            // The firmware row has no field, so it is looked up here each time a
                            // response comes in.
                            TextView text31Info = (TextView) findViewById(R.id.text_31_info);
                            text31Info.setText(thingInfoGET.getFirmwareVersion());
                            text3Info.setText(thingInfoGET.getNetAddress());
                        }
                    }
                });
            }
        });

        text1.setText(device.getControlType());


        // The branches are checked in order: a Gateway shows layout8 and layout9, three exact
        // device-type strings show layout8 plus the colour-speed slider, and any other device
        // hides layout8, layout10 and layout11 while layout9 keeps whatever visibility the layout
        // file gives it.
        if (device instanceof Gateway) {
            layout8.setVisibility(View.VISIBLE);
            layout9.setVisibility(View.VISIBLE);
            layout10.setVisibility(View.GONE);
            layout11.setVisibility(View.GONE);
        } else if (device.getDeviceType().equals("a158Mr5vefm") ||
                device.getDeviceType().equals("a1KJSoaZI3n") ||
                device.getDeviceType().equals("a1r2S7foZVb")) {
            layout8.setVisibility(View.VISIBLE);
            layout9.setVisibility(View.GONE);
            layout10.setVisibility(View.VISIBLE);
            layout11.setVisibility(View.GONE);
            // The cast to Light rests on these three type strings; the stored ColorSpeed string
            // must parse as an integer, so for example "50" sets the slider to 50 and the label to
            // 50.
            String colorSpeed = ((Light) device).getDataBeanMap().get("ColorSpeed");
            seekBar.setProgress(Integer.parseInt(colorSpeed));
            text11.setText(colorSpeed);
            // The value is sent only in onStopTrackingTouch, so one drag sends a single ColorSpeed
            // command with the final position rather than one for every step.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    text11.setText(progress + "");
                    device.sendData("ColorSpeed", progress);
                }
            });
        } else {
            layout8.setVisibility(View.GONE);
            layout10.setVisibility(View.GONE);
            layout11.setVisibility(View.GONE);
        }

        // An owned value of 0 hides both sharing rows (layout6 and layout61); any other value
        // leaves them as the layout defines them.
        if (device.getDeviceInfoBean().getOwned() == 0) {
            layout6.setVisibility(View.GONE);
            layout61.setVisibility(View.GONE);
        }
        // The binding panel starts hidden and is shown again only when showTypeBind finds a
        // matching case, so unknown types never show binding rows.
        layout12.setVisibility(View.GONE);
        // valueType maps the raw device-type string to a DeviceConst entry; a null result skips
        // showTypeBind and leaves layout12 hidden.
        DeviceConst deviceConst = DeviceConst.Companion.valueType(device.getDeviceType());
        if (deviceConst != null) {
            showTypeBind(deviceConst);
        }

    }


    /**
     * A single listener serves every clickable row and the unbind button; it builds a fresh bundle
     * holding the iotId and the owned flag on each click, even for cases that do not use it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("iotId", device.getDeviceInfoBean().getIotId());
            bundle.putInt("owned", device.getOwned());
            switch (view.getId()) {
                // Opens the rename dialog pre-filled with the nickname, or with the product name
                // when the nickname is empty.
                case R.id.layout_4:
                    //修改设备昵称
                    String productName = device.getDeviceInfoBean().getProductName();
                    String nickName;
                    if (!TextUtils.isEmpty(device.getDeviceInfoBean().getNickName())) {
                        nickName = device.getDeviceInfoBean().getNickName();
                    } else {
                        nickName = productName;
                    }
                    showDialog(nickName);
                    break;
                case R.id.layout_5:
                    // Router opens a screen by URL and passes the bundle, so the target receives
                    // the iotId and owned values.
                    Router.getInstance().toUrl(DeviceSettingAct.this, "link://router/devicenotices", bundle);
                    break;
                case R.id.layout_6:
                    // The share screen receives the same iotId and owned extras through an
                    // explicit intent.
                    Intent dIntent = new Intent(DeviceSettingAct.this, ShareDeviceAct.class);
                    dIntent.putExtras(bundle);
                    startActivity(dIntent);
                    break;
                case R.id.layout_61:
                    // DeviceListView is started without extras, unlike the other targets in this
                    // switch.
                    startActivity(new Intent(DeviceSettingAct.this, DeviceListView.class));
                    break;
                case R.id.layout_7:
                    Router.getInstance().toUrl(DeviceSettingAct.this, "link://router/cloudtime", bundle);
                    break;
                case R.id.layout_9:
                    Intent lIntent = new Intent(DeviceSettingAct.this, DeviceListAct.class);
                    lIntent.putExtras(bundle);
                    // Request code 2014 marks results coming back from DeviceListAct in
                    // onActivityResult.
                    startActivityForResult(lIntent, 2014);
                    break;
                case R.id.button:
                    // Unbinding always goes through a confirmation dialog first; nothing is sent
                    // on this click.
                    showDeviceBind();
                    break;
                case R.id.layout_11:
                    String[] strings = {"日光灯", "调色灯"};
                    break;
                case R.id.layout_121:
                    // The three binding rows send Binding values 0, 1 and 2 in row order, so row
                    // layout_122 sends 1.
                    device.sendData("Binding", 0);
                    break;
                case R.id.layout_122:
                    device.sendData("Binding", 1);
                    break;
                case R.id.layout_123:
                    device.sendData("Binding", 2);
                    break;
            }
        }
    };

    /**
     * layout1, layout2, layout3 and layout10 also get the listener, but the switch has no case for
     * their ids, so taps on them do nothing.
     */
    public void initOnClick() {
        layout1.setOnClickListener(onClickListener);
        layout2.setOnClickListener(onClickListener);
        layout3.setOnClickListener(onClickListener);
        layout4.setOnClickListener(onClickListener);
        layout5.setOnClickListener(onClickListener);
        layout7.setOnClickListener(onClickListener);
        layout6.setOnClickListener(onClickListener);
        layout9.setOnClickListener(onClickListener);
        layout10.setOnClickListener(onClickListener);
        layout11.setOnClickListener(onClickListener);
        layout121.setOnClickListener(onClickListener);
        layout122.setOnClickListener(onClickListener);
        layout123.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
        layout61.setOnClickListener(onClickListener);
    }

    /**
     * 方法点击事件
     */
    public void onViewClicked(View view) {
    }

    /**
     * Builds a bundle with TYPE 2 and a one-item LIST holding this device's iotId, then hands it
     * to Router under the share URL.
     */
    private void shareDevice() {
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(device.getDeviceInfoBean().getIotId());
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 2);
        bundle.putStringArrayList("LIST", deviceIds);
        Router.getInstance().toUrl(this, "hld://dalreto_share_qr", bundle);
    }


    /**
     * Every case that shows rows first hides all three binding rows and then shows one, two or
     * three of them with new labels, so any earlier state is cleared; enum values not listed fall
     * to default and leave layout12 hidden.
     */
    private void showTypeBind(DeviceConst deviceConst) {
        switch (deviceConst) {
            case 一位开关:
            case 一位单火开关:
                layout12.setVisibility(View.VISIBLE);
                layout121.setVisibility(View.GONE);
                layout122.setVisibility(View.GONE);
                layout123.setVisibility(View.GONE);
                layout121.setVisibility(View.VISIBLE);
                text12211.setText("点击绑定");
                break;
            // These two cases show rows 1 and 2, which send Binding 0 and 1 when tapped.
            case 二位开关:
            case 二位单火开关:
                layout12.setVisibility(View.VISIBLE);
                layout121.setVisibility(View.GONE);
                layout122.setVisibility(View.GONE);
                layout123.setVisibility(View.GONE);
                layout121.setVisibility(View.VISIBLE);
                text12211.setText("开关电源_1");
                layout122.setVisibility(View.VISIBLE);
                text12212.setText("开关电源_2");
                break;
            // These two cases show all three rows, covering Binding values 0 to 2.
            case 三位入墙开关:
            case 三位单火开关:
                layout12.setVisibility(View.VISIBLE);
                layout121.setVisibility(View.GONE);
                layout122.setVisibility(View.GONE);
                layout123.setVisibility(View.GONE);
                layout121.setVisibility(View.VISIBLE);
                text12211.setText("开关电源_1");
                layout122.setVisibility(View.VISIBLE);
                text12212.setText("开关电源_2");
                layout123.setVisibility(View.VISIBLE);
                text12213.setText("开关电源_3");
                break;
            // Each type listed here gets the same single row as the first group, which sends
            // Binding 0.
            case 美的空调:
            case 三菱空调:
            case 普通插座:
            case 智能插座:
            case 格力空调:
            case 华尔斯背景音乐:
            case 贝斯谱背景音乐:
            case 窗帘控制器:
            case 红外伴侣:
            case 兰舍新风控制器:
            case 松下新风:
            case 大金空调:
            case 调光开关:
            case 调色灯:
            case 色温灯:
            case 新风控制器:
                layout12.setVisibility(View.VISIBLE);
                layout121.setVisibility(View.GONE);
                layout122.setVisibility(View.GONE);
                layout123.setVisibility(View.GONE);
                layout121.setVisibility(View.VISIBLE);
                text12211.setText("点击绑定");
                break;
            default:
                break;
        }

    }

    /**
     * Formats an epoch-millisecond timestamp with the device's default time zone and locale; a
     * value of 0 gives the start of 1970 as seen in that zone.
     */
    private String getData(long data) {
        Date d = new Date(data);
        // The pattern letters kk count hours from 1 to 24, so half past midnight prints as
        // 24:30:00 rather than 00:30:00.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        return sf.format(d);
    }

    /**
     * 修改设备昵称提示框
     */
    private void showDialog(final String nickName) {
        // The input starts with the current nickname, and the rename runs only from the input
        // callback after the user confirms.
        new MaterialDialog.Builder(this)
                .title("修改备注设备昵称")
                .titleGravity(GravityEnum.CENTER)
                .content("请输入新的设备昵称")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .positiveColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .negativeText("取消")
                .negativeColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .inputRange(1, 10)
                .input(nickName, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, final CharSequence input) {
                        final String newName = input.toString();
                        // Empty text only shows a toast; no request is sent and the stored
                        // nickname stays unchanged.
                        if (TextUtils.isEmpty(newName)) {
                            Toast.makeText(DeviceSettingAct.this, "设备昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // The rename is sent by the device's iotId; views and local state
                            // change only after the server answers.
                            IndexApi.getInstance().ucSetDeviceNickName(device.getDeviceIotID(), newName, new IoTCallback() {
                                @Override
                                public void onFailure(IoTRequest ioTRequest, Exception e) {

                                }

                                @Override
                                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                    // Only response code 200 counts as success; any other code
                                    // shows the server's localized message and leaves the dialog
                                    // and views as they are.
                                    if (ioTResponse.getCode() == 200) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the top bar, the nickname row and the
                                                // cached device info bean are all updated, so later
                                                // clicks on this screen see the new name without a
                                                // reload.
                                                deviceInfoTopbar.setTitle(newName);
                                                text4Info.setText(newName);
                                                device.getDeviceInfoBean().setNickName(newName);
                                                Intent intent = new Intent();
                                                // This broadcast action is the same one the unbind
                                                // paths send, so one receiver can refresh after
                                                // either change.
                                                intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                                                LocalBroadcastManager.getInstance(DeviceSettingAct.this).sendBroadcast(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DeviceSettingAct.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });

                        }


                    }
                }).build().show();
    }

    /**
     * Opens with selectedIndex preselected. Returning true from onSelection lets the picked item stand,
     * and its text is copied into text122.
     */
    private void showLightView(String[] strings, int selectedIndex) {
        // A toast confirming the save appears as soon as an item is picked; nothing is sent to the
        // device here.
        new MaterialDialog.Builder(this)
                .title("请设置灯光默认显示界面！")
                .positiveText("确认")
                .negativeText("取消")
                .negativeColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .positiveColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .items(strings)
                .itemsCallbackSingleChoice(selectedIndex,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                Toast.makeText(DeviceSettingAct.this, "保存成功", Toast.LENGTH_SHORT).show();
                                text122.setText(text.toString());
                                return true;
                            }
                        })
                .show();
    }

    /**
     * One progress dialog shared by both unbind paths; showDialg creates it on first use and the
     * delayed unbind step dismisses it.
     */
    ProgressDialog pDialog;

    /**
     * Reuses the existing dialog on later calls and only replaces its message; touches outside the
     * dialog do not close it.
     */
    private void showDialg(String content) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
        }
        pDialog.setMessage(content);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Only the positive button acts; the negative button simply closes the dialog.
     */
    private void showDeviceBind() {
        new MaterialDialog.Builder(this)
                .title("确定要解绑该设备吗？")
                .titleGravity(GravityEnum.CENTER)
                .content("解绑后您将失去对设备所有的控制权限")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("确定")
                .positiveColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .onPositive((dialog, which) -> {
                    // A Gateway is unbound from the account by iotId, while any other device is
                    // unbound as a sub-device by product key and device name.
                    if (device instanceof Gateway) {
                        unUnbindGateway(dialog);
                    } else {
                        unUnbindSubdevice(dialog);
                    }
                })
                .negativeText("取消")
                .negativeColor(this.getResources().getColor(R.color.sw_checked_color_dev))
                .build()
                .show();
    }

    /**
     * 解绑网关
     */
    private void unUnbindGateway(MaterialDialog dialog) {
        // Unbinds the gateway from the current account using its iotId.
        IndexApi.getInstance().ucUnbindAccountAndDev(device.getDeviceIotID(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // As with renaming, only code 200 starts the exit sequence; other codes show the
                // server message and keep the screen open.
                if (ioTResponse.getCode() == 200) {
                    runOnUiThread(() -> {
                        // RESULT_OK is set before finish() so the calling screen receives it.
                        setResult(RESULT_OK);
                        dialog.dismiss();
                        // The progress dialog stays up for the whole 3500 ms wait, and touches
                        // outside it cannot close it.
                        showDialg("解绑中，请稍后");
                        // The Handler is created inside runOnUiThread, so it is bound to the main
                        // looper and the delayed broadcast, dismissal and finish() all run on the
                        // UI thread.
                        new Handler().postDelayed(() -> {
                                    Intent intent = new Intent();
                                    intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                                    LocalBroadcastManager.getInstance(DeviceSettingAct.this).sendBroadcast(intent);

                                    // Checking for null guards the dismissal, although showDialg
                                    // has already created the dialog by this point.
                                    if (pDialog != null) {
                                        pDialog.dismiss();
                                    }
                                    DeviceSettingAct.this.finish();
                                }, 3500
                        );
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DeviceSettingAct.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 解绑子设备
     */
    private void unUnbindSubdevice(MaterialDialog dialog) {
        // Sub-devices are unbound by productKey and deviceName rather than by iotId.
        IndexApi.getInstance().awssSubdeviceUnbind(device.getDeviceInfoBean().getProductKey(), device.getDeviceInfoBean().getDeviceName(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // RESULT_OK is set before the delay, so the caller gets it when the
                            // activity finishes 3500 ms later.
                            setResult(RESULT_OK);
                            dialog.dismiss();
                            showDialg("解绑中，请稍后");
                            // Mirrors the gateway path: after 3500 ms it broadcasts the refresh
                            // action, dismisses the progress dialog and finishes the activity, all
                            // on the main looper.
                            new Handler().postDelayed(() -> {
                                        Intent intent = new Intent();
                                        intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                                        LocalBroadcastManager.getInstance(DeviceSettingAct.this).sendBroadcast(intent);

                                        if (pDialog != null) {
                                            pDialog.dismiss();
                                        }
                                        DeviceSettingAct.this.finish();
                                    }, 3500
                            );
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DeviceSettingAct.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
