/*
 * Callback contract with one method that receives an Int type tag and a non-null payload.
 */
package cn.com.dalreto.home.device.manage.device

interface UIDataCallBack {
    fun onCallBack(
        type: Int, data: Any
    )
}
