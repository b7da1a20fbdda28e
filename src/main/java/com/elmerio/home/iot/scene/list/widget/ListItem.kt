/*
 * Plain row model; ListAdapter displays only info, and every field starts empty.
 */
package com.elmerio.home.iot.scene.list.widget

class ListItem {
    /**
     * 房间id
     */
    var houseID = ""

    /**
     * 信息
     */
    var info = ""

    /**
     * 名字
     */
    var name = ""
    var key = ""
}
