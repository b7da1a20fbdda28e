/*
 * Shows a web page in a WebView, with the title chosen from the "url" and "title" intent extras.
 * The names "README.html" and "user.html" are loaded from the app's assets and get fixed titles.
 * Any other value is loaded exactly as given and titled from the extra, with "说明" as the fallback.
 */
package cn.com.cyvolia.zhumeify.view.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;

public class ReadmeActivity extends BaseDialogActivity {
    
    WebView webView;
    
    TopBar topbar;

    /**
     * Asset prefix. The first two branches of onCreate append a file name to it.
     */
    private String url= "file:///android_asset/";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readme_view);
        webView = findViewById(R.id.webView);

        topbar = findViewById(R.id.topbar);

        // This local variable shadows the field, so this.url below always refers to the field.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        if (url.equals("README.html")) {
            topbar.setTitle("悦居产品说明");
            this.url += url;

        } else if (url.equals("user.html")) {
            topbar.setTitle("用户协议");

            this.url += url;
        }else {

            if (!TextUtils.isEmpty(title)) {
                topbar.setTitle(title);
            } else {
                topbar.setTitle("说明");
            }

            // Overwrites the asset prefix, so full web addresses such as those sent by
            // AboutActivity load unchanged.
            this.url = url;
        }

        topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                ReadmeActivity.this.finish();
            }
        });
       


        webView.loadUrl(this.url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
