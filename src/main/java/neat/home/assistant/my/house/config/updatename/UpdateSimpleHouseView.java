/*
 * Single-field edit screen for house details. `initView` finds the top bar and text field, then
 * calls the presenter's `judgeInitView` to set up the content through the three show methods, each
 * of which sets the title, hint and text. A tap on the top bar's right button goes to the
 * presenter's `process`. When `emptyJudge` is 1, a watcher keeps that button enabled only while
 * the field holds text.
 */
package neat.home.assistant.my.house.config.updatename;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.widget.ClearEditText;

public class UpdateSimpleHouseView implements UpdateSimpleHouseContract.View, TopBar.OnRightClickListener {
    BaseActivity baseActivity;
    UpdateSimpleHouseContract.Presenter mPresenter;
    TopBar topBar;
    ClearEditText clearEditText;

    /**
     * Only the value 1 changes behavior, by adding the text watcher. Any other value leaves the
     * button as the show methods set it.
     */
    int emptyJudge;
    public UpdateSimpleHouseView(int emptyJudge){
        this.emptyJudge = emptyJudge;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (UpdateSimpleHouseContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_simple_house;
    }

    @Override
    public void initView(BaseActivity baseActivity) {
        // The show methods read resources through this field, so they must not run before
        // `initView`. `mPresenter` must also be set by then, since it is called just below.
        this.baseActivity = baseActivity;
        topBar = baseActivity.findViewById(R.id.topbar);
        clearEditText = baseActivity.findViewById(R.id.clear_edittext);
        mPresenter.judgeInitView();
    }

    @Override
    public void bindEvent() {
        topBar.setOnRightClickListener(this);
        if(emptyJudge == 1) {
            clearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Example: clearing the field to "" disables the button; typing "a" enables it
                    // again.
                    topBar.setRightTextViewEnabled(editable.length() > 0);
                }
            });
        }
    }

    @Override
    public void showHouseNameInfo(String houseName) {
        topBar.setTitle(baseActivity.getResources().getString(R.string.house_name));
        clearEditText.setHint(R.string.hint_input_house_name);
        clearEditText.setText(houseName);
        // Moves the cursor to the end of the text. It is skipped for null or empty text, since
        // calling `length()` on null would throw.
        if(!TextUtils.isEmpty(houseName)) {
            clearEditText.setSelection(houseName.length());
        }
        // Only the house-name mode sets the initial button state; the address and community modes
        // leave it as it was.
        topBar.setRightTextViewEnabled(!TextUtils.isEmpty(houseName));
    }

    @Override
    public void showDetailAddressInfo(String address) {
        topBar.setTitle(baseActivity.getResources().getString(R.string.house_detail_address));
        clearEditText.setHint(R.string.hint_input_house_detail_address);
        clearEditText.setText(address);
        if(!TextUtils.isEmpty(address)) {
            clearEditText.setSelection(address.length());
        }
    }

    @Override
    public void showCommunityInfo(String detailCommunityName) {
        topBar.setTitle(baseActivity.getResources().getString(R.string.house_detail_community));
        clearEditText.setHint(R.string.hint_input_house_detail_community);
        clearEditText.setText(detailCommunityName);
        if(!TextUtils.isEmpty(detailCommunityName)) {
            clearEditText.setSelection(detailCommunityName.length());
        }
    }

    @Override
    public EditText getEditText() {
        return clearEditText;
    }

    @Override
    public void onRightClick() {
        mPresenter.process();
    }
}
