/*
 * Shows a share screen that fetches a share key from the server, draws it as a QR code and lets
 * the user save a picture of the screen. onCreate binds the views, keeps saving disabled and posts
 * typeData to run after layout. typeData picks devices, scenes or a home from the TYPE extra and
 * calls ShareManage.ucGenerateShareQrCode. On a 200 response, createQRImage encodes the key at the
 * QR view's measured size, and loadQRCode shows it through Glide and enables saving. Saving goes
 * through a bottom sheet and a storage permission check, then writes a JPEG of the screenShot view
 * and asks the media scanner to index it.
 */
package com.elmerio.home.iot.share.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elmerio.home.iot.share.data.ShareManage;
import neat.home.assistant.share.bottomsheet.BottomPopUpDialog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import neat.home.assistant.page.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity {

    public static final String Share = "page/share";
    /**
     * Kept as a field so the scanner client callbacks can call scanFile and disconnect on the same
     * connection; each save replaces it.
     */
    private MediaScannerConnection scannerConnection;
    private LinearLayout linear1, linear2, linear3;
    private TextView tv1, tv2, tv_2_name, tv3;
    private View screenShot;
    private ImageView codeView;
    private TextView saveButton;
    private ShareManage shareManage = new ShareManage();
    /**
     * Set from the TYPE extra: 1 shares scenes, 2 shares devices, 3 shares a home.
     */
    int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_fragment);
        // An absent extra yields -1, which typeData treats as no share request.
        type = getIntent().getIntExtra("TYPE", -1);
        linear1 = findViewById(R.id.linear_1);
        // linear1 and linear3 are INVISIBLE rather than GONE, so they still take up layout space
        // while only linear2 shows.
        linear1.setVisibility(View.INVISIBLE);
        linear2 = findViewById(R.id.linear_2);
        linear2.setVisibility(View.VISIBLE);
        linear3 = findViewById(R.id.linear_3);
        linear3.setVisibility(View.INVISIBLE);
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv_2_name = findViewById(R.id.tv_2_name);
        tv3 = findViewById(R.id.tv_3);
        codeView = findViewById(R.id.qrcode);
        screenShot = findViewById(R.id.screenShot);
        TextView title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveButton = findViewById(R.id.save);
        // Stays disabled until Glide reports the QR image ready in loadQRCode, so an empty code
        // area cannot be saved.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            // The save path ends in Activity.requestPermissions, an API 23 method, which the
            // annotation records along the chain.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                showBottomSheet();
            }
        });
        setupRecyclerView();
        // Only TYPE 1, 2 and 3 start a request; any other value, including the -1 default, leaves the
        // QR empty and saving disabled. The request waits for the QR view's first layout, which
        // createQRImage sizes the code from.
        codeView.post(this::typeData);
    }

    /**
     * Builds the request from intent extras for the chosen TYPE. Any success leads to
     * createQRImage with the returned key, and the callbacks do nothing else.
     */
    private void typeData() {
        if (type == 2 || type == 1) {//分享多个设备（1：多个情景）
            // Types 1 and 2 need a LIST extra, because its size is read directly below.
            ArrayList<String> iotIds = getIntent().getStringArrayListExtra("LIST");
            tv_2_name.setText(type == 2 ? "设备分享数量" : "情景分享数量");
            tv2.setText(iotIds.size() + "");
            // The same id list goes into the first slot for devices (type 2) or the second for
            // scenes (type 1), with the other slot empty. For example, type 1 with [a, b] sends
            // ([], [a, b], "").
            shareManage.ucGenerateShareQrCode(type == 2 ? iotIds : new ArrayList<String>(), type == 1 ? iotIds : new ArrayList<String>(), "", new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // Any code other than 200 draws nothing and leaves the save button disabled.
                    if (ioTResponse.getCode() == 200) {
                        // A missing qrKey makes getString throw JSONException, which is only
                        // logged, so the lists below are not cleared either.
                        JSONObject datas = (JSONObject) ioTResponse.getData();
                        try {
                            createQRImage(datas.getString(
                                    "qrKey"
                            ));
                            shareManage.getIotId().clear();
                            shareManage.getSceneId().clear();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (type == 3) {//分享家庭
            // The home id goes in the third argument, with both id lists empty.
            String homeId = getIntent().getStringExtra("HOUSEID");
            String houseName = getIntent().getStringExtra("HOUSENAME");
            tv_2_name.setText("家庭分享");
            tv2.setText("家庭名称：" + houseName);
            shareManage.ucGenerateShareQrCode(new ArrayList<String>(), new ArrayList<String>(), homeId, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200) {
                        JSONObject datas = (JSONObject) ioTResponse.getData();
                        try {
                            createQRImage(datas.getString(
                                    "qrKey"
                            ));
                            shareManage.getIotId().clear();
                            shareManage.getSceneId().clear();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the QR view's current size, which is why onCreate defers the request until after
     * layout. The pixel work may run on the callback's thread, so only the final bitmap is handed
     * to the UI thread through runOnUiThread.
     */
    public void createQRImage(String url) {
        // A zero width or height makes Bitmap.createBitmap throw, and the broad catch below
        // absorbs it, so no image appears.
        final int QR_WIDTH = codeView.getWidth();
        final int QR_HEIGHT = codeView.getHeight();
        try {
            //内容为空时不生成
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Map<EncodeHintType, Object> hintMap = new LinkedHashMap<EncodeHintType, Object>();
            // Encodes the key bytes as UTF-8, so non-ASCII content survives scanning.
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a scanner recover the code with about 30 percent of the symbol damaged,
            // at the cost of denser modules.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone instead of the default four leaves more room for the code
            // inside the view.
            hintMap.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hintMap);
            // A row-major buffer: for a width of 300, point (5, 2) lands at index 2 * 300 + 5 =
            // 605.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white, so the
                        // image has no transparent pixels.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH because each buffer row holds exactly one bitmap row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            //将得到的二维码图片设置到imageView上
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadQRCode(bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        new GridLayoutManager(getApplicationContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * 显示对话框
     */
    void showBottomSheet() {
        // The options come from R.array.bottom_sheet_array, and the first item gets the title
        // color.
        new BottomPopUpDialog.Builder()
                .setDialogData(getResources().getStringArray(R.array.bottom_sheet_array))
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.color_title)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onDialogClick(String status) {
                        // Matches on the item text, so every entry that differs from the cancel
                        // string starts a save.
                        if (!getString(R.string.cancel).equals(status)) {
                            onRightClick();
                        }
                    }
                }).show(getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    /**
     * 对话框中选择保存后调用
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRightClick() {
        //请求权限
        if (askpermisson()) {
            //存储图片到手机
            onSaveScreenShot();
        }
    }

    /**
     * 调用动态权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean askpermisson() {
        //判断是否有权限没得到，没有的话添加到列表
        //清空没通过的异常列表
        mPermissionList.clear();
        // Collects only the permissions not yet granted, so repeated calls never re-request one
        // already held.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // Returns true only when nothing is missing. Otherwise the save is deferred to
        // onRequestPermissionsResult.
        if (mPermissionList.isEmpty()) {//未授予的权限为0，表示都授予了
            return true;
        } else {//请求权限方法
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            // Request code 9 is the value onRequestPermissionsResult checks before saving.
            requestPermissions(permissions, 9);
            return false;
        }
    }

    /**
     * Renders the screenShot view into a bitmap, writes it as a JPEG to the external storage root
     * and announces the file to the media scanner.
     */
    private void onSaveScreenShot() {
        Log.d("This", "onSaveScreenShot: ");
        if (screenShot == null) {
            LinkToast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //设置按钮不可用
        saveButton.setEnabled(false);

        // Uses the view's current size, so the picture matches what is on screen, including the
        // loaded QR.
        Bitmap bmp = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        screenShot.draw(canvas);

        //保存截图到外部存储根目录，按时间命名的jpg文件
        try {
            // Without mounted external storage, nothing is written and a toast reports it.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdRoot = Environment.getExternalStorageDirectory();
                // Named by month, day and time to the second, so two saves within the same second
                // write to the same file.
                final String fileName = generateFileName();
                File file = new File(sdRoot, fileName);
                final FileOutputStream fos = new FileOutputStream(file);
                // Quality 70 trades some sharpness for a smaller file. compress returns false when
                // encoding fails.
                boolean res = bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);

                // The stream is flushed and closed before the result is checked, so it is released
                // whether or not compression succeeded.
                fos.flush();
                fos.close();

                if (!res) {
                    LinkToast.makeText(getApplicationContext(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //通知刷新相册数据
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);

                //刷新图片
                scannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        scannerConnection.scanFile(file.getAbsolutePath(), "image/*");
                    }

                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        // Disconnects once the single file is scanned, so the connection does not
                        // stay bound to the service.
                        scannerConnection.disconnect();
                        //保存成功
                        final String msg = uri != null ? "图片已保存到系统相册：" + uri.toString() : "图片已保存到系统相册";
                        // The scan callback may arrive off the main thread, so the toast is posted
                        // to the main thread handler.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                //连接服务
                scannerConnection.connect();

            } else {
                LinkToast.makeText(this, "未发现SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (
                IOException e) {
            e.printStackTrace();
            LinkToast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
        //保存图片后，保存按钮变为可用
        saveButton.

                setEnabled(true);
    }

    /**
     * 权限请求返回
     *
     * @param requestCode  请求码
     * @param permissions  返回给权限数组
     * @param grantResults 返回给权限的情况数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only responds to request code 9 from askpermisson and ignores any other code.
        if (requestCode == 9) {
            // Only the first result is checked, since the permissions array holds a single entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSaveScreenShot();
            } else {
                Toast.makeText(this, "请分配权限。", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses the default locale for formatting, with a fixed .jpg suffix.
     */
    private String generateFileName() {
        return new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    List<String> mPermissionList = new ArrayList<>();
    /**
     * Write access to external storage is the only permission checked before saving.
     */
    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Hands the generated bitmap to Glide, which sets it on codeView. Readiness of the image is
     * what unlocks saving.
     */
    private void loadQRCode(Bitmap bmp) {
        Log.d("www", "bitmap" + bmp.toString());
        Glide.with(this).asDrawable().load(bmp)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (e != null) {
                            LinkToast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Returning false lets Glide carry on with its own failure handling after
                        // the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Enabling here, after the image is in place, ties saving to a visible
                        // code.
                        saveButton.setEnabled(true);
                        return false;
                    }
                }).into(codeView);
    }
}
