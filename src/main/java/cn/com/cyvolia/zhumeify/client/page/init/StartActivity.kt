/*
 * Shows either a privacy-consent dialog or a two-second delay, depending on a stored "LOGIN" flag,
 * and then continues into SDK setup and login. Both paths call initSDK() first. It configures the
 * SDK helpers, the tracker and the scan plugin, and registers every native page listed by
 * BundleManager. After that, the user goes to the index route if already logged in; otherwise a
 * login starts and the route follows a successful login. Each registered page gets a
 * NativeUrlHandler, which the router later uses to build and launch an Intent. The countdown timer
 * is the only state kept across the lifecycle, and onDestroy cancels it.
 */
package cn.com.cyvolia.zhumeify.client.page.init

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import cn.com.cyvolia.zhumeify.R
import cn.com.cyvolia.zhumeify.client.NativeRouterHelper
import cn.com.cyvolia.zhumeify.client.SDKInitHelper
import cn.com.cyvolia.zhumeify.client.Tracker
import cn.com.cyvolia.zhumeify.client.page.scan.BoneMobileScanPlugin
import cn.com.cyvolia.zhumeify.client.utils.PrivacyDialog

import com.elmerio.home.iot.utils.SharedPreferencesUtils
import com.alibaba.sdk.android.openaccount.ConfigManager
import com.aliyun.iot.aep.component.router.IUrlHandler
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.component.scan.ScanManager
import com.aliyun.iot.aep.routerexternal.RouterExternal
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl
import com.aliyun.iot.aep.sdk.framework.AActivity
import com.aliyun.iot.aep.sdk.framework.AApplication
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure.NavigationConfigure
import com.aliyun.iot.aep.sdk.log.ALog
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool

import java.util.ArrayList

class StartActivity : AActivity() {


    companion object {
        private const val TAG = "StartActivity"
    }

    /**
     * Created only on the path where the "LOGIN" flag is true; kept so onDestroy can stop a
     * pending onFinish.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, which is the
     * main thread for an Activity, so posted work runs there.
     */
    internal val mH = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.start_activity)
        var mySharedPreferencesUtils =
            SharedPreferencesUtils.getIndexSharedPreferencesUtils(this)
        // A false flag leads to the consent dialog. A true flag skips the dialog and uses the
        // timed start.
        var isLogin = mySharedPreferencesUtils.getBoolean("LOGIN")
        if (!isLogin) {
            showPrivacyDialog(this)
        } else {
            countDownTimer = object :
                CountDownTimer(2 * 1000.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    // initSDK() runs before any LoginBusiness or Router call, so login and routing
                    // see the helpers and native page registrations it sets up.
                    initSDK()
                    if (LoginBusiness.isLogin()) {
                        Router.getInstance().toUrl(this@StartActivity, "hld://dalreto_index")
                        finish()
                    } else {
                        LoginBusiness.login(object :
                            ILoginCallback {
                            override fun onLoginSuccess() {

                                // A zero delay still queues the navigation on mH's Looper instead
                                // of running it inside the login callback.
                                mH.postDelayed(Runnable {
                                    Router.getInstance()
                                        .toUrl(this@StartActivity, "hld://dalreto_index")
                                }, 0)
                            }

                            override fun onLoginFailed(code: Int, message: String?) {

                            }
                        })
                        finish()
                    }

                }
            }
            (countDownTimer as CountDownTimer).start()
        }


    }


    /**
     * Shared by the timer path and the dialog's confirm path. The bundle name is set before
     * SDKInitHelper.init, and the bundle pages are registered before NativeRouterHelper is
     * initialised.
     */
    private fun initSDK() {
        ConfigManager.getInstance().setBundleName("cn.com.cyvolia.zhumeify")
        SDKInitHelper.init(AApplication.getInstance())
        initBundleManager()
        NativeRouterHelper.getInstance().init()
        // The tracker registration and the debug log level run in a later main-thread message, not
        // synchronously during initSDK().
        ThreadPool.MainThreadHandler.getInstance().post {
            IoTAPIClientImpl.getInstance().registerTracker(Tracker())
            ALog.setLevel(ALog.LEVEL_DEBUG)
        }
        ScanManager.getInstance()
            .registerPlugin("boneMobile", BoneMobileScanPlugin())
    }

    private fun initBundleManager() {
        // The callback ignores its first argument. A null configure or a null navigation list ends
        // it without registering anything.
        BundleManager.init(application) { _, pageConfigure ->

            if (pageConfigure?.navigationConfigures == null) {
                return@init
            }

            val navConfigureList = ArrayList<NavigationConfigure>()
            for (nConfigure in pageConfigure.navigationConfigures!!) {
                // Recreated for each entry, so every registerNativePages call receives a
                // one-element list paired with its own handler.
                val codeList: MutableList<String> = ArrayList()
                // An entry missing either a code or an intent URL, whether null or empty, is
                // skipped and never registered.
                if (nConfigure.navigationCode == null || nConfigure.navigationCode.isEmpty() || nConfigure.navigationIntentUrl == null || nConfigure.navigationIntentUrl.isEmpty()) {
                    continue
                }
                // Only code, URL, action and category are copied; the handler and both
                // registrations use this copy.
                val copy = NavigationConfigure()
                copy.navigationCode = nConfigure.navigationCode
                copy.navigationIntentUrl = nConfigure.navigationIntentUrl
                copy.navigationIntentAction = nConfigure.navigationIntentAction
                copy.navigationIntentCategory = nConfigure.navigationIntentCategory
                navConfigureList.add(copy)

                codeList.add(copy.navigationIntentUrl)
                ALog.d(
                    "BundleManager",
                    "register-native-page: " + nConfigure.navigationCode + ", " + nConfigure.navigationIntentUrl
                )
                // Registers two things: the code-to-URL mapping, then the URL-to-handler binding
                // that makes the router call NativeUrlHandler.
                RouterExternal.getInstance()
                    .registerNativeCodeUrl(copy.navigationCode, copy.navigationIntentUrl)
                RouterExternal.getInstance()
                    .registerNativePages(codeList, NativeUrlHandler(copy))
            }
        }
    }


    /**
     * Turns a routed URL into an Intent that uses the configured action and category, then starts
     * it from whatever Context the router supplies.
     */
    private class NativeUrlHandler(private val navigationConfigure: NavigationConfigure) :
        IUrlHandler {
        private val TAG = "NativeUrlHandler"
        override fun onUrlHandle(
            context: Context?,
            url: String,
            bundle: Bundle?,
            startActForResult: Boolean,
            reqCode: Int
        ) {
            ALog.d(TAG, "onUrlHandle: url: $url")
            // An empty URL returns before any Intent is built, so nothing is launched.
            if (url.isEmpty()) {
                return
            }
            val itt = Intent()
            itt.data = Uri.parse(url)
            if (navigationConfigure.navigationIntentAction != null) {
                itt.action = navigationConfigure.navigationIntentAction
            }
            if (navigationConfigure.navigationIntentCategory != null) {
                itt.addCategory(navigationConfigure.navigationIntentCategory)
            }
            // On API 26 and above the Intent is limited to this app's package; here context must
            // be non-null, because it is dereferenced before startActivity's null check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                itt.setPackage(context!!.packageName)
            }
            ALog.d(
                TAG,
                "startActivity(): url: " + navigationConfigure.navigationIntentUrl
                        + ", startActForResult: " + startActForResult
                        + ", reqCode: " + reqCode
            )
            startActivity(context, itt, bundle, startActForResult, reqCode)
        }

        /**
         * Picks how to launch. With startActForResult set, only an Activity context works; for any
         * other context it returns silently. An Application needs FLAG_ACTIVITY_NEW_TASK because
         * it has no task of its own. Activity and Service contexts start the Intent directly, and
         * any other Context type starts nothing.
         */
        private fun startActivity(
            context: Context?,
            itt: Intent?,
            bundle: Bundle?,
            startActForResult: Boolean,
            reqCode: Int
        ) {
            if (context == null || itt == null) {
                return
            }
            if (bundle != null) {
                itt.putExtras(bundle)
            }
            if (startActForResult) {
                if (context !is Activity) {
                    return
                }
                context.startActivityForResult(itt, reqCode)
                return
            }
            if (context is Application) {
                itt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(itt)
            } else if (context is Activity || context is Service) {
                context.startActivity(itt)
            }
        }
    }

    /**
     * Builds the consent text with two tappable titles and shows a dialog that only its buttons
     * can close.
     */
    private fun showPrivacyDialog(context: Context) {
        val content = "   感谢您对本公司的支持，本公司非常重视您的个人信息和隐私保护。\n" +
                "   为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款：" +
                "\n1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;" +
                "\n2.约定我们的限制责任、免责条款;\n" +
                "3.其它以颜色或加粗进行标识的重要条款。\n" +
                "如您同意以上协议内容，请点击“同意”，可以开始使用我们的产品和服务!"

        val builder = SpannableStringBuilder()

        builder.append(content)

        var tmp = "《"
        // The first 《 marks 《隐私政策》, which is 6 characters long, so the span is start until
        // start + 6. If the text has no 《, start is -1 and setSpan throws.
        var start = content.indexOf(tmp)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("url", "https://app.cloudvendor.example/feiyan/privacy.html")
                bundle.putString("title", "隐私政策")
                Router.getInstance().toUrl(this@StartActivity, "hld://readme", bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Both links share one colour resource and have no underline, so they stand out by
                // colour alone.
                ds.color = resources.getColor(R.color.sw_checked_color_dev)
                ds.isUnderlineText = false
            }

        }, start, start + 6, 0)

        tmp = "《"
        // lastIndexOf finds the second 《, which opens 《用户协议》; that title is also 6 characters, so
        // the span again covers start until start + 6.
        start = content.lastIndexOf(tmp)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("url", "https://app.cloudvendor.example/agreement.html")
                bundle.putString("title", "用户协议")
                Router.getInstance().toUrl(this@StartActivity, "hld://readme", bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.sw_checked_color_dev)
                ds.isUnderlineText = false
            }

        }, start, start + 6, 0)

        val dialog = PrivacyDialog(
            context, "用户协议和隐私政策提示",
            builder, "同意", "不同意并退出APP>>"
        )
        dialog.show()
        // Because the dialog cannot be cancelled, back presses and outside touches do not dismiss
        // it; the user must press one of the two buttons.
        dialog.setCancelable(false)

        dialog.setClickListener(object : PrivacyDialog.ClickInterface {
            // Follows the same flow as the timer's onFinish, then dismisses the dialog and
            // finishes this activity.
            override fun doConfirm() {
                initSDK()
                if (LoginBusiness.isLogin()) {
                    Router.getInstance().toUrl(this@StartActivity, "hld://dalreto_index")
                } else {
                    LoginBusiness.login(object :
                        ILoginCallback {
                        override fun onLoginSuccess() {
                            mH.postDelayed(Runnable {
                                Router.getInstance().toUrl(this@StartActivity, "hld://dalreto_index")
                            }, 0)
                        }

                        override fun onLoginFailed(code: Int, message: String?) {

                        }
                    })

                }
                dialog.dismiss()
                finish()
            }

            // Declining dismisses the dialog and finishes the activity without calling initSDK or
            // starting login.
            override fun doCancel() {
                dialog.dismiss()
                finish()
            }
        })
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        // Stops a pending onFinish so that initSDK and navigation cannot run after destruction; on
        // the dialog path the timer was never created, so ?. skips the call.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
