/*
 * Shows a single-column list of choices for one device setting and sends the tapped choice to the
 * device. onCreate reads the intent extras, finds the device through DeviceManage, and fills
 * selectItemList. It uses lineData for type 1 and setViewType for the other types, marking the
 * entry that matches the incoming pos. The list goes to SelectAdapter, whose mposition decides
 * which row is drawn checked. A tap on a row's child view reaches onItemChildClickListener, which
 * moves mposition, caches the value in the device's dataBeanMap and calls sendData with the key
 * that matches type.
 */
package cn.com.dalreto.home.device.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.com.dalreto.home.device.R
import cn.com.dalreto.home.device.manage.Device
import cn.com.dalreto.home.device.manage.DeviceManage

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.aliyun.iot.homelink.si.component.TopBar
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener

class SelectActivity : AppCompatActivity() {
    /**
     * Read from the intent only when type is 3.
     */
    private var mediaSource = 0
    var device: Device? = null
    var num = 0
    /**
     * Chooses the setting: 1 is Line, 2 is MediaSource and 3 is RepeatType. It decides both how
     * the list is built and which key a tap writes.
     */
    var type = 0
    /**
     * The value currently set, taken from the pos extra. lineData compares it 1-based against line
     * numbers, while resData1, resData2 and modeData1 compare it directly against sID.
     */
    var currentValue = 0
    var recyclerView: RecyclerView? = null
    var selectAdapter: SelectAdapter? = null
    var selectItemList: MutableList<SelectItem>? = null
    private val map: MutableMap<Int, SelectItem> = mutableMapOf<Int, SelectItem>()
    /**
     * Attached only for type 1; returning false leaves the long press unconsumed.
     */
    var onItemLongClickListener = OnItemLongClickListener { adapter, view, position ->
        val selectItem: SelectItem = adapter.getItem(position) as SelectItem;
        false
    }
    var onItemChildClickListener = OnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as SelectItem
        Log.d("测试", "选中了 " + item.itemInfo)
        // Setting mposition redraws the whole list, so the tapped row becomes the only one shown
        // checked. isCheck on previously chosen rows is not cleared, and the adapter's drawing
        // ignores it anyway.
        selectAdapter!!.mposition = position
        item.isCheck=true;
        // Without a found device, the tap only changes the on-screen selection and nothing is
        // cached or sent.
        if (null != device) {
            if (type == 1) {
                val dataBeanMap = device!!.dataBeanMap
                // The cache holds the sID as a string, so sID 3 becomes "3", while sendData
                // receives the Int.
                dataBeanMap["Line"] = item.sID.toString() + ""
                device!!.sendData("Line", item.sID)
            } else if (type == 2) {
                val dataBeanMap = device!!.dataBeanMap
                dataBeanMap["MediaSource"] = item.sID.toString() + ""
                // Stores the chosen label on this activity's own intent under the same key.
                intent.putExtra("MediaSource", item.itemInfo)
                device!!.sendData("MediaSource", item.sID)
            } else if (type == 3) {
                val dataBeanMap = device!!.dataBeanMap
                dataBeanMap["RepeatType"] = item.sID.toString() + ""
                intent.putExtra("RepeatType", item.itemInfo)
                device!!.sendData("RepeatType", item.sID)
            }
        }
        Log.d("测试", "选中了 " + item.itemInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_activity)
        val id = intent.getStringExtra("tid")
        val t_name = intent.getStringExtra("title")
        currentValue = intent.getIntExtra("pos", 0)
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            num = intent.getIntExtra("num", 0)
        } else if (type == 3) {
            mediaSource = intent.getIntExtra("MediaSource", 0)
        }
        // May be null when no device matches tid. Types other than 1 need a match, because
        // setViewType is called with device!!.deviceType.
        device = DeviceManage.getInstance().findDevice(id)
        Log.d("测试", "选中了 " + id + "    " + t_name + "  " + currentValue)
        recyclerView = findViewById(R.id.select_recyclerview)
        val top_bar = findViewById<TopBar>(R.id.select_top_bar)
        top_bar.setTitle(t_name)
        top_bar.setRightTextViewText("")
        top_bar.setOnLeftClickListener { finish() }
        selectItemList = ArrayList<SelectItem>()
        if (type == 1) {
            lineData() //设置线条设备名称
        } else {
            setViewType(device!!.deviceType, type)
        }
        selectAdapter = SelectAdapter(selectItemList!!)
        //设置点击事件
        selectAdapter!!.setOnItemChildClickListener(onItemChildClickListener)
        if (type == 1) {
            selectAdapter!!.setOnItemLongClickListener(onItemLongClickListener)
        }
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = staggeredGridLayoutManager
        recyclerView!!.adapter = selectAdapter
        // Copies the pre-checked entry into mposition so it shows checked on first draw. If
        // several are checked, the last one wins. If none matched currentValue, mposition stays -1
        // and no row is checked.
        for (i in selectItemList!!.indices) {
            if (selectItemList!![i].isCheck) {
                selectAdapter!!.mposition = i
            }
        }
    }
    /**
     * Only two product keys have choice lists, and both share modeData1 for type 3. Any other key,
     * or a type other than 2 or 3, leaves selectItemList empty.
     */
    private fun setViewType(productKey: String, type: Int) {
        if (productKey == "a1dastnPi4m") {
            when (type) {
                2 -> resData1()
                3 -> modeData1()
            }
        } else if (productKey == "a1ZyELx8n3d") {
            when (type) {
                2 -> resData2()
                3 -> modeData1()
            }
        }
    }

    /**
     * Prompts for a new label for line pos, which is 1-based. The label is saved through
     * setDeviceKeyName under "Line_" plus pos and written to list entry pos - 1, so pos 2 updates
     * the second row. Input is limited to 1 to 10 characters.
     */
    private fun showDialog(spitstring: String, pos: Int) {
        MaterialDialog.Builder(this)
            .title("修改设备线路备注")
            .titleGravity(GravityEnum.CENTER)
            .content("请输入新的设备线路备注")
            .contentGravity(GravityEnum.CENTER)
            .contentColor(Color.BLACK) // notice no 'res' for this method
            .positiveText("确定")
            .positiveColor(resources.getColor(R.color.sw_checked_color_dev))
            .negativeText("取消")
            .negativeColor(resources.getColor(R.color.sw_checked_color_dev))
            .inputRange(1, 10)
            .input(spitstring, "") { dialog, input ->
                val deviceKeyName = input.toString()
                if (TextUtils.isEmpty(deviceKeyName)) {
                    Toast.makeText(this@SelectActivity, "设备线路备注不能为空", Toast.LENGTH_SHORT)
                } else {
                    device!!.setDeviceKeyName("Line_$pos", deviceKeyName)
                    selectItemList!![pos - 1].itemInfo=deviceKeyName
                    selectAdapter!!.notifyDataSetChanged()
                }
            }.build().show()

    }

    /**
     * Builds num entries with sIDs 1 to num. For example, num 4 with currentValue 2 checks the
     * entry at index 1 and gives it index 1. When num is 0, the list stays empty.
     */
    private fun lineData() {
        for (index in 0 until num) {
            val sid = index + 1
            val line = SelectItem("线路号$sid")
            line.sID=sid
            if (index == currentValue - 1) {
                line.isCheck=true
                line.index=index
            }
            selectItemList!!.add(line)
        }
        for (i in 0 until num) {
        }
    }

    /**
     * Loops over IDs 1 to 10 but adds only 1, 3 and 5, so list position and sID differ.
     * currentValue 5 checks the third row, while an unlisted value such as 2 checks nothing.
     */
    private fun resData1() {
        for (i in 1..10) {
            val selectItem = SelectItem()
            selectItem.sID=i;
            if (i == currentValue) {
                selectItem.index=i
                selectItem.isCheck=true
            }
            when (i) {
                1 -> {
                    selectItem.itemInfo="主机MP3"
                    selectItemList!!.add(selectItem)
                }
                3 -> {
                    selectItem.itemInfo="收音机"
                    selectItemList!!.add(selectItem)
                }
                5 -> {
                    selectItem.itemInfo=" AUX"
                    selectItemList!!.add(selectItem)
                }
            }
        }
    }

    /**
     * Follows the same pattern as resData1 with seven IDs: 1, 3, 4, 5, 6, 8 and 9. Because 2, 7
     * and 10 are skipped, sID 6 sits at position 4.
     */
    private fun resData2() {
        for (i in 1..10) {
            val selectItem = SelectItem()
            selectItem.sID=i;
            if (i == currentValue) {
                selectItem.index=i
                selectItem.isCheck=true
            }
            when (i) {
                1 -> {
                    selectItem.itemInfo="主机MP3";
                    selectItemList!!.add(selectItem)
                }
                3 -> {
                    selectItem.itemInfo="收音机";
                    selectItemList!!.add(selectItem)
                }
                4 -> {
                    selectItem.itemInfo="网络收音机";
                    selectItemList!!.add(selectItem)
                }
                5 -> {
                    selectItem.itemInfo=" AUX";
                    selectItemList!!.add(selectItem)
                }
                6 -> {
                    selectItem.itemInfo="主机光驱";
                    selectItemList!!.add(selectItem)
                }
                8 -> {
                    selectItem.itemInfo="面板MP3";
                    selectItemList!!.add(selectItem)
                }
                9 -> {
                    selectItem.itemInfo="主机DlnaAirplay";
                    selectItemList!!.add(selectItem)
                }
            }
        }
    }

    /**
     * IDs run from 0 to 4 with none skipped, so list position equals sID, and currentValue 0
     * checks the first row.
     */
    private fun modeData1() {
        for (i in 0..4) {
            val selectItem = SelectItem()
            selectItem.sID=i
            if (i == currentValue) {
                selectItem.index=i
                selectItem.isCheck=true
            }
            when (i) {
                0 -> {
                    selectItem.itemInfo="单曲播放"
                    selectItemList!!.add(selectItem)
                }
                1 -> {
                    selectItem.itemInfo="单曲循环"
                    selectItemList!!.add(selectItem)
                }
                2 -> {
                    selectItem.itemInfo="顺序播放"
                    selectItemList!!.add(selectItem)
                }
                3 -> {
                    selectItem.itemInfo="循环播放"
                    selectItemList!!.add(selectItem)
                }
                4 -> {
                    selectItem.itemInfo="随机播放"
                    selectItemList!!.add(selectItem)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }
}
