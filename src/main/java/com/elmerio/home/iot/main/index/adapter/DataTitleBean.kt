package com.elmerio.home.iot.main.index.adapter

/**
 * One home-tab title: "全部", a room (tId = roomId) or a group type (name only).
 */
class DataTitleBean {
    var name = ""
    var tId = ""
    var homeId = ""
    var roomId = ""
    var isLocal = false

    // Equal by name and tId, so a second "全部" or a second group tab of one type is not added.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataTitleBean) return false
        return name == other.name && tId == other.tId
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + tId.hashCode()
    }
}
