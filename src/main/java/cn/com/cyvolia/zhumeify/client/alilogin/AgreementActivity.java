/*
 * Shows a screen with two tappable rows that open the user agreement and the privacy policy as web
 * pages through the app router. onCreate sets the layout and then calls initView, which looks up
 * the rows and the top bar and attaches the listeners. onClick fills a fresh bundle with a url and
 * a title for the tapped row and hands it to the same route. The top bar's left button closes the
 * screen.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.com.cyvolia.zhumeify.R;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.TopBar;

public class AgreementActivity extends Activity implements View.OnClickListener {
    TopBar topbar;

    private LinearLayout ll_agreement;
    private View view_agreement;
    private LinearLayout ll_privacy;
    private View view_privacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
    }

    /**
     * Returns the same layout resource that onCreate passes to setContentView.
     */
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * run earlier, the lookups return null and the listener calls throw.
     */
    protected void initView() {
        ll_agreement = findViewById(R.id.agreement_ll_agreement);
        view_agreement = findViewById(R.id.agreement_view_agreement);
        ll_privacy = findViewById(R.id.agreement_ll_privacy);
        view_privacy = findViewById(R.id.agreement_view_privacy);
        topbar = findViewById(R.id.topbar);

        ll_agreement.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);

        topbar.setOnLeftClickListener(() -> {
            AgreementActivity.this.finish();
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        // A new bundle is built on each click; a view id matching neither case falls through and
        // nothing is routed.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.agreement_ll_agreement:
                bundle.putString("url", "https://app.vendor-cloud.example/agreement.html");
                bundle.putString("title", "用户协议");
                // Both rows use the same route; only the url and title in the bundle tell the
                // target page what to show.
                Router.getInstance().toUrl(this, "hld://readme", bundle);
                break;
            case R.id.agreement_ll_privacy:
                bundle.putString("url", "https://app.vendor-cloud.example/feiyan/privacy.html");
                bundle.putString("title", "隐私政策");
                Router.getInstance().toUrl(this, "hld://readme", bundle);
                break;
        }
    }
}
