/*
 * Maps device-type code strings to named device kinds, one enum entry per code, each keeping its
 * code in deviceType. valueType turns a code received at runtime back into its entry by comparing
 * it against each listed entry's code in turn. A code that matches none of the listed branches
 * yields 未知, so callers always get a non-null entry. An entry added to the enum must also get a
 * branch in valueType, or its code will resolve to 未知.
 */
package cn.com.dalreto.home.device.utils

/**
 * 根据设备类型适时添加
 */
enum class DeviceConst(
    val deviceType: String
) {
    色温灯("a1KJSoaZI3n"),
    大金中央空调("a1Igiacild6"),
    智能门锁("a1pB6BGrM72"),
    三菱空调("a1EtPAuZpbD"),
    格力空调("a1Q4L1onZPy"),
    美的空调("a13fdcK3gfG"),
    松下新风("a1Mgy1vvB0g"),
    华尔斯背景音乐("a1dastnPi4m"),
    温湿度探测器("a1oB9XbRA5N"),
    气体探测器("a1Kd9hML5KJ"),
    红外探测器("a1MfsIg89Wy"),
    水浸探测器("a1Wfrbs8Ivl"),
    紧急按钮or遥控器("a1GaO62JmSS"),
    烟雾报警器("a1ySTv25GX8"),
    门磁探测器("a1jiaAGH9ul"),
    兰舍新风控制器("a1xe3wrYjo4"),
    红外伴侣("a1fMv0zWlCP"),
    贝斯谱背景音乐("a1ZyELx8n3d"),
    大金空调("a19ogs7NDFK"),
    新风控制器("a12qLw3vKTa"),
    窗帘控制器("a1DeWToNuxd"),
    调光开关("a1r2S7foZVb"),
    普通插座("a1vGqi9JhXr"),
    空气盒子("a17sasiQNaG"),
    WG1303A("a15JVT6JISA"),
    调色灯("a158Mr5vefm"),
    二位开关("a1meux9qL8J"),
    一位开关("a1RaONYt4cA"),
    三位入墙开关("a1TqN0gjonr"),
    智能插座("a11Kb2X9H5O"),
    light_test("a12J1H69DeH"),
    智能家居控制主机("a10vnszF3lU"),
    智能家居控制主机WG1303A("a1pEnJ5yLyW"),
    WG007("a1OM6SenXD7"),
    兰舍中央新风机("a1hcpGDpCEx"),
    一位单火开关("a1m7362Hk4d"),
    二位单火开关("a1v0VlTtQpA"),
    三位单火开关("a1Z25bfUtGm"),
    数字智能终端ZD1701("a1hK5wfVoJZ"),
    /**
     * Fallback entry: valueType has no branch for it and returns it only from its else case.
     */
    未知("");

    companion object {
        /**
         * The comparison is exact and case-sensitive with no trimming, so a code with a stray
         * space or different letter case falls through to 未知.
         */
        fun valueType(value: String): DeviceConst {
            // Branches are tested from top to bottom, and the first one whose code is equal wins.
            return when (value) {
                色温灯.deviceType -> 色温灯
                大金中央空调.deviceType -> 大金中央空调
                智能门锁.deviceType -> 智能门锁
                三菱空调.deviceType -> 三菱空调
                格力空调.deviceType -> 格力空调
                美的空调.deviceType -> 美的空调
                松下新风.deviceType -> 松下新风
                华尔斯背景音乐.deviceType -> 华尔斯背景音乐
                温湿度探测器.deviceType -> 温湿度探测器
                气体探测器.deviceType -> 气体探测器
                红外探测器.deviceType -> 红外探测器
                水浸探测器.deviceType -> 水浸探测器
                紧急按钮or遥控器.deviceType -> 紧急按钮or遥控器
                烟雾报警器.deviceType -> 烟雾报警器
                门磁探测器.deviceType -> 门磁探测器
                兰舍新风控制器.deviceType -> 兰舍新风控制器
                红外伴侣.deviceType -> 红外伴侣
                贝斯谱背景音乐.deviceType -> 贝斯谱背景音乐
                大金空调.deviceType -> 大金空调
                新风控制器.deviceType -> 新风控制器
                窗帘控制器.deviceType -> 窗帘控制器
                调光开关.deviceType -> 调光开关
                普通插座.deviceType -> 普通插座
                空气盒子.deviceType -> 空气盒子
                WG1303A.deviceType -> WG1303A
                调色灯.deviceType -> 调色灯
                二位开关.deviceType -> 二位开关
                一位开关.deviceType -> 一位开关
                三位入墙开关.deviceType -> 三位入墙开关
                智能插座.deviceType -> 智能插座
                light_test.deviceType -> light_test
                智能家居控制主机.deviceType -> 智能家居控制主机
                智能家居控制主机WG1303A.deviceType -> 智能家居控制主机WG1303A
                WG007.deviceType -> WG007
                兰舍中央新风机.deviceType -> 兰舍中央新风机
                一位单火开关.deviceType -> 一位单火开关
                二位单火开关.deviceType -> 二位单火开关
                三位单火开关.deviceType -> 三位单火开关
                数字智能终端ZD1701.deviceType -> 数字智能终端ZD1701
                else -> {
                    未知
                }
            }
        }
    }

}
