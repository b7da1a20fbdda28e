package cn.com.cyvolia.zhumeify.house.api.base.data

/**
 * One room from /living/home/room/get.
 */
class RoomBean {
    var name: String? = null
    var deviceCnt = 0
    var createMillis: Long = 0
}
