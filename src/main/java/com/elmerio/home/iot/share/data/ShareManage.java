/*
 * Gathers device and scene ids and asks for a share QR code. shareQrCode loads the first page of
 * up to 100 bound devices and appends their iotIds to this instance's list. It then requests the
 * QR code with that list and the scene-id list, and the caller's callback gets the result. The
 * lists are appended to, so their sizes and the size fields count every id parsed on this
 * instance.
 */
package com.elmerio.home.iot.share.data;

import android.util.Log;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import com.alibaba.fastjson.JSON;
import com.elmerio.home.iot.my.data.SceneList;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManage {

    //场景
    private List<String> sceneId = new ArrayList<>();
    /**
     * Set to the scene list's length after each scene parse.
     */
    private int sceneSize;

    public int getSceneSize() {
        return sceneSize;
    }

    //设备
    private List<String> iotId = new ArrayList<>();
    private int iotIdSize;

    public int getIotIdSize() {
        return iotIdSize;
    }

    public List<String> getSceneId() {
        return sceneId;
    }

    public List<String> getIotId() {
        return iotId;
    }


    /**
     * Single entry point: the QR request is sent only from the device-load callback, so it always
     * follows the device fetch.
     */
    public void shareQrCode(IoTCallback ioTCallback) {
        loadDevice(ioTCallback);

    }

    private void loadScene(IoTCallback ioTCallback) {
        // Fetches page 1 with up to 100 scenes, and parses ids only on response code 200.
        ShareAPI.getInstance().requestHouseScene(1, 100, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Log.d("www", response.getData().toString());
                if (response.getCode() == 200) {
                    parseScene(response.getData().toString());
                }
            }
        });
    }

    private void loadDevice(IoTCallback ioTCallback) {
        // Only page 1, at most 100 devices, is fetched, so any devices beyond that are not
        // included in the share.
        ShareAPI.getInstance().ucListBindingByAccount(1, 100, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A transport failure goes straight to the caller, and no QR request is made.
                ioTCallback.onFailure(ioTRequest, e);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Log.d("www", response.getData().toString());
                if (response.getCode() == 200) {
                    parseDevice(response.getData());
                }
                // Runs for any response code. On a non-200 answer the QR code is requested with
                // whatever ids are already in the lists. The empty groupId is omitted by ShareAPI.
                ucGenerateShareQrCode(iotId, sceneId, "", ioTCallback);
            }
        });
    }


    /**
     * @param iotIdList   设备iotId列表
     * @param sceneIdList 场景id列表
     * @param groupId     群组id，为空时不传
     */
    public void ucGenerateShareQrCode(List<String> iotIdList, List<String> sceneIdList, String groupId, IoTCallback callback) {
        // Logs the size of the instance's device list, not of the iotIdList argument.
        Log.d("www", "" + iotId.size());
        ShareAPI.getInstance().ucGenerateShareQrCode(iotIdList, sceneIdList, groupId, callback);

    }

    //解析设备
    private void parseDevice(Object data) {
        JSONArray jsonArray = null;
        // Expects the response data to be an org.json object whose "data" member is the device
        // array.
        JSONObject object = (JSONObject) data;
        try {
            jsonArray = object.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fastjson maps each array element to a DeviceInfoBean, and only its iotId is kept.
        List<DeviceInfoBean> deviceInfoBeans = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
        for (int i = 0; i < deviceInfoBeans.size(); i++) {
            DeviceInfoBean deviceInfoBean = deviceInfoBeans.get(i);
            iotId.add(deviceInfoBean.getIotId());
        }
        iotIdSize = iotId.size();
    }

    private void parseScene(String result) {
        // The whole response text is parsed as a SceneList, and each scene's id is appended in
        // order.
        SceneList sceneList = JSON.parseObject(result, SceneList.class);
        for (int i = 0; i < sceneList.scenes.size(); i++) {
            SceneList.Scene scene = sceneList.scenes.get(i);
            sceneId.add(scene.getId());
        }
        sceneSize = sceneId.size();
    }
}
