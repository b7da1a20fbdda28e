/*
 * Row model for the type popup; equals compares name and key only, so items that differ just in
 * type count as equal.
 */
package com.elmerio.home.iot.main.index.widget

class ListTypeItem{

    var type = ""
    var name = ""
    var key = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ListTypeItem

        if (name != other.name) return false
        if (key != other.key) return false

        return true
    }
}
