package cn.com.cyvolia.zhumeify.view.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;
import neat.home.assistant.my.widget.NItemView;

public class AboutActivity extends BaseDialogActivity {


    TopBar topbar;
    TextView textView;
    NItemView nivAddOne;
    NItemView nivAddTwo;
    NItemView nivAddThree;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_view);
        topbar = findViewById(R.id.topbar);
        textView =  findViewById(R.id.textView);
        nivAddOne =  findViewById(R.id.niv_add_one);
        nivAddTwo = findViewById(R.id.niv_add_two);

        nivAddThree = findViewById(R.id.niv_add_three);

        linearLayout = findViewById(R.id.linear_layout);
        topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                AboutActivity.this.finish();
            }
        });

        // The version text comes from getVerName. For example, versionName "1.2" and versionCode 7
        // give the title "APP版本：1.2-7".
        nivAddOne.setTitle("APP版本：" + getVerName(getApplicationContext()));

        nivAddTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bundle keys "url" and "title" match the intent extras that ReadmeActivity
                // reads. A full https address passes through its final branch and loads unchanged.
                bundle.putString("url","https://app.vendor.example/agreement.html");
                bundle.putString("title","用户协议");
                Router.getInstance().toUrl(AboutActivity.this, "hld://readme", bundle);
            }
        });



        nivAddThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url","https://app.vendor.example/feiyan/privacy.html");
                bundle.putString("title","隐私政策");
                Router.getInstance().toUrl(AboutActivity.this, "hld://readme", bundle);
            }
        });

    }


    /**
     * Looks up this app's own package info with no extra flags and joins versionName and
     * versionCode with a dash.
     */
    public static  String getVerName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName + "-" + pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returned only when the package lookup throws NameNotFoundException, so the caller's text
        // then ends right after the label.
        return "";
    }




}
