/*
 * Shows a server-generated QR code for either handing a house over or inviting a new member,
 * chosen by the pageType extra. initData reads the extras, and loadData sends one generate request
 * whose response is posted to mHandler. processResult turns that response into room rows and a
 * code image on QrCodeView. requestSuccess, set only by the response, gates the top-bar right
 * button and the result returned on back. The code view can also be saved as a JPEG in the DCIM
 * folder and announced to the media scanner.
 */
package neat.home.assistant.my.house.config.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.QrcodeBean;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import cn.com.cyvolia.zhumeify.api.MyApi;

public class QrCodeActivity extends BaseActivity implements QrCodeContract.Presenter{
    public static final int PAGETYPE_XFER_HOUSE = 1;      //转让家界面
    public static final int PAGETYPE_ADD_MEMBER = 2;  //添加成员界面
    /**
     * Kept in a field so the connection client's callbacks can reach it to scan the file and then
     * disconnect.
     */
    private MediaScannerConnection scannerConnection;//保存二维码图片到本地

    QrCodeContract.View mView;

    /**
     * Stays false until a 200 response arrives, and is set back to false by any later response
     * with another code.
     */
    private boolean requestSuccess;
    private String houseId;
    private String houseName;
    private int pageType;
    private List<String> deviceIds;
    private List<String> sceneIds;
    private List<String> roomIds;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        if(bundle != null) {
            // A missing pageType key gives 0, which matches neither page type, so loadData sends
            // no request.
            pageType = bundle.getInt("pageType");
            houseId = bundle.getString("houseId");
            houseName = bundle.getString("houseName");
            // A missing id list key gives null, which newMember replaces with an empty list.
            deviceIds = (List<String>) bundle.getSerializable("deviceIds");
            sceneIds = (List<String>) bundle.getSerializable("sceneIds");
            roomIds = (List<String>) bundle.getSerializable("roomIds");
        }
    }

    @Override
    public BaseActivityView setView() {
        // houseName is passed to the view's constructor, so this relies on initData having run
        // before setView.
        mView = new QrCodeView(houseName);
        return mView;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The wait dialog is hidden again in processResult or in the failure callback.
        showWaitDialog();
        if(pageType == PAGETYPE_XFER_HOUSE){   //转让家设备二维码
            transferHouse();
        }
        else if(pageType == PAGETYPE_ADD_MEMBER){  //添加成员二维码
            newMember();
        }
    }

    @Override
    public void saveQrCode(View view) {
        onSaveViewShot(view);
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void onRightPress() {
            // Before a successful response the right button does nothing. After one, the transfer
            // page opens the save dialog, while the add-member page returns RESULT_OK and closes.
            if (requestSuccess) {
                switch (pageType) {
                    case PAGETYPE_XFER_HOUSE:      //转让家界面
                        mView.showSaveDialog(getSupportFragmentManager());
                        break;
                    case PAGETYPE_ADD_MEMBER:  //添加成员界面
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
        }
    }

    @Override
    public void judgeInitView() {
        if(pageType == PAGETYPE_ADD_MEMBER) {
            mView.showTypeAddMember();
        }
        // The right button starts disabled on both page types.
        mView.showTopBarRightDisable();
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK only on the transfer page after a successful request; the
        // add-member page reports success through the right button instead.
        if(requestSuccess && PAGETYPE_ADD_MEMBER != pageType){
            setResult(Activity.RESULT_OK);
        }

        finish();
    }

    /****************************转让家界面实现******************************/
    private void transferHouse(){
        // The transfer request sends only the house id and the page type.
        MyApi.getInstance().requestHouse("/living/home/qrcode/generate", qrCallback, "homeId", houseId, "type", pageType);
    }

    /**********************添加新成员界面实现****************************/
    private void newMember(){
        // Null id lists are replaced with empty ones, so the add-member request always carries all
        // three keys.
        if (roomIds == null){
            roomIds = new ArrayList<>(0);
        }
        if (deviceIds == null) {
            deviceIds = new ArrayList<>(0);
        }
        if (sceneIds == null) {
            sceneIds = new ArrayList<>(0);
        }
        MyApi.getInstance().requestHouse("/living/home/qrcode/generate", qrCallback, "homeId", houseId, "type", pageType,
                "roomIds", roomIds, "deviceIds", deviceIds, "sceneIds", sceneIds);
    }

    /**********************公共实现****************************/
    private final IoTCallback qrCallback = new IoTCallback() {
        @Override
        public void onFailure(IoTRequest ioTRequest, Exception e) {
            // The toast is shown directly from the callback, while hiding the dialog is posted
            // through mHandler.
            ExceptionToast.toastNetworkException(activity, e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideWaitDialog();
                }
            });
        }

        @Override
        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
            processResult(ioTResponse);
        }
    };

    /**
     * Posts all handling through mHandler and hides the wait dialog first. On 200 it parses the
     * data, rewrites the room list for display, then shows the rows and the QR code. When the
     * response has no content, showDevices receives null.
     */
    private void processResult(final IoTResponse ioTResponse){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
                if (ioTResponse.getCode() == 200) {
                    requestSuccess = true;
                    QrcodeBean bean = JSON.parseObject(ioTResponse.getData().toString(), QrcodeBean.class);
                    QrcodeBean.ContentBean contentBean = bean.getContent();
                    processQrData(contentBean);
                    mView.showDevices(contentBean == null ? null : contentBean.getRoomInfo());
                    mView.showQrCode(bean.getQrCode());
                } else {
                    requestSuccess = false;
                    LinkToast.makeText(getBaseContext(),ioTResponse.getLocalizedMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rewrites the room list in place into display rows. Each kept room gets a device-count
     * description, rooms past the limit are folded into one summary row, and a scene row is
     * appended when the scene count is not zero. For example, 8 rooms and 3 scenes leave rooms 0
     * to 4 with their counts, then one row for the 3 hidden rooms with their devices summed, then
     * the scene row, 7 rows in all.
     */
    private void processQrData(QrcodeBean.ContentBean bean) {
        if ( bean == null ) {
            return;
        }

        final String deviceCountFormat = getString(R.string.reg_count_device2);
        final String sceneCountFormat = getString(R.string.reg_count);
        List<QrcodeBean.ContentBean.RoomInfoBean> roomInfoBeans = bean.getRoomInfo();

        if ( roomInfoBeans == null ) {
            roomInfoBeans = new ArrayList<>(1);
        }

        int cnt = roomInfoBeans.size();

        // 没有房间也没有场景时，没有后续要处理的数据
        if ( cnt == 0  && bean.getSceneCount() == 0) {
            return;
        }

        // 处理房间列表
        int limitCount = 6;
        int saveCount = 5;
        if ( cnt > limitCount ) {
            cnt = saveCount;
        }

        // 设置保留项的设备数描述
        for ( int i=0; i<cnt; ++i) {
            QrcodeBean.ContentBean.RoomInfoBean roomInfo = roomInfoBeans.get(i);
            roomInfo.setDescription(String.format(deviceCountFormat, roomInfo.getDeviceCount()));
        }

        // 合并后面的项
        if ( roomInfoBeans.size() > limitCount ) {
            // With 7 rooms, hideRoomCount is 7 minus 5, so 2 rooms are folded into the summary
            // row.
            int hideRoomCount = roomInfoBeans.size() - saveCount;
            int hideDeviceCount = 0;
            // Removal runs from the end, so the indices of the rooms still to be summed do not
            // shift.
            for ( int i=roomInfoBeans.size()-1; i>=saveCount; --i ) {
                hideDeviceCount += roomInfoBeans.get(i).getDeviceCount();
                roomInfoBeans.remove(i);
            }

            QrcodeBean.ContentBean.RoomInfoBean roomInfo = new QrcodeBean.ContentBean.RoomInfoBean();
            roomInfo.setDescription(String.format(deviceCountFormat, hideDeviceCount));
            roomInfo.setRoomName(String.format(getString(R.string.reg_hide_room_count), hideRoomCount));

            roomInfoBeans.add(roomInfo);
        }

        // 处理场景项
        //  没有场景，直接返回
        if ( bean.getSceneCount() == 0 ) {
            return;
        }

        // The scene total reuses RoomInfoBean so it can sit in the same list as the rooms.
        QrcodeBean.ContentBean.RoomInfoBean sceneInfo = new QrcodeBean.ContentBean.RoomInfoBean();
        sceneInfo.setRoomName(getString(R.string.house_scene));
        sceneInfo.setDescription(String.format(sceneCountFormat, bean.getSceneCount()));

        roomInfoBeans.add(sceneInfo);
    }

    private String generateFileName(){
        // 获取当前系统时间并按指定格式格式化
        String timeStamp = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        // The stamp holds month, day, hour, minute and second, so two saves within the same second
        // produce the same file name.
        return "转让家_" + timeStamp + ".jpg";
    }

    /**
     * 构建Bitmap
     */
    public Bitmap createViewBitmap(View v) {
        // The view must already be laid out: the bitmap takes its current width and height, and
        // Bitmap.createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
    /**
     *
     * 保存VIEW的截图
     *
     * @param view
     */
    private void onSaveViewShot(View view) {
        Bitmap myBitmap = createViewBitmap(view);
        try {
            // When external storage is not mounted, nothing is written and no message is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 取得相册目录
                File filePicture = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                final String fileName = generateFileName();
                final File file = new File(filePicture, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // Uses JPEG quality 70. The stream is flushed and closed before the result is
                // checked, and a false result stops before the gallery steps.
                boolean complete = myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();
                if (!complete) {
                    LinkToast.makeText(getBaseContext(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 更新相册显示
                MediaStore.Images.Media.insertImage(getBaseContext()
                        .getContentResolver(), file.getAbsolutePath(),
                        fileName, null);
                // 发送广播，文件已经创建成功
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                getBaseContext().sendBroadcast(intent);
                // 取已经保存在本地相册的图片URI路径
                scannerConnection = new MediaScannerConnection(getBaseContext(),
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            // Once connected, the scanner is asked to scan the saved file.
                            // onScanCompleted then disconnects and posts the toast through the
                            // main thread handler, so the toast runs on the main thread.
                            public void onMediaScannerConnected() {
                                scannerConnection.scanFile(file.getAbsolutePath(), "image/*");
                            }

                            public void onScanCompleted(String path, Uri uri) {
                                scannerConnection.disconnect();
                                final String message;
                                if (uri != null) {
                                    message = "图片已保存到系统相册：" + uri.toString();
                                } else {
                                    message = "图片已保存到系统相册";
                                }
                                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinkToast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                scannerConnection.connect();
            }
        } catch (Exception e) {
            // Any exception in the save steps, including failing to open the file, ends in the
            // same storage-permission toast.
            e.printStackTrace();
            LinkToast.makeText(getBaseContext(), "保存失败,请确保本应用拥有SD卡读写权限", Toast.LENGTH_SHORT).show();
        }
    }
}
