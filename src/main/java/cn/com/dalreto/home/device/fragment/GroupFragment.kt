/*
 * Shows the member devices of one control group in a two-column grid and lets a single switch set
 * one property on the whole group. onViewCreated reads the house id, control group id, name and
 * product key from the arguments, picks the device icon, then initData wires the switch and builds
 * the adapter over the shared dataItemList. onResume resets to page 1, clears that list and
 * queries the group's devices, and the query callback moves to the UI thread, appends each
 * returned device, hands the list to the adapter and uses total, pageNo and pageSize to either end
 * load-more or advance groupPageNo. The switch turns the product key into a property name and
 * sends 1 or 0 for the group.
 */
package cn.com.dalreto.home.device.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.dalreto.home.device.R
import cn.com.dalreto.home.device.adapter.DataItem
import cn.com.dalreto.home.device.adapter.DeviceListAdapter
import cn.com.dalreto.home.device.api.DeviceApi
import cn.com.dalreto.home.device.api.data.GroupDataList
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.suke.widget.SwitchButton
import java.util.ArrayList
import java.util.HashMap

class GroupFragment : Fragment() {
    var dataAdapter: DeviceListAdapter? = null
    private val uiType = 1
    /**
     * The adapter is built over this same list and is given it again after every response, so
     * pages accumulate here until onResume clears it.
     */
    var dataItemList: MutableList<DataItem> = ArrayList<DataItem>()

    var houseid:String = ""
    var productKey:String = ""
    /**
     * The page asked for next: reset to 1 on each resume and moved to the response's pageNo plus
     * one while more devices remain.
     */
    var groupPageNo:Int = 1
    var groupPageSize:Int = 20
    var controlGroupId:String = ""
    var name:String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four argument keys must be present, since each read is asserted non-null and throws
        // otherwise.
        houseid = requireArguments().getString("houseId")!!
        controlGroupId = requireArguments().getString("controlGroupId")!!
        name = requireArguments().getString("name")!!
        productKey = requireArguments().getString("productKey")!!
        // Two sets of product keys choose the icon, and any other key leaves the layout's own
        // background; the switch listener tests the same sets to choose its property name, so the
        // two checks must change together.
        if (productKey == "a1vGqi9JhXr" || productKey == "a11Kb2X9H5O") {
            requireView().findViewById<ImageView>(R.id.device_iv)
                .setBackground(resources.getDrawable(R.drawable.d_t_chazuo));
        } else if (productKey == "a158Mr5vefm" || productKey == "a1r2S7foZVb" || productKey == "a1KJSoaZI3n") {
            requireView().findViewById<ImageView>(R.id.device_iv)
                .setBackground(resources.getDrawable(R.drawable.d_t_tiaose));
        }
        requireView().findViewById<ImageView>(R.id.device_on)
            .setBackground(resources.getDrawable(R.drawable.device_on));
        requireView().findViewById<TextView>(R.id.status_tv).setText("已生效")
        Log.d("加载更多", "------>${productKey}")
        initData()
    }

    protected fun initData() {
        requireView().findViewById<SwitchButton>(R.id.button1).setOnCheckedChangeListener(onCheckedChangeListener)
        dataAdapter = DeviceListAdapter(dataItemList)
        requireView().findViewById<RecyclerView>(R.id.group_house)
            .setLayoutManager(GridLayoutManager(requireContext(), 2))
        requireView().findViewById<RecyclerView>(R.id.group_house).setAdapter(dataAdapter)
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                Log.d("加载更多", "------>")

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment reloads from page 1, and clearing first stops the items of
        // the previous visit from being appended twice.
        groupPageNo = 1
        dataItemList.clear()
        getGroupDeviceList()
    }

    private val onCheckedChangeListener: SwitchButton.OnCheckedChangeListener =
        SwitchButton.OnCheckedChangeListener { view, isChecked ->
            var checkStr = ""
            if (productKey == "a1vGqi9JhXr" || productKey == "a11Kb2X9H5O") {
                checkStr = "PowerSwitch"
            } else if (productKey == "a158Mr5vefm" || productKey == "a1r2S7foZVb" || productKey == "a1KJSoaZI3n") {
                checkStr = "LightSwitch"
            }
            val params =
                HashMap<String, Int>()
            // A one-entry map from property name to 1 when checked or 0 otherwise, so a checked
            // switch for the second key set sends {LightSwitch=1} to the whole control group.
            params[checkStr] = if (isChecked) 1 else 0
            DeviceApi.getInstance()
                .livingControlgroupPropertiesSet(
                    controlGroupId,
                    params,
                    object : IoTCallback {
                        override fun onFailure(request: IoTRequest?, e: Exception?) {

                        }

                        override fun onResponse(
                            request: IoTRequest?,
                            response: IoTResponse?
                        ) {

                        }
                    })
        }

    /**
     * Asks for page groupPageNo of groupPageSize devices in controlGroupId of houseid; results are
     * appended, never replacing, so a caller that wants a fresh list clears dataItemList first, as
     * onResume does.
     */
    fun getGroupDeviceList() {

        DeviceApi.getInstance()
            .livingHomeControlGroupDeviceQuery(
                houseid,
                controlGroupId,
                groupPageNo,
                groupPageSize,
                object : IoTCallback {

                    override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {}

                    override fun onResponse(
                        request: IoTRequest?,
                        response: IoTResponse?
                    ) {
                        // A fragment left before the answer has no activity and drops it.
                        activity?.runOnUiThread {
                            // Only a 200 code is handled; any other code leaves the list and the
                            // load-more state untouched.
                            if (response!!.code == 200) {
                                val dataStr = response.data.toString()
                                val groupList: GroupDataList = JSON.parseObject(
                                    dataStr,
                                    GroupDataList::class.java
                                )

                                if (groupList.items != null) {
                                    for (deviceBean in groupList.items) {
                                        val item = DataItem()
                                        item.groupItem = deviceBean
                                        // Each device becomes a type 2 item, marked checked,
                                        // carrying the bean and its iotId.
                                        item.type = 2
                                        item.iotId = deviceBean.iotId
                                        item.isCheck = true
                                        dataItemList.add(item)
                                    }
                                    // The whole accumulated list is passed, not just this page.
                                    dataAdapter!!.setList(dataItemList)

                                    //搜索分页加载
                                    var total = groupList.total
                                    // More remain while the total exceeds the devices covered so
                                    // far: total 45 with pageNo 2 and pageSize 20 gives 45 - 40 =
                                    // 5, so the next page is 3; at pageNo 3 it gives 45 - 60 < 0
                                    // and load-more ends.
                                    var hasMore =
                                            total - groupList.pageNo * groupList.pageSize > 0

                                    if (!hasMore) {
                                        //数据全部加载完毕
                                        dataAdapter!!.loadMoreModule.loadMoreEnd()
                                    } else {
                                        //成功获取更多数据
                                        groupPageNo = groupList.pageNo + 1
                                        dataAdapter!!.loadMoreModule.loadMoreComplete()
                                    }

                                } else {
                                    // With no items the adapter is still refreshed, showing
                                    // whatever the list already holds, which is empty right after
                                    // a resume.
                                    dataAdapter!!.setList(dataItemList)
                                }

                            }
                        }
                    }
                })
    }
}
