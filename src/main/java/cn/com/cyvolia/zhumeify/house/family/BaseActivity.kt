/*
 * Base activity that fixes the startup order for its subclasses. onCreate sets the layout returned
 * by layout(), then calls initView() before initData(), so views exist before any data code runs.
 * It also offers a casting view lookup, a UI-thread runner and a helper that sends broadcasts only
 * within the app.
 */
package cn.com.cyvolia.zhumeify.house.family

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

abstract class BaseActivity : AppCompatActivity() {
    abstract fun layout(): Int
    abstract fun initData()
    abstract fun initView()
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout())
        initView()
        initData()
    }

    /**
     * The cast is unchecked, so if T is wrong the ClassCastException appears where the caller uses
     * the result.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        return findViewById<View>(id) as T
    }

    fun runOnUi(runnable: () -> Unit) {
        runOnUiThread(Runnable { runnable() })

        }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 通知模块内部刷新数据
     */
    fun sendBroadcast(action: String) {
        // A null or empty action sends nothing; otherwise the intent goes out through
        // LocalBroadcastManager and stays inside this app.
        if (!TextUtils.isEmpty(action)) {
            val intent = Intent()
            intent.action = action
            intent.putExtra("MSG", "A Module")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }
}
