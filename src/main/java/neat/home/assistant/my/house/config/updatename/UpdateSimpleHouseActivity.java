/*
 * initData takes the page type, house id and current text from the bundle. setView and
 * judgeInitView both read pageType, so initData has to run before them. process sends the typed
 * text and returns it to the caller.
 */
package neat.home.assistant.my.house.config.updatename;

import android.content.Intent;
import android.os.Bundle;

import cn.com.cyvolia.zhumeify.api.MyApi;
import cn.com.cyvolia.zhumeify.house.api.HouseApi;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.utils.MainCallback;

/**
 * Edits one text of a house (hld://updatesimplehouse): pageType 1 the name, 2 the detail address,
 * 3 the community. Saved, it returns RESULT_OK with the text as "detailAddress".
 */
public class UpdateSimpleHouseActivity extends BaseActivity implements UpdateSimpleHouseContract.Presenter {
    UpdateSimpleHouseContract.View mView;
    private int pageType;
    private String houseId;
    private String value;

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            houseId = bundle.getString("houseId");
            value = bundle.getString("val");
        }
    }

    @Override
    public BaseActivityView setView() {
        // A house name may not be empty.
        return mView = new UpdateSimpleHouseView(pageType == 1 ? 1 : 0);
    }

    @Override
    public void judgeInitView() {
        if (pageType == 1) {
            mView.showHouseNameInfo(value);
        } else if (pageType == 2) {
            mView.showDetailAddressInfo(value);
        } else {
            // Any pageType other than 1 or 2, including the 0 left by a missing bundle, shows the
            // community form.
            mView.showCommunityInfo(value);
        }
    }

    @Override
    public void process() {
        // The text is read once, before the request, so the value returned as the result is
        // exactly what was sent.
        final String text = mView.getEditText().getText().toString();
        IoTCallback callback = new MainCallback(this) {
            @Override
            protected void done() {
                hideWaitDialog();
            }

            @Override
            protected void onData(String data) {
                setResult(RESULT_OK, new Intent().putExtra("detailAddress", text));
                finish();
            }
        };
        // The wait dialog stays up until done() runs for either outcome.
        showWaitDialog();
        // The name goes through its own update call; the other types use the generic update, with
        // the field "detail" for 2 and "community" for anything else.
        if (pageType == 1) {
            HouseApi.getInstance().livingHomeUpdate(houseId, text, callback);
        } else {
            MyApi.getInstance().requestHouse("/living/home/info/update", callback, "homeId", houseId, pageType == 2 ? "detail" : "community", text);
        }
    }
}
