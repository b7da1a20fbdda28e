/*
 * Base for device page fragments. Subclasses build the layout in createContentView; the base then
 * looks up the device image, on/off indicator and status text views and calls initView, and later
 * calls initData from onViewCreated. uiDataCallBack turns type 1 updates, which carry a Device,
 * into the indicator drawable and status text, and forwards types 2, 3 and 5 to the subclass's
 * updateView. initStatus sets the device image and calls device.getStatus().
 */
package cn.com.dalreto.home.device.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.dalreto.home.device.R
import cn.com.dalreto.home.device.manage.Device
import cn.com.dalreto.home.device.manage.device.UIDataCallBack

abstract class BaseDeviceFragment: Fragment() {

    companion object {
        @JvmStatic
        protected val IotId = "iotId"
    }

    /**
     * Non-null from onCreateView until onDestroyView; findView dereferences it with !!, so calling
     * findView outside that window throws.
     */
    protected var rootView: View? = null
    lateinit var deviceIv: ImageView
    lateinit var deviceOn: ImageView
    lateinit var statusTv: TextView
    /**
     * Holds the last applied status, so an unrecognised status value re-applies it; starts as
     * offline.
     */
    internal var statusText = "离线"
    internal var statusIcon = R.drawable.device_off

    /**
     * 通用findView方法
     *
     * @param id id
     * @return View
     */
    protected fun <T : View> findView(id: Int): T {
        return rootView!!.findViewById(id)
    }



    /**
     * Callbacks are ignored while the fragment is not added, because the handler uses resources
     * and the looked-up views. Unlisted types, such as 4, are dropped.
     */
    protected var uiDataCallBack: UIDataCallBack = object : UIDataCallBack {
        override fun onCallBack(type: Int, value: Any) {
            if (isAdded) {
                when (type) {
                    1 -> {
                        // Type 1 expects value to be a Device; any other object throws
                        // ClassCastException.
                        val device = value as Device
                        if (device.deviceStatus != null) {
                            val data = device.deviceStatus.data
                            // 1 is online; 2 and 3 are offline. Any other status keeps the
                            // previous statusText/statusIcon but still re-applies them to the views.
                            if (data.status == 1) {
                                statusText = "在线"
                                statusIcon = R.drawable.device_on
                            } else {
                                if (data.status == 2) {
                                    statusText = "离线"
                                    statusIcon = R.drawable.device_off
                                } else if (data.status == 3) {
                                    statusText = "离线"
                                    statusIcon = R.drawable.device_off
                                }
                            }
                            deviceOn.background = resources.getDrawable(statusIcon)
                            statusTv.text = statusText
                        } else {
                            // A Device with no deviceStatus resets the views to offline.
                            statusText = "离线"
                            statusIcon = R.drawable.device_off
                            deviceOn.background = resources.getDrawable(statusIcon)
                            statusTv.text = statusText
                        }
                    }
                    // Types 2, 3 and 5 are passed on unchanged; the subclass decides what each one
                    // means.
                    2, 3 -> {
                        updateView(type)
                    }
                    5 -> {
                        updateView(type)
                    }
                }
            }
        }
    }

    /**
     * Uses deviceIv, so call it only after onCreateView has looked that view up. The image comes
     * from device.image.
     */
    protected fun initStatus(device: Device) {
        deviceIv.background = resources.getDrawable(device.image)
        device.getStatus()
    }

    protected abstract fun initView()
    protected abstract fun initData()

    protected abstract fun createContentView(container: ViewGroup?): View



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The retained instance drops rootView in onDestroyView, so each new view (e.g. after a
        // rotation) is inflated with the current activity; the lookups, initView and initData run
        // for each view.
        retainInstance = true
        if (rootView == null) {
            // The returned layout must contain device_iv, device_on and status_tv, because the
            // lookups below run against it at once.
            rootView = createContentView(container)
            deviceIv = findView(R.id.device_iv)
            deviceOn = findView(R.id.device_on)
            statusTv = findView(R.id.status_tv)
            initView()
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView returned the view, so the lateinit views are already assigned.
        initData()
    }

    protected abstract fun updateView(type: Int)

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
