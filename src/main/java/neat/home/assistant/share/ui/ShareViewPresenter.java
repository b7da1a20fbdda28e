/*
 * Sends the share requests for one house or room and posts the results to the view on the main
 * thread. initData requests a QR code. For room shares it first fires loadDevices, so the two
 * requests run concurrently and their callbacks can arrive in either order. House-share responses
 * are parsed as RoomResponse and deliver both the QR payload and the room list; room-share
 * responses carry only the QR payload, and the device list comes from the separate request. The
 * constructor binds the presenter to the view, and start simply calls initData.
 */
package neat.home.assistant.share.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.gson.Gson;

import java.util.List;

import neat.home.assistant.share.data.DeviceResponse;
import neat.home.assistant.share.data.RoomResponse;
import neat.home.assistant.share.data.ShareResponse;

public class ShareViewPresenter implements ShareViewContract.Presenter {
    /**
     * The two bizType values this code branches on; the same string is also sent to the server as
     * the bizType parameter.
     */
    public static final String ACTION_HOUSE_SHARE = "HOUSE_SHARE";
    public static final String ACTION_ROOM_SHARE = "ROOM_SHARE";

    // 分享类型
    private final String bizType;
    // 家庭Id
    private final String groupId;
    // 房间号
    private final String roomId;
    // 家庭名称
    private final String houseName;
    // 房间名称
    private final String roomName;

    private final IoTAPIClient client = new IoTAPIClientFactory().getClient();
    private final ShareViewContract.View shareView;
    /**
     * Parses response.getData().toString(), meaning the data payload's string form is read as
     * JSON.
     */
    private final Gson gson = new Gson();

    /**
     * roomId and roomName may be null for house shares; roomId is only sent when bizType is
     * ROOM_SHARE. Calling setPresenter here lets the fragment read these values as soon as its
     * view is created.
     */
    ShareViewPresenter(@NonNull String bizType,
                       @NonNull String groupId,
                       @Nullable String roomId,
                       @Nullable String houseName,
                       @Nullable String roomName,
                       ShareViewContract.View view) {
        this.bizType = bizType;
        this.groupId = groupId;
        this.roomId = roomId;
        this.houseName = houseName;
        this.roomName = roomName;

        this.shareView = view;
        this.shareView.setPresenter(this);
    }

    @Override
    public void initData() {
        JSONArray houseIds = new JSONArray();
        // houseIds is sent as a one-element JSON array.
        houseIds.add(groupId);
        final IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/share/generate/qrcode")
                .setApiVersion("1.0.3")
                .addParam("bizType", bizType)
                .addParam("houseIds", houseIds);

        if (ACTION_ROOM_SHARE.equals(bizType)) {
            JSONArray roomIds = new JSONArray();
            roomIds.add(roomId);
            builder.addParam("roomIds", roomIds);
            // The device request goes out before the QR request and does not depend on its
            // outcome.
            loadDevices();
        }

        client.send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareView.initDataFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Any code other than 200 becomes an initDataFailed carrying the server's
                // localized message.
                if (200 != response.getCode()) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDataFailed(new Exception(response.getLocalizedMsg()));
                        }
                    });

                }else {

                    if (ACTION_HOUSE_SHARE.equals(bizType)) {
                        final RoomResponse roomResponse = gson.fromJson(response.getData().toString(), RoomResponse.class);
                        final List<String[]> listData = RoomResponse.convertToMap(roomResponse.content);

                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The QR image is drawn before the room list is set, and both
                                // happen in one main-thread task.
                                shareView.createQRImage(roomResponse.qrCode);
                                shareView.initRooms(listData);
                            }
                        });
                    }else if (ACTION_ROOM_SHARE.equals(bizType)) {
                        final ShareResponse data = gson.fromJson(response.getData().toString(), ShareResponse.class);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                shareView.createQRImage(data.qrCode);
                            }
                        });
                    }else {
                        // Reached only when bizType matches neither constant.
                        shareView.initDataFailed(new Exception("分享失败"));
                    }
                }
            }
        });
    }

    @Override
    public void loadDevices() {
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/device/list")
                .setApiVersion("1.0.0")
                .addParam("pageNo", 1)
                .addParam("pageSize", 10)
                .addParam("roomId", roomId);
        client.send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareView.initDevicesFailed(e);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                if (200 != response.getCode()) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDevicesFailed(new Exception(response.getLocalizedMsg()));
                        }
                    });
                }else {
                    try {
                        final DeviceResponse data = gson.fromJson(response.getData().toString(), DeviceResponse.class);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                shareView.initDevices(data.data, data.total);
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                shareView.initDevicesFailed(e);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public String bizType() {
        return this.bizType;
    }

    @Override
    public String groupId() {
        return this.groupId;
    }

    @Override
    public String roomId() {
        return roomId;
    }

    @Override
    public String houseName() {
        return this.houseName;
    }

    @Override
    public String roomName() {
        return this.roomName;
    }

    @Override
    public void start() {
        initData();
    }
}
