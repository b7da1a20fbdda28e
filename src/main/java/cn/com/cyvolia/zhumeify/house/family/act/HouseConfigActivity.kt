/*
 * Shows and edits the details of one home whose id arrives in the HOUSEID intent extra. Each
 * onResume fetches the home, stores it in house and deviceCnt, and fills the info rows. The click
 * handlers set up in initView read homeId and name from that stored house, so they rely on a load
 * having completed. Rename, set-current and delete each call HouseApi and handle the reply inside
 * runOnUi. The room, device, group and share rows only open other pages through Router.
 */
package cn.com.cyvolia.zhumeify.house.family.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import cn.com.cyvolia.zhumeify.house.DateUtils
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.api.HouseApi
import cn.com.cyvolia.zhumeify.house.api.base.ResponseCode
import cn.com.cyvolia.zhumeify.house.api.base.data.HouseBean
import cn.com.cyvolia.zhumeify.house.family.BaseActivity
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.homelink.si.component.ExceptionToast
import com.aliyun.iot.link.ui.component.LinkToast
import kotlinx.android.synthetic.main.activity_house_list_config.*

/**
 * 家庭详情
 */
class HouseConfigActivity : BaseActivity() {
    // Read once in initView and used by every onResume fetch.
    var houseid:String = ""
    // Replaced on each successful fetch in onResume. The handlers read homeId and name from it.
    var house:HouseBean?=null

    // Copied from the fetched house on every load. The delete handler refuses to send a request
    // while this is above zero.
    var deviceCnt = 0

    // Layout resource handed to BaseActivity, whose views are reached through the synthetic
    // imports.
    override fun layout(): Int {
        return R.layout.activity_house_list_config
    }

    override fun initView() {
        // The extra is required: both !! operators throw if the intent or the HOUSEID value is
        // missing.
        houseid = intent!!.getStringExtra("HOUSEID")!!

        topbar.setOnLeftClickListener {
            finish()
        }

        /**
         * 修改家庭名称
         */
        niv_1.setOnClickListener {
            // Rename dialog. Input is limited to 1 to 14 characters and is prefilled with the last
            // loaded name.
            MaterialDialog.Builder(this).title("修改家庭名称")
                    .titleGravity(GravityEnum.CENTER)
                    .content("请输入家庭名称")
                    .contentGravity(GravityEnum.CENTER)
                    .contentColor(Color.BLACK)
                    .positiveText("确定")
                    .positiveColor(resources.getColor(R.color.text_green))
                    .negativeText("取消")
                    .negativeColor(resources.getColor(R.color.text_green))
                    .inputRange(1,14)
                    .input("",house!!.name) { dialog, input ->

                        if(TextUtils.isEmpty(input.toString()) == false)
                        {
                            // Only non-empty input reaches this point. The name is captured here
                            // so the response callback can show it.
                            val name = input.toString()
                            // Sends the new name for this homeId. onFailure is empty, so a failed
                            // request shows nothing to the user.
                            HouseApi.getInstance().livingHomeUpdate(house!!.homeId,name ,object :IoTCallback{
                                override fun onFailure(p0: IoTRequest?, p1: java.lang.Exception?) {

                                }

                                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                    // View and toast work for the reply is wrapped in runOnUi.
                                    runOnUi{
                                        if (response!!.code == ResponseCode.SUCCEED_CODE) {

                                            Log.d("测试","negativeButton")
                                            // Only the row text changes here; house.name keeps the
                                            // old value. Until the next onResume reload, reopening
                                            // the dialog prefills the old name.
                                            niv_1.setContent(name)
                                            // Sends these two action strings so that receivers of
                                            // the main index and scene list actions can refresh.
                                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                                            sendBroadcast("com.elmerio.home.iot.scene.list.databroadcast")
                                            LinkToast.makeText(this@HouseConfigActivity,"修改家庭名称成功",Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any non-success code shows the server's localized
                                            // message instead.
                                            LinkToast.makeText(this@HouseConfigActivity,response.localizedMsg,Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Runs outside runOnUi, so it logs right away; response!! throws if
                                    // the response is null.
                                    Log.d("测试","negativeButton"+response!!.code)
                                }
                            })
                        }
                        else
                        {
                            // Covers blank input without sending a request.
                            LinkToast.makeText(this@HouseConfigActivity,"家庭名称不能为空",Toast.LENGTH_SHORT).show();
                        }


                    }
                    .build().show()
        }
        /**
         * 房间配置
         */
        niv_2.setOnClickListener {

            // Target pages receive the home id under the same HOUSEID key that this screen reads.
            val bundle = Bundle()
            bundle.putString("HOUSEID",house!!.homeId)
            Router.getInstance().toUrl(this, "hld://roomlist",bundle);
        }
        /**
         * 网关设备配置
         */
        niv_3.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("HOUSEID",house!!.homeId)
            // The device list gets TYPE 1. The share page below gets TYPE 3.
            bundle.putInt("TYPE",1)
            Router.getInstance().toUrl(this,"hld://devicelist",bundle)
        }
        /**
         * 分组配置
         */
        niv_4.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("HOUSEID",house!!.homeId)

            Router.getInstance().toUrl(this, "hld://grouplist",  bundle);
        }
        /**
         * 分享家庭二维码
         */
        niv_6.setOnClickListener {

            val bundle = Bundle()
            bundle.putInt("TYPE",3)
            bundle.putString("HOUSEID",house!!.homeId)
            bundle.putString("HOUSENAME",house!!.name)
            // The share page also receives the home name alongside the id.
            Router.getInstance().toUrl(this, "hld://dalreto_share_qr",  bundle);
        }
        /**
         * 设为当前家庭
         */
        set_current_house.setOnClickListener {

            // Confirmation dialog. Only the positive button sends the request.
            MaterialDialog.Builder(this).title("默认家庭")
                    .titleGravity(GravityEnum.CENTER)
                    .content("设置为当前家庭？")
                    .contentGravity(GravityEnum.CENTER)
                    .contentColor(Color.BLACK)
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColor(resources.getColor(R.color.text_green))
                    .negativeColor(resources.getColor(R.color.text_green))
                    .onPositive { dialog, which ->

                        HouseApi.getInstance().livingHomeCurrentUpdate(house!!.homeId,object :IoTCallback{
                            override fun onFailure(p0: IoTRequest?, p1: java.lang.Exception?) {

                            }

                            // Success only shows a toast. No broadcast is sent and no local state
                            // changes.
                            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                runOnUi {
                                    if (response!!.code == ResponseCode.SUCCEED_CODE) {

                                        Log.d("测试","negativeButton")
                                        LinkToast.makeText(this@HouseConfigActivity,"设置默认家庭成功",Toast.LENGTH_SHORT).show();
                                    } else {
                                        LinkToast.makeText(this@HouseConfigActivity,response.localizedMsg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                    }
                    .build()
                    .show()
        }
        /**
         * 删除此家庭
         */
        del_house.setOnClickListener {
            // Uses the count from the latest load. For example, a home with 2 devices gets a toast
            // and no request; a home with 0 devices proceeds.
            if(deviceCnt > 0)
            {
                LinkToast.makeText(this@HouseConfigActivity,"请先解绑当前此家庭网关设备",Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            // The delete is sent straight away, without a confirmation dialog.
            HouseApi.getInstance().livingHomeDelete(house!!.homeId,object :IoTCallback{
                override fun onFailure(p0: IoTRequest?, p1: java.lang.Exception?) {

                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    runOnUi {
                        if (response!!.code == ResponseCode.SUCCEED_CODE) {

                            // On success the same two actions are broadcast. The screen then
                            // finishes, since the home is gone.
                            sendBroadcast("com.elmerio.home.iot.main.index.databroadcast")
                            sendBroadcast("com.elmerio.home.iot.scene.list.databroadcast")

                            Log.d("测试","negativeButton")
                            LinkToast.makeText(this@HouseConfigActivity,"删除家庭成功",Toast.LENGTH_SHORT).show();
                            finish()
                        } else {
                            LinkToast.makeText(this@HouseConfigActivity,response.localizedMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            })
        }
    }

    // Reloads on every resume. Returning from the room, device or group pages therefore shows
    // fresh counts.
    override fun onResume() {
        super.onResume()

        HouseApi.getInstance().livinHomeGet(houseid,object :IoTCallback{
            // Only this failure path gives feedback, through ExceptionToast on the UI side.
            override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                runOnUi {
                    ExceptionToast.toastNetworkException(this@HouseConfigActivity, e)
                }
            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                runOnUi {
                    if (response!!.code == ResponseCode.SUCCEED_CODE) {
                        // The response data is parsed with fastjson into a new HouseBean that
                        // replaces the previous one.
                        house = JSON.parseObject(response!!.data.toString(),HouseBean::class.java)

                        niv_1.setContent(house!!.name)
                        niv_2.setContent(house!!.roomCnt.toString())
                        // Shows online over total. For example, 3 online of 5 devices reads "3 /
                        // 5".
                        niv_3.setContent(house!!.deviceOnlineCnt.toString()+" / "+house!!.deviceCnt)
                        // Stored for the delete gate.
                        deviceCnt = house!!.deviceCnt
                        // The creation time in milliseconds is formatted by DateUtils.
                        niv_5.setContent(DateUtils.getTimestampDateTimeLong(house!!.createMillis))

                    } else {
                        LinkToast.makeText(this@HouseConfigActivity,response.localizedMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        })
    }

    // Left empty: all loading happens in onResume so it repeats on every return to the screen.
    override fun initData() {
    }
}
