/*
 * Shows a paged, two-column grid of devices or control groups for one house, and picks which
 * server query to run from the type and title passed in through newInstance. initView reads those
 * arguments and wires the adapter's load-more callback to sendDeviceList, which dispatches to one
 * of seven loaders. Each loader requests page pageNo, appends the parsed items to
 * deviceInfoBeanList and hands that same list back to the adapter. pageNo is the shared cursor: a
 * loader advances it from the page number in the response while more pages remain, and
 * clearAdapter resets it along with the list before a fresh load. Tapping an item opens
 * DeviceInfoActivity, or, for a control group without a product key, offers to delete that group
 * on the server.
 */
package com.elmerio.home.iot.main.index

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupList
import cn.com.dalreto.home.device.api.data.DeviceList
import cn.com.dalreto.home.device.manage.DeviceManage
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.elmerio.home.iot.R
import com.elmerio.home.iot.api.IndexApi
import com.elmerio.home.iot.main.DeviceInfoActivity
import com.elmerio.home.iot.main.index.adapter.DeviceAdapter
import com.elmerio.home.iot.main.index.adapter.DeviceItemInfo
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.link.ui.component.LinkToast

class DeviceListFragment:BaseFragment() {

    private  val TAG = "HomeFragment"
    private var recyclerView:RecyclerView? = null
    /**
     * type picks the family of query in sendDeviceList (room, category, control group or share),
     * and title picks the all-or-one variant within it; both are read from the fragment arguments
     * and compared as exact strings.
     */
    var type:String? = ""
    var title:String? = ""

    /**
     * Scope sent with the house queries. roomId is also the value the per-room group query and the
     * category query receive.
     */
    private var houseId:String? = ""
    private var roomId:String? = ""
    var local = false


    var deviceAdapter: DeviceAdapter? = null

    /**
     * The single list behind the adapter. The adapter is built on it, every loader appends to it
     * and passes it back through setList, and clearAdapter and the delete dialog change it in
     * place.
     */
    private val deviceInfoBeanList =
        java.util.ArrayList<DeviceItemInfo>()

    /**
     * Number of the next page to request. It starts at 1 and moves only to the response's own
     * pageNo plus one when more pages remain, so a failed, rejected or final page leaves it as it
     * was.
     */
    private var pageNo = 1//页码
    private var pageSize = 20

    companion object {
        /**
         * Arguments are stored under the same keys that initView reads back; a key renamed here
         * but not there leaves that field null, or false for local.
         */
        fun newInstance(type:String, title:String, houseId: String, roomId:String, local: Boolean): DeviceListFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("title", title)
            bundle.putString("houseId", houseId)
            bundle.putString("roomId", roomId)
            bundle.putBoolean("local", local)
            val fragment = DeviceListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    //清空列表
    fun clearAdapter() {
        // Resetting pageNo together with the list makes the next sendDeviceList start again from
        // page one; otherwise a refresh would fetch a later page into an empty list.
        pageNo = 1
        deviceInfoBeanList.clear()
        deviceAdapter?.setList(deviceInfoBeanList)
        Log.i(TAG, "下拉刷新")
    }

    /**
     * Requests the current page for this fragment's type and title. The response callbacks
     * dereference deviceAdapter, so initView must already have created it.
     */
    override fun loadData() {
        sendDeviceList()
        Log.d("测试显示", "DeviceListFragment" + title)
    }

    override fun layout(): Int {
        return R.layout.fragment_device_list
    }

    override fun initData() {

    }

    /**
     * Copies the arguments into fields first, because sendDeviceList and the click handler read
     * type, title, houseId and roomId from them.
     */
    override fun initView() {
        type = requireArguments().getString("type")
        title = requireArguments().getString("title")
        houseId = requireArguments().getString("houseId")
        roomId = requireArguments().getString("roomId")
        local = requireArguments().getBoolean("local", false)

        Log.d("TAG", "DeviceFragment listByAccount2$type")
        Log.d("TAG", "DeviceFragment listByAccount2 size " + deviceInfoBeanList.size)

        recyclerView = findView(R.id.device_list) as RecyclerView
        // Two columns in a staggered grid, so cards of different heights pack vertically.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = manager

        deviceAdapter = DeviceAdapter(deviceInfoBeanList)
        // Reaching the footer calls sendDeviceList again, which fetches pageNo as the previous
        // response advanced it.
        deviceAdapter!!.loadMoreModule.setOnLoadMoreListener {
            sendDeviceList()
        }
        // With this off, a first page that doesn't fill the screen doesn't trigger a load of the
        // next page by itself.
        deviceAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        deviceAdapter!!.setOnItemClickListener { adapter, view, position ->

            val deviceInfoBean = adapter.getItem(position) as DeviceItemInfo
            val intent = Intent(activity, DeviceInfoActivity::class.java)


            // Type 0 is a single device and needs deviceBean. Type 4 is a group control and needs
            // groupBean. Any other type does nothing on click.
            if (deviceInfoBean.type == 0) {  //单个设备
                intent.putExtra("iotId", deviceInfoBean.deviceBean!!.iotId)
                intent.putExtra("title", deviceInfoBean.deviceBean!!.productName)
                intent.putExtra("type", deviceInfoBean.type)
                startActivity(intent)
            } else if (deviceInfoBean.type == 4) { // 组控
                // A group with an empty product key is not opened; instead the user is asked to
                // delete it.
                if (TextUtils.isEmpty(deviceInfoBean.groupBean!!.productKey)) {
                    showDiaLog(houseId!!, deviceInfoBean.groupBean!!.controlGroupId, deviceInfoBean)
                } else {
                    // Group items pass controlGroupId, name, houseId and productKey, whereas
                    // single devices pass iotId and productName as the title.
                    intent.putExtra("controlGroupId", deviceInfoBean.groupBean!!.controlGroupId)
                    intent.putExtra("name", deviceInfoBean.groupBean!!.name)
                    intent.putExtra("houseId", houseId)
                    intent.putExtra("type", deviceInfoBean.type)
                    intent.putExtra("productKey", deviceInfoBean.groupBean!!.productKey)
                    startActivity(intent)
                }
            }
        }
        // The adapter is attached last, after its load-more and click listeners are in place.
        recyclerView!!.adapter = deviceAdapter
    }

    fun initDataList(){
    }

    /**
     * 删除组控弹窗
     */
    @SuppressLint("CheckResult")
    fun showDiaLog(houseid: String, controlGroupId: String, deviceInfoBean: DeviceItemInfo) {
        // Only the positive button acts. On a 200 response the clicked item is removed from the
        // shared list and the adapter is reset; any other code shows the server message and keeps
        // the item.
        MaterialDialog.Builder(requireContext())
            .title("删除组控")
            .titleGravity(GravityEnum.CENTER)
            .content("此组控已失效.删除当前组控？")
            .contentGravity(GravityEnum.CENTER)
            .contentColor(Color.BLACK)
            .positiveText("确定")
            .negativeText("取消")
            .positiveColor(resources.getColor(R.color.text_green))
            .negativeColor(resources.getColor(R.color.text_green))
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                HouseApi.getInstance()
                    .livingHomeControlGroupDelete(houseid,
                        controlGroupId,
                        object : IoTCallback {
                            // A failed request is ignored, so the dialog closes and the group
                            // stays in the list.
                            override fun onFailure(request: IoTRequest?, e: Exception?) {}
                            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                runOnUi {
                                    if (response!!.code == 200) {
                                        Log.d("测试", "negativeButton")
                                        LinkToast.makeText(requireActivity(), "删除组控成功", Toast.LENGTH_SHORT).show()
                                        // Removes the object passed in from the click handler,
                                        // then pushes the shortened list to the adapter.
                                        deviceInfoBeanList.remove(deviceInfoBean)
                                        deviceAdapter!!.setList(deviceInfoBeanList)
                                    } else {
                                        LinkToast.makeText(
                                            requireActivity(),
                                            response.localizedMsg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        })
            }.build().show()
    }

    // 按列表类型和标题选择对应的请求
    private fun sendDeviceList() {
        // equals on a nullable String gives false for null, so a null type, or one that matches no
        // branch, sends no request at all. For example, type 类型 with title 全部设备 runs
        // getAllDeviceTypeList, while type 类型 with any other title runs getDeviceTypeList.
        if (type.equals("房间")) {
            if (title.equals("全部")) {
                getAllDeviceList()
            } else {
                getRoomList()
            }
        } else if (type.equals("类型")) {
            if (title.equals("全部设备")) {
                getAllDeviceTypeList()
            } else {
                getDeviceTypeList()
            }
        } else if (type.equals("组控")) {
            if (title.equals("全部")) {
                getGroupAllList()
            } else {
                // This variant keeps only groups whose productKey equals its argument, and this
                // call passes roomId as the value to match.
                getGroupAllList(roomId!!)
            }
        } else if (type.equals("分享")) {
            getShareList()
        }
    }


    //获取分享的列表
    fun getShareList(){
        Log.i(TAG, "获取分享列表" + deviceInfoBeanList.size)

        // Lists the devices bound to the account page by page and registers each new one with
        // DeviceManage. findDevice decides between putDevice for an unknown iotId and updateDevice
        // for a known one.
        val ioTCallback = object : IoTCallback {
            // A failed request leaves the list and pageNo unchanged and marks load-more failed, so
            // its footer retries the same page.
            override fun onFailure(ioTRequest: IoTRequest?, e: Exception?) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }

            override fun onResponse(ioTRequest: IoTRequest?, ioTResponse: IoTResponse?) {
                runOnUi {
                    val localizedMsg = ioTResponse!!.localizedMsg
                    val code = ioTResponse.code
                    if (200 == code) {
                        //字符转换
                        val list = JSON.parseObject(ioTResponse.data.toString(), DeviceList::class.java)
                        // When data is null nothing changes, and the load-more state is neither
                        // completed nor ended.
                        if (list.data != null) {
                            for (deviceDataBean in list.data) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = deviceDataBean.iotId
                                deviceInfoBean.deviceBean = deviceDataBean

                                // 去重
                                if (!deviceInfoBeanList.contains(deviceInfoBean)) {
                                    deviceInfoBeanList.add(deviceInfoBean)
                                    val device = DeviceManage.getInstance().findDevice(deviceDataBean.iotId)
                                    if (device == null) {
                                        // 新设备放入内存
                                        DeviceManage.getInstance().putDevice(deviceDataBean)
                                    } else {
                                        DeviceManage.getInstance()
                                            .updateDevice(device, deviceDataBean)
                                    }
                                }
                            }

                            deviceAdapter!!.setList(deviceInfoBeanList)
                            // Paging check from the response's own counters. With total 45 and
                            // pageSize 20, page 1 leaves 25 and page 2 leaves 5, so pageNo becomes
                            // 2 and then 3; page 3 gives 45 - 60 = -15, which ends load-more.
                            if (list.total - list.pageNo * list.pageSize <= 0) {
                                deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                            } else {
                                pageNo = list.pageNo + 1
                                deviceAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        // A non-200 response shows the server message but leaves pageNo and the
                        // load-more state as they were.
                        Toast.makeText(activity, localizedMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        IndexApi.getInstance().ucListBindingByAccount(pageNo, pageSize, 0, ioTCallback)
    }

    /**
     * Follows the same flow as getShareList but queries every device in the house; after the loop
     * it also passes the raw response data to DeviceManage.createDeviceInfo.
     */
    fun getAllDeviceList(){
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                runOnUi {
                    val code = ioTResponse.code
                    val localizedMsg = ioTResponse.localizedMsg
                    if (200 == code) {
                        //字符转换
                        val list = JSON.parseObject(ioTResponse.data.toString(), DeviceList::class.java)
                        if (list.data != null) {
                            for (deviceDataBean in list.data) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = deviceDataBean.iotId
                                deviceInfoBean.deviceBean = deviceDataBean

                                // 去重
                                if (!deviceInfoBeanList.contains(deviceInfoBean)) {
                                    deviceInfoBeanList.add(deviceInfoBean)
                                    val device = DeviceManage.getInstance().findDevice(deviceDataBean.iotId)
                                    if (device == null) {
                                        // 新设备放入内存
                                        DeviceManage.getInstance().putDevice(deviceDataBean)
                                    } else {
                                        DeviceManage.getInstance()
                                            .updateDevice(device, deviceDataBean)
                                    }
                                }
                            }
                            // Runs after the put/update loop and receives the whole unparsed page,
                            // not only the devices that were newly added.
                            DeviceManage.getInstance().createDeviceInfo(ioTResponse.data)

                            //设置数据
                            deviceAdapter!!.setList(deviceInfoBeanList)
                            if (list.total - list.pageNo * list.pageSize <= 0) {
                                deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                            } else {
                                pageNo = list.pageNo + 1
                                deviceAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        Toast.makeText(activity, localizedMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // The house-wide query takes pageNo and pageSize before houseId, whereas the room query
        // below takes houseId and roomId first.
        HouseApi.getInstance().livingHomeDeviceQueryHome(pageNo, pageSize, houseId, ioTCallback)
    }

    /**
     * Follows the same merge and paging flow as getAllDeviceList, without createDeviceInfo,
     * limited to roomId within houseId.
     */
    fun getRoomList(){
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                runOnUi {
                    val code = ioTResponse.code
                    val localizedMsg = ioTResponse.localizedMsg
                    if (200 == code) {
                        //字符转换
                        val list = JSON.parseObject(ioTResponse.data.toString(), DeviceList::class.java)
                        if (list.data != null) {
                            for (deviceDataBean in list.data) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = deviceDataBean.iotId
                                deviceInfoBean.deviceBean = deviceDataBean

                                // 去重
                                if (!deviceInfoBeanList.contains(deviceInfoBean)) {
                                    deviceInfoBeanList.add(deviceInfoBean)
                                    val device = DeviceManage.getInstance().findDevice(deviceDataBean.iotId)
                                    if (device == null) {
                                        // 新设备放入内存
                                        DeviceManage.getInstance().putDevice(deviceDataBean)
                                    } else {
                                        DeviceManage.getInstance()
                                            .updateDevice(device, deviceDataBean)
                                    }
                                }
                            }

                            deviceAdapter!!.setList(deviceInfoBeanList)
                            if (list.total - list.pageNo * list.pageSize <= 0) {
                                deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                            } else {
                                pageNo = list.pageNo + 1
                                deviceAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        Toast.makeText(activity, localizedMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        HouseApi.getInstance().livingHomeRoomDeviceQuery(houseId, roomId, pageNo, pageSize, ioTCallback)
    }

    /**
     * Issues the same house-wide query as getAllDeviceList and merges the results the same way,
     * but does not call createDeviceInfo.
     */
    fun getAllDeviceTypeList(){
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                runOnUi {
                    val code = ioTResponse.code
                    val localizedMsg = ioTResponse.localizedMsg
                    if (200 == code) {
                        //字符转换
                        val list = JSON.parseObject(ioTResponse.data.toString(), DeviceList::class.java)
                        if (list.data != null) {
                            for (deviceDataBean in list.data) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = deviceDataBean.iotId
                                deviceInfoBean.deviceBean = deviceDataBean

                                // 去重
                                if (!deviceInfoBeanList.contains(deviceInfoBean)) {
                                    deviceInfoBeanList.add(deviceInfoBean)
                                    val device = DeviceManage.getInstance().findDevice(deviceDataBean.iotId)
                                    if (device == null) {
                                        // 新设备放入内存
                                        DeviceManage.getInstance().putDevice(deviceDataBean)
                                    } else {
                                        DeviceManage.getInstance()
                                            .updateDevice(device, deviceDataBean)
                                    }
                                }
                            }
                            deviceAdapter!!.setList(deviceInfoBeanList)
                            if (list.total - list.pageNo * list.pageSize <= 0) {
                                deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                            } else {
                                pageNo = list.pageNo + 1
                                deviceAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        Toast.makeText(activity, localizedMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        HouseApi.getInstance().livingHomeDeviceQueryHome(pageNo, pageSize, houseId, ioTCallback)
    }

    //按分类类型分设备
    fun getDeviceTypeList(){
        // Queries the category endpoint with houseId and roomId, then merges and pages the results
        // like the other device loaders.
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest?, e: Exception?) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest?, ioTResponse: IoTResponse?) {
                runOnUi {
                    val code = ioTResponse!!.code
                    val localizedMsg = ioTResponse.localizedMsg
                    if (200 == code) {
                        //字符转换
                        val list = JSON.parseObject(ioTResponse.data.toString(), DeviceList::class.java)
                        val data = list.data
                        Log.d("返回列表", data?.size.toString())

                        if (list.data != null) {
                            for (deviceDataBean in list.data) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = deviceDataBean.iotId
                                deviceInfoBean.deviceBean = deviceDataBean
                                // Unlike the other device loaders, this one calls putDevice for
                                // every returned device, before and regardless of the duplicate
                                // check, with no findDevice/updateDevice step.
                                DeviceManage.getInstance().putDevice(deviceDataBean)
                                if (!deviceInfoBeanList.contains(deviceInfoBean)) {
                                    deviceInfoBeanList.add(deviceInfoBean)
                                }
                            }
                            deviceAdapter!!.setList(deviceInfoBeanList)
                            if (list.total - list.pageNo * list.pageSize <= 0) {
                                deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                            } else {
                                pageNo = list.pageNo + 1
                                deviceAdapter!!.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        Toast.makeText(activity, localizedMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        HouseApi.getInstance().livingHomeDeviceQueryCategoryKeyHome(pageNo, pageSize, houseId, roomId, ioTCallback)
    }


    /**
     * 获取所有组控
     */
    fun getGroupAllList() {
        // Loads the control groups of the house and wraps each one as a type 4 item, so the click
        // handler treats it as a group.
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest?, e: Exception?) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest?, ioTResponse: IoTResponse?) {
                runOnUi {
                    // An empty body returns without touching the load-more state; unlike the
                    // device loaders, the response code is not checked.
                    if (ioTResponse!!.data == null) {
                        return@runOnUi
                    }
                    //字符转换
                    val list = JSON.parseObject(ioTResponse.data.toString(), GroupList::class.java)
                    if (list.data != null) {
                        for (groupBean in list.data) {
                            val deviceInfoBean = DeviceItemInfo()
                            deviceInfoBean.deviceId = groupBean.controlGroupId
                            deviceInfoBean.groupBean = groupBean
                            deviceInfoBean.type = 4
                            // Groups are appended without the contains check that the device
                            // loaders use.
                            deviceInfoBeanList.add(deviceInfoBean)
                        }
                        deviceAdapter!!.setList(deviceInfoBeanList)
                        if (list.total - list.pageNo * list.pageSize <= 0) {
                            deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                        } else {
                            pageNo = list.pageNo + 1
                            deviceAdapter!!.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        // With no data array the adapter is reset to the current list, and
                        // load-more is neither completed nor ended.
                        deviceAdapter!!.setNewData(deviceInfoBeanList)
                    }
                }
            }
        }
        HouseApi.getInstance().livingHomeControlGroupQuery(houseId, pageNo, pageSize, ioTCallback)
    }


    /**
     * 获取所有组控，根据物模型区分
     */
    fun getGroupAllList(productKey: String) {
        // Pages through every group of the house but keeps only those whose productKey equals the
        // argument; groups with an empty key are dropped.
        val ioTCallback = object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest?, e: Exception?) {
                runOnUi { deviceAdapter!!.loadMoreModule.loadMoreFail() }
            }
            override fun onResponse(ioTRequest: IoTRequest?, ioTResponse: IoTResponse?) {
                runOnUi {
                    if (ioTResponse!!.data == null) {
                        return@runOnUi
                    }
                    //字符转换
                    val list = JSON.parseObject(ioTResponse.data.toString(), GroupList::class.java)
                    if (list.data != null) {
                        for (groupBean in list.data) {
                            if (!TextUtils.isEmpty(groupBean.productKey) && groupBean.productKey.equals(
                                    productKey
                                )
                            ) {
                                val deviceInfoBean = DeviceItemInfo()
                                deviceInfoBean.deviceId = groupBean.controlGroupId
                                deviceInfoBean.groupBean = groupBean
                                deviceInfoBean.type = 4
                                deviceInfoBeanList.add(deviceInfoBean)
                            }
                        }
                        // Paging still uses the server totals for all groups, so a page can add
                        // nothing and still advance pageNo; for example, total 45 with no match
                        // among page 1's 20 groups moves pageNo to 2.
                        deviceAdapter!!.setList(deviceInfoBeanList)
                        if (list.total - list.pageNo * list.pageSize <= 0) {
                            deviceAdapter!!.loadMoreModule.loadMoreEnd(false)
                        } else {
                            pageNo = list.pageNo + 1
                            deviceAdapter!!.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        deviceAdapter!!.setNewData(deviceInfoBeanList)
                    }
                }
            }
        }
        HouseApi.getInstance().livingHomeControlGroupQuery(houseId, pageNo, pageSize, ioTCallback)
    }
}
