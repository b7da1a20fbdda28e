package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;

/** J3/J4: registering and logging in through the own account server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void registerThenLogIn() {
        IndexActivity index = AppTestSupport.signInToIndex("13800000001", "abc123");
        assertTrue(ShadowToast.showedToast("注册成功，请登录用户"));
        assertEquals("13800000001", com.aliyun.iot.aep.sdk.login.LoginBusiness.getUserInfo().userPhone);
        assertTrue(!index.isFinishing());
    }
}
