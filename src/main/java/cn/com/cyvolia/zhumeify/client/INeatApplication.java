/*
 * Sets up app-wide services at startup, in the main process only. After the framework base class's
 * onCreate, it compares the current process name with the package name and returns early in any
 * other process. In the main process it installs the crash handler, initialises Fresco,
 * pre-initialises the Umeng base library and registers native routes.
 */
package cn.com.cyvolia.zhumeify.client;

import android.os.Process;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sytaria.crashhandler.CrashHandler;
import com.umeng.commonsdk.UMConfigure;

public class INeatApplication extends AApplication {

    @Override
    public void onCreate() {
        // super.onCreate runs in every process, before the process check.
        super.onCreate();

        String mainProcessname = getPackageName();
        String processName = ThreadTools.getProcessName(this, Process.myPid());
        // A secondary process has a name that differs from the package name, such as a name with a
        // suffix after a colon, so it skips all the setup below.
        if (!mainProcessname.equals(processName)) {
            return;
        }
        CrashHandler.getInstance().init(this, false);
        Fresco.initialize(this);


        /* 初始化 logger */
        initLogger("iNeat");
        // 初始化umeng 组件化基础库，
        // 注意: 此处一定不能调用 init() 方法
        UMConfigure.preInit(this,"UMENG_APP_KEY_PLACEHOLDER","UMENG_APPKEY");
        NativeRouterHelper.getInstance().init();
    }

    private void initLogger(String tag) {
    }
}
