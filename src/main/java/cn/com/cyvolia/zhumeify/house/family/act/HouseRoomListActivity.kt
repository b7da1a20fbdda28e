/*
 * Shows the rooms of one house as a paged list, adds rooms through an input dialog, and opens a
 * per-room screen when a row is tapped. initView reads the house id from the launching intent, and
 * every query and list item carries that id. onResume clears the shared dataItemList, resets
 * pageNo and calls getRoomList. getRoomList appends each returned page to that list, hands the
 * list to the adapter, and then either advances pageNo or ends load-more. The load-more listener
 * and a successful room creation both call the same method with the current pageNo.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.RoomList
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItem
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItemAdapter

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

//房间列表
class HouseRoomListActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter; each page's rooms are appended to it, and it is only
     * emptied in onResume.
     */
    var dataItemList: ArrayList<DataItem> = ArrayList()
    var houseid = ""
    /**
     * Next page to request; it starts at 1, is reset in onResume and moves forward only in
     * getRoomList, after a page that leaves rooms still to fetch.
     */
    var pageNo: Int = 1
    var pageSize: Int = 20
    var dataAdapter: DataItemAdapter? = null
    override fun layout(): Int {
        return R.layout.activity_house_room_list
    }

    override fun initData() {

    }

    override fun initView() {
        // The intent must carry HOUSEID, because a missing extra makes the cast to non-null String
        // throw.
        houseid = intent.getStringExtra("HOUSEID") as String
        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener {
                finish()
        }
        dataAdapter = DataItemAdapter(dataItemList)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = dataAdapter
        // Each tap passes the house id and the tapped room's id in a bundle to the routed screen.
        dataAdapter!!.setOnItemClickListener { adapter, view, position ->
            var dataItem: DataItem = adapter.getItem(position) as DataItem
            var bundle: Bundle = Bundle()
            bundle.putString("HOUSEID", houseid)
            bundle.putString("ROOMID", dataItem.roomId)
            Router.getInstance().toUrl(this, "hld://roomlistconfig", bundle)


        }
        // Load-more uses pageNo as getRoomList last left it, so each trigger asks for the page
        // after the last one that reported more rooms.
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener {
            Log.d("加载更多", "------>")
            getRoomList(pageNo, pageSize)
        }
        findViewById<Button>(R.id.add_room).setOnClickListener {
            MaterialDialog.Builder(this)
                    .title("添加房间")
                    .titleGravity(GravityEnum.CENTER)
                    .content("请输入房间名称")
                    .contentGravity(GravityEnum.CENTER)
                    .contentColor(Color.BLACK)
                    .positiveText("确定")
                    .positiveColor(resources.getColor(R.color.text_green))
                    .negativeText("取消")
                    .negativeColor(resources.getColor(R.color.text_green))
                    .inputRange(1, 14)
                    .input("", "") { dialog, input -> //新建房间
                        var name = input.toString()
                        // The dialog already limits names to 1 to 14 characters; this check still
                        // guards the callback against an empty name.
                        if (TextUtils.isEmpty(name)) {
                            LinkToast.makeText(this, "房间名称不能为空", Toast.LENGTH_SHORT).show()
                        } else {
                            HouseApi.getInstance().livingHomeRoomCreate(houseid, name, "", object : IoTCallback {
                                override fun onFailure(request: IoTRequest?, exception: Exception?) {

                                }

                                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                    runOnUi {
                                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                                            Log.d("测试", "negativeButton")
                                            // After a room is created, a broadcast with this
                                            // action is sent and the list is queried again with
                                            // the current pageNo.
                                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                            getRoomList(pageNo, pageSize)
                                        } else {
                                            LinkToast.makeText(this@HouseRoomListActivity, response!!.localizedMsg, Toast.LENGTH_LONG).show()
                                        }
                                        Log.d("测试", "negativeButton" + response!!.code)
                                    }
                                }
                            })
                        }
                    }
                    .build().show()

        }

    }

    override fun onResume() {
        super.onResume()
        // The list is emptied and paging starts again at page 1, so the list is rebuilt on each
        // return to this screen.
        dataItemList.clear()
        pageNo = 1
        getRoomList(pageNo, pageSize)
    }

    //获取房间列表
    fun getRoomList(pageNo: Int, pageSize: Int) {
        HouseApi.getInstance().livingHomeRoomQuery(houseid, pageNo, pageSize, object : IoTCallback {
            override fun onFailure(request: IoTRequest?, exception: Exception?) {

            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                runOnUi {
                    if (response!!.code == ResponseCode.SUCCEED_CODE) {
                        // The response data is turned back into a string and parsed by fastjson
                        // into RoomList.
                        var roomList: RoomList = JSON.parseObject(response.data.toString(), RoomList::class.java)
                        if (roomList.data != null) {
                            for (room in roomList.data) {
                                var item = DataItem()
                                item.homeId = houseid
                                item.roomId = room.roomId
                                item.name = room.name
                                item.type = 2
                                // contains relies on DataItem's equality, and only items it
                                // reports as absent are added, so refetched rooms are not appended
                                // again.
                                if (!dataItemList.contains(item)) {
                                    dataItemList.add(item)
                                }

                            }
                            dataAdapter!!.setList(dataItemList)

                            // Paging ends once the pages served cover the total. With total 45 and
                            // pageSize 20, page 2 gives 45 - 40 = 5 left, so pageNo becomes 3.
                            // Page 3 gives 45 - 60 = -15, so loadMoreEnd stops further loads.
                            if (roomList!!.total - roomList!!.getPageNo() * roomList!!.pageSize <= 0) {
                                dataAdapter!!.loadMoreModule.loadMoreEnd()
                            } else {
                                // The field, not the parameter that shadows it, is set to the
                                // server's page number plus one.
                                this@HouseRoomListActivity.pageNo = roomList!!.pageNo + 1
                                dataAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        } else {
                            // With no data array, the adapter is still refreshed with the current
                            // list, and the load-more state is left unchanged.
                            dataAdapter!!.setList(dataItemList)
                        }
                    } else {
                        // A non-success code shows the server's message and leaves the list and
                        // paging state untouched.
                        LinkToast.makeText(this@HouseRoomListActivity, response!!.localizedMsg, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }
}
