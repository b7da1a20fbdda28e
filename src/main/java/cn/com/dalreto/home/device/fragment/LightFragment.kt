/*
 * Controls one light through an on/off switch and a brightness seek bar. initData finds the device
 * by the IotId argument, casts it to Light, registers the activity and callback with it, and fills
 * the controls from its property map, and onResume asks the light to send "Read" once it exists.
 * The map holds strings: LightSwitch equal to "1" means on, and Brightness is parsed as a whole
 * percentage. While the light is off, the one_back view is shown and a tap on it shows a prompt
 * toast. Switch and seek bar changes go back to the light through sendData.
 */
package cn.com.dalreto.home.device.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSeekBar
import cn.com.dalreto.home.device.R
import cn.com.dalreto.home.device.manage.Device
import cn.com.dalreto.home.device.manage.DeviceManage
import cn.com.dalreto.home.device.manage.device.Light
import cn.com.dalreto.home.device.utils.DeviceToast
import com.aliyun.iot.link.ui.component.LinkToast
import com.suke.widget.SwitchButton

class LightFragment : BaseDeviceFragment() {


    lateinit var seekbar: AppCompatSeekBar
    lateinit var radio: LinearLayout
    lateinit var one_back:View
    lateinit var buttonOpen: SwitchButton
    lateinit var textInfo: TextView

    /**
     * Null until initData runs, which is why onResume checks it before sending.
     */
    private var light: Light? = null

    override fun createContentView(container: ViewGroup?): View {
        return LayoutInflater.from(getContext())
            .inflate(R.layout.fragment_light, container, false)
    }

    override fun initData() {
        val device: Device? =
            DeviceManage.getInstance().findDevice(arguments!!.getString(IotId))
        light = device as Light
        light!!.setActivity(activity, uiDataCallBack)
        initStatus(device)
        init()
    }

    override fun initView() {
        buttonOpen = findView(R.id.button_open)
        textInfo = findView(R.id.text_info)
        seekbar = findView(R.id.seekbar)
        radio = findView(R.id.radio)
        one_back = findView(R.id.one_back)
    }

    override fun onResume() {
        super.onResume()
        if (light != null) {
            // Sent on every resume, including the first, after initData has set the light.
            light!!.sendData("Read", 0)
        }
    }

    /**
     * The type is ignored: every update repaints the switch, the one_back view and the brightness
     * from the current map.
     */
    override fun updateView(type: Int) {
        updateView()
    }

    private fun init() {
        // On only when the stored value is exactly "1"; a missing or other value counts as off.
        val devieceBand = light!!.getDataBeanMap().get("LightSwitch") == "1"

        buttonOpen.setChecked(devieceBand)
        if (devieceBand){
            one_back.visibility = View.GONE
            // The listener is cleared along with hiding the view, so a hidden one_back holds no
            // toast handler.
            one_back.setOnClickListener(null)
        }else{
            one_back.visibility = View.VISIBLE
            one_back.setOnClickListener{
                LinkToast.makeText(
                    activity,
                    "请打开设备",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        buttonOpen.setOnCheckedChangeListener(swOnChecked)
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener)

        val pb = light!!.getDataBeanMap().get("Brightness")
        textInfo.setText("明亮度:$pb%")
        // Brightness must be present and an integer string: "60" gives the label 明亮度:60% and
        // progress 60.
        seekbar.setProgress(pb!!.toInt())
    }

    private fun updateView() {
        val devieceBand = light!!.getDataBeanMap().get("LightSwitch") == "1"
        buttonOpen.setChecked(devieceBand)

        if (devieceBand){
            one_back.visibility = View.GONE
            one_back.setOnClickListener(null)
        }else{
            one_back.visibility = View.VISIBLE
            one_back.setOnClickListener{
                DeviceToast.getInstance().showToast(
                    activity,
                    "请打开设备",
                    Toast.LENGTH_SHORT
                )
            }
        }

        var numStr = light!!.getDataBeanMap().get("Brightness")
        textInfo.setText("明亮度:$numStr%")
        seekbar.setProgress(numStr!!.toInt())
    }

    private val swOnChecked = SwitchButton.OnCheckedChangeListener { view, isChecked ->
        val i = if (isChecked) 1 else 0
        light!!.sendData("LightSwitch", i)
    }

    //初始化监听
    internal var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Brightness is sent only when the drag ends, so one drag sends one value; the label
            // changes here too, not while the thumb moves.
            override fun onStopTrackingTouch(seekBar: SeekBar) { //通知设备（拖动灯光）
                val progress = seekBar.getProgress()
                textInfo.setText("明亮度:$progress%")
                light!!.sendData("Brightness", progress)
            }
        }
}
