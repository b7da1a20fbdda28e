/*
 * Shows a two-column grid of devices for a house (TYPE 1) or a room (TYPE 2), lets the user check
 * them, and sends the checked devices' iotIds to HouseApi.livingHomeDeviceMove. initView reads the
 * intent extras and wires the adapter and listeners. initData then loads the first page using the
 * type and ids that initView stored. Each page is appended to the shared dataItemList and handed
 * to the adapter. The load-more listener fetches the next page using pageNo. A successful move
 * sends a broadcast and closes the screen.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.DeviceList
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItem
import cn.com.cyvolia.zhumeify.house.family.adapter.HouseDeviceListConfigAdapter
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

class HouseDeviceConfigListActivity : BaseActivity() {

    override fun layout(): Int {
        return R.layout.activity_house_device_config_list
    }

    /**
     * Created in initView; the other methods dereference it with !!, so they must not run before
     * initView has.
     */
    var dataAdapter : HouseDeviceListConfigAdapter? = null
     /**
      * Only 1 and 2 select a query; any other value leaves initData and load-more doing nothing.
      */
     var type = 0

    /**
     * Stays empty unless type is 2, yet this value is still passed to livingHomeDeviceMove.
     */
    var roomid = ""
    var houseid = ""
    /**
     * Holds the next page to request; it only advances when a response shows that more items
     * remain.
     */
    var pageNo = 1
    var pageSize = 20

    /**
     * Grows across pages, and the whole list is passed to setList after each page.
     */
    var dataItemList : ArrayList<DataItem> = arrayListOf()

    override fun initView() {
        type = intent.getIntExtra("TYPE",0)
        // The cast throws if the HOUSEID extra is absent; ROOMID is only read, and required, when
        // type is 2.
        houseid = intent.getStringExtra("HOUSEID") as String


        if (type==2){
            roomid = intent.getStringExtra("ROOMID") as String
        }


        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener {
            finish()
        }

        // Selects everything: it only sets isCheck to true, so tapping again never clears the
        // selection.
        findViewById<TopBar>(R.id.topbar).setOnRightClickListener{
            for (item in dataAdapter!!.data){
                item.isCheck = true
            }
            dataAdapter!!.notifyDataSetChanged()
        }
        dataAdapter = HouseDeviceListConfigAdapter(dataItemList)
        findViewById<RecyclerView>(R.id.list_device).layoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.list_device).adapter = dataAdapter

        // Uses the same type dispatch as initData, so each scroll past the end requests the page
        // stored in pageNo.
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener {
            Log.d("加载更多","------>")
            if (type==1){
                getHouseDeviceList()
            }else if (type==2){
                getRoomDeviceList()
            }

        }

        // Toggles one item and redraws only that cell, leaving the rest of the grid untouched.
        dataAdapter!!.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as DataItem
            item!!.isCheck = !item.isCheck
            dataAdapter!!.notifyItemChanged(position)
        }


        findViewById<Button>(R.id.edit_device).text = "确认添加"

        findViewById<Button>(R.id.edit_device).setOnClickListener {
                var data = dataAdapter!!.data
                // With zero checked items a toast is shown and no request is sent.
                if (data.none { it.isCheck }){
                    LinkToast.makeText(this@HouseDeviceConfigListActivity, "请选择要移动到此家庭的设备", Toast.LENGTH_SHORT)
                        .show()
                }else{
                    livingHomeDeviceMove(data)
                }
        }

    }


    /**
     * Builds one map per checked item, with only the iotId key, in adapter order; a checked item
     * whose deviceBean is null throws.
     */
    fun livingHomeDeviceMove(data: MutableList<DataItem>) {
        var livingHomeDeviceBeanList= ArrayList<HashMap<String, Any>>()
        data.forEach {
            if (it.isCheck){
                var params = HashMap<String, Any>()
                params["iotId"] = it.deviceBean!!.iotId
                livingHomeDeviceBeanList.add(params)
            }
        }

        HouseApi.getInstance().livingHomeDeviceMove(houseid,roomid,livingHomeDeviceBeanList ,object :
            IoTCallback {

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                // The callback switches to the UI thread. Only the success code triggers the
                // broadcast, the toast and finish; any other code leaves the screen open and
                // silent.
                runOnUi {
                    if (response!!.code == ResponseCode.SUCCEED_CODE){
                        sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")

                        LinkToast.makeText(this@HouseDeviceConfigListActivity, "添加完成", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                }
            }

            override fun onFailure(request: IoTRequest?, e: Exception?) {

            }

        } )


    }

   override fun initData() {
        if (type==1){//全屋
            getHouseDeviceList()
        }else if (type==2){//分屋
            getRoomDeviceList()
        }
    }

    fun getHouseDeviceList() {
        HouseApi.getInstance().livingHomeDeviceQueryExcludedHome(pageNo, pageSize, houseid, object :
            IoTCallback {

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                runOnUi {
                    // A non-success code shows the server's message and returns before parsing, so
                    // the list and pageNo stay unchanged.
                    if (response!!.code != ResponseCode.SUCCEED_CODE) {
                        LinkToast.makeText(this@HouseDeviceConfigListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                        return@runOnUi
                    }
                    var deviceList: DeviceList = JSON.parseObject(response!!.data.toString(), DeviceList::class.java)
                    // When data is null, nothing is added and load-more is neither completed nor
                    // ended.
                    if (deviceList.data != null) {
                        deviceList.data.forEach {
                            var item = DataItem()
                            item.deviceBean = it
                            dataItemList.add(item)
                        }
                        dataAdapter!!.setList(dataItemList)


                        // Example: total 45, pageNo 2, pageSize 20 gives 45 - 40 = 5 > 0, so
                        // pageNo becomes 3. On page 3, 45 - 60 = -15 <= 0, so loading ends.
                        if (deviceList.total - (deviceList.pageNo * deviceList.pageSize) <= 0) {
                            dataAdapter!!.loadMoreModule.loadMoreEnd()
                        } else {
                            pageNo = deviceList.pageNo + 1
                            dataAdapter!!.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }

            override fun onFailure(request: IoTRequest?, e: Exception?) {

            }


        })

    }


    fun getRoomDeviceList(){
        HouseApi.getInstance().livingHomeDeviceQueryExcludedRoom(pageNo, pageSize, houseid, roomid,object :
            IoTCallback {

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                runOnUi {
                    // Same flow as getHouseDeviceList, but the query also passes roomid, and the
                    // results go into the same shared list.
                    if (response!!.code != ResponseCode.SUCCEED_CODE) {
                        LinkToast.makeText(this@HouseDeviceConfigListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                        return@runOnUi
                    }
                    var deviceList: DeviceList = JSON.parseObject(response!!.data.toString(), DeviceList::class.java)
                    if (deviceList.data != null) {
                        deviceList.data.forEach {
                            var item = DataItem()
                            item.deviceBean = it
                            dataItemList.add(item)
                        }
                        dataAdapter!!.setList(dataItemList)

                        if (deviceList.total - (deviceList.pageNo * deviceList.pageSize) <= 0) {
                            dataAdapter!!.loadMoreModule.loadMoreEnd()
                        } else {
                            pageNo = deviceList.pageNo + 1
                            dataAdapter!!.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }

            override fun onFailure(request: IoTRequest?, e: Exception?) {

            }


        })
    }

}
