/*
 * Shows the scene list for the selected house, with pull-to-refresh, paged load-more,
 * drag-to-reorder, firing, editing and deleting scenes, and a popup for switching houses. The
 * fragment is the view half of a presenter contract: it calls loadScenes, fire and reorder, and
 * the presenter answers through initScenes, loadMoreScenes, onFireSucceed and the other view
 * callbacks. The selected house is kept in shared preferences under "houseId" and "houseName", and
 * those values are copied into fields and the title before each reload. A local broadcast is
 * forwarded to EventBus, and the handler then checks the stored house again through getOneHouse
 * before reloading scenes from page 1.
 */
package com.elmerio.home.iot.scene.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.data.HouseList

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.elmerio.home.iot.scene.BaseLazyFragment
import com.elmerio.home.iot.scene.R
import com.elmerio.home.iot.utils.IndexSharedPreferencesUtils as Utils
import com.elmerio.home.iot.scene.api.SceneAPI
import com.elmerio.home.iot.scene.data.ScenesResponse
import com.elmerio.home.iot.scene.entities.Order
import com.elmerio.home.iot.scene.entities.Scene
import com.elmerio.home.iot.scene.list.widget.ListItem
import com.elmerio.home.iot.scene.list.widget.ListPopWindow
import com.elmerio.home.iot.scene.log.LogListActivity
import com.elmerio.home.iot.utils.SharedPreferencesUtils
import com.elmerio.home.iot.scene.widgets.BetterViewAnimator
import com.elmerio.home.iot.scene.widgets.CircleView
import com.elmerio.home.iot.scene.widgets.IndexPopWindowUtlis
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.link.ui.component.LinkToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

class SceneListFragment : BaseLazyFragment(), SceneListContract.View {

    /**
     * Next page load-more asks for: initScenes sets it to 2, and loadMoreScenes advances it only
     * when more scenes remain. Pull-to-refresh and delete reload from page 1.
     */
    var pageNo = 1
    /**
     * Holds the scenes of the most recent first page, replaced on each initScenes call.
     */
    private var arrayList: List<Scene> = ArrayList()
    private var adapter: SceneAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Snapshot that the cancel button in order mode copies back into the adapter; toggleOrderMode
     * clears it when order mode closes.
     */
    private var sceneListCopy: MutableList<Scene>? = null
    /**
     * Kept so toggleOrderMode can remove the header while order mode is open and put it back
     * afterwards.
     */
    private var header: View? = null
    private var addButton: View? = null
    /**
     * Set through setPresenter and also read by DeleteSceneCallback to reload page 1. lazyDo,
     * refreshData and refresh do nothing while it is null.
     */
    var sceneListPresenter: SceneListContract.Presenter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Switches between the titleBar and orderBar children in toggleOrderMode.
     */
    private var viewAnimator: BetterViewAnimator? = null
    private var backdrop: ImageView? = null
    private var page_index_bgsv: SimpleDraweeView? = null
    /**
     * In-memory copies of the stored house name and id; getOneHouse compares houseId with the
     * server list to decide which house to keep.
     */
    private var houseName: String = ""
    private var houseId: String = ""

    private var moreOpenAni: Animation? = null
    private var moreCloseAni: Animation? = null
    /**
     * Built on the first press of the more button and reused on later presses.
     */
    private var more_pop: PopupWindow? = null

    private var more_pop_add_room_btn: View? = null
    private var more_pop_share_btn: View? = null

    /**
     * While true, taps on a scene's content open no editor.
     */
    private var inOrderMode: Boolean = false
    /**
     * Allows only one fire request at a time: it is set after presenter.fire and cleared by
     * onFireSucceed or onFireFailed.
     */
    private var isFiringScene: Boolean = false

    // 家列表页码
    var housePageNo = 1
    /**
     * Page size for both house-list queries, getHouseList and getOneHouse.
     */
    var pageSize = 20

    // 家列表 弹框集合
    var popupViewList = ArrayList<ListItem>()

    // 家列表弹框
    var listPopWindow: ListPopWindow? = null

    /**
     * Copy of the house last picked in the popup.
     */
    var listItem: ListItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scene_list_view, container, false)
    }

    /**
     * Forwards every broadcast it receives to EventBus as a MessageEvent, so the work happens in
     * onGetMessage on the main thread.
     */
    class SceneBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventBus.getDefault().post(MessageEvent("456"))
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event; the message text is only logged,
     * and every event triggers getOneHouse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: MessageEvent) {
        Log.d("接收数据", "Event接收：" + event.message)
        getOneHouse()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so both the receiver and the EventBus
        // subscription last only as long as the view.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.elmerio.home.iot.scene.list.databroadcast")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, intentFilter)

        EventBus.getDefault().register(this)

        backdrop = view.findViewById(R.id.backdrop)
        recyclerView = view.findViewById(R.id.recycleView)
        addButton = view.findViewById(R.id.add)
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Must come after addButton is found, because setupActionBar attaches the add listener
        // through addButton!!.
        setupActionBar(view)
        page_index_bgsv = view.findViewById(R.id.page_index_bgsv)

        setupRecyclerView()
        // Loaded once here; moreBtn plays the open animation on the add button.
        moreOpenAni = AnimationUtils.loadAnimation(activity, R.anim.page_index_open_sc)
        moreCloseAni = AnimationUtils.loadAnimation(activity, R.anim.page_index_close_sc)
        val page_index_titlebtn = requireView().findViewById<LinearLayout>(R.id.page_index_titlebtn)
        page_index_titlebtn.setOnClickListener {
            getHouseList()
        }
    }

    /**
     * A single instance, so onDestroyView unregisters the same object that onViewCreated
     * registered.
     */
    private val receiver = SceneBroadcastReceiver()

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 家列表接口
     */
    fun getHouseList() {
        // Fetches page housePageNo and appends it to popupViewList. The number still to load is
        // total minus pageNo times pageSize. Example with total 45 and pageSize 20: page 1 leaves
        // 25, opens the popup and sets housePageNo to 2; page 2 leaves 5 and pushes the grown
        // list; page 3 gives -15, so load-more ends.
        HouseApi.getInstance().livingHomeQuery(housePageNo, pageSize,object : IoTCallback {
            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // The callback may arrive off the main thread; it is dropped once the fragment has
                // left its activity.
                activity?.runOnUiThread {
                    // Non-200 responses change nothing, so an open popup keeps its current items.
                    if (response.code == 200) {
                        val houseList = JSON.parseObject(
                            response.data.toString(),
                            HouseList::class.java
                        )
                        // A later page that comes back after the popup was dismissed is dropped.
                        if (houseList.pageNo > 1 && listPopWindow == null) {
                            return@runOnUiThread
                        }
                        // An empty or missing page does nothing, so with no houses no popup opens.
                        if (houseList.data != null && houseList.data?.size!! > 0) {
                            houseList.data!!.forEach { data ->
                                val item = ListItem()
                                item.houseID = data.homeId!!
                                item.info = data.name!!
                                popupViewList.add(item)
                            }
                            // Worked from the server-reported total, pageNo and pageSize, not from
                            // the size of popupViewList.
                            val total = houseList.total - houseList.pageNo * houseList.pageSize
                            // Everything is loaded: open the popup if none is showing, otherwise
                            // refresh its data, and end load-more in both cases.
                            if (total <= 0) {
                                if (listPopWindow == null) {
                                    showListPopWindow()
                                } else {
                                    listPopWindow!!.setNewData(popupViewList)
                                }
                                listPopWindow!!.loadMoreEnd()
                            } else {
                                // With more pages pending, a first page only opens the popup.
                                // Later pages push the grown list into the open popup.
                                if (houseList.pageNo == 1) {
                                    if (listPopWindow == null) {
                                        showListPopWindow()
                                    }
                                } else {
                                    listPopWindow!!.setNewData(popupViewList)
                                }
                                // Advances only while pages remain; the popup's load-more callback
                                // then asks for this page.
                                housePageNo = houseList.pageNo + 1
                                listPopWindow!!.loadMoreComplete()
                            }
                        }
                    }
                }
            }

            // Failures are ignored, and the popup and the paging state stay as they are.
            override fun onFailure(request: IoTRequest, e: Exception) {
            }
        })
    }

    /**
     * 显示家列表弹框
     */
    fun showListPopWindow() {
        // Builds the popup over popupViewList with two handlers: a click handler that switches
        // house and a load-more handler that fetches the next page.
        listPopWindow = ListPopWindow(context)
        listPopWindow!!.createdPopupRecyclerView(popupViewList,
            { adapter, _, position ->
                val address = adapter.getItem(position) as ListItem
                listItem = ListItem()
                listItem!!.houseID = address.houseID
                listItem!!.info = address.info
                houseId = address.houseID
                val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                tvName2.text =listItem!!.info
                // Saved before refreshData, because refreshData reads the house id and name back
                // from preferences rather than from the clicked item.
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                    .saveString("houseName", address.info)
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                    .saveString("houseId", address.houseID)
                refreshData()

                // 用户切换了家，发广播通知刷新
                val mIntent = Intent()
                // This action differs from the one the fragment's own receiver listens for, so the
                // broadcast does not come back into getOneHouse here.
                mIntent.setAction("com.elmerio.home.iot.main.index.databroadcast")
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(mIntent)

                listPopWindow!!.dismiss()
            },
            {
                // Requests page housePageNo, which the previous response has already advanced.
                getHouseList()
            })
        listPopWindow!!.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.page_index_titlebtn))
        // On dismiss, paging restarts at page 1 with an empty list, and clearing listPopWindow
        // makes getHouseList drop late responses for later pages.
        listPopWindow!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                housePageNo = 1
                popupViewList.clear()
                listPopWindow = null
            }
        })
    }

    /**
     * Creates the more popup once: share opens SceneListView, and add-room routes to scene
     * creation with the stored house id and REQUEST_CODE_INIT_SCENE. Each press then shows it,
     * dims the background and plays the open animation.
     */
    private fun moreBtn(v: View) {
        if (more_pop == null) {
            more_pop = IndexPopWindowUtlis.getAsDropDownPopWindow(
                context, R.layout.page_index_more_pop_layout, true
            )
            val mContentView = more_pop!!.contentView

            more_pop_add_room_btn = mContentView.findViewById(R.id.more_pop_add_room_btn)
            more_pop_share_btn = mContentView.findViewById(R.id.more_pop_share_btn)
            more_pop_share_btn!!.setOnClickListener { startActivity(Intent(activity, SceneListView::class.java)); more_pop!!.dismiss() }
            more_pop_add_room_btn!!.setOnClickListener {
                val homeId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(requireActivity()).getString("houseId")
                val bundle = Bundle()
                bundle.putString("sceneType", "IFTTT")
                bundle.putString("homeId", homeId)
                Router.getInstance().toUrlForResult(
                    activity,
                    "link://router/scene",
                    REQUEST_CODE_INIT_SCENE,
                    bundle
                )
            }
        }
        // The offsets are converted from dp to pixels; at density 3.0, 10dp and 80dp become 30px
        // and 240px from the top-right corner.
        more_pop!!.showAtLocation(
            v, Gravity.RIGHT or Gravity.TOP,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, activity!!.resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, activity!!.resources.displayMetrics).toInt()
        )
        IndexPopWindowUtlis.setBackgroundAlpha(0.5f, context)
        addButton!!.startAnimation(moreOpenAni)
    }

    /**
     * Lazy-load hook: copies the stored house into the fields and title, then starts the
     * presenter. It is skipped entirely while no presenter is set.
     */
    override fun lazyDo() {
        if (sceneListPresenter != null) {
            Log.i("刷新", "此处是否执行 lazyDo ")
            houseName = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseName")
            houseId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseId")

            val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
            tvName2.text = houseName

            sceneListPresenter!!.start()
        }
    }

    /**
     * Wires the list: the load-more listener requests page pageNo, child clicks fire, delete or
     * edit a scene, and a long-press drag reorders scenes.
     */
    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(context)
        recyclerView!!.run {
            layoutManager = manager
            assert(this@SceneListFragment.context != null)
            addItemDecoration(
                MarginDecoration(
                    R.dimen.scene_list_item_margin,
                    this@SceneListFragment.context
                )
            )
        }
        adapter = SceneAdapter()
        // Keeps the header from showing together with the empty view.
        adapter!!.headerWithEmptyEnable = false
        header = View.inflate(context, R.layout.scene_list_header, null)
        adapter!!.addHeaderView(header!!)
        recyclerView!!.adapter = adapter
        val view = View.inflate(context, R.layout.scene_list_empty, null)
        adapter!!.setEmptyView(view)
        // Uses pageNo, which initScenes sets to 2 and loadMoreScenes advances.
        adapter!!.loadMoreModule.setOnLoadMoreListener {
            sceneListPresenter!!.loadScenes(pageNo)
        }
        adapter!!.setOnItemClickListener(onItemClickListener)
        adapter!!.setOnItemChildClickListener(onItemChildClickListener)

        adapter!!.draggableModule.isDragEnabled = true
        adapter!!.draggableModule.isDragOnLongPressEnabled = true

        adapter!!.draggableModule.setOnItemDragListener(onItemDragListener)

        // Swiping down always reloads from page 1 through refresh.
        swipeRefreshLayout!!.isEnabled = true
        swipeRefreshLayout!!.setColorSchemeColors(resources.getColor(R.color.colorAccent_sc))
        swipeRefreshLayout!!.setOnRefreshListener { refresh() }
    }

    /**
     * Reads the house back from preferences, so it picks up whatever getOneHouse or the popup just
     * saved, then reloads scenes from page 1.
     */
    private fun refreshData() {
        if (sceneListPresenter != null) {
            houseId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseId")
            val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
            houseName = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseName")
            tvName2.text = houseName

            // 刷新场景列表
            sceneListPresenter!!.loadScenes(1)
        }
    }

    /**
     * 刷新家列表和 场景列表
     */
    fun getOneHouse() {
        // Checks the stored house against only the first page of houses. Example: if the stored id
        // is B and the page returns [A, B], B stays and its name is refreshed; if it returns [A,
        // C], the house switches to A. An empty stored id also picks the first house.
        houseId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).getString("houseId")
        HouseApi.getInstance().livingHomeQuery(1, pageSize, object : IoTCallback {
            override fun onFailure(request: IoTRequest, e: Exception) {
                activity?.runOnUiThread {
                }
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                activity?.runOnUiThread {
                    // An auth error shows a toast and skips the scene reload; other non-200 codes
                    // do nothing.
                    if (response.code == 401) {
                        Toast.makeText(context, "请求认证错误", Toast.LENGTH_SHORT).show()

                    } else if (response.code == 200) {
                        val houseList = JSON.parseObject(
                            response.data.toString(),
                            HouseList::class.java
                        )
                        // 家列表
                        if (houseList.data != null && houseList.data?.size!! > 0) {
                            if (houseId != ""){
                                var isExis = false
                                for (house in houseList.data!!) {
                                    if (houseId == house.homeId){
                                        isExis = true
                                        // The id is unchanged, but the name is saved again, so a
                                        // house renamed on the server shows the new title.
                                        houseId = house.homeId!!
                                        val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                                        tvName2.text = house.name
                                        SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseName", house.name)
                                        SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseId", house.homeId)
                                        break
                                    }
                                }
                                if (!isExis){
                                    houseId = houseList.data!![0].homeId!!
                                    val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                                    tvName2.text = houseList.data!![0].name
                                    SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseName", houseList.data!![0].name)
                                    SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseId", houseId)
                                }
                            }else{
                                houseId = houseList.data!![0].homeId!!
                                val tvName2 = requireView().findViewById<TextView>(R.id.page_index_titlename_tv)
                                tvName2.text = houseList.data!![0].name
                                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseName", houseList.data!![0].name)
                                SharedPreferencesUtils.getIndexSharedPreferencesUtils(context).saveString("houseId", houseId)
                            }

                        }
                        // Runs for every 200 response, including an empty house list, in which
                        // case the previously stored id is used.
                        refreshData()
                    }
                }
            }
        })
    }


    /**
     * The safe call makes this a no-op until a presenter is set.
     */
    private fun refresh() {
        sceneListPresenter?.loadScenes(1)
    }

    /**
     * Shows the stored backdrop or a bundled drawable, then reloads page 1 on every resume,
     * including the return from the scene editor.
     */
    override fun onResume() {
        super.onResume()
        val backDrop = Utils.getImage(activity)
        if (backDrop == null) {
            page_index_bgsv!!.setImageURI(Uri.parse("res:///" + R.drawable.index_back_sc))
        } else {
            page_index_bgsv!!.setImageDrawable(backDrop)
        }
        Log.i("刷新", "此处是否执行 onResume ")
        refresh()
    }

    /**
     * Handles a first-page result: replaces the list, shares it with SceneManage and sets the next
     * page to 2. Load-more is turned on only when total exceeds one page: total 45 with pageSize
     * 20 turns it on, total 20 turns it off.
     */
    override fun initScenes(data: ScenesResponse) {
        arrayList = data.scenes
        pageNo = 2
        SceneManage.getInstance().setSceneList(data.scenes)
        adapter!!.setList(data.scenes)
        adapter!!.loadMoreModule.isEnableLoadMore = data.total > data.pageSize
    }

    /**
     * Handles a later-page result. The total after appending is computed before addData. Example:
     * 20 shown, 20 arrive, total 45 gives 40, so load-more completes and pageNo becomes 3; the
     * next 5 give 45, which is not above 45, so load-more ends.
     */
    override fun loadMoreScenes(data: ScenesResponse) {
        // An empty page ends load-more. Passing true tells the adapter to hide its end-of-list
        // footer.
        if (data.scenes == null || data.scenes.isEmpty()) {
            adapter!!.loadMoreModule.loadMoreEnd(true)
        } else {
            val totalCount = adapter!!.data.size + data.scenes.size
            adapter!!.addData(data.scenes)
            if (data.total > totalCount) {
                adapter!!.loadMoreModule.loadMoreComplete()
                pageNo++
            } else {
                adapter!!.loadMoreModule.loadMoreEnd(true)
            }
        }
    }

    /**
     * pageNo is unchanged, so a retry requests the same page again.
     */
    override fun loadMoreFailed(message: String) {
        adapter!!.loadMoreModule.loadMoreFail()
    }

    /**
     * swipeRefreshLayout is assigned only in onViewCreated, so the presenter's calls are guarded
     * against it being null.
     */
    override fun hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    override fun refreshFailed(message: String) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.isRefreshing = false
            if (context != null) {
                LinkToast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.isRefreshing = true
        }
    }

    /**
     * A successful reorder closes order mode.
     */
    override fun reorderSucceed() {
        toggleOrderMode(false)
    }

    override fun reorderFailed(message: String) {
        LinkToast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears the flag so another scene can be fired.
     */
    override fun onFireFailed(sceneId: String, message: String) {
        LinkToast.makeText(context, message, Toast.LENGTH_SHORT).show()
        isFiringScene = false
    }

    /**
     * Finds the fired scene by id. The row position is the header count plus the data index, so
     * with one header, index 2 is position 3. If the row's CircleView is not laid out, no
     * animation runs, but the flag is still cleared.
     */
    override fun onFireSucceed(sceneId: String) {
        var index = -1
        for (i in 0 until adapter!!.data.size) {
            if (adapter!!.getItem(i) != null) {
                if (adapter!!.getItem(i).id == sceneId) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            val position = adapter!!.headerLayoutCount + index
            val scene = adapter!!.getItem(index)
            val circleView =
                adapter!!.getViewByPosition(position, R.id.circleView) as CircleView?
            if (circleView != null) {
                // After the animation, the scene is marked enabled and the whole list is redrawn.
                circleView.setCallback {
                    adapter!!.getItem(index).isEnable = true
                    adapter!!.notifyDataSetChanged()
                }
                circleView.execute()
            }
        }
        isFiringScene = false
    }

    override fun showBackdrop(url: String) {
    }

    /**
     * Called by the presenter side to attach itself; most scene actions depend on this being set.
     */
    override fun setPresenter(presenter: SceneListContract.Presenter?) {
        sceneListPresenter = presenter
    }

    override fun loadHouseFailed(message: String) {
        LinkToast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun updateRole(role: Int) {
        if (recyclerView != null) {
            val adapter = adapter
        }
    }

    /**
     * Whole-row clicks only log; fire, delete and edit come from the child click listener below.
     */
    private var onItemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, p: Int) {
            Log.d("OnTouch", "onItemClick: $inOrderMode")
        }
    }

    /**
     * Drag start disables swipe-refresh so the drag gesture cannot trigger a reload, and drag end
     * turns it back on. A reorder is sent only when the end position differs from the start,
     * passing the scene now at that position and the new index.
     */
    private val onItemDragListener: OnItemDragListener = object : OnItemDragListener {
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            Log.d("OnTouch", "onItemDragEnd: $pos")
            if (startPosition != -1 && startPosition != pos) {
                if (adapter!!.data.size > 0 && pos >= 0) {
                    val scene = adapter!!.data[pos]
                    sceneListPresenter!!.reorder(scene.id, pos)
                }
            }
            swipeRefreshLayout!!.isEnabled = true
        }

        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {

        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            Log.d("OnTouch", "onItemDragStart: $pos")
            if (swipeRefreshLayout!!.isEnabled) swipeRefreshLayout!!.isEnabled = false
            startPosition = pos
        }
    }

    /**
     * Dispatches on the child view tapped: circleView fires the scene, textView deletes it, and
     * content opens the editor.
     */
    var onItemChildClickListener: OnItemChildClickListener =
        object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                v: View,
                adapterPosition: Int
            ) {
                if (R.id.circleView == v.id) {
                    // Only one fire may be pending at a time.
                    if (isFiringScene) {
                        LinkToast.makeText(
                            context,
                            R.string.hint_scene_being_firing,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val scene: Scene =
                            adapter.getItem(adapterPosition) as Scene
                        // Disabled or invalid scenes get a toast instead. isFiringScene is set
                        // only when presenter.fire is actually called.
                        if (!scene.isEnable) {
                            LinkToast.makeText(
                                context,
                                R.string.hint_scene_disable,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (!scene.isValid) {
                            LinkToast.makeText(context, "重新绑定后，请重新保存此情景", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            sceneListPresenter!!.fire(scene.id)
                            isFiringScene = true
                        }
                    }
                } else if (R.id.textView == v.id) {
                    val model =
                        adapter.getItem(adapterPosition) as Scene
                    deleteScene(model.id)
                } else if (R.id.content == v.id) {
                    Log.d("OnTouch", "onItemClick: $inOrderMode")
                    // While in order mode, taps do not open the editor.
                    if (inOrderMode) {
                        return
                    }
                    val model =
                        adapter.getItem(adapterPosition) as Scene
                    val homeId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(requireActivity()).getString("houseId")
                    val bundle = Bundle()
                    bundle.putString("sceneType", "IFTTT")
                    bundle.putString("sceneId", model.id)
                    bundle.putString("homeId", homeId)
                    // Editing passes the sceneId and REQUEST_CODE_EDIT_SCENE; creating a scene
                    // passes no sceneId and REQUEST_CODE_INIT_SCENE.
                    Router.getInstance().toUrlForResult(
                        activity,
                        "link://router/scene",
                        REQUEST_CODE_EDIT_SCENE,
                        bundle
                    )
                }
            }
        }

    /**
     * Asks for confirmation first. Confirming sends the delete with a DeleteSceneCallback, which
     * reloads page 1 on success; cancelling only closes the dialog.
     */
    private fun deleteScene(sceneId: String) {
        MaterialDialog.Builder(requireActivity())
            .title("删除此情景")
            .titleGravity(GravityEnum.CENTER)
            .content("删除此情景")
            .contentGravity(GravityEnum.CENTER)
            .contentColor(Color.BLACK)
            .positiveText("确定")
            .negativeText("取消")
            .positiveColor(resources.getColor(R.color.text_green))
            .negativeColor(resources.getColor(R.color.text_green))
            .onPositive { dialog, which ->
                SceneAPI.getInstance().deleteScene(
                    sceneId, DeleteSceneCallback(this)
                )
            }
            .build().show()
    }

    /**
     * Does nothing if already in the requested mode. Opening turns off refresh and load-more,
     * removes the header and shows the order bar; closing clears the snapshot, restores the header
     * and shows the title bar.
     */
    private fun toggleOrderMode(isOpen: Boolean) {
        if (isOpen == inOrderMode) {
            return
        }
        inOrderMode = isOpen
        swipeRefreshLayout!!.isEnabled = !inOrderMode
        adapter!!.loadMoreModule.isEnableLoadMore = !isOpen
        swipeRefreshLayout!!.isEnabled = !isOpen
        if (isOpen) {
            adapter!!.removeHeaderView(header!!)
            viewAnimator!!.displayedChildId = R.id.orderBar
        } else {
            sceneListCopy?.clear()
            adapter!!.setHeaderView(header!!)
            viewAnimator!!.displayedChildId = R.id.titleBar
        }
    }

    /**
     * Wires the title-bar buttons: log, more, add and the order-mode cancel.
     */
    private fun setupActionBar(v: View) {
        v.findViewById<View>(R.id.log).setOnClickListener { LogListActivity.start(context, "0") }
        v.findViewById<View>(R.id.more).setOnClickListener { moreBtn(it) }
        addButton!!.setOnClickListener {
            val homeId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(requireActivity()).getString("houseId")
            // Without a stored house id, adding a scene shows a toast and does not navigate.
            if (TextUtils.isEmpty(homeId)) {
                Toast.makeText(requireActivity(), "请新建家庭", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("sceneType", "IFTTT")
            bundle.putString("homeId", homeId)
            Router.getInstance().toUrlForResult(
                activity,
                "link://router/scene",
                REQUEST_CODE_INIT_SCENE,
                bundle
            )
        }
        // Copies the snapshot into a new list, because toggleOrderMode clears sceneListCopy right
        // after; sharing the same list would empty the adapter.
        v.findViewById<View>(R.id.cancel).setOnClickListener { view1: View? ->
            adapter!!.setNewData(
                ArrayList(
                    sceneListCopy!!
                )
            )
            toggleOrderMode(false)
        }
        // toggleOrderMode uses this to switch the title and order bars.
        viewAnimator = v.findViewById(R.id.viewAnimator)
    }

    /**
     * Position where the current drag began; -1 means no drag has started yet.
     */
    private var startPosition = -1

    /**
     * Reports each scene found in both lists, compared with equals, whose index changed. Example:
     * [A, B, C] reordered to [B, A, C] gives A 0→1 and B 1→0, and C is skipped. indexOf returns
     * the first match, so equal scenes all report the first index.
     */
    fun getOrderList(
        originList: List<Scene>,
        newList: List<Scene>
    ): MutableList<Order> {
        val orders: MutableList<Order> = ArrayList()
        for (scene in originList) {
            for (sceneNew in newList) {
                if (scene == sceneNew) {
                    if (originList.indexOf(scene) != newList.indexOf(sceneNew)) {
                        val order = Order()
                        order.fromOrder = originList.indexOf(scene)
                        order.toOrder = newList.indexOf(sceneNew)
                        order.sceneId = scene.id
                        orders.add(order)
                    }
                }
            }
        }
        return orders
    }

    /**
     * The two request codes let the router results of the edit flow (1) and the create flow (2) be
     * told apart.
     */
    companion object {
        const val TAG = "SceneList"
        const val REQUEST_CODE_EDIT_SCENE = 1
        const val REQUEST_CODE_INIT_SCENE = 2
    }
}
