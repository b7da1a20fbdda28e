/*
 * Shows a house's control groups in a one-column list that loads more pages as the user scrolls.
 * Each time the screen resumes, it clears the list, goes back to page 1 and fetches again. Each
 * response is appended to the shared dataItemList, and the server's paging numbers decide whether
 * more pages can be loaded. Tapping a group, or the edit button, routes to the same config screen
 * with a different TYPE.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupList
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItem
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItemAdapter
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

/**
 * 描述； 分组列表
 */
class HouseGroupListActivity() : BaseActivity() {
    var houseid: String = ""
    /**
     * The next page to request. It is reset to 1 in onResume and only moves forward after a
     * successful response that says more rows remain.
     */
    var pageNo: Int = 1
    var pageSize: Int = 20

    /**
     * Holds the rows from every page loaded so far. The same list is passed to setList after each
     * response.
     */
    var dataItemList = arrayListOf<DataItem>()
    var dataAdapter: DataItemAdapter? = null
    override fun layout(): Int {
        return R.layout.activity_group_device_list
    }

    override fun initData() {

    }

    override fun initView() {
        // The HOUSEID extra is required; if it is absent, the !! throws here.
        houseid = intent.getStringExtra("HOUSEID")!!
        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener {
            finish()
        }

        dataAdapter = DataItemAdapter(dataItemList!!)
        findViewById<RecyclerView>(R.id.list_group).layoutManager = (StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
        findViewById<RecyclerView>(R.id.list_group).adapter = dataAdapter
        // Load-more requests the current pageNo, and the response appends to dataItemList.
        dataAdapter!!.loadMoreModule!!.setOnLoadMoreListener {
            getGroupDeviceList()
        }

        dataAdapter!!.setOnItemClickListener { adapter, view, position ->
            var item: DataItem = adapter.getItem(position) as DataItem
            val bundle = Bundle()
            bundle.putString("HOUSEID", houseid)
            bundle.putString("ControlGroupId", item.groupBean!!.controlGroupId)
            bundle.putString("name", item.groupBean!!.name)
            // A null or empty productKey is stored as "" on the group bean before it goes into the
            // bundle.
            if(TextUtils.isEmpty(item.groupBean!!.productKey)){
                item.groupBean!!.productKey = ""
            }
            bundle.putString("productKey", item.groupBean!!.productKey)
            // A tapped group is sent with TYPE 2 plus its id, name and productKey, while the edit
            // button sends TYPE 1 with only the house id.
            bundle.putInt("TYPE", 2)
            Router.getInstance().toUrl(this, "hld://groupconfiglist", bundle)
        }

        findViewById<Button>(R.id.edit_group).setOnClickListener{
            val bundle = Bundle()
            bundle.putString("HOUSEID", houseid)
            bundle.putInt("TYPE", 1)
            Router.getInstance().toUrl(this, "hld://groupconfiglist", bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing before the fetch keeps rows from appearing twice when the screen is shown
        // again.
        dataItemList!!.clear()
        pageNo = 1
        getGroupDeviceList()
    }

    fun getGroupDeviceList() {
        HouseApi.getInstance().livingHomeControlGroupQuery(houseid,  pageNo, pageSize, object : IoTCallback {
            // On failure nothing changes: the list and the load-more state stay as they were.
            override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                // The response is handled inside runOnUi, so the toast and adapter updates run
                // there.
                runOnUi {
                    if (response!!.code != ResponseCode.SUCCEED_CODE) {
                        LinkToast.makeText(this@HouseGroupListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                        return@runOnUi
                    }
                    var groupList = JSON.parseObject(response!!.data.toString(), GroupList::class.java)
                    if (groupList!!.data != null) {
                        for (item in groupList!!.data!!) {
                            val dataItem = DataItem()
                            dataItem.groupBean = item
                            dataItem.type = 4
                            dataItem.name = item.name
                            dataItemList!!.add(dataItem)
                        }
                        dataAdapter!!.setList(dataItemList)
                        // no further pages left to load
                        if(groupList.total - groupList.pageNo * groupList.pageSize <= 0){
                            dataAdapter!!.loadMoreModule!!.loadMoreEnd()
                        }else{
                            // Example: total 45, pageSize 20. On page 2, 45 - 40 = 5, so pageNo
                            // becomes 3. On page 3, 45 - 60 is below zero, so loadMoreEnd is
                            // called.
                            pageNo = groupList.pageNo+1
                            dataAdapter!!.loadMoreModule!!.loadMoreComplete()
                        }
                    }else{
                        // With no data, the rows already loaded are shown and the load-more state
                        // is not touched.
                        dataAdapter!!.setList(dataItemList)
                    }

                }
            }

        })
    }
}
