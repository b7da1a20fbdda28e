/*
 * Maps a device type string to the drawable resource id of its icon.
 * DeviceConst.Companion.valueType turns the string into an enum constant, and the switch groups
 * related types onto shared drawables, so many types show the same icon. Any constant without a
 * case gets wangguan.
 */
package cn.com.dalreto.home.device.utils;

import cn.com.dalreto.home.device.R;

public class DeviceImgUtils {

    /**
     * Shared icons: every air conditioner case uses d_t_kongtiao, light and dimmer cases use
     * d_t_tiaose, both socket cases use d_t_chazuo and the fresh-air cases use d_t_xinfeng.
     */
    public static int getDeviceImage(String type) {
        int resId;
        switch (DeviceConst.Companion.valueType(type)) {
            case light_test:
                resId = R.drawable.d_t_tiaose;
                break;
            case 烟雾报警器:
                resId = R.drawable.d_t_yangan;
                break;
            case 新风控制器:
                resId = R.drawable.d_t_xinfeng;
                break;
            case 窗帘控制器:
                resId = R.drawable.d_t_cl;
                break;
            case 红外伴侣:
                resId = R.drawable.d_t_hongw;
                break;
            case 华尔斯背景音乐:
                resId = R.drawable.d_t_music;
                break;
            case 大金空调:
                resId = R.drawable.d_t_kongtiao;
                break;
            case 水浸探测器:
                resId = R.drawable.d_t_shuijin;
                break;
            case 智能插座:
                resId = R.drawable.d_t_chazuo;
                break;
            case 空气盒子:
                resId = R.drawable.d_t_kongqihezi;
                break;
            case 门磁探测器:
                resId = R.drawable.d_t_menci;
                break;
            // The host and gateway-model cases (智能家居控制主机, 智能家居控制主机WG1303A, WG1303A, WG007) all use
            // wangguan, the same drawable as the default.
            case 智能家居控制主机:
                resId = R.drawable.wangguan;
                break;
            case 气体探测器:
                resId = R.drawable.d_t_qiti;
                break;
            case 美的空调:
                resId = R.drawable.d_t_kongtiao;
                break;
            // Switches are grouped by channel count, not wiring: 一位开关 and 一位单火开关 both use yiweikg,
            // and the two- and three-channel variants use erweikg and sanweikg.
            case 一位开关:
                resId = R.drawable.yiweikg;
                break;
            case 智能家居控制主机WG1303A:
                resId = R.drawable.wangguan;
                break;
            case 格力空调:
                resId = R.drawable.d_t_kongtiao;
                break;
            case 贝斯谱背景音乐:
                resId = R.drawable.d_t_music;
                break;
            case 三菱空调:
                resId = R.drawable.d_t_kongtiao;
                break;
            case 二位开关:
                resId = R.drawable.erweikg;
                break;
            case 调色灯:
                resId = R.drawable.d_t_tiaose;
                break;
            case 红外探测器:
                resId = R.drawable.d_t_hongwai;
                break;
            case 温湿度探测器:
                resId = R.drawable.d_t_wsd;
                break;
            case 普通插座:
                resId = R.drawable.d_t_chazuo;
                break;
            case 色温灯:
                resId = R.drawable.d_t_tiaose;
                break;
            case 紧急按钮or遥控器:
                resId = R.drawable.d_t_ykq;
                break;
            case WG1303A:
                resId = R.drawable.wangguan;
                break;
            case WG007:
                resId = R.drawable.wangguan;
                break;
            case 三位入墙开关:
                resId = R.drawable.sanweikg;
                break;
            case 兰舍新风控制器:
                resId = R.drawable.d_t_xinfeng;
                break;
            case 三位单火开关:
                resId = R.drawable.sanweikg;
                break;
            case 调光开关:
                resId = R.drawable.d_t_tiaose;
                break;
            case 一位单火开关:
                resId = R.drawable.yiweikg;
                break;
            case 二位单火开关:
                resId = R.drawable.erweikg;
                break;
            case 松下新风:
                resId = R.drawable.d_t_xinfeng;
                break;

            // A type added to the enum without a case here falls back to wangguan.
            default:
                resId = R.drawable.wangguan;
                break;
        }
        return resId;
    }

}
