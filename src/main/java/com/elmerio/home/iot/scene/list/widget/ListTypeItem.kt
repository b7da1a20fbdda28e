/*
 * Holds a type entry made of type, name and key strings.
 */
package com.elmerio.home.iot.scene.list.widget

class ListTypeItem {
    /**
     * 所属类型
     */
    var type = ""

    /**
     * 名字
     */
    var name = ""
    var key = ""

    /**
     * Equality compares only name and key, so items that differ only in type are equal; a subclass
     * never equals a ListTypeItem because the classes must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as ListTypeItem

        if (name != other.name) {
            return false
        }
        if (key != other.key) {
            return false
        }

        return true
    }
}
