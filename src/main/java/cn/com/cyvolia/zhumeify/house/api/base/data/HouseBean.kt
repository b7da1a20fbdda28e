/*
 * Mutable bean for one home: its id, name, role, room and device counts, and creation time.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data

class HouseBean {
    var createMillis: Long = 0
    var deviceCnt = 0
    var deviceOnlineCnt = 0
    var homeId: String? = null
    var isCurrentHome = false
    var myRole: String? = null
    var name: String? = null
    var roomCnt = 0
}
