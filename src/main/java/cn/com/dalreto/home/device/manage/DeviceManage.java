/*
 * Keeps one process-wide registry of smart-home devices and the tab data the device list shows.
 * putDevice builds a Device for each DeviceDataBean through createDevice. createDevice picks the
 * subclass, fragment, icon and type name from the product key, and putDevice stores the device in
 * deviceMap by iotId. createDeviceInfo then reads a paged JSON list response, refreshes the stored
 * devices it names, and groups their DeviceInfoBeans in listMap by type name. typeList holds one
 * TypeTitle per group. Devices must be put before the list response is handled, or their beans are
 * skipped.
 */
package cn.com.dalreto.home.device.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.api.DeviceInfoBean;
import cn.com.dalreto.home.device.api.data.DeviceDataBean;
import cn.com.dalreto.home.device.fragment.AdjustableLightFragment;
import cn.com.dalreto.home.device.fragment.AirBoxFragment;
import cn.com.dalreto.home.device.fragment.AirConditionFragment;
import cn.com.dalreto.home.device.fragment.AlarmFragment;
import cn.com.dalreto.home.device.fragment.CurtainFragment;
import cn.com.dalreto.home.device.fragment.GatewayFragment;
import cn.com.dalreto.home.device.fragment.InfraredFragment;
import cn.com.dalreto.home.device.fragment.LightFragment;
import cn.com.dalreto.home.device.fragment.MusicFragment;
import cn.com.dalreto.home.device.fragment.SocketFragment;
import cn.com.dalreto.home.device.fragment.XinFengFragment;
import cn.com.dalreto.home.device.manage.device.AirBox;
import cn.com.dalreto.home.device.manage.device.AirCondition;
import cn.com.dalreto.home.device.manage.device.Alarm;
import cn.com.dalreto.home.device.manage.device.Curtain;
import cn.com.dalreto.home.device.manage.device.Gateway;
import cn.com.dalreto.home.device.manage.device.Infrared;
import cn.com.dalreto.home.device.manage.device.Light;
import cn.com.dalreto.home.device.manage.device.Music;
import cn.com.dalreto.home.device.manage.device.Socket;
import cn.com.dalreto.home.device.manage.device.Unknown;
import cn.com.dalreto.home.device.manage.device.XinFeng;
import cn.com.dalreto.home.device.utils.DeviceConst;
import cn.com.dalreto.home.device.utils.IndexSharedPreferencesUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManage {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile DeviceManage INSTANCE;
    public static final String ROOM_KEY = "ROOM_KEY";
    /**
     * Set by setContext and handed to every device that putDevice or createDeviceInfo touches; it
     * is null until setContext runs.
     */
    private Context context;
    /**
     * Paging state: clear resets these to 1, 100, 0 and 0. createDeviceInfo sets total from the
     * response and oldSize to the size of that response's data array.
     */
    private int pageNo = 1;
    private int pageSize = 100;
    private int total = 0;
    private int oldSize = 0;
    /**
     * Keyed by iotId; a later put with the same iotId replaces the earlier device.
     */
    private Map<String, Device> deviceMap = new ConcurrentHashMap<>();
    /**
     * Beans grouped by device type name, plus the 全部 key that holds every grouped bean; lists are
     * appended in response order.
     */
    private Map<String, List<DeviceInfoBean>> listMap = new ConcurrentHashMap<>();
    /**
     * Seeds the 全部 bucket and its title with tid 0, so the first tab exists before any response
     * arrives; clear repeats the same seeding.
     */
    private DeviceManage() {listMap.put("全部",new ArrayList<>());
        typeList = new ArrayList<>();
        TypeTitle typeTitle = new TypeTitle();
        typeTitle.tid = 0;
        typeTitle.title = "全部";
        typeList.add(typeTitle);
    }

    public static DeviceManage getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceManage();
                }
            }
        }
        return INSTANCE;
    }


    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads a light UI string saved by saveLightUI. Both use the SAVE_LIGHT_UI_ prefix, so the
     * same key must be passed to each. The context argument is used here, not the stored field.
     */
    public final String getLightUI(Context context, String key) {
        return IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("SAVE_LIGHT_UI_" + key);
    }

    public final void saveLightUI(Context context, String key, String txt) {
        IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("SAVE_LIGHT_UI_" + key, txt);
    }

    /**
     * Empties all three collections, then re-seeds the 全部 bucket and title exactly as the
     * constructor does, and resets paging to page 1 of 100.
     */
    public void clear() {
        deviceMap.clear();
        listMap.clear();
        typeList.clear();
        listMap.put("全部",new ArrayList());
        TypeTitle typeTitle = new TypeTitle();
        typeTitle.tid = 0;
        typeTitle.title = "全部";
        typeList.add(typeTitle);
        pageNo = 1;
        pageSize = 100;
        oldSize = 0;
        total = 0;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Expects response to be an org.json JSONObject. Any other type fails the cast, and a null
     * response fails at getJSONArray.
     */
    public void createDeviceInfo(Object response) {
        // The devices put from the lists are kept, since only those are grouped below.
        Map<String, Device> devices = new ConcurrentHashMap<>(deviceMap);
        // clear also drops the devices, so they are restored right after it. The groups and titles
        // are rebuilt from this response alone.
        clear();
        deviceMap.putAll(devices);
        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArray = null;
        // data is read before total, so a missing total still leaves the array to group, with
        // total kept at the 0 that clear set. A missing data array skips all grouping.
        try {
            jsonArray = jsonObject.getJSONArray("data");
            total = jsonObject.getInt("total");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (jsonArray != null) {
            List<DeviceInfoBean> infoBeanList = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
            // oldSize was reset to 0 by clear, so this is just this response's count. For example,
            // total 150 with 100 beans gives oldSize 100, and total > oldSize holds.
            oldSize += infoBeanList.size();
            if (total > oldSize) {
                pageNo = 1;
            }
            for (int i = 0; i < infoBeanList.size(); i++) {
                DeviceInfoBean infoBean = infoBeanList.get(i);
                // Beans whose iotId has no stored device are skipped entirely: they are not
                // updated, listed or grouped.
                Device device = deviceMap.get(infoBean.getIotId());
                if (device != null) {
                    device.setDeviceIotID(infoBean.getIotId());
                    device.setContext(context);
                    // Refreshes the stored device from the list bean; the nickName, when
                    // non-empty, replaces the deviceName.
                    device.setControlType(infoBean.getProductName());
                    device.setDeviceName(infoBean.getDeviceName());
                    if (!TextUtils.isEmpty(infoBean.getNickName())) {
                        device.setDeviceName(infoBean.getNickName());
                    }
                    device.setOwned(infoBean.getOwned());
                    // Re-putting under the same iotId keeps the same entry. initData runs only
                    // after context and the fields above are set.
                    deviceMap.put(infoBean.getIotId(), device);
                    device.initData(context);
                    // clear always leaves a 全部 list, so each matched bean lands there before it
                    // reaches its type group.
                    List<DeviceInfoBean> temp = listMap.get("全部");
                    if (temp == null) {
                        temp = new ArrayList<>();

                    }
                    temp.add(infoBean);
                    // A device with an empty type name appears only under 全部 and adds no tab.
                    if(!TextUtils.isEmpty(device.getDeviceTypeName()))
                    addListMap(device.getDeviceTypeName(), infoBean);
                }
            }
        }
    }
    /**
     * Returns the live grouped list, so a caller's changes show in the registry. An unknown type
     * gets a fresh empty list that is not stored.
     */
    public List<DeviceInfoBean> getListMapList(String type){
        List<DeviceInfoBean> list = listMap.get(type);
        if(list== null){
            list = new ArrayList<>();
        }
        return list;
    }
    /**
     * Tab titles in order of first appearance: 全部 first, then each type as its first bean is
     * grouped. They are not sorted by tid.
     */
    private List<TypeTitle> typeList;


    /**
     * Returns the live list, which clear and createDeviceInfo rebuild in place.
     */
    public List<TypeTitle> getTypeList() {
        return typeList;
    }

    /**
     * The first bean of a type creates its bucket and a title whose tid is that bean's typeSort.
     * Later beans of the type only append, so their typeSort is never read.
     */
    private void addListMap(String type, DeviceInfoBean infoBean) {
        List<DeviceInfoBean> beans = listMap.get(type);
        if (beans == null) {
            beans = new ArrayList<>();
            listMap.put(type, beans);

            TypeTitle typeTitle = new TypeTitle();
            typeTitle.title = type;
            typeTitle.tid = infoBean.getTypeSort();
            typeList.add(typeTitle);

        }
        Log.d("TAG",typeList.size()+" size ");
        beans.add(infoBean);
    }

    /**
     * Builds and stores the device for one bean. createDevice also writes typeSort onto the bean,
     * and any name it gave is replaced by the bean's deviceName, or by its nickName when that is
     * non-empty. initData runs last, once iotId, context and names are set.
     */
    public void putDevice(DeviceDataBean deviceDataBean) {
        Device d = createDevice(deviceDataBean);
        d.setDeviceInfoBean(deviceDataBean);
        d.setDeviceIotID(deviceDataBean.getIotId());
        d.setContext(context);
        d.setControlType(deviceDataBean.getProductName());
        d.setDeviceName(deviceDataBean.getDeviceName());
        if (!TextUtils.isEmpty(deviceDataBean.getNickName())) {
            d.setDeviceName(deviceDataBean.getNickName());
        }
        deviceMap.put(deviceDataBean.getIotId(), d);
        d.initData(context);
    }

    /**
     * Refreshes only the bean, control type and name of a device already built. The device class,
     * fragment, type name, iotId and map entry stay as createDevice and putDevice set them, and
     * initData is not rerun.
     */
    public void updateDevice(Device d, DeviceDataBean deviceDataBean) {
        d.setDeviceInfoBean(deviceDataBean);
        d.setControlType(deviceDataBean.getProductName());
        d.setDeviceName(deviceDataBean.getDeviceName());
        if (!TextUtils.isEmpty(deviceDataBean.getNickName())) {
            d.setDeviceName(deviceDataBean.getNickName());
        }
    }

    /**
     * Lists distinct type names in the map's iteration order, which ConcurrentHashMap does not tie
     * to insertion order. An empty map returns an immutable empty list.
     */
    public List<String> getDeviceTypeNameList() {
        Collection<Device> collection = deviceMap.values();
        if (collection.size() == 0) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (Device d : collection) {
            if (!list.contains(d.getDeviceTypeName())) {
                list.add(d.getDeviceTypeName());
            }
        }
        return list;
    }

    /**
     * Uses an exact, case-sensitive match on type name. A null name throws as soon as the map
     * holds any device.
     */
    public List<Device> getDeviceTypeList(String deviceTypeName) {
        Collection<Device> collection = deviceMap.values();
        if (collection.size() == 0) {
            return Collections.emptyList();
        }
        List<Device> list = new ArrayList<>();
        for (Device d : collection) {
            if (deviceTypeName.equals(d.getDeviceTypeName())) {
                list.add(d);
            }
        }
        return list;
    }

    public void putDeviceTitle(String deviceTypeName) {

    }

    /**
     * Returns null when no device is stored under that iotId.
     */
    public Device findDevice(String iotID) {
        return deviceMap.get(iotID);
    }

    /**
     * Maps the product key, via DeviceConst, to a Device subclass, its detail fragment, icon and
     * type name. It also writes the group's sort value onto the bean: 1 网关, 2 灯光, 3 窗帘, 4 空调, 5
     * 新风, 6 背景音乐, 7 探测器, 8 插座, 9 红外遥控, 10 其它设备.
     */
    public Device createDevice(DeviceDataBean deviceDataBean) {
        Device d;
        DeviceConst deviceConst = DeviceConst.Companion.valueType(deviceDataBean.getProductKey());
        // A null DeviceConst would throw NullPointerException here rather than reach default.
        switch (deviceConst) {
            // These three are built as AirCondition with its fragment, while 新风控制器 below uses
            // XinFeng; both share the 新风 type name and sort 5.
            case 兰舍中央新风机:
            case 兰舍新风控制器:
            case 松下新风:
                d = new AirCondition();
                d.setFragment(new AirConditionFragment());
                d.setImage(R.drawable.d_t_xinfeng);
                d.setDeviceTypeName("新风");
                deviceDataBean.setTypeSort(5);
                break;
            case 大金空调:
            case 美的空调:
            case 格力空调:
            case 三菱空调:
                d = new AirCondition();
                d.setFragment(new AirConditionFragment());
                d.setImage(R.drawable.d_t_kongtiao);
                d.setDeviceTypeName("空调");
                deviceDataBean.setTypeSort(4);
                break;
            case 调光开关:
            case light_test:
                d = new Light();
                d.setFragment(new LightFragment());
                d.setImage(R.drawable.d_t_tiaose);
                d.setDeviceTypeName("灯光");
                deviceDataBean.setTypeSort(2);
                break;
            // These take the same class, icon and group as the light cases above but use
            // AdjustableLightFragment.
            case 色温灯:
            case 调色灯:
                d = new Light();
                d.setFragment(new AdjustableLightFragment());
                d.setImage(R.drawable.d_t_tiaose);
                d.setDeviceTypeName("灯光");
                deviceDataBean.setTypeSort(2);
                break;
            case 数字智能终端ZD1701:
                d = new Gateway();
                d.setFragment(new GatewayFragment());
                d.setImage(R.drawable.wangguan);
                d.setDeviceTypeName("网关");
                deviceDataBean.setTypeSort(1);
                break;
            case WG007:
                d = new Gateway();
                d.setFragment(new GatewayFragment());
                d.setDeviceTypeName("网关");
                deviceDataBean.setTypeSort(1);
                // Names set in these branches are replaced in putDevice by the bean's deviceName
                // or nickName.
                d.setDeviceName("WG007");
                d.setImage(R.drawable.wangguan);
                break;
            case 空气盒子:
                d = new AirBox();
                d.setFragment(new AirBoxFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("空气盒子");
                d.setImage(R.drawable.d_t_kongqihezi);
                deviceDataBean.setTypeSort(7);
                break;
            case 温湿度探测器:
                d = new AirBox();
                d.setFragment(new AirBoxFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("温湿度探测器");
                d.setImage(R.drawable.d_t_wsd);
                deviceDataBean.setTypeSort(7);
                break;
            case WG1303A:
            case 智能家居控制主机:
            case 智能家居控制主机WG1303A:
                d = new Gateway();
                d.setFragment(new GatewayFragment());
                d.setImage(R.drawable.wangguan);
                d.setDeviceTypeName("网关");
                deviceDataBean.setTypeSort(1);
                break;
            case 贝斯谱背景音乐:
            case 华尔斯背景音乐:
                d = new Music();
                d.setFragment(new MusicFragment());
                d.setImage(R.drawable.d_t_music);
                d.setDeviceTypeName("背景音乐");
                deviceDataBean.setTypeSort(6);
                break;
            case 新风控制器:
                d = new XinFeng();
                d.setFragment(new XinFengFragment());
                d.setImage(R.drawable.d_t_xinfeng);
                d.setDeviceTypeName("新风");
                deviceDataBean.setTypeSort(5);
                break;
            case 普通插座:
            case 智能插座:
                d = new Socket();
                d.setFragment(new SocketFragment());
                d.setImage(R.drawable.d_t_chazuo);
                d.setDeviceTypeName("插座");
                deviceDataBean.setTypeSort(8);
                break;
            // Wall switches are built as Socket with SocketFragment but grouped as 灯光 with sort 2,
            // so they share the lights tab; only the icon differs by gang count.
            case 一位开关:
            case 一位单火开关:
                d = new Socket();
                d.setFragment(new SocketFragment());
                d.setImage(R.drawable.yiweikg);
                d.setDeviceTypeName("灯光");
                deviceDataBean.setTypeSort(2);
                break;
            case 二位开关:
            case 二位单火开关:
                d = new Socket();
                d.setFragment(new SocketFragment());
                d.setImage(R.drawable.erweikg);
                d.setDeviceTypeName("灯光");
                deviceDataBean.setTypeSort(2);
                break;
            case 三位入墙开关:
            case 三位单火开关:
                d = new Socket();
                d.setFragment(new SocketFragment());
                d.setImage(R.drawable.sanweikg);
                d.setDeviceTypeName("灯光");
                deviceDataBean.setTypeSort(2);
                break;
            case 窗帘控制器:
                d = new Curtain();
                d.setFragment(new CurtainFragment());
                d.setDeviceTypeName("窗帘");
                d.setDeviceName("窗帘控制器");
                d.setImage(R.drawable.d_t_cl);
                deviceDataBean.setTypeSort(3);
                break;
            case 烟雾报警器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("烟雾报警器");
                d.setImage(R.drawable.d_t_yangan);
                deviceDataBean.setTypeSort(7);
                break;
            case 红外探测器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("红外探测器");
                d.setImage(R.drawable.d_t_hongwai);
                deviceDataBean.setTypeSort(7);
                break;
            case 门磁探测器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("门磁传感器");
                d.setImage(R.drawable.d_t_menci);
                deviceDataBean.setTypeSort(7);
                break;
            case 水浸探测器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("水浸探测器");
                d.setImage(R.drawable.d_t_shuijin);
                deviceDataBean.setTypeSort(7);
                break;
            case 气体探测器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("气体探测器");
                d.setImage(R.drawable.d_t_qiti);
                deviceDataBean.setTypeSort(7);
                break;
            case 紧急按钮or遥控器:
                d = new Alarm();
                d.setFragment(new AlarmFragment());
                d.setDeviceTypeName("探测器");
                d.setDeviceName("紧急按钮or遥控器");
                d.setImage(R.drawable.d_t_ykq);
                deviceDataBean.setTypeSort(7);
                break;
            case 红外伴侣:
                d = new Infrared();
                d.setFragment(new InfraredFragment());
                d.setDeviceTypeName("红外遥控");
                d.setDeviceName("红外伴侣");
                d.setImage(R.drawable.d_t_hongw);
                deviceDataBean.setTypeSort(9);
                break;
            // Unknown product keys get a plain Fragment and a router link instead of a control
            // screen, and are grouped last as 其它设备 with sort 10.
            default:
                d = new Unknown();
                d.setFragment(new Fragment());
                d.setLinkUrl("link://router/");
                d.setImage(R.drawable.wangguan);
                d.setDeviceTypeName("其它设备");
                deviceDataBean.setTypeSort(10);
        }
        // Set after the switch so that every branch, default included, records the raw product key
        // and the resolved constant.
        d.setDeviceType(deviceDataBean.getProductKey());
        d.setDeviceConst(deviceConst);
        return d;
    }

}
