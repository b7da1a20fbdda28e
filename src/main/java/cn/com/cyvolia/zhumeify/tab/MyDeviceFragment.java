/*
 * Acts as the presenter for the My tab and drives a MyDeviceView through the MyContract.View
 * calls. When the page is visible and its view exists, requestData hides the message dot and
 * starts three requests: the message count, a list that sets the settings dot, and the houses.
 * Each response is posted through mHandler before it touches the view, and failures or codes other
 * than 200 change nothing. Clicks map to Router URLs. logout clears saved state, signs out, and
 * restarts at the init route with a cleared task.
 */
package cn.com.cyvolia.zhumeify.tab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.cyvolia.zhumeify.api.MyApi;
import cn.com.cyvolia.zhumeify.fragment.BaseFragment;
import cn.com.cyvolia.zhumeify.house.api.HouseApi;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;
import cn.com.cyvolia.zhumeify.view.message.fragment.MessageCount;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.push.PushManager;

import neat.home.assistant.my.R;
import neat.home.assistant.my.account.AccountActivity;
import neat.home.assistant.my.data.HouseList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyDeviceFragment extends BaseFragment implements MyContract.Presenter {
    /**
     * Set in setView; requestData and the callbacks dereference it, so the reload paths check that
     * it is non-null first.
     */
    MyContract.View mView;
    /**
     * The last value passed to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean isVisibleToUser;
    private boolean isLoadingData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The check reads the new argument, so every call with true reloads once the view exists,
        // even if the page was already visible.
        if (isVisibleToUser && mView != null && !isLoadingData) {
            requestData();
        }
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to a page that is already visible, where no hint change arrives.
        if (isVisibleToUser && mView != null) {
            requestData();
        }
    }

    @Override
    public void loadMsg() {
        MyApi.getInstance().requestMessageCount(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // View updates run in a Runnable posted through mHandler rather than directly
                // inside the callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            return;
                        }
                        MessageCount messageCount = JSON.parseObject(ioTResponse.getData().toString(), MessageCount.class);
                        // The dot shows when device plus announcement counts exceed zero. For
                        // example, 0 and 2 give 2 and show it, while 0 and 0 hide it.
                        if (messageCount.getDevice() + messageCount.getAnnouncement() > 0) {
                            mView.showRedDotMsg();
                        } else {
                            mView.hideRedDotMsg();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadUpdate() {
        MyApi.getInstance().requestGetFirmware(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            return;
                        }
                        try {
                            // Any non-empty array shows the settings dot; for example, one element
                            // shows it and an empty array hides it.
                            JSONArray array = new JSONArray(ioTResponse.getData().toString());
                            if (array.length() > 0) {
                                mView.showRedDotSetting();
                            } else {
                                mView.hideRedDotSetting();
                            }
                        } catch (JSONException e) {
                            // Data that cannot be parsed hides the dot rather than leaving its
                            // earlier state.
                            e.printStackTrace();
                            mView.hideRedDotSetting();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Log.d("onItemClick ", position + "");
        toHouseDetail(position);
    }

    @Override
    public void toHouseDetail(int position) {
        // The position is reduced by one before the lookup (the list's header row), so position 1
        // reads house index 0.
        Router.getInstance().toUrl(getActivity(), "hld://houseconfig?houseId=" + mView.getHouseItem(position - 1).homeId);
    }

    @Override
    public void onClickMsg() {
        Bundle bundle = new Bundle();
        // An empty bundle is passed with the notices route.
        Router.getInstance().toUrl(getActivity(), "link://router/devicenotices", bundle);
    }

    @Override
    public void onClickShare() {
        Router.getInstance().toUrl(getActivity(), "hld://dalreto_share_list");
    }

    /**
     * Each branch compares the clicked view id with a layout id and opens that route; an id with
     * no branch does nothing.
     */
    @Override
    public void onClick(int id) {
        if (id == R.id.ll_update) {
            Router.getInstance().toUrl(getActivity(), "hld://firmwares");
        } else if (id == R.id.ll_tianmao) {
            Router.getInstance().toUrl(getActivity(), "hld://tianmaos");
        } else if (id == R.id.ll_back) {
            Router.getInstance().toUrl(getActivity(), "hld://wallpapers");
        } else if (id == R.id.ll_info) {
            Bundle bundle = new Bundle();
            // The readme route receives the page name under the key url.
            bundle.putString("url", "README.html");
            Router.getInstance().toUrl(getActivity(), "hld://readme", bundle);
        } else if (id == R.id.ll_gy) {
            Router.getInstance().toUrl(getActivity(), "hld://about");
        } else if (id == R.id.ll_family) {
            Router.getInstance().toUrl(getActivity(), "hld://houselist");
        } else if (id == R.id.ll_user) {
            Router.getInstance().toUrl(getActivity(), "hld://user_info");
        }
    }

    /**
     * 点击意见反馈
     */
    @Override
    public void onClickFeedback() {
        // The device model, OS release and app version go into the bundle for the feedback route.
        Bundle bundle = new Bundle();
        bundle.putString("mobileModel", Build.MODEL);//型号
        bundle.putString("mobileSystem", Build.VERSION.RELEASE);//系统版本
        bundle.putString("appVersion", getVersionName(getContext()));//当前版本号
        Router.getInstance().toUrl(getActivity(), "link://router/feedback", bundle);
    }

    /**
     * 获取应用版本号，获取失败时返回空字符串
     */
    public String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // If the lookup succeeds but versionName is null, null is returned; the empty string comes
        // only from the catch.
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    @Override
    public void exit() {
        // Logging out is the whole exit action.
        logout();
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created here and kept in mView, which every other presenter method uses.
        mView = new MyDeviceView(this, inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void loadData() {
        UserInfo user = LoginBusiness.getUserInfo();
        if (user != null) {
            // The nickname is shown unless it is empty or the literal text null, and then the
            // phone number is used instead. For example, a nick of null with a phone set shows the
            // phone.
            mView.updateUser(user.userAvatarUrl, (!TextUtils.isEmpty(user.userNick) && !user.userNick.equals("null")) ? user.userNick : user.userPhone);
        }
        // Only the indicator is shown here; the data requests start from the visibility and resume
        // paths.
        mView.showRefresh();
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    private void requestData() {
        // Hiding first means the dot stays hidden if the count request fails, because onFailure
        // does nothing.
        mView.hideRedDotMsg();
        loadMsg();
        loadUpdate();
        loadHouses();
    }

    @Override
    public void loadHouses() {
        // A failed call or a non-200 code leaves the current house list unchanged.
        HouseApi.getInstance().livingHomeQuery(1, 20, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            // Replaces the view's list with the data field of the parsed response.
                            mView.updateHouses(JSON.parseObject(ioTResponse.getData().toString(), HouseList.class).data);
                        }
                    }
                });
            }
        });
    }

    /**
     * The request code used both to open the init route and, in its handler, to pick the
     * clear-task flags.
     */
    private static final int TOINITCODE = 273;

    public void logout() {
        // The index preferences, the push binding and the saved house id are all cleared before
        // the asynchronous sign-out starts.
        SharedPreferences sp = getActivity().getSharedPreferences("INDEX_SHARED_KEY", Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().clear().apply();
        }
        PushManager.getInstance().unbindUser();
        SharedPreferencesUtils.getIndexSharedPreferencesUtils(requireContext()).saveString("houseId", "");
        // Results are only logged; the navigation below runs without waiting for them.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.d(AccountActivity.class.getSimpleName(), "logout success");
            }

            @Override
            public void onLogoutFailed(int errCode, String errMsg) {
                Log.e(AccountActivity.class.getSimpleName(), "logout failed " + errMsg);
            }
        });

        // The handler is registered right before use, so the init route starts an activity by
        // intent data for that URL.
        Router.getInstance().registerModuleUrlHandler("hld://dalreto_init", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isNeedLogin, int requestCode) {
                Intent intent = new Intent();
                // With this code, NEW_TASK plus CLEAR_TASK removes the existing task, so back
                // cannot return to signed-in screens; other codes only start a new task.
                if (TOINITCODE == requestCode) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });

        // Passing TOINITCODE takes the clear-task branch of the handler above.
        Router.getInstance().toUrl(getActivity(), "hld://dalreto_init", null, TOINITCODE);
    }
}
