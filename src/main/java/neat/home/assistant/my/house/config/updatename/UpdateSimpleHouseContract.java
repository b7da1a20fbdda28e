/*
 * Contract for a one-field edit screen. The View can present a house name, detail address or
 * community in the same text field and exposes that field. The Presenter sets up the content and
 * handles saving.
 */
package neat.home.assistant.my.house.config.updatename;

import android.widget.EditText;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;

public class UpdateSimpleHouseContract {
    interface View extends BaseActivityView {
        void showHouseNameInfo(String houseName);

        void showDetailAddressInfo(String address);

        void showCommunityInfo(String community);

        EditText getEditText();
    }

    interface Presenter extends BaseActivityPresenter {
        void judgeInitView();

        void process();
    }
}
