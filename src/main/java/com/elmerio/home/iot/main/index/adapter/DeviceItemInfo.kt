package com.elmerio.home.iot.main.index.adapter

import cn.com.cyvolia.zhumeify.house.api.base.data.GroupList
import cn.com.dalreto.home.device.api.data.DeviceDataBean

class DeviceItemInfo {

    /**
     * Equality depends only on this id, so two items with the same deviceId are equal whatever
     * their type or attached objects.
     */
    var deviceId = ""           //设备id

    var type = 0            //0 情景图标 1 分组数据 2 设备
    var deviceBean: DeviceDataBean? = null            //设备对象
    var groupBean: GroupList.DataBean? = null      //分组对象

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceItemInfo

        // type, deviceBean and groupBean play no part in equality.
        if (deviceId != other.deviceId) return false

        return true
    }
}
