/*
 * Opens an authorization page in a WebView and hands the authorization code back to the calling
 * activity. onCreate builds the start address from url, app_key, callUrl and "view=wap", turns on
 * JavaScript and loads it. Each navigation passes through shouldOverrideUrlLoading. The first
 * address that contains "code=" has its code stored by isTokenUrl, and the activity then finishes
 * with RESULT_OK and the code in the "AuthCode" extra.
 */
package cn.com.cyvolia.zhumeify.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;

public class WebViewActivity extends FragmentActivity {
    private WebView mWebView;
    private String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=";
    private String callUrl = "http://callback.example/ali-living";
    private String app_key = "YOUR_APP_KEY";
    /**
     * Sent back only after isTokenUrl has returned true and overwritten it, so the starting value
     * is never the code that reaches the caller.
     */
    private String mAuthCode = "100";
    private TopBar topbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        mWebView = findViewById(R.id.web_view);
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("天猫精灵授权");
        topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Gives url + app_key + "&redirect_uri=" + callUrl + "&view=wap"; url already ends with
        // "client_id=", so app_key fills that parameter.
        StringBuffer buffer = new StringBuffer(url);
        buffer.append(app_key);
        buffer.append("&");
        buffer.append("redirect_uri=");
        buffer.append(callUrl);
        buffer.append("&");
        buffer.append("view=wap");
        Log.d("CALL", buffer.toString());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // 设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The top bar shows each loaded page's own title, replacing the one set in
                // onCreate.
                topbar.setTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isTokenUrl also stores the code in mAuthCode, which is why the extra below holds
                // the value taken from this address.
                if (isTokenUrl(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("AuthCode", mAuthCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                // Addresses without a code are loaded in this same WebView.
                view.loadUrl(url);
                return false;

            }

        });
        mWebView.loadUrl(buffer.toString());
    }

    /**
     * Takes the text between the first "code=" and the next "&" or the end. Example:
     * "...?code=ab12&state=x" gives "ab12" and returns true.
     */
    private boolean isTokenUrl(String url) {
        // Any "code=" matches, including inside a longer parameter name. "...code=" at the very
        // end splits into one part and returns false, while "...code=&x" stores an empty code and
        // returns true.
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            String[] aroundCode = url.split("code=");
            if (aroundCode.length > 1) {
                String[] afterCode = aroundCode[1].split("&");
                if (afterCode.length > 0) {
                    mAuthCode = afterCode[0];
                    return true;
                }
            }

        }
        return false;
    }

}
