/*
 * Shows a two-column grid of devices for a whole house or for one room, as chosen by the TYPE
 * extra, loading them page by page from HouseApi. onResume clears the shared item list and fetches
 * page 1. The adapter's load-more listener fetches the next page into the same list. Each
 * successful response is parsed with fastjson into a DeviceList, wrapped as DataItems and
 * appended, then handed to the adapter, which either advances pageNo or ends load-more. The button
 * opens the device config list, passing the same house and room ids.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.os.Bundle
import android.util.Log
import android.view.View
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
import cn.com.cyvolia.zhumeify.house.family.adapter.HouseDeviceListAdapter
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

class HouseDeviceListActivity : BaseActivity() {
    /**
     * Any other value leaves the title unchanged and never triggers a fetch.
     */
    var type = 0 // 1:整个家庭的设备 2:房间的设备
    var dataAdapter: HouseDeviceListAdapter? = null
    /**
     * Filled only in room mode, so it stays empty for house lists.
     */
    var roomid = "";
    var houseid = "";
    /**
     * The next page to request. It is reset to 1 on every resume and otherwise set only from the
     * pageNo the server reports.
     */
    var pageNo = 1
    var pageSize = 20
    override fun layout(): Int {
        return R.layout.activity_house_device_list
    }

    /**
     * One backing list shared by both fetch paths: responses append to it, and onResume empties
     * it.
     */
    var dataItemList:ArrayList<DataItem> = arrayListOf<DataItem>();

    override fun initView() {
        //获取intent中的type
        type = intent.getIntExtra("TYPE", 0)
        // The !! throws if HOUSEID is absent, so callers must supply it in both modes.
        houseid = intent.getStringExtra("HOUSEID")!!
        if (type == 1) {
            findViewById<TopBar>(R.id.topbar).setTitle("家庭设备列表")
            findViewById<Button>(R.id.edit_device).text = "添加家庭设备"
            // INVISIBLE hides the button in house mode but keeps its layout space.
            findViewById<Button>(R.id.edit_device).visibility = View.INVISIBLE
        } else if (type == 2) {
            // In room mode ROOMID is mandatory for the same reason as HOUSEID.
            roomid = intent.getStringExtra("ROOMID")!!
            findViewById<Button>(R.id.edit_device).text = "添加房间设备"
            findViewById<TopBar>(R.id.topbar).setTitle("房间设备列表")
        }
        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener {
            finish()
        }
        dataAdapter = HouseDeviceListAdapter(dataItemList);
        findViewById<RecyclerView>(R.id.list_device).layoutManager = GridLayoutManager(this, 2);
        findViewById<RecyclerView>(R.id.list_device).adapter = dataAdapter;
        // Fired when the grid scrolls to its end. It reuses whatever pageNo the last successful
        // response left.
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener {
            Log.d("加载更多", "------>")
            if (type == 1) {
                getHouseDeviceList()
            } else if (type == 2) {
                getRoomDeviceList()
            }
        }
        // The extras forwarded here mirror the ones this screen was started with.
        findViewById<Button>(R.id.edit_device).setOnClickListener({ v: View? ->
            val bundle = Bundle()
            bundle.putString("HOUSEID", houseid)
            bundle.putInt("TYPE", type)
            if (type == 2) {
                bundle.putString("ROOMID", roomid)
            }
            Router.getInstance().toUrl(this, "hld://deviceconfiglist", bundle)
        })

    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on return from the config screen, so the list is rebuilt from
        // page 1 each time.
        pageNo=1
        dataItemList.clear()
        if (type == 1) {
            getHouseDeviceList()
        } else if (type == 2) {
            getRoomDeviceList()
        }
    }

    fun getHouseDeviceList() {
        HouseApi.getInstance().livingHomeDeviceQueryHome(pageNo, pageSize, houseid,
            object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // UI work such as the toast and adapter updates is done inside runOnUi.
                    runOnUi {
                        // A non-success code shows the server message and leaves the list, pageNo
                        // and load-more state as they were.
                        if (response!!.code != ResponseCode.SUCCEED_CODE) {
                            LinkToast.makeText(this@HouseDeviceListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                            return@runOnUi
                        }
                        var result: DeviceList =
                            JSON.parseObject(response!!.data.toString(), DeviceList::class.java)
                        if(result.data!=null) {
                            for (bean in result.data) {
                                var item: DataItem = DataItem()
                                item.deviceBean = bean
                                dataItemList.add(item)
                            }
                            dataAdapter!!.setList(dataItemList)
                            // The remaining count decides the paging state. For example, with
                            // total 45 and pageSize 20, page 2 gives 45-40=5, so pageNo becomes 3.
                            // Page 3 then gives 45-60=-15, so load-more ends.
                            if ((result.total - result.pageNo * result.pageSize) <= 0) {
                                dataAdapter!!.loadMoreModule.loadMoreEnd()
                            }else{
                                pageNo=result.pageNo+1;
                                dataAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }else{
                            // A null data field still pushes the current list, so the grid shows
                            // whatever is already held, which is empty right after a resume.
                            dataAdapter!!.setList(dataItemList)
                        }
                    }
                }

            })
    }

    fun getRoomDeviceList() {
        // Unlike the house query, this call takes the ids first and the paging values after them.
        HouseApi.getInstance().livingHomeRoomDeviceQuery(houseid, roomid,pageNo, pageSize,
            object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        if (response!!.code != ResponseCode.SUCCEED_CODE) {
                            LinkToast.makeText(this@HouseDeviceListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                            return@runOnUi
                        }
                        var result: DeviceList =
                            JSON.parseObject(response!!.data.toString(), DeviceList::class.java)
                        // Same handling as the house list: append the devices, refresh the
                        // adapter, then page or end.
                        if(result.data!=null) {
                            for (bean in result.data) {
                                var item: DataItem = DataItem()
                                item.deviceBean = bean
                                dataItemList.add(item)
                            }
                            dataAdapter!!.setList(dataItemList)
                            // Same remaining-count test as the house list, using the room query's
                            // total and page values.
                            if ((result.total - result.pageNo * result.pageSize) <= 0) {
                                dataAdapter!!.loadMoreModule.loadMoreEnd()
                            }else{
                                pageNo=result.pageNo+1;
                                dataAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }else{
                            // A null data field here also refreshes the adapter with the list as
                            // it stands.
                            dataAdapter!!.setList(dataItemList)
                        }
                    }
                }

            })
    }

}
