/*
 * A mutable row model that the list adapters read: one class carries home, room, group and device
 * fields, and each adapter picks the fields it needs by type. Equality and hashing use only homeId
 * and roomId, so items that differ in any other field count as duplicates in sets and in list
 * lookups.
 */
package cn.com.cyvolia.zhumeify.house.family.adapter

import cn.com.cyvolia.zhumeify.house.api.base.data.DeviceList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupDataList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupDeviceList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupTypeList

class DataItem {
    var homeId = ""
    var type = 0
    var name = ""
    var roomId = ""
    var iotId = ""
    var myRole = ""
    var createMillis = 0
    var groupBean : GroupList.DataBean? = null
    var groupItem : GroupDataList.ItemsBean? = null
    var groupDataBean : GroupDeviceList.DataBean? = null
    var groupTypeBean : GroupTypeList.DataBean? = null
    var roomCnt = 0
    var deviceCnt = 0
    var deviceOnlineCnt = 0
    var deviceBean : DeviceList.DataBean? = null
    var currentHome = false
    /**
     * Checkbox state; the config adapter's holder writes it on each toggle.
     */
    var isCheck = false

    // Items are identified by home and room only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        val dataItem = other as DataItem

        if (homeId != dataItem.homeId) return false

        return roomId == dataItem.roomId
    }

    override fun hashCode(): Int {
        var result = homeId.hashCode()
        result = 31 * result + roomId.hashCode()
        return result
    }
}
