/*
 * Mutable holder pairing a registered code with a random ID string.
 */
package cn.com.cyvolia.zhumeify.client.login.http.data

class Registered {
    var registeredCode = 0
    var randomID: String = ""
}
