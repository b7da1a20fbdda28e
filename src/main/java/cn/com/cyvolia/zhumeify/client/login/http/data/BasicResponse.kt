/*
 * Generic serializable response envelope that carries a timestamp, a version string and a payload
 * of type T, which only the class itself can replace.
 */
package cn.com.cyvolia.zhumeify.client.login.http.data

import java.io.Serializable

open class BasicResponse<T> : Serializable {
    var timestamp=0
    var data: T?
        private set
    var version: String? = null

    constructor(timestamp: Int, version: String, data: T?) {
        this.timestamp = timestamp
        this.version = version
        this.data = data
    }

    companion object {
        private const val serialVersionUID = 517161603122400300L
    }
}
