/*
 * Plain row model with four strings; ListAdapter displays only info.
 */
package com.elmerio.home.iot.main.index.widget

class ListItem {
    var houseID = ""
    var name = ""
    var info = ""
    var key = ""
}
