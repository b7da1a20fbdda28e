/*
 * Checks where the policy links lead. The privacy dialog of a first StartActivity carries
 * clickable spans, the agreement screen has a privacy row, and ReadmeActivity takes a url extra.
 * Each route must end in a ReadmeActivity whose WebView last loaded the expected address, read
 * through Robolectric's WebView shadow.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.alilogin.AgreementActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;
import cn.com.cyvolia.zhumeify.view.setting.ReadmeActivity;

/** The policy links of the privacy dialog and the agreement list open the document screen. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private static String loaded(Activity readme) {
        // The shadow records the URL last passed to the WebView; no page is fetched.
        return shadowOf((WebView) readme.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void policyLinksOpenTheDocumentScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This class has no @Before, so no server runs. Only screen navigation is checked.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The second span's onClick is called directly with the TextView, in place of a touch on
        // its text.
        links[1].onClick(content);
        Activity readme = AppTestSupport.startedActivity(start);
        assertTrue(readme instanceof ReadmeActivity);
        assertEquals("https://app.cloudvendor.example/agreement.html", loaded(readme));

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.agreement_ll_privacy).performClick();
        assertEquals("https://app.vendor-cloud.example/feiyan/privacy.html", loaded(AppTestSupport.startedActivity(agreement)));

        // A bare file name in the url extra must be loaded from the app's assets.
        Intent readmeAsset = new Intent(start, ReadmeActivity.class).putExtra("url", "README.html");
        assertEquals("file:///android_asset/README.html", loaded(Robolectric.buildActivity(ReadmeActivity.class, readmeAsset).setup().get()));
        try (InputStream in = start.getAssets().open("README.html")) {
            // A first byte above 0 rules out an empty asset, for which read returns -1.
            assertTrue(in.read() > 0);
        }
    }
}
