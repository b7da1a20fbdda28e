/*
 * Holds one selectable entry for a home, room or device group, with equality and hashing based
 * only on homeId and roomId.
 */
package cn.com.dalreto.home.device.adapter

import cn.com.dalreto.home.device.api.data.GroupDataList

class DataItem {
    var homeId: String = ""
    var iotId: String = ""
    var type: Int = 0

    //用isCheck 判断选中
    var isCheck: Boolean = false
    var name: String = ""
    var roomId: String = ""
    var groupItem: GroupDataList.ItemsBean? = null

    //按 homeId 和 roomId 判断是否相同
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DataItem

        if (homeId != other.homeId) return false
        if (roomId != other.roomId) return false
        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal items share a hash; items
     * differing only in iotId, name or type count as duplicates in sets and maps.
     */
    override fun hashCode(): Int {
        var result = homeId.hashCode()
        result = 31 * result + roomId.hashCode()
        return result
    }
}
