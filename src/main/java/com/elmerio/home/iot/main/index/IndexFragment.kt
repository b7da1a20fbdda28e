/*
 * Runs the home screen of the app. It works out the current home (house) from the server's home
 * list, preferring the id saved in shared preferences and otherwise using the first home. It then
 * fills a one-row tab strip and a ViewPager2 with one DeviceListFragment per tab for the mode
 * chosen in the radio group: rooms, group control or shares. Mode 2 instead shows a category popup
 * and a separate fragment container. Shared fields tie this together: houseId, listType,
 * pageNo/pageSize, and dataTitleBeans with fragmentList, which must stay index-aligned because a
 * tab's position is used as the pager page. Reloads come from pull-to-refresh, the house picker,
 * the radio group, and a local broadcast relayed through EventBus.
 */
package com.elmerio.home.iot.main.index

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.data.GroupTypeList
import cn.com.cyvolia.zhumeify.house.api.base.data.HouseList
import cn.com.cyvolia.zhumeify.house.api.base.data.RoomList
import cn.com.dalreto.home.device.manage.DeviceManage
import cn.com.dalreto.home.device.utils.DeviceConst

import com.elmerio.home.iot.R
import com.elmerio.home.iot.api.IndexApi
import com.elmerio.home.iot.deviceadd.external.scan.AddDeviceScanHelper
import com.elmerio.home.iot.entitys.CategoryBean
import com.elmerio.home.iot.main.index.adapter.DataBeanTitleAdapter
import com.elmerio.home.iot.main.index.adapter.DataTitleBean
import com.elmerio.home.iot.main.index.adapter.FragmentAdapter
import com.elmerio.home.iot.main.index.widget.ListItem
import com.elmerio.home.iot.main.index.widget.ListPopWindow
import com.elmerio.home.iot.main.index.widget.ListTypeItem
import com.elmerio.home.iot.main.index.widget.ListTypePopWindow
import com.elmerio.home.iot.share.ShareListActivity
import com.elmerio.home.iot.utils.IndexPopWindowUtlis
import com.elmerio.home.iot.utils.IndexSharedPreferencesUtils
import com.elmerio.home.iot.utils.SharedPreferencesUtils
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.view.SimpleDraweeView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

/**
 * initView wires every listener, registers the local broadcast receiver and the EventBus
 * subscriber, and ends by calling getOneHouse to start the first load. onDestroyView releases both
 * registrations, so each new view registers them again exactly once.
 */
class IndexFragment : BaseFragment() {
    /**
     * Assigned in initView. Every loader, tab click and load-more callback writes through it, so
     * none of them may run before initView.
     */
    lateinit var dataBeanTitleAdapter: DataBeanTitleAdapter
    private var type: String? = null

    private val TAG = "HomeFragment"
    /**
     * Page requested by the room and group loaders. When it is 1, their response handlers rebuild
     * the tab lists from scratch. After a page that is not the last, it becomes the server's
     * pageNo + 1, and callers set it back to 1 before any fresh load.
     */
    var pageNo = 1
    /**
     * Also used as the page size of both home-list queries in getOneHouse and getHouseList.
     */
    var pageSize = 20
    /**
     * sendDeviceList maps this to a loader: 1 rooms, 2 device types, 3 groups, 4 shares. Any other
     * value loads nothing.
     */
    var listType = 1 //当前列表类型

    /**
     * Holds one page per tab in the same order as dataTitleBeans. onItemClickListener passes the
     * tab position straight to the ViewPager2, so the two lists must be cleared and appended
     * together.
     */
    val fragmentList = ArrayList<DeviceListFragment>()
    var dataTitleBeans: MutableList<DataTitleBean> = ArrayList()


    /**
     * An empty value means no home is known yet. The radio listener and sendDeviceList return
     * early while it is empty, and the more-menu entries that need a home show a toast instead.
     */
    var houseId: String = "" //当前家庭id


    override fun layout(): Int {
        return R.layout.fragment_home_layout
    }

    override fun initData() {

    }

    override fun loadData() {

    }


    /**
     * Reads the saved home id first, so the radio listener and menu actions have a value before
     * the getOneHouse response arrives. getOneHouse reads the same key again and may replace it.
     */
    override fun initView() {

        houseId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(requireActivity())
            .getString("houseId")
        //广播
        val intentFilter = IntentFilter()
        // The receiver answers only this action. The house picker sends a different action, so
        // switching homes does not loop back into this fragment.
        intentFilter.addAction("com.elmerio.home.iot.main.index.databroadcast")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dataBroadcastReceiver, intentFilter)

        //注册接收数据
        // 注册EventBus
        EventBus.getDefault().register(this);
        // Hands this fragment's context to the DeviceManage singleton before any list loads.
        DeviceManage.getInstance().context = context
        // Both animations stay null until this runs. moreBtn plays them when the more menu opens
        // and closes.
        moreOpenAni = AnimationUtils.loadAnimation(context, R.anim.page_index_open)
        moreCloseAni = AnimationUtils.loadAnimation(context, R.anim.page_index_close)
        //房间名称点击事件
        requireView().findViewById<LinearLayout>(R.id.page_index_titlebtn)
            .setOnClickListener(onClickListener)
        //更多按钮
        requireView().findViewById<Button>(R.id.page_index_open_more_btn)
            .setOnClickListener(onClickListener)
        // The adapter is built over the dataTitleBeans list, and the loaders pass that same list
        // to setList after every change.
        dataBeanTitleAdapter = DataBeanTitleAdapter(dataTitleBeans)
        //房间页签列表点击事件
        dataBeanTitleAdapter.setOnItemClickListener(onItemClickListener)
        // A staggered grid with one span laid out horizontally gives a single scrolling row of
        // tabs.
        requireView().findViewById<RecyclerView>(R.id.page_index_home_list_title)
            .layoutManager = (StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL))
        // Reaching the end of the tab row reloads the current mode using whatever pageNo the last
        // response left.
        dataBeanTitleAdapter.loadMoreModule.setOnLoadMoreListener {
            // 加载的逻辑
            sendDeviceList(true, "加载更多")
        }
        // Load-more does not fire while the tabs do not fill the row, so a short first page does
        // not trigger a second request.
        dataBeanTitleAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        requireView().findViewById<RecyclerView>(R.id.page_index_home_list_title)
            .setAdapter(dataBeanTitleAdapter)
        // Built on childFragmentManager and this fragment's lifecycle, so the tab pages are owned
        // by this fragment.
        fragmentAdapter = FragmentAdapter(childFragmentManager, lifecycle)
        // Swiping is disabled. Pages change only through tab clicks or the resets to page 0 below.
        requireView().findViewById<ViewPager2>(R.id.viewpager).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.viewpager).setAdapter(fragmentAdapter)
        // Each branch resets paging to page 1 of 20, sets listType, shows the tab row and pager,
        // hides the category selector and the category container, and selects tab 0. Nothing
        // happens while there is no home.
        requireView().findViewById<RadioGroup>(R.id.radio)
            .setOnCheckedChangeListener { group, checkedId ->
                if (TextUtils.isEmpty(houseId)) {
                    return@setOnCheckedChangeListener
                }
                // Rooms mode.
                if (checkedId == R.id.one) {
                    pageNo = 1
                    pageSize = 20
                    listType = 1
                    requireView().findViewById<RecyclerView>(R.id.page_index_home_list_title)
                        .visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.list_type).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.device_type_list).visibility =
                        View.GONE
                    requireView().findViewById<ViewPager2>(R.id.viewpager).visibility =
                        View.VISIBLE
                    dataBeanTitleAdapter.setItemPosition(0)
                    requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 0
                    Log.d(TAG, "one 怎么监听的????")
                } else if (checkedId == R.id.three) {
                    listType = 3
                    pageNo = 1
                    pageSize = 20
                    requireView().findViewById<FrameLayout>(R.id.device_type_list).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.page_index_home_list_title)
                        .visibility = View.VISIBLE
                    requireView().findViewById<ViewPager2>(R.id.viewpager).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.list_type).visibility =
                        View.GONE
                    dataBeanTitleAdapter.setItemPosition(0)
                    requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 0
                    Log.d(TAG, "three 怎么监听的????")
                } else if (checkedId == R.id.four) {
                    listType = 4
                    pageNo = 1
                    pageSize = 20
                    requireView().findViewById<FrameLayout>(R.id.device_type_list).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.page_index_home_list_title)
                        .visibility = View.VISIBLE
                    requireView().findViewById<ViewPager2>(R.id.viewpager).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.list_type).visibility =
                        View.GONE
                    dataBeanTitleAdapter.setItemPosition(0)
                    requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 0
                    Log.d(TAG, "four 怎么监听的????")
                }
                // Set again after the branches, so even a checked id that matches no branch
                // reloads the current listType from page 1.
                pageNo = 1
                sendDeviceList(true, "点击切换")
            }
        // Opens the category popup. The categories are fetched from the server again on every tap.
        requireView().findViewById<LinearLayout>(R.id.list_type).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                openListTypePopWindow()
            }

        })


        // Tints the pull-to-refresh spinner with the app's main index color.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.page_index_main_color_index
            )
        )
        // A pull runs starRefresh, which clears the pages and re-resolves the home. The spinner is
        // turned off after a fixed delay, not when the data arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener {
                Log.i("什么方法调用", "下拉刷新")
                starRefresh()

            }

        //房子
        requireView().findViewById<ImageButton>(R.id.imageView2).setOnClickListener {
            // Routes to the home-list screen through the router URL scheme.
            Router.getInstance().toUrl(activity, "hld://houselist")
        }
        // listItem is set only by the house picker, so on a fresh view it is null and this
        // placeholder shows until getOneHouse writes the real name.
        if (listItem == null) {
            requireView().findViewById<TextView>(R.id.page_index_titlename_tv).text = "请创建家庭"
        }
        getOneHouse()
    }

    /**
     * Created when the fragment is constructed, before initView registers it. A nested (not inner)
     * class, so it holds no reference to this fragment.
     */
    private val dataBroadcastReceiver = DataBroadcastReceiver()

    /**
     * Pairs with the two registrations in initView. EventBus refuses to register a subscriber that
     * is already registered, so skipping this would break the next initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataBroadcastReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Empties each current page's list through clearAdapter. The tab list and fragmentList
     * themselves are left as they are.
     */
    fun clearData() {
        for (deviceListFragment in fragmentList) {
            deviceListFragment.clearAdapter()
        }
    }

    /**
     * Delivered on the main thread after DataBroadcastReceiver posts. It clears the visible pages
     * and reloads from the home query, which in turn reloads the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: MessageEvent) {
        Log.d("接收数据", "Event接收：" + event.message);
        clearData()
        getOneHouse()
    }

    /**
     * Set in initView, and the loaders dereference it with !!. It must not be read before
     * initView.
     */
    var fragmentAdapter: FragmentAdapter? = null

    /**
     * Only hides the spinner; it does not cancel any request.
     */
    fun stopRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }

    /**
     * Shows the spinner, then clears and reloads through onRefreshTimeOut.
     */
    fun starRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        Log.i("什么方法调用", "下拉刷新 starRefresh refresh")
        onRefreshTimeOut()
    }


    override fun onResume() {
        super.onResume()
        val drawable = IndexSharedPreferencesUtils.getImage(activity)
        if (drawable == null) {
            requireView().findViewById<SimpleDraweeView>(R.id.page_index_bgsv)
                .setImageURI(Uri.parse("res:///" + R.drawable.index_back))
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.page_index_bgsv)
                .setImageDrawable(drawable)
        }
        Log.i("onActivityResult", "onResume")
    }

    /**
     * Builds the local all-items tab ("全部", tId "1", isLocal) and its page. `type` is the mode
     * label passed to that page, such as "房间", "组控" or "分享". The tab is skipped when an equal bean
     * is already present, as decided by DataTitleBean's equality. Both adapters are refreshed
     * every time, so a caller that clears first ends up with exactly one tab.
     */
    fun addAllType(type: String) {
        var dataTitleBean = DataTitleBean()
        dataTitleBean.name = "全部"
        dataTitleBean.tId = "1"
        dataTitleBean.isLocal = true
        if (!dataTitleBeans.contains(dataTitleBean)) {
            dataTitleBeans.add(dataTitleBean)
            var deviceListFragment: DeviceListFragment =
                DeviceListFragment.newInstance(type, "全部", houseId, "", true)
            fragmentList.add(deviceListFragment)
        }
        fragmentAdapter!!.setFragmentList(fragmentList)
        dataBeanTitleAdapter.setList(dataTitleBeans)
    }


    /**
     * Only stops the spinner.
     */
    fun updateView() {
        stopRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("onActivityResult", "onActivityResult" + requestCode)
    }

    /**
     * Clears and reloads at once. A background thread then sleeps 500 ms and hides the spinner
     * through runOnUi, so the spinner always shows for about half a second whether the requests
     * finish sooner or later.
     */
    fun onRefreshTimeOut() {
        clearData()
        getOneHouse()
        Thread {
            // 延迟500毫秒后停止刷新动画
            SystemClock.sleep(500)
            runOnUi {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            }
        }.start()
    }

    /**
     * `info` is only logged. With no home it returns without any request. Modes 2 and 4 are built
     * locally, while 1 and 3 call the server with the current pageNo.
     */
    fun sendDeviceList(isClear: Boolean, info: String) {
        Log.d("什么方法调用", info)
        if (TextUtils.isEmpty(houseId)) {
            return
        }
        when (listType) {
            1 -> {
                getRoomList()
            }
            2 -> {
                getDeviceTypeList()
            }
            3 -> {
                getGroupList()
            }
            4 -> {
                getShareList()
            }
        }
    }

    /**
     * 房间列表
     */
    fun getRoomList() {
        // Asks for one page of rooms of the current home. Failures are ignored, so the tabs keep
        // their previous contents.
        HouseApi.getInstance()
            .livingHomeRoomQuery(houseId, pageNo, pageSize, object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: java.lang.Exception?) {
                }

                override fun onResponse(p0: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        // The all-rooms tab is re-added before the response code is checked. A
                        // failed first page therefore still leaves one tab, and room tabs always
                        // start at index 1.
                        if (pageNo == 1) {
                            dataTitleBeans.clear()
                            fragmentList.clear()
                            addAllType("房间")
                        }
                        // A non-200 answer shows the server's localized message and keeps only
                        // what the page-1 reset left.
                        if (response!!.code != 200) {
                            Toast.makeText(activity, response.localizedMsg, Toast.LENGTH_SHORT)
                                .show()
                            return@runOnUi
                        }
                        // The response body is parsed with fastjson into RoomList, whose total,
                        // pageNo and pageSize drive paging below.
                        val roomList = JSON.parseObject(
                            response.data.toString(),
                            RoomList::class.java
                        )
                        if (roomList.data != null) {
                            // Each room becomes a tab keyed by its roomId and gets its own page
                            // for that room. Beans that are already present are skipped, so a page
                            // that is loaded twice does not add duplicate tabs.
                            for (datum in roomList.data) {
                                var dataTitleBean = DataTitleBean()
                                dataTitleBean.tId = datum.roomId
                                dataTitleBean.homeId = houseId
                                dataTitleBean.roomId = datum.roomId
                                dataTitleBean.name = datum.name
                                if (!dataTitleBeans.contains(dataTitleBean)) {
                                    dataTitleBeans.add(dataTitleBean)
                                    var deviceListFragment: DeviceListFragment =
                                        DeviceListFragment.newInstance(
                                            "房间",
                                            dataTitleBean.name,
                                            dataTitleBean.homeId,
                                            dataTitleBean.roomId,
                                            false
                                        )
                                    fragmentList.add(deviceListFragment)
                                }
                            }
                            Log.d("刷新UI", dataTitleBeans.size.toString())
                            dataBeanTitleAdapter.setList(dataTitleBeans)
                            fragmentAdapter!!.setFragmentList(fragmentList)
                            // The server's own counters decide if more pages remain. With total 45
                            // and pageSize 20: page 1 gives 25 > 0, so pageNo becomes 2; page 2
                            // gives 5 > 0, so pageNo becomes 3; page 3 gives -15 ≤ 0, so load-more
                            // ends.
                            if (roomList.total - roomList.pageNo * roomList.pageSize <= 0) {
                                //数据全部加载完毕
                                dataBeanTitleAdapter.loadMoreModule.loadMoreEnd(true)
                            } else {
                                //成功获取更多数据
                                pageNo = roomList.pageNo + 1
                                dataBeanTitleAdapter.loadMoreModule.loadMoreComplete()
                            }
                        } else {
                            // With no data array, the strip is reset to just the all-rooms tab and
                            // load-more is closed.
                            dataTitleBeans.clear()
                            fragmentList.clear()
                            addAllType("房间")
                            dataBeanTitleAdapter.setList(dataTitleBeans)
                            dataBeanTitleAdapter.loadMoreModule.loadMoreEnd(true)
                        }
                        Log.d("测试返回", dataTitleBeans.size.toString() + " 返回长度")
                    }
                }
            })
    }


    // 设备类型

    fun openListTypePopWindow() {
        // Fetches the product categories. A non-200 answer or a failure shows no popup.
        IndexApi.getInstance().thingProductInfogetByAppKey(object : IoTCallback {
            override fun onFailure(p0: IoTRequest?, p1: Exception?) {

            }

            override fun onResponse(p0: IoTRequest?, response: IoTResponse?) {
                runOnUi {
                    if (response!!.code != 200) {
                        return@runOnUi
                    }
                    // Defaults to empty, so the popup still offers the all-devices entry when data
                    // is null.
                    var categories: List<CategoryBean> = ArrayList()
                    var data: Any? = response.data
                    if (data != null) {
                        categories =
                            JSON.parseArray(data.toString(), CategoryBean::class.java)
                        Log.d("打印品类", categories.toString())
                    }
                    var dataTitleTypBeans: MutableList<ListTypeItem> =
                        ArrayList<ListTypeItem>()
                    // The first entry always means all categories: an empty key with the "类型" type
                    // label.
                    var dataTitleTypBean = ListTypeItem()
                    dataTitleTypBean.name = "全部设备"
                    dataTitleTypBean.type = "类型"
                    dataTitleTypBean.key = ""
                    dataTitleTypBeans.add(dataTitleTypBean)
                    // Each category becomes an entry keyed by categoryKey. Entries that are
                    // already present, by ListTypeItem equality, are skipped.
                    for (datum in categories) {
                        var dataTitleTypBean = ListTypeItem()
                        dataTitleTypBean.name = datum.categoryName
                        dataTitleTypBean.type = "类型"
                        dataTitleTypBean.key = datum.categoryKey
                        if (!dataTitleTypBeans.contains(dataTitleTypBean)) {
                            dataTitleTypBeans.add(dataTitleTypBean)
                        }
                    }
                    showListTypePopWindow(dataTitleTypBeans)
                }
            }

        })
    }

    /**
     * Replaced with a new popup each time showListTypePopWindow runs.
     */
    var listTypePopWindow: ListTypePopWindow? = null

    /**
     * A click sets the selector label to the chosen category, puts a DeviceListFragment for that
     * category key into the device_type_list container, and dismisses the popup.
     */
    fun showListTypePopWindow(dataTitleTypBeans: MutableList<ListTypeItem>) {
        listTypePopWindow = ListTypePopWindow(context)
        listTypePopWindow!!.createdPopupRecyclerView(dataTitleTypBeans,
            { baseQuickAdapter, view, position ->
                val item = baseQuickAdapter.getItem(position) as ListTypeItem?
                requireView().findViewById<TextView>(R.id.textview_selector).setText(item!!.name)
                replaceChartFragment(
                    DeviceListFragment.newInstance(
                        item.type,
                        item.name,
                        houseId,
                        item.key,
                        false
                    )
                )
                listTypePopWindow!!.dismiss()
            })
        listTypePopWindow!!.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.list_type))
        listTypePopWindow!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                housePageNo = 1
                popupViewList.clear()
                listPopWindow = null
            }
        })
    }

    /**
     * The fragment currently visible in the device_type_list container, or null before the first
     * swap.
     */
    private var mCurShowFragment: Fragment? = null


    /**
     * Shows `fragment` in the container. Passing the instance already shown does nothing.
     * Otherwise the fragment is added if new, the previous one is hidden (never removed), and this
     * one is shown if hidden. commitAllowingStateLoss lets the swap run even after state is saved,
     * at the cost of the change possibly not being restored. The manager used is the one holding
     * this fragment, not childFragmentManager.
     */
    fun replaceChartFragment(fragment: Fragment) {
        if (mCurShowFragment == fragment) {
            return
        }
        val transaction = fragmentManager!!.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(R.id.device_type_list, fragment)
        }
        if (mCurShowFragment != null) {
            transaction.hide(mCurShowFragment!!)
        }
        if (fragment.isHidden) {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        mCurShowFragment = fragment
    }

    /**
     * Empties the tab row and the pager, then shows an all-devices list for the home in the
     * category container and resets the selector label to match.
     */
    fun getDeviceTypeList() {
        dataTitleBeans.clear()
        fragmentList.clear()
        dataBeanTitleAdapter.setList(dataTitleBeans)
        fragmentAdapter!!.setFragmentList(fragmentList)
        replaceChartFragment(
            DeviceListFragment.newInstance(
                "类型",
                "全部设备",
                houseId,
                "",
                true
            )
        )
        requireView().findViewById<TextView>(R.id.textview_selector).text = "全部设备"
    }

    /**
     * Makes no request: shares mode shows only the local all tab labelled for shares, and
     * load-more is closed at once.
     */
    fun getShareList() {
        dataTitleBeans.clear()
        fragmentList.clear()
        addAllType("分享")
        dataBeanTitleAdapter.loadMoreModule.loadMoreEnd(true)
    }

    /**
     * Same paging scheme as getRoomList, but over the home's control groups.
     */
    fun getGroupList() {
        HouseApi.getInstance()
            .livingHomeControlGroupProductQuery(
                houseId,
                pageNo,
                pageSize,
                object : IoTCallback {
                    override fun onFailure(p0: IoTRequest?, p1: Exception?) {
                    }

                    // Page 1 resets the lists to the group all tab before the code is checked.
                    // Non-200 answers are ignored.
                    override fun onResponse(p0: IoTRequest?, response: IoTResponse?) {
                        runOnUi {
                            if (pageNo == 1) {
                                dataTitleBeans.clear()
                                fragmentList.clear()
                                addAllType("组控")
                            }
                            if (response!!.code == 200) {
                                val groupTypeList = JSON.parseObject(
                                    response.data.toString(),
                                    GroupTypeList::class.java
                                )
                                if (groupTypeList.data != null) {
                                    for (datum in groupTypeList.data) {
                                        var dataTitleBean = DataTitleBean()
                                        // Only the name is set on these beans: the product type's
                                        // name from DeviceConst plus "组". The productKey goes to
                                        // the page fragment instead.
                                        dataTitleBean.name =
                                            DeviceConst.valueType(datum.productKey).name + "组"
                                        if (!dataTitleBeans.contains(dataTitleBean)) {
                                            dataTitleBeans.add(dataTitleBean)
                                            var deviceListFragment: DeviceListFragment =
                                                DeviceListFragment.newInstance(
                                                    "组控",
                                                    dataTitleBean.name,
                                                    houseId,
                                                    datum.productKey,
                                                    false
                                                )
                                            fragmentList.add(deviceListFragment)
                                        }
                                    }
                                    // Only the tab adapter is refreshed here. The pager received
                                    // fragmentList through addAllType on page 1.
                                    dataBeanTitleAdapter.setList(dataTitleBeans)
                                    // The same end-of-data check as the room list, using the group
                                    // response's total, pageNo and pageSize.
                                    if (groupTypeList.total - groupTypeList.pageNo * groupTypeList.pageSize <= 0) {
                                        //数据全部加载完毕
                                        dataBeanTitleAdapter.loadMoreModule.loadMoreEnd(true)
                                    } else {
                                        //成功获取更多数据
                                        pageNo = groupTypeList.pageNo + 1
                                        dataBeanTitleAdapter.loadMoreModule.loadMoreComplete()
                                    }
                                } else {
                                    // With no data array the strip keeps whatever dataTitleBeans
                                    // holds, which is just the all tab after a page-1 reset.
                                    dataBeanTitleAdapter.setNewData(dataTitleBeans)
                                    dataBeanTitleAdapter.loadMoreModule.loadMoreEnd(true)
                                }
                            }
                        }
                    }

                })
    }

    /**
     * Resolves the current home, then loads its tabs. It always asks for page 1 of the home list,
     * so only the first pageSize homes are searched for the saved id.
     */
    fun getOneHouse() {
        houseId =
            SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseId")
        HouseApi.getInstance().livingHomeQuery(1, pageSize, object : IoTCallback {
            override fun onFailure(p0: IoTRequest, p1: Exception) {
                runOnUi {
                }
            }

            override fun onResponse(p0: IoTRequest, response: IoTResponse) {
                runOnUi {
                    // 401 only shows an authentication toast. The tabs and houseId are left as
                    // they are.
                    if (response.code == 401) {
                        runOnUi {
                            Toast.makeText(context, "请求认证错误", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (response.code == 200) {
                        val houseList: HouseList =
                            JSON.parseObject(response.data.toString(), HouseList::class.java)
                        // For example, a saved id "" skips the search and picks the first home. A
                        // saved id missing from page 1, such as a deleted home, also falls back to
                        // the first home.
                        if (houseList.data != null && houseList.data.size > 0) {
                            //设置默认房间
                            var found: Boolean = false
                            if (houseId != "") {
                                for (datum in houseList.data) {
                                    if (houseId == datum.homeId) {
                                        found = true
                                        //设置房间ID
                                        houseId = datum.homeId
                                        //设置房间名称
                                        requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                                            .setText(datum.name)
                                        //保存默认信息
                                        SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                                            .saveString("houseName", datum.name)
                                        // Both name and id are written back, so the title and
                                        // saved id stay in step with the server's current name for
                                        // that home.
                                        SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                                            .saveString("houseId", datum.homeId)
                                        break
                                    }
                                }
                            }
                            if (!found) {
                                //设置房间ID
                                houseId = houseList.data[0].homeId
                                //设置房间名称
                                requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                                    .setText(houseList.data[0].name)
                                //保存默认信息
                                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                                    .saveString("houseName", houseList.data[0].name)
                                // The fallback overwrites the saved id, so the next start begins
                                // from this home.
                                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                                    .saveString("houseId", houseId)
                            }
                            //获取设备列表
                            pageNo = 1
                            // Starts the current mode from page 1 for the resolved home.
                            sendDeviceList(true, "第一次获取")

                            // The add-home card and the pager are shown in turn: pager when a home
                            // exists, card when none do.
                            requireView().findViewById<CardView>(R.id.linear_layout_add).visibility =
                                View.GONE
                            requireView().findViewById<ViewPager2>(R.id.viewpager).visibility =
                                View.VISIBLE
                        } else {
                            // With no homes, houseId keeps its old value. Only the view switches
                            // to the add-home card.
                            requireView().findViewById<ViewPager2>(R.id.viewpager).visibility =
                                View.GONE
                            requireView().findViewById<CardView>(R.id.linear_layout_add).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }

        })
    }


    /**
     * Next page the house picker will request. It is reset to 1 when the picker closes.
     */
    var housePageNo = 1
    /**
     * Accumulates homes across picker pages. The picker is always given the full list so far, not
     * just the newest page.
     */
    var popupViewList: ArrayList<ListItem> = ArrayList()
    /**
     * The last home picked in the picker. initView uses null to decide whether to show the
     * placeholder title.
     */
    var listItem: ListItem? = null
    /**
     * Null whenever the picker is closed. getHouseList uses this to tell whether to create the
     * picker or update the one on screen.
     */
    var listPopWindow: ListPopWindow? = null

    /**
     * Loads one page of homes for the picker. It is called by the title tap for the first page and
     * by the picker's load-more callback for later pages. Failures are ignored.
     */
    fun getHouseList() {
        HouseApi.getInstance().livingHomeQuery(housePageNo, pageSize, object : IoTCallback {
            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                runOnUi {
                    if (ioTResponse.code == 200) {
                        val houseList: HouseList =
                            JSON.parseObject(ioTResponse.data.toString(), HouseList::class.java)
                        // A later page that comes back after the picker was dismissed is dropped.
                        if (houseList.pageNo > 1 && listPopWindow == null) {
                            return@runOnUi
                        }
                        // Each home is appended as a ListItem carrying its id and display name.
                        if (houseList.data != null && houseList.data.size > 0) {
                            for (datum in houseList.data) {
                                var listItem = ListItem()
                                listItem.houseID = datum.homeId
                                listItem.info = datum.name
                                popupViewList.add(listItem)
                            }
                            // Last page: the picker is created if it is not open, or else
                            // refreshed with everything collected, and load-more is closed. For
                            // example, total 15 with pageSize 20 gives -5, so a single page opens
                            // the picker already complete.
                            if (houseList.total - houseList.pageNo * houseList.pageSize <= 0) {
                                if (listPopWindow == null) {
                                    showListPopWindow()
                                } else {
                                    listPopWindow!!.setNewData(popupViewList)
                                }
                                listPopWindow!!.loadMoreEnd()
                            } else {
                                // More pages remain: page 1 opens the picker, and later pages
                                // refresh it. For example, total 30: page 1 gives 10 > 0, so the
                                // picker opens and housePageNo becomes 2; page 2 gives -10, so the
                                // list is refreshed and ended.
                                if (houseList.pageNo == 1) {
                                    if (listPopWindow == null) {
                                        showListPopWindow()
                                    }
                                } else {
                                    listPopWindow!!.setNewData(popupViewList)
                                }
                                housePageNo = houseList.pageNo + 1
                                listPopWindow!!.loadMoreComplete()
                            }
                        }
                    }
                }
            }

            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
            }
        })
    }

    /**
     * A pick copies the item into listItem, switches houseId and the title, returns to tab 0,
     * saves the home, and reloads the current mode from page 1. It also broadcasts so a scene list
     * elsewhere can refresh, then dismisses. The last argument is the picker's load-more hook,
     * which fetches the next page.
     */
    fun showListPopWindow() {
        listPopWindow = ListPopWindow(context)
        listPopWindow!!.createdPopupRecyclerView(popupViewList,
            { baseQuickAdapter, view, position ->
                val item = baseQuickAdapter.getItem(position) as ListItem?
                listItem = ListItem()
                listItem!!.houseID = item!!.houseID
                listItem!!.info = item.info
                houseId = item.houseID
                val textViewEditFamilyName = requireView().findViewById<TextView>(
                    R.id.page_index_titlename_tv
                )
                textViewEditFamilyName.text = listItem!!.info
                dataBeanTitleAdapter.setItemPosition(0)
                requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 0
                //保存默认信息
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                    .saveString("houseName", item.info)
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                    .saveString("houseId", item.houseID)
                pageNo = 1
                sendDeviceList(true, "切换房间")
                // This action differs from the one the fragment's own receiver filters for, so
                // only other listeners react to it.
                val intent = Intent()
                intent.action = "com.elmerio.home.iot.scene.list.databroadcast"
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                listPopWindow!!.dismiss()
            },
            { getHouseList() })
        listPopWindow!!.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.page_index_titlebtn))
        // Closing resets paging and empties the collected list, so the next title tap starts again
        // from page 1. Clearing listPopWindow also makes getHouseList drop later pages that arrive
        // late.
        listPopWindow!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                housePageNo = 1
                popupViewList.clear()
                listPopWindow = null
            }
        })
    }

    /**
     * Built once, on the first tap of the more button. Its entry listeners are attached only then
     * and reused for every later opening.
     */
    private var more_pop: PopupWindow? = null
    private fun moreBtn(imageView: View) {
        if (null == more_pop) {
            more_pop = IndexPopWindowUtlis.getAsDropDownPopWindow(
                requireActivity(),
                R.layout.index_more_pop_layout, true
            )
            val contentView: View = more_pop!!.contentView
            val linearLayoutScan: LinearLayout =
                contentView.findViewById(R.id.ilop_main_menu_scan_btn)
            val addDeviceBtn: LinearLayout =
                contentView.findViewById(R.id.ilop_main_menu_add_device_btn)
            val shareDeviceBtn: LinearLayout =
                contentView.findViewById(R.id.ilop_main_menu_share_device)
            val linearLayoutRoom: LinearLayout = contentView.findViewById(R.id.ilop_main_menu_room)
            val groupControl: LinearLayout = contentView.findViewById(R.id.ilop_main_menu_group)
            // The scan, add-device and share entries need a home and show a toast without one.
            linearLayoutScan.setOnClickListener { view ->
                //扫一扫
                if (TextUtils.isEmpty(houseId)) {
                    Toast.makeText(requireActivity(), "请先创建家庭", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putString("houseId", houseId)
                // Routes to the scan screen for a result, passing the home id under "houseId" with
                // the scan helper's request code.
                Router.getInstance()
                    .toUrlForResult(
                        activity,
                        "hld://dalreto_scan",
                        AddDeviceScanHelper.REQUEST_CODE_SCAN,
                        bundle
                    )
                more_pop!!.dismiss()
            }
            addDeviceBtn.setOnClickListener { view ->
                if (TextUtils.isEmpty(houseId)) {
                    Toast.makeText(requireActivity(), "请先创建家庭", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                //添加设备
                val bundle = Bundle()
                bundle.putString("houseId", houseId)
                // Opens the category list for a result with request code 25 and the home id under
                // "houseId".
                Router.getInstance().toUrlForResult(
                    activity,
                    "page/categoryList",
                    25,
                    bundle
                )
                more_pop!!.dismiss()
            }
            shareDeviceBtn.setOnClickListener { view ->
                if (TextUtils.isEmpty(houseId)) {
                    Toast.makeText(requireActivity(), "请先创建家庭", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                startActivity(Intent(activity, ShareListActivity::class.java))
                more_pop!!.dismiss()
            }
            // The room and group entries do not check for a home. They pass it under the key
            // "HOUSEID", not "houseId".
            linearLayoutRoom.setOnClickListener { view->
                val bundle = Bundle()
                bundle.putString("HOUSEID", houseId)
                Router.getInstance().toUrl(requireActivity(), "hld://roomlist", bundle)
                more_pop!!.dismiss()
            }
            groupControl.setOnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("HOUSEID", houseId)
                // The group config screen also receives "TYPE" set to 1.
                bundle.putInt("TYPE", 1)
                Router.getInstance().toUrl(requireActivity(), "hld://groupconfiglist", bundle)
                more_pop!!.dismiss()
            }
            // Closing the menu brings the window's alpha back to fully opaque and plays the close
            // animation on the more button.
            more_pop!!.setOnDismissListener{
                //恢复透明度
                IndexPopWindowUtlis.setBackgroundAlpha(1f, requireActivity())
                requireView().findViewById<Button>(R.id.page_index_open_more_btn)
                    .startAnimation(moreCloseAni)
                requireView().findViewById<Button>(R.id.page_index_open_more_btn)
                    .startAnimation(moreCloseAni)
            }
        }
        // Anchors the menu to the window's top-right corner, offset 10 dp each way. applyDimension
        // turns that into pixels, for example 30 px at a density of 3.
        more_pop!!.showAtLocation(
            imageView, Gravity.RIGHT or Gravity.TOP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                requireActivity().getResources().getDisplayMetrics()
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                requireActivity().getResources().getDisplayMetrics()
            ).toInt()
        )

        //设置透明度
        IndexPopWindowUtlis.setBackgroundAlpha(0.5f, requireActivity())
        //向上打开
        requireView().findViewById<Button>(R.id.page_index_open_more_btn)
            .startAnimation(moreOpenAni)
        requireView().findViewById<Button>(R.id.page_index_open_more_btn)
            .startAnimation(moreOpenAni)
    }


    private var moreOpenAni: Animation? = null
    private var moreCloseAni: Animation? = null

    /**
     * Highlights the tapped tab and shows the page at the same index, which relies on the tab list
     * and fragmentList being aligned.
     */
    private val onItemClickListener = OnItemClickListener { adapter, view, position ->

        dataBeanTitleAdapter.setItemPosition(position)
        requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = position
    }

    /**
     * A title tap loads the current picker page of homes, and the picker opens when the first page
     * arrives. The more button opens or reopens the shared drop-down menu.
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.page_index_titlebtn -> {
                getHouseList()
            }
            R.id.page_index_open_more_btn -> {
                //更多按钮
                val imageView: Button = requireView().findViewById<Button>(R.id.page_index_open_more_btn)
                moreBtn(imageView)
            }
        }
    }

    /**
     * 广播接收事件 刷新数据
     */
    class DataBroadcastReceiver : BroadcastReceiver() {
        /**
         * Ignores the intent's contents and posts a MessageEvent to the default EventBus.
         * onGetMessage then does the reload on the main thread, since this receiver has no direct
         * reference to the fragment.
         */
        override fun onReceive(p0: Context?, p1: Intent) {
            EventBus.getDefault().post(MessageEvent("123"))
        }
    }
}
