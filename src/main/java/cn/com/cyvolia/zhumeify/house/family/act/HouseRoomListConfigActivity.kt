/*
 * Shows one room's name, device count and creation time, fetched again on every onResume using the
 * house and room ids that initView reads from the launching intent. Tapping the name opens an
 * input dialog whose confirmed value is sent as a room update. Tapping the device count routes to
 * a device list for this room. The delete button confirms, then removes the room and closes the
 * screen. Each request reports back through an IoTCallback whose UI work runs inside runOnUi. On
 * success, rename and delete both call sendBroadcast with the same action string. The fetch
 * depends on initView having set houseid and roomid before onResume runs; otherwise the request
 * carries empty ids.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.Toast
import cn.com.cyvolia.zhumeify.house.DateUtils
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.RoomBean
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import cn.com.cyvolia.zhumeify.house.family.widget.NItemView
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.TopBar
import com.aliyun.iot.link.ui.component.LinkToast

class HouseRoomListConfigActivity : BaseActivity() {
    /**
     * Holds the room from the latest successful fetch and stays null until one arrives; the rename
     * dialog reads its name from here.
     */
    var data: RoomBean? = null
    /**
     * Empty until initView copies the intent extra; every request in this class sends it.
     */
    var roomid: String = ""
    var houseid: String = ""
    /**
     * Overwritten from each successful fetch, alongside the text shown in niv_2.
     */
    var deviceCnt: Int = 0

    override fun layout(): Int {
        return R.layout.activity_house_room_list_config
    }

    /**
     * Left empty; the ids are read in initView and the room is loaded in onResume.
     */
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once, so the values shown here are reloaded after
        // returning from another screen such as the device list.
        HouseApi.getInstance()
            .livingHomeRoomGet(houseid, roomid, object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // All view access in this callback is wrapped in runOnUi, like the callbacks
                    // for update and delete.
                    runOnUi {
                        // Only SUCCEED_CODE fills the views. Any other code shows the server's
                        // localizedMsg as a toast and leaves the previous values on screen.
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                            // fastjson maps the response data string onto RoomBean; data is
                            // replaced, not merged.
                            data = JSON.parseObject(
                                response!!.data.toString(),
                                RoomBean::class.java
                            )
                            val nameView: NItemView = findViewById(R.id.niv_1)
                            nameView.setContent(data!!.name)
                            deviceCnt = data!!.deviceCnt
                            val deviceCountView: NItemView = findViewById(R.id.niv_2)
                            deviceCountView.setContent(data!!.deviceCnt.toString())
                            val createTimeView: NItemView = findViewById(R.id.niv_3)
                            // createMillis is a millisecond timestamp that DateUtils formats as
                            // date-time text for niv_3.
                            createTimeView.setContent(DateUtils.getTimestampDateTimeLong(data!!.createMillis))
                        } else {
                            LinkToast.makeText(
                                this@HouseRoomListConfigActivity,
                                response!!.localizedMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
            })
    }

    override fun initView() {
        // Both extras must be present: if either is missing, the !! throws here, before any
        // listener is attached.
        houseid = intent.getStringExtra("HOUSEID")!!
        roomid = intent.getStringExtra("ROOMID")!!
        val topBar: TopBar = findViewById(R.id.topbar)
        topBar.setOnLeftClickListener {
            finish()
        }
        val nameView: NItemView = findViewById(R.id.niv_1)
        nameView.setOnClickListener {
            // The builder limits the typed name to 1 to 14 characters, so both dialog buttons use
            // the same green and a 15th character cannot be confirmed.
            val builder = MaterialDialog.Builder(this)
                .title("修改房间名称")
                .titleGravity(
                    GravityEnum.CENTER
                )
                .content("请输入房间名称")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .positiveColor(resources.getColor(R.color.text_green))
                .negativeText("取消")
                .negativeColor(resources.getColor(R.color.text_green))
                .inputRange(1, 14)
            // The current name prefills the input once a 200 response in onResume has set data;
            // before that the input starts empty.
            builder
                .input("", data?.name) { _, sequence ->
                    val name = sequence.toString()
                    // Stops an empty name before any request is made; only a toast is shown.
                    if (TextUtils.isEmpty(name)) {
                        LinkToast.makeText(this, "房间名称不能为空", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // Sends the typed name for this house and room; the views change only when
                        // the response reports success.
                        HouseApi.getInstance()
                            .livingHomeRoomUpdate(houseid, roomid, name,
                                object :
                                    IoTCallback {
                                    override fun onFailure(request: IoTRequest?, e: Exception?) {
                                    }

                                    override fun onResponse(
                                        request: IoTRequest?,
                                        response: IoTResponse?
                                    ) {
                                        runOnUi {
                                            if (response!!.code == ResponseCode.SUCCEED_CODE) {
                                                Log.d("测试", "negativeButton")
                                                // Only the label is updated, not data. Until the
                                                // next onResume fetch, reopening the dialog prefills
                                                // the old name. For example, after renaming "A" to
                                                // "B", the input still starts with "A".
                                                findViewById<NItemView>(R.id.niv_1).setContent(name)
                                                // Sends the same action string as a successful
                                                // delete, so any listener for it is told that the
                                                // room list changed.
                                                sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                            } else {
                                                LinkToast.makeText(
                                                    this@HouseRoomListConfigActivity,
                                                    response!!.localizedMsg,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            // Runs for both outcomes, logging the response code
                                            // after the success or failure branch.
                                            Log.d(
                                                "测试",
                                                "negativeButton" + response.code
                                            )
                                        }

                                    }
                                })
                    }
                }
                .build().show()
        }

        val deviceCountView: NItemView = findViewById(R.id.niv_2)
        deviceCountView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("HOUSEID", houseid)
            bundle.putString("ROOMID", roomid)
            bundle.putInt("TYPE", 2)
            Router.getInstance().toUrl(
                this@HouseRoomListConfigActivity,
                "hld://devicelist",
                bundle
            )
        }
        val delRoom: Button = findViewById(R.id.del_room)
        delRoom.setOnClickListener {
            // Only onPositive is wired, so cancelling just closes the dialog and sends no request.
            MaterialDialog.Builder(this)
                .title("删除房间")
                .titleGravity(
                    GravityEnum.CENTER
                )
                .content("删除当前房间？")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(Color.BLACK)
                .positiveText("确定")
                .negativeText("取消")
                .positiveColor(resources.getColor(R.color.text_green))
                .negativeColor(resources.getColor(R.color.text_green))
                .onPositive { dialog, which ->
                    HouseApi.getInstance()
                        .livingHomeRoomDelete(houseid, roomid,
                            object :
                                IoTCallback {
                                override fun onFailure(request: IoTRequest?, e: Exception?) {
                                }

                                override fun onResponse(
                                    request: IoTRequest?,
                                    response: IoTResponse?
                                ) {
                                    runOnUi {
                                        // On SUCCEED_CODE the broadcast goes out first, then the
                                        // success toast, and only then the screen closes. Any
                                        // other code shows localizedMsg and keeps the screen open.
                                        if (response!!.code == ResponseCode.SUCCEED_CODE) {
                                            Log.d("测试", "negativeButton")
                                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                            LinkToast.makeText(
                                                this@HouseRoomListConfigActivity,
                                                "删除房间成功",
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                            // Closes this screen because the room it shows has
                                            // been deleted; going back lands on whichever screen
                                            // opened it.
                                            finish()
                                        } else {
                                            LinkToast.makeText(
                                                this@HouseRoomListConfigActivity, response!!.localizedMsg,
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                    }

                                }
                            })
                }
                .build().show()
        }
    }
}
