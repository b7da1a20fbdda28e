/*
 * Lets the user build a new device control group (type 1) or edit an existing one (type 2) for a
 * house: the user picks a device product type, ticks devices in a two-column grid and saves
 * through HouseApi. initData starts a chain of calls. The product-type query fills contentArray
 * and contentMap, settles productKey and then loads that type's devices with getGroupDeviceList.
 * In type 2 each device page then triggers livingHomeControlGroupDeviceQuery, which appends the
 * group's current members. All of these share dataItemList, shown by dataAdapter, and two page
 * counters; saving sends the iotIds of checked tiles, and every server answer is handled inside
 * runOnUi.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupDataList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupDeviceList
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupTypeList
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import cn.com.cyvolia.zhumeify.house.family.adapter.DataItem
import cn.com.cyvolia.zhumeify.house.family.adapter.HouseDeviceListConfigAdapter
import cn.com.cyvolia.zhumeify.house.family.widget.NItemView

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

class HouseGroupConfigListActivity : BaseActivity() {
    /**
     * Built in initView over dataItemList; later calls reach it with !!, so they rely on initView
     * having run first.
     */
    var dataAdapter: HouseDeviceListConfigAdapter? = null
    /**
     * Last parsed product-type answer; its data list drives the type picker and the default type
     * choice.
     */
    var groupTypeList: GroupTypeList? = null
    var type = 0 // 1 控制组 2 组控列表
    /**
     * Required extra: initView reads it with !!, so a missing HOUSEID extra throws.
     */
    var houseid = ""
    /**
     * Product type whose devices are listed and used for creation; empty means none, which keeps
     * every device out of the list and blocks creation. Set from the intent in type 2, from the
     * type picker, or from the first product in the product query.
     */
    var productKey = ""

    /**
     * Name of the product whose key equals productKey, found during the product query; while it
     * stays empty the query falls back to the first product.
     */
    var productKeyName = ""
    /**
     * Next page of the device query; advanced only in type 1 after a page that leaves devices
     * remaining, and reset to 1 when the user picks another type.
     */
    var pageNo = 1
    var pageSize = 20
    /**
     * Backing list shared by every query; getGroupDeviceList clears it on page 1, and the other
     * paths only append to it before handing it to setList.
     */
    var dataItemList: ArrayList<DataItem> = arrayListOf()
    var groupname = ""
    /**
     * Set only in type 2, from the intent; delete, rename, full update and the member query all
     * address the group by it.
     */
    var controlGroupId = ""
    /**
     * Page used by both the product-type query and the group member query; only the member query
     * advances it.
     */
    var groupPageNo = 1
    var groupPageSize = 20
    /**
     * Product names in server order for the type picker; contentMap maps each name back to its
     * productKey, so two products with the same name share the later key.
     */
    var contentArray: ArrayList<String> = arrayListOf()
    var contentMap: java.util.HashMap<String, String> = java.util.HashMap<String, String>()

    override fun layout() = R.layout.activity_group_config_device_list
    override fun initView() {
        // TYPE defaults to 0, which matches neither branch below; with type 0 the save button
        // neither creates nor updates.
        type = intent.getIntExtra("TYPE", 0)
        houseid = intent.getStringExtra("HOUSEID")!!
        // Type 2 also needs the ControlGroupId, name and productKey extras; each is read with !!,
        // so any missing one throws.
        if (type == 2) {
            controlGroupId = intent.getStringExtra("ControlGroupId")!!
            groupname = intent.getStringExtra("name")!!
            productKey = intent.getStringExtra("productKey")!!
            findViewById<NItemView>(R.id.group_address).setContent(groupname)
        } else if (type == 1) {
            findViewById<NItemView>(R.id.group_pro).setContent("同类型设备2种以上可配置")
        }
        findViewById<TopBar>(R.id.topbar).setTitle("组控设备")
        findViewById<NItemView>(R.id.group_address).setTitle("组控名称")
        findViewById<NItemView>(R.id.group_pro).setTitle("组控设备类型")
        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener { finish() }
        dataAdapter = HouseDeviceListConfigAdapter(dataItemList)
        findViewById<RecyclerView>(R.id.list_group).layoutManager = GridLayoutManager(this, 2);
        findViewById<RecyclerView>(R.id.list_group).adapter = dataAdapter
        // Tapping a tile only flips its check flag and redraws that tile; nothing is sent to the
        // server until the save button.
        dataAdapter!!.setOnItemClickListener { adapter, view, position ->
            val dataItem = adapter.getItem(position) as DataItem
            dataItem.isCheck = !dataItem.isCheck
            dataAdapter!!.notifyItemChanged(position)
        }
        // Load-more fetches the next page of group members in type 2 and of devices otherwise,
        // using whichever page counter that query advanced last.
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener { if (type == 2) livingHomeControlGroupDeviceQuery() else getGroupDeviceList() };
        findViewById<NItemView>(R.id.group_address).setOnClickListener {


            // Name dialog accepts 1 to 14 characters and is prefilled with the current name. Type
            // 1 only keeps the name locally for the later create call. Type 2 renames the group on
            // the server and shows the new name only once that succeeds.
            MaterialDialog.Builder(this)
                .title("家庭组控名称").titleGravity(GravityEnum.CENTER)
                .content("请输入家庭组控名称").contentGravity(GravityEnum.CENTER).contentColor(Color.BLACK)
                .positiveText("确定")//确定
                .positiveColor(resources.getColor(R.color.text_green))
                .negativeText("取消")//取消
                .negativeColor(resources.getColor(R.color.text_green))
                .inputRange(1, 14)
                .input("", groupname) { dialog, input ->// 内容输入回调
                    var inContent: String = input.toString()
                    if (TextUtils.isEmpty(inContent)) {
                        LinkToast.makeText(this, "家庭组控名称不能为空", Toast.LENGTH_SHORT).show()
                    } else if (type == 1) {
                        groupname = inContent
                        findViewById<NItemView>(R.id.group_address).setContent(groupname)
                    } else if (type == 2) {
                        livingHomeControlgroupUpdate(inContent)
                    }
                }.build().show()
        }
        // A type 2 group opened with an empty productKey extra gets a notice in place of its type
        // name.
        if (type == 2 && productKey == "") {
            findViewById<NItemView>(R.id.group_pro).setContent("此组控已失效，请删除")
        }

        // An existing group's product type is fixed; in type 1 a type can be chosen only after the
        // product query has filled contentArray.
        findViewById<NItemView>(R.id.group_pro).setOnClickListener {
            if (type == 2) {
                LinkToast.makeText(this, "组控模式不可改变！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (contentArray.size == 0) {
                LinkToast.makeText(this, "没有可创建组控的设备类型，请绑定设备", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            MaterialDialog.Builder(this)
                .negativeText("取消")//取消
                .negativeColor(resources.getColor(R.color.text_green)).title("选择设备组控类型")
                .titleGravity(GravityEnum.CENTER)
                .items(contentArray)
                .itemsCallback { dialog, itemView, i, sequence ->
                    Log.e("test", "onSelection: id=" + itemView.id)
                    findViewById<NItemView>(R.id.group_pro).setContent(sequence.toString())
                    // sequence is one of contentArray's names, and each of them was also put into
                    // contentMap, so the lookup finds a key.
                    productKey = contentMap[sequence.toString()]!!
                    // Changing the type reloads the device list from page 1, which keeps only
                    // devices of the new productKey.
                    pageNo = 1
                    getGroupDeviceList()
                }.build()?.show()
        }


        // Save needs a non-empty name and at least one loaded tile; the two-device minimum is
        // checked later by the create and update methods.
        findViewById<Button>(R.id.edit_group).setOnClickListener {
            if (TextUtils.isEmpty(groupname)) {
                LinkToast.makeText(this, "请输入正确格式组控名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The adapter's data holds every loaded tile, checked or not; the save methods keep
            // only the checked ones.
            val data: MutableList<DataItem> =
                dataAdapter!!.data
            if (data.isEmpty()) {
                LinkToast.makeText(this, "请选择组控设备", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (type == 1) {
                livingHomeControlGroupCreate(data)
            } else if (type == 2) {
                livingHomeControlGroupDeviceFullUpdate(data)
            }
        }
        // A group still being created has nothing to delete, so the button is hidden but keeps its
        // space in the layout.
        if (type == 1) findViewById<Button>(R.id.del_group).visibility = View.INVISIBLE
        // Delete first asks for confirmation. On success it broadcasts the refresh action, reports
        // RESULT_OK to the caller in type 2 and closes; a server error shows its message.
        // onFailure does nothing.
        findViewById<Button>(R.id.del_group).setOnClickListener {
            MaterialDialog.Builder(this).title("删除组控").titleGravity(GravityEnum.CENTER)
                .content("删除当前组控？")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK).positiveText("确定")//确定
                .negativeText("取消")//取消
                .positiveColor(resources.getColor(R.color.text_green))
                .negativeColor(resources.getColor(R.color.text_green))
                .onPositive { dialog, which ->
                    HouseApi.getInstance().livingHomeControlGroupDelete(houseid, controlGroupId,
                        object : IoTCallback {
                            override fun onFailure(p0: IoTRequest?, p1: Exception?) {}

                            override fun onResponse(
                                p0: IoTRequest?,
                                response: IoTResponse?
                            ) {
                                runOnUi {
                                    if (response!!.code == ResponseCode.SUCCEED_CODE) {
                                        Log.d("测试", "negativeButton")
                                        sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                        LinkToast.makeText(
                                            this@HouseGroupConfigListActivity,
                                            "删除组控成功",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        if (type == 2) {
                                            setResult(Activity.RESULT_OK);
                                        }
                                        finish()
                                    } else {
                                        LinkToast.makeText(
                                            this@HouseGroupConfigListActivity,
                                            response.localizedMsg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }

                        })
                }!!.build().show()
        }
    }

    /**
     * Replaces the group's whole device list with the checked tiles' iotIds. Example: three tiles
     * with two checked send two iotIds; with only one checked, a toast stops the call. On success
     * it broadcasts the refresh action and closes, and an error shows the server message.
     */
    fun livingHomeControlGroupDeviceFullUpdate(data: MutableList<DataItem>) {
        var devices = ArrayList<String>()
        data.forEach {
            if (it.isCheck) {
                devices.add(it.iotId!!)
            }
        }

        if (devices.size < 2) {
            LinkToast.makeText(
                this@HouseGroupConfigListActivity,
                "至少选择2台设备，组控才可生效",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        HouseApi.getInstance().livingHomeControlGroupDeviceFullUpdate(
            houseid,
            controlGroupId,  devices,object :IoTCallback{
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {

                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                            finish()
                        }else{
                            LinkToast.makeText(
                                this@HouseGroupConfigListActivity,
                                response.localizedMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

            }
        )
    }

    /**
     * Uses the same selection and two-device rule as the full update. It also refuses an empty
     * productKey, showing the invalid-group notice instead of sending. Otherwise it creates the
     * group from groupname, productKey and the checked iotIds, then broadcasts and closes on
     * success.
     */
    fun livingHomeControlGroupCreate(data: MutableList<DataItem>) {
        var devices = ArrayList<String>()
        data.forEach {
            if (it.isCheck) {
                devices.add(it.iotId!!)
            }
        }
        if (devices.size < 2) {
            LinkToast.makeText(
                this@HouseGroupConfigListActivity,
                "至少选择2台设备，组控才可生效",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (productKey == "") {
            findViewById<NItemView>(R.id.group_pro).setContent("此组控已失效，请删除")
            return
        }
        HouseApi.getInstance().livingHomeControlGroupCreate(
            houseid,
            groupname, productKey, devices,
            object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                            finish()
                        }else{
                            LinkToast.makeText(
                                this@HouseGroupConfigListActivity,
                                response.localizedMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

            }
        )
    }

    /**
     * Renames the existing group; groupname and the shown name change only after the server
     * accepts, so a rejected rename leaves both as they were.
     */
    fun livingHomeControlgroupUpdate(name: String) {
        HouseApi.getInstance().livingHomeControlgroupUpdate(
            houseid,
            controlGroupId, name, object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {

                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            Log.d("测试", "negativeButton")
                            findViewById<NItemView>(R.id.group_address).setContent(name)
                            groupname = name
                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                            LinkToast.makeText(
                                this@HouseGroupConfigListActivity,
                                "家庭组控名称修改成功",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            LinkToast.makeText(
                                this@HouseGroupConfigListActivity,
                                response.localizedMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.d("测试", "negativeButton" + response!!.code)
                }
            })
    }

    /**
     * Clears the shared list and starts the chain with the product-type query; device loading
     * follows from its answer.
     */
    override fun initData() {
        dataItemList.clear()
        livingHomeControlGroupProductQuery()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Loads the house's product types that can form groups and picks the active one. Each product
     * name goes into the picker. A product whose key equals productKey becomes the shown type;
     * otherwise the first product is selected and its key replaces productKey. A null list shows a
     * hint, and an empty list changes nothing and loads no devices.
     */
    fun livingHomeControlGroupProductQuery() {
        HouseApi.getInstance().livingHomeControlGroupProductQuery(
            houseid,
            groupPageNo,
            groupPageSize,
            object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {

                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            Log.d("测试", "negativeButton")
                            groupTypeList =
                                JSON.parseObject(response.data.toString(), GroupTypeList::class.java)

                            if (groupTypeList!!.data != null) {

                                groupTypeList!!.data.forEach {

                                    contentArray.add(it.productName)
                                    contentMap.put(it.productName, it.productKey)
                                    // Matches the group's own product in type 2; when nothing
                                    // matches, the block below picks the first product.
                                    if (productKey == it.productKey) {
                                        productKeyName = it.productName
                                        findViewById<NItemView>(R.id.group_pro).setContent(it.productName)
                                    }
                                }
                                if (groupTypeList!!.data.size > 0) {
                                    if (TextUtils.isEmpty(productKeyName)) {
                                        findViewById<NItemView>(R.id.group_pro).setContent(
                                            groupTypeList!!.data[0].productName
                                        )
                                        productKey = groupTypeList!!.data[0].productKey
                                    }





                                    // Device loading starts only when at least one product exists.
                                    getGroupDeviceList()
                                }
                            } else {
                                findViewById<NItemView>(R.id.group_pro).setContent("请添加同类型设备2种以上，方可配置")
                            }
                        } else {
                            LinkToast.makeText(
                                this@HouseGroupConfigListActivity,
                                response.localizedMsg,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    Log.d("测试", "negativeButton" + response!!.code)
                }
            })
    }

    /**
     * Finds an already-loaded member tile by iotId and returns null when none matches. Tiles from
     * the device query have no groupItem and are never matched, so only members from earlier pages
     * count.
     */
    fun getGroupItem(member: GroupDataList.ItemsBean): DataItem? {
        for (item in dataItemList) {

            if (item.groupItem != null) {
                if(member.iotId ==item.groupItem!!.iotId){
                    return item
                }

            }

        }

        return null
    }

    /**
     * Loads one page of the group's members and adds them to dataItemList as type 2 tiles. A
     * member not yet listed is added checked; a member already listed has its tile refreshed in
     * place. Paging then follows the answer's total, pageNo and pageSize. An error answer is
     * ignored.
     */
    fun livingHomeControlGroupDeviceQuery() {

        HouseApi.getInstance().livingHomeControlGroupDeviceQuery(
            houseid, controlGroupId, groupPageNo,
            groupPageSize, object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {

                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            Log.i("测试", response!!.data.toString())
                            val memberList =
                                JSON.parseObject(response!!.data.toString(), GroupDataList::class.java)

                            if (memberList!!.items != null) {
                                memberList!!.items.forEach {
                                    var itemData = getGroupItem(it)
                                    if (itemData != null) {
                                        itemData.groupItem = it
                                        itemData.type = 2;
                                        itemData.iotId = itemData.groupItem!!.iotId
                                        itemData.isCheck = false
                                    } else {
                                        var data = DataItem()
                                        data.groupItem = it
                                        data.type = 2;
                                        data.iotId = data.groupItem!!.iotId
                                        data.isCheck = true
                                        // Only members of the current product type are kept; an
                                        // empty productKey, as for a group shown as invalid, keeps
                                        // none.
                                        if (productKey != "") {
                                            if (it.productKey == productKey) {
                                                dataItemList.add(data)
                                            }
                                        }
                                    }
                                }

                                dataAdapter!!.setList(dataItemList)
                                // Example: total 45, pageNo 2 and pageSize 20 leave 5, so
                                // groupPageNo becomes 3 and more can load; a total of 40 leaves 0
                                // and load-more ends.
                                val remaining = memberList!!.total - memberList!!.pageNo * memberList!!.pageSize
                                if (remaining <= 0) {
                                    dataAdapter!!.loadMoreModule.loadMoreEnd();
                                } else {
                                    groupPageNo = memberList!!.pageNo + 1;
                                    dataAdapter!!.loadMoreModule.loadMoreComplete();//完成本次加载更多
                                }


                            } else {
                                // A null member list still pushes the current tiles to the adapter
                                // and leaves the load-more state unchanged.
                                dataAdapter!!.setList(dataItemList)
                            }
                        }
                    }
                }

            })
    }

    /**
     * Loads one page of house devices for productKey and adds them as type 1 tiles whose check
     * flag is not set here. In type 1 it then shows the list and handles paging itself. In type 2
     * it hands on to the member query, which shows the combined list.
     */
    fun getGroupDeviceList() {
        HouseApi.getInstance().livingHomeDeviceQueryGroup(
            houseid, productKey,
            false, pageNo, pageSize,
            object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {}

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                    runOnUi {
                        // An error answer shows its message and leaves the list as it is.
                        if (response!!.code != ResponseCode.SUCCEED_CODE) {
                            LinkToast.makeText(this@HouseGroupConfigListActivity, response.localizedMsg, Toast.LENGTH_SHORT).show()
                            return@runOnUi
                        }
                        // Page 1 rebuilds the list; a later page adds to it.
                        if (pageNo == 1) dataItemList.clear()
                        // Parsing happens after the clear, so a page-1 answer drops the old tiles
                        // even when it holds no devices.
                        val deviceList = JSON.parseObject(
                            response!!.data.toString(),
                            GroupDeviceList::class.java
                        )
                        if (deviceList!!.data != null) {
                            deviceList!!.data.forEach {
                                var data = DataItem()
                                data.groupDataBean = it
                                data.type = 1;
                                data.iotId = it.iotId
                                // Devices of any other product are dropped here as well, even
                                // though productKey is already passed to the query; with an empty
                                // productKey none are kept.
                                if (productKey != "") {
                                    if (it.productKey == productKey) {
                                        dataItemList.add(data)
                                    }
                                }
                            }

                            // Paging here applies only in type 1; in type 2 pageNo stays as it is
                            // and load-more pages through members instead.
                            if (type == 1) {
                                dataAdapter!!.setList(dataItemList)

                                // Example: total 25, pageNo 1 and pageSize 20 leave 5, so pageNo
                                // becomes 2; a total of 20 leaves 0 and load-more ends.
                                val remaining = deviceList!!.total - deviceList!!.pageNo * deviceList!!.pageSize
                                if (remaining <= 0) {
                                    dataAdapter!!.loadMoreModule.loadMoreEnd();
                                } else {
                                    pageNo = deviceList!!.pageNo + 1;
                                    dataAdapter!!.loadMoreModule.loadMoreComplete();//完成本次加载更多
                                }
                            }

                            // Type 2 adds the group's members after its devices; that query calls
                            // setList, so the adapter is not updated here.
                            if (type == 2) {
                                livingHomeControlGroupDeviceQuery()
                            }
                        } else {
                            // A null device list still pushes what dataItemList holds, which after
                            // a page-1 clear is an empty list.
                            dataAdapter!!.setList(dataItemList)
                        }
                    }
                }
            })
    }

}
