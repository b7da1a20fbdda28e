/*
 * Edits a house's address, made of an area (province, city and district) and a detail line. The
 * activity acts as the presenter, and the UpdateAddressView returned from setView acts as the
 * view, whose row clicks come back as toEditAreaView and toEditDetail. Detail edits go to another
 * page through the router with request code 3 and return in onActivityResult. Area choices come
 * from the dialog into newAreaReceived and are sent to the server by submitAddress. The area list
 * is loaded lazily, first from the CacheManager cache on a pool thread, then from the network, and
 * is cached after download. After either edit succeeds, back returns the changed bean as
 * "address".
 */
package cn.com.cyvolia.zhumeify.view.updateaddress;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

import java.io.IOException;
import java.util.ArrayList;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.Area;
import neat.home.assistant.my.data.HouseInfo;
import neat.home.assistant.my.utils.CacheManager;
import neat.home.assistant.my.utils.MainCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAddressActivity extends BaseActivity implements UpdateAddressContract.Presenter {


    /**
     * Assigned only in setView; every display call below goes through it.
     */
    UpdateAddressContract.View mView;
    public static final String KEY_AREA = "area";
    /**
     * Null until the first load; it is written from background threads in initAreaDatas and
     * requestAreData.
     */
    private ArrayList<Area> areaDatas;
    /**
     * Comes only from initData's "address" entry and is changed in place by both edits, so the
     * same object is returned on back.
     */
    HouseInfo.AddressBean addressBean;
    private String houseId;
    /**
     * A null param leaves both houseId and addressBean null; onCreate then skips filling the rows.
     */
    @Override
    public void initData(Bundle param) {
        super.initData(param);
        if (param != null) {
            houseId = param.getString("houseId");
            addressBean = (HouseInfo.AddressBean) param.getSerializable("address");
        }
    }

    @Override
    public void toEditDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 2);
        bundle.putString("houseId", houseId);
        // "val" carries the current detail and "addr" the whole bean; request code 3 links the
        // answer to onActivityResult.
        bundle.putString("val", addressBean.getDetail());
        bundle.putSerializable("addr",addressBean);
        Router.getInstance().toUrlForResult(this, "hld://updatesimplehouse", 3, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (addressBean != null) {
            String detail = addressBean.getDetail();
            // A detail may hold parts split by "|". With exactly two parts only the first is
            // shown, for example "Room 5|x" shows "Room 5"; any other count shows the raw string.
            String[] split = detail.split("\\|");
            if (split.length == 2) {
                mView.showNewDetail(split[0]);
            } else {
                mView.showNewDetail(detail);
            }
            // The three area parts are joined with no separator.
            mView.showNewArea(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The returned detail replaces the bean's detail and is shown with the same "|" rule
            // used in onCreate.
            String detailAddress = data.getStringExtra("detailAddress");
            addressBean.setDetail(detailAddress);
            String detail = addressBean.getDetail();
            String[] split = detail.split("\\|");
            if (split.length == 2) {
                mView.showNewDetail(split[0]);
            } else {
                mView.showNewDetail(detail);
            }
            // Makes onBackPressed return the changed bean to the caller.
            isUpdated = true;
        }
    }

    @Override
    public void toEditAreaView() {
        // A list already in memory is reused; otherwise it is loaded, from the cache first.
        if (areaDatas == null || areaDatas.size() == 0) {
            initAreaDatas();
        } else {
            showAreaView();
        }
    }

    @Override
    public void initAreaDatas() {
        showWaitDialog();
        ThreadPool.DefaultThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Read on a pool thread. The cast is unchecked, and a null or empty result is
                // handled by judgeCacheArea.
                areaDatas = (ArrayList<Area>) CacheManager.readObject(activity, KEY_AREA);
                // The dialog and view updates are posted back through mHandler rather than run on
                // the pool thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                        judgeCacheArea();
                    }
                });
            }
        });
    }

    private void judgeCacheArea() {
        // An empty or missing cache falls back to the download, which refills the cache.
        if (areaDatas == null || areaDatas.size() == 0) {
            requestAreData();
        } else {
            showAreaView();
        }
    }

    @Override
    public void newAreaReceived(String province, String city, String area) {
        // The new area is not shown or stored locally until the server accepts it in
        // submitAddress.
        submitAddress(province,city,area);
    }

    @Override
    public BaseActivityView setView() {
        return mView = new UpdateAddressView();
    }

    /**
     * Set by a successful detail edit or a successful area update.
     */
    private boolean isUpdated;
    @Override
    public void onBackPressed() {
        // When nothing changed, the default back handling runs and no result is set.
        if (isUpdated){
            Intent intent = new Intent();
            intent.putExtra("address",addressBean);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    private void submitAddress(final String province, final String city, final String area) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("district", area);
        showWaitDialog();
        // The house id goes in as "homeId", and the JSON object's inner map becomes the request
        // parameters.
        jsonObject.put("homeId", houseId);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setPath("/living/home/info/update")
                .setApiVersion("1.0.0").setParams(jsonObject.getInnerMap()).build();
        new IoTAPIClientFactory().getClient().send(request, new MainCallback(activity) {
            @Override
            protected void done() {
                // Hides the wait dialog shown before the request was sent.
                hideWaitDialog();
            }

            @Override
            protected void onData(String data) {
                // The bean and the row change only in onData, so the local address stays as it was
                // when the update does not succeed.
                addressBean.province = province;
                addressBean.city = city;
                addressBean.district = area;
                mView.showNewArea(province + city + area);
                isUpdated = true;
            }
        });
    }

    private void requestAreData() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(System.getProperty("area.url", "https://os.alipayobjects.com/rmsportal/ODDwqcDFTLAguOvWEolX.json"))
                .build();
        showWaitDialog();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download only hides the dialog; areaDatas is unchanged, so the next tap
                // on the area row tries again.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String json = response.body().string();
                    // The parsed list is saved under KEY_AREA, so the next initAreaDatas finds it
                    // in the cache and skips the download.
                    areaDatas = (ArrayList<Area>) JSON.parseArray(json, Area.class);
                    CacheManager.saveObject(activity, areaDatas, KEY_AREA);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                            showAreaView();
                        }
                    });

                } catch (Exception e) {
                    // Any failure in reading, parsing or caching hides the dialog without opening
                    // the area picker.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                        }
                    });
                }
            }
        });
    }

    private void showAreaView() {
        // The current bean is handed to the dialog along with the list.
        mView.showAreaView(areaDatas, addressBean);
    }

}
