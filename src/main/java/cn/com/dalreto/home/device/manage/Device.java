/*
 * Holds one cloud-connected device and turns its panel SDK replies into subclass updates and UI
 * callbacks. initData builds the PanelDevice from the iotId and subscribes to all events once init
 * succeeds. setActivity stores the activity and callback, then requests properties. Each reply is
 * handed to an abstract subclass hook, which updates dataBeanMap (the current values as strings).
 * Listeners are then told through UIDataCallBack with an event code. setDeviceIotID must precede
 * initData, and setActivity must precede any reply, since the replies run code on the activity.
 */
package cn.com.dalreto.home.device.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.com.dalreto.home.device.api.DeviceApi;
import cn.com.dalreto.home.device.api.data.DeviceDataBean;
import cn.com.dalreto.home.device.manage.device.DataBean;
import cn.com.dalreto.home.device.manage.device.DeviceStatus;
import cn.com.dalreto.home.device.manage.device.NofityBean;
import cn.com.dalreto.home.device.manage.device.ResultDataBean;
import cn.com.dalreto.home.device.manage.device.SendDataCode;
import cn.com.dalreto.home.device.manage.device.UIDataCallBack;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.aliyun.alink.linksdk.cmp.core.base.CmpError;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备基类
 */
public abstract class Device {

    /**
     * getProductName and getLinkUrl dereference this directly, so it must be set before they are
     * called.
     */
    private DeviceDataBean deviceInfoBean;

    private String deviceType = "";
    private String roomID = "";
    private String deviceName = "";
    private String deviceIotID = "";
    private String controlType = "";
    private String linkUrl = "";
    private String deviceTypeName = "";
    /**
     * 产品属性名称和当前值map
     */
    protected Map<String,String> dataBeanMap;

    /**
     * 产品属性key和属性中文名称对应
     */
    protected Map<String,String> dataNameMap;

    /**
     * Error is the only one of these keys seeded here: initData writes "0" under it before the
     * subclass fills its own keys.
     */
    public static final String Binding = "Binding";
    public static final String Error = "Error";
    public static final String Line = "Line";
    public static final String CMD_READ_KEY = "Read";
    public static final int CMD_READ_VAL = 0;

    /**
     * Codes passed first to UIDataCallBack.onCallBack: 1 status reply, 2 properties reply, 3
     * pushed event, 4 set-properties result, 5 extended-property write.
     */
    public static final int EVENT_ONE_TYPE = 1;
    public static final int EVENT_TWO_TYPE = 2;
    public static final int EVENT_THREE_TYPE = 3;
    public static final int EVENT_FOUR_TYPE = 4;
    public static final int EVENT_FIVE_TYPE = 5;

    public int getTypeSort() {
        return typeSort;
    }

    public void setTypeSort(int typeSort) {
        this.typeSort = typeSort;
    }

    private int typeSort;
    private int owned;

    private Context context;
    private Fragment fragment;
    private int image;

    /**
     * UI 回调
     */
    private UIDataCallBack uiDataCallBack;
    protected PanelDevice panelDevice;
    protected Activity activity;
    private DeviceStatus deviceStatus;
    private DeviceConst deviceConst;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        return deviceIotID != null ? deviceIotID.equals(device.deviceIotID) : device.deviceIotID == null;
    }

    @Override
    public int hashCode() {
        return deviceIotID != null ? deviceIotID.hashCode() : 0;
    }

    /**
     * 初始化属性Map
     */
    protected abstract void initMapData(Map<String,String> dataBeanMap);

    /**
     * 解析获取全部Map的值
     * @param resultDataBean
     */
    protected abstract void getProperties(boolean isSuccess, ResultDataBean resultDataBean, UIDataCallBack mUIDataCallBack);

    /**
     * 解析获取状态全部Map的值
     */
    protected abstract void getStatus(boolean isSuccess, Object data, UIDataCallBack mUIDataCallBack);

    /**
     * 解析获取DeviceName
     */
    protected abstract void getDeviceName(String key, String value);

    /**
     * 保存需要的值到Map，其他值拼接
     */
    protected abstract String sendMapData(String field, String data);
    /**
     * 发送需要的值到Map，其他值拼接
     */
    protected abstract String sendMapData(String field, int data);
    /**
     * 解析返回值
     */
    protected abstract void postAllEvent(NofityBean value, UIDataCallBack mUIDataCallBack);

    /**
     * 默认空实现，由子类按需覆盖
     */
    public void getDeviceKeyName(String key){

    };

    /**
     * 默认空实现，由子类按需覆盖
     */
    public void getDeviceKeyName(String key, IoTCallback callback){

    };

    /**
     * 功能：初始化设备，连接设备
     */
    public void initData(Context context){
            this.context = context;
            dataBeanMap = new HashMap<>();
            dataNameMap = new HashMap<>();
            // Seeded before initMapData, so a subclass can overwrite the default for Error.
            dataBeanMap.put(Error,"0");
            initMapData(dataBeanMap);
            Log.d("创建设备", "获取设备 IotId：： " + deviceIotID);
            Log.d("创建设备", "获取设备 context：： " + context);
            // The PanelDevice is keyed by deviceIotID, so the id has to be set first.
            panelDevice = new PanelDevice(deviceIotID);
            // Init completes asynchronously. On failure no subscription is made and no pushed
            // events arrive, though panelDevice is already non-null, so getStatus and
            // getProperties still issue requests.
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object data) {
                    Log.d("创建设备", "获取设备 init ：b ： "+ success + " ! o->"+ data);
                    if (success) {
                        //初始化设备属性监听
                        initAllEvent();
                    }

                }
            });
    }

    /**
     * A Handler built without a Looper binds to the creating thread's Looper, so toasts run on
     * that thread. Only what == 1 carrying a String is shown.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                LinkToast.makeText(context,(String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    /**
     * 功能：获取设备状态，在线还是不在线
     * 备注：会回调getStatus(boolean isSuccess, Object data, UIDataCallBack callBack)方法
     */
    public void getStatus() {
        // Before initData, panelDevice is null and the request is skipped with no callback.
        if (panelDevice != null) {
            //调用PanelDevice的getStatus()方法获取设备的状态
            panelDevice.getStatus(new IPanelCallback() {//回调接口
                @Override
                public void onComplete(boolean success, Object data) {//获取成功后，返回状态信息
                    Log.d("测试", "创建设备 Device  getStatus(), request complete," + data);
                    //切换到UI线程，更新UI元素
                    // A failed request answers with an error object, not a String. No status then
                    // shows the device offline.
                    deviceStatus = data instanceof String ? GsonUtils.parseJson((String) data,DeviceStatus.class) : null;
                    // Dereferences activity, so setActivity must have run before this reply
                    // arrives.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The subclass receives this Device as data rather than the raw reply,
                            // and reads the parsed status back through getDeviceStatus.
                            getStatus(success,Device.this,uiDataCallBack);

                            if (uiDataCallBack != null){
                                uiDataCallBack.onCallBack(Device.EVENT_ONE_TYPE, Device.this);
                            }
                        }
                    });


                }
            });
        }
    }

    /**
     * 设置设备扩展属性
     */
    public void setDeviceKeyName(String itemName,String lineName){

        DeviceApi.getInstance().thingExtendedPropertySet(getDeviceIotID(), itemName, lineName, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d("测试", "onResponse    "+ioTResponse.getData());
                // Only code 200 notifies listeners. Other codes go to showToast, which shows text
                // only for 9201 and 6740, and a failed request is ignored.
                if (ioTResponse.getCode() == 200){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uiDataCallBack != null){
                                uiDataCallBack.onCallBack(Device.EVENT_FIVE_TYPE, Device.this);
                            }
                        }
                    });

                }else {
                    showToast(ioTResponse.getCode());
                }
            }
        });
    }

    public DeviceConst getDeviceConst() {
        return deviceConst;
    }

    public void setDeviceConst(DeviceConst deviceConst) {
        this.deviceConst = deviceConst;
    }

    /**
     * 功能：获取属性,也可以用来查询设备状态
     * 备注：会回调getProperties(boolean isSuccess, ResultDataBean resultDataBean, UIDataCallBack callBack)方法
     */
    public void getProperties() {
        if (panelDevice != null) {
            panelDevice.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // CmpError replies, non-String data and beans without data are all
                            // dropped without calling the subclass or listeners.
                            if (!(data instanceof CmpError)) {
                                if (data instanceof String) {
                                    ResultDataBean resultDataBean = GsonUtils.parseJson((String) data, ResultDataBean.class);
                                    Log.d("测试", "MAP的值"+ resultDataBean);
                                    if (resultDataBean == null || resultDataBean.getData() == null) {
                                        return;
                                    } else {
                                        // The subclass parses the values into dataBeanMap before
                                        // listeners get EVENT_TWO_TYPE, so a listener reading the
                                        // map sees the new values.
                                        getProperties(success,resultDataBean,uiDataCallBack);
                                        if (uiDataCallBack != null){
                                            uiDataCallBack.onCallBack(Device.EVENT_TWO_TYPE, Device.this);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 功能：保存所有属性到Map
     */
    protected void putMapData(Map<String, DataBean> data,String key){
        // Stores the value as a string: Double 25.0 becomes "25.0", Integer 3 becomes "3",
        // anything else uses its string form. A missing key or null value keeps the previous
        // entry.
        if (data != null && !TextUtils.isEmpty(key)){
            DataBean dataBean = data.get(key);
            if (dataBean != null && dataBean.getValue() != null){
                if (dataBean.getValue() instanceof Double){
                    double temp = (Double)dataBean.getValue();
                    dataBeanMap.put(key,temp+"");
                }else if(dataBean.getValue() instanceof Integer){
                    int temp = (Integer) dataBean.getValue();
                    dataBeanMap.put(key,temp+"");
                }
                else {
                    dataBeanMap.put(key,dataBean.getValue()+"");
                }
            }

        }
    }
    /**
     * 功能：将Double类型的属性取整后保存到Map
     */
    protected void checkMapData(Map<String, DataBean> data,String key){
        // Truncates Double values toward zero, so 25.7 becomes "25" and -1.5 becomes "-1".
        // Non-Double values leave the map entry untouched.
        if (data != null && !TextUtils.isEmpty(key)){
            DataBean dataBean = data.get(key);
            if (dataBean != null && dataBean.getValue() != null){
                if (dataBean.getValue() instanceof Double){
                    Double aDouble = (Double) dataBean.getValue();
                    if (aDouble != null){
                        int temp = aDouble.intValue();
                        dataBeanMap.put(key,temp+"");
                    }
                }
            }

        }
    }

    /**
     * 功能：初始订阅
     * 备注：会回调onNotify方法
     */
    private void initAllEvent() {

        //订阅设备所有事件
        panelDevice.subAllEvent(new IPanelEventCallback() {
            @Override
            public void onNotify(String iotId, String topic, Object data) {
                Log.d("测试", "创建设备 subAllEvent 订阅 onNofity(),topic = " + topic + " + data = " + data);
                // data must be a JSON string. The parsed bean goes to the subclass before listeners
                // are told.
                NofityBean nofityBean = GsonUtils.parseJson((String) data, NofityBean.class);
                Log.d("测试", "创建设备 subAllEvent 订阅 onNofity = " + nofityBean);
                // The subclass updates its state from the notification before EVENT_THREE_TYPE is
                // posted.
                postAllEvent(nofityBean,uiDataCallBack);

                // Posted to the UI thread like the other replies, since the panels redraw views.
                if (uiDataCallBack != null){
                    activity.runOnUiThread(() -> uiDataCallBack.onCallBack(Device.EVENT_THREE_TYPE, Device.this));
                }
            }
        }, null);

    }

    /**
     * 功能：SendData，发送值到云端
     * 备注：通过sendProperties(String json)发送
     */
    public boolean sendData(String field, String data) {
        // Returns true whether or not anything was sent. Before initData there is no panelDevice,
        // and nothing is built or sent.
        if (panelDevice != null) {

            // The subclass turns the single field into the full JSON payload passed to
            // setProperties.
            String json = sendMapData(field,data);
            sendProperties(json);

            Log.d("测试", "这个Data的值 " + json);
        }
        return true;
    }

    /**
     * Same flow as the String overload, with the value passed to the int variant of sendMapData.
     */
    public boolean sendData(String field,int data){
        if (panelDevice != null){
            String json = sendMapData(field,data);
            Log.d("测试", "这个Data的值 " + json);
            sendProperties(json);
        }

        return true;

    }

    private void sendProperties(String json) {
        // The result arrives asynchronously. The toast goes through the handler, but
        // EVENT_FOUR_TYPE is not posted through runOnUiThread, so listeners run on the thread that
        // delivers the callback.
        panelDevice.setProperties(json, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                Log.d("测试", "这个Data的值 " + success);
                // A successful reply is parsed as JSON for its code, while a failed one must carry
                // an AError. Listeners receive the raw result data, not the Device.
                if (success) {
                    SendDataCode sendDataCode = GsonUtils.parseJson((String) data, SendDataCode.class);
                    showToast(sendDataCode.getCode());

                } else {
                    AError error = (AError) data;
                    showToast(error.getCode());
                }

                if (uiDataCallBack != null){
                    // Listeners get the raw reply (a JSON string or an AError) as data, unlike the
                    // other events, which pass the Device.
                    uiDataCallBack.onCallBack(Device.EVENT_FOUR_TYPE, data);
                }
            }
        });
    }

    /**
     * Code 200 sets no message. Of the failures, only 9201 and 6740 have text, and any other code
     * is only logged. Example: 9201 sets what = 1 and obj to the offline text, and the handler
     * shows it as a short toast.
     */
    protected void showToast(int code) {
        Message msg = new Message();
        msg.what = 1;
        if (code != 200) {//发送失败
            if (code == 9201) {
                msg.obj = "设备未在线" ;
            } else if (code == 6740) {
                msg.obj = "自定义配置超过上限";
            }
        }

        // Without a message text nothing is posted to the handler.
        if (msg.obj!= null){
            handler.sendMessage(msg);
        }
        Log.d("测试", "发送数据 " + code);
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceIotID(String deviceIotID) {
        this.deviceIotID = deviceIotID;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getControlType() {
        return controlType;
    }

    public String getDeviceIotID() {
        return deviceIotID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public DeviceDataBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    /**
     * Requires setDeviceInfoBean to have been called.
     */
    public String getProductName() {
        return deviceInfoBean.getProductName();
    }

    public void setDeviceInfoBean(DeviceDataBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    /**
     * Each call also starts a properties request. The callback is stored first, so the reply
     * reaches this listener.
     */
    public void setActivity(Activity activity,UIDataCallBack uiDataCallBack) {
        this.activity = activity;
        this.uiDataCallBack = uiDataCallBack;
        getProperties();
    }
    public Activity getActivity(){
        return this.activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Appends the product key to the stored prefix, so the result depends on both setLinkUrl and
     * setDeviceInfoBean.
     */
    public String getLinkUrl() {
        return linkUrl + deviceInfoBean.getProductKey();
    }

    /**
     * Returns the field itself, so callers see the subclass's later updates, and the value is null
     * before initData.
     */
    public Map<String, String> getDataBeanMap() {
        return dataBeanMap;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }
}
