/*
 * Screen that lists the user's homes page by page and lets the user add a new one. onResume clears
 * the list and requests page 1. Each successful query appends the new homes, gives the shared list
 * to the adapter, and then either advances pageNo or ends load-more. Scrolling to the end requests
 * the next page. Adding a home through the input dialog calls the create API, then broadcasts
 * refresh actions and queries again. Tapping a row routes to that home's config page with its id.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.HouseList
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
import com.aliyun.iot.homelink.si.component.ExceptionToast
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

class HouseActivity : BaseActivity() {
    /**
     * Backing list shared with the adapter; it keeps growing across pages until onResume clears
     * it.
     */
    var dataItemList = ArrayList<DataItem>()
    var dataAdapter: DataItemAdapter? = null
    var pageSize = 20
    /**
     * Next page to request. It is advanced only when a response reports more pages and is reset to
     * 1 in onResume.
     */
    var pageNo = 1//默认开始查询1
    override fun layout(): Int = R.layout.activity_house_list

    override fun initData() {
    }

    /**
     * Runs before initData and onResume, so the adapter and listeners exist before the first query
     * arrives.
     */
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnLeftClickListener {
            finish()
        }
        val addHouse = findViewById<Button>(R.id.add_house)
        addHouse.setOnClickListener {
            MaterialDialog.Builder(this)
                .title("添加家庭")
                .titleGravity(GravityEnum.CENTER)
                .content("请输入家庭名称")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .positiveColor(this.resources.getColor(R.color.text_green))
                .negativeText("取消")
                .negativeColor(this.resources.getColor(R.color.text_green))
                .inputRange(1, 14)
                .input("", "", { dialog, input ->
                    val name = input.toString()
                    // An empty name only shows a toast; no create request is made.
                    if (TextUtils.isEmpty(name)) {
                        LinkToast.makeText(
                            this,
                            "家庭名称不能为空",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // Creates a home with the entered name; the outcome arrives in the
                        // callback below.
                        HouseApi.getInstance()
                            .livingHomeCreate(name, object : IoTCallback {
                                override fun onFailure(request: IoTRequest?, e: Exception?) {
                                }

                                override fun onResponse(t: IoTRequest?, response: IoTResponse?) {
                                    // Toasts, broadcasts and list reloads run on the UI thread
                                    // through runOnUi.
                                    runOnUi({
                                        // response!! throws if the SDK passes a null response.
                                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                                            Log.d("测试", "negativeButton")
                                            // Tells the main index and scene list receivers in
                                            // this app that home data changed.
                                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                            sendBroadcast("com.elmerio.home.iot.scene.list.databroadcast")
                                            // Refetches with the activity's current pageNo and
                                            // pageSize; existing items are kept and new ones
                                            // appended.
                                            getHouseList(pageNo, pageSize)
                                        } else {
                                            LinkToast.makeText(
                                                this@HouseActivity,
                                                response.localizedMsg,
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                        Log.d("测试", "negativeButton" + response.code)
                                    })

                                }

                            })
                    }
                }).build()
                .show()
        }
        // The adapter wraps dataItemList, which later setList calls pass back in after each page.
        dataAdapter = DataItemAdapter(dataItemList)
        findViewById<RecyclerView>(R.id.list_house).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
//设置上拉加载监听
        dataAdapter!!.loadMoreModule.setOnLoadMoreListener {
            getHouseList(pageNo, pageSize)
        }
        findViewById<RecyclerView>(R.id.list_house).adapter = dataAdapter
        dataAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as DataItem
            val bundle = Bundle()
            // The tapped row's homeId travels under the "HOUSEID" key to the routed config page.
            bundle.putString("HOUSEID", item!!.homeId)
            Router.getInstance().toUrl(this, "hld://houselistconfig", bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("生命周期方法", "onResume")
        // Because onResume follows onCreate, this also performs the first load, since initData is
        // empty. Each return to the screen reloads everything from page 1.
        dataItemList.clear()
        pageNo = 1
        getHouseList(pageNo, pageSize)
    }

    private fun showDialog(name: String) {

    }

    /**
     * 查询房屋列表
     */
    fun getHouseList(pageNo: Int, pageSize: Int) {
        // The parameters shadow the fields; the pageNo field is changed only through
        // this@HouseActivity.
        HouseApi.getInstance().livingHomeQuery(pageNo, pageSize, object : IoTCallback {
            override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                runOnUi({
                    ExceptionToast.toastNetworkException(this@HouseActivity, e)
                    // A network error shows a toast and marks load-more as failed, and pageNo
                    // stays unchanged.
                    dataAdapter!!.loadMoreModule.loadMoreFail()
                })
            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                runOnUi({
                    if (response!!.code == ResponseCode.SUCCEED_CODE) {
                        // The data payload is turned back into a string and parsed by fastjson
                        // into a HouseList with total, pageNo, pageSize and data.
                        var houseList = JSON.parseObject(
                            response.data.toString(),
                            HouseList::class.java
                        )
                        if (houseList.data != null) {
                            for (house in houseList.data!!) {
                                val item = DataItem()
                                // Kotlin's toString on a null value gives the text "null", so a
                                // missing homeId or name becomes that string rather than throwing.
                                item.homeId = house!!.homeId.toString()
                                item.name = house!!.name.toString()
                                // Type 1 marks the row as a house.
                                item.type = 1 //房屋为1
                                // The duplicate check depends on how DataItem defines equality,
                                // which decides whether a refetched page adds repeat rows.
                                if (!dataItemList.contains(item))
                                    dataItemList.add(item)
                            }
                            //刷新数据
                            dataAdapter!!.setList(dataItemList)
                            //分页
                            if (houseList.total - (houseList.pageNo * houseList.pageSize) > 0) {
                                //有下一页
                                this@HouseActivity.pageNo = houseList.pageNo + 1
                                // For example, with total 45, pageNo 2 and pageSize 20, 45 - 40 =
                                // 5 > 0, so the next request is page 3. At page 3, 45 - 60 < 0, so
                                // loading ends.
                                dataAdapter!!.loadMoreModule.loadMoreComplete()
                            } else {
                                //没有下一页
                                dataAdapter!!.loadMoreModule.loadMoreEnd()
                            }
                        } else {
                            //刷新数据
                            dataAdapter!!.setList(dataItemList)
                        }

                        Log.d("测试返回", houseList.data.toString())
                    } else {
                        // A non-success code shows the server's localized message and leaves the
                        // list and pageNo as they were.
                        LinkToast.makeText(
                            this@HouseActivity,
                            response.localizedMsg,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })

            }

        })
    }
}
