/*
 * Renders a share screen for a house or a room, with a title, a grid listing rooms or devices, a
 * QR code image, and a save action that captures the visible card to a JPEG on external storage.
 * The presenter must be injected through setPresenter before onViewCreated runs, because that
 * method reads bizType and then calls presenter.start. Those requests come back through initRooms,
 * initDevices, createQRImage and the failure callbacks. The save button stays disabled until Glide
 * reports the QR image is displayed. Tapping it then opens a bottom sheet, and any choice other
 * than cancel runs the screenshot save.
 */
package neat.home.assistant.share.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import neat.home.assistant.page.R;
import neat.home.assistant.share.bottomsheet.BottomPopUpDialog;
import neat.home.assistant.share.data.DeviceResponse;

public class ShareFragment extends Fragment implements ShareViewContract.View {
    private ShareViewContract.Presenter presenter;
    private RecyclerView recyclerView;

    /**
     * Enabled only after the QR image is shown, and turned off while a save is in progress;
     * loadQRCode and onSaveScreenShot toggle it.
     */
    private TextView saveButton;
    /**
     * The view region whose rendering becomes the saved image; a null value makes saving show a
     * failure toast and stop.
     */
    private View screenShot;
    private ImageView codeView;
    /**
     * Kept in a field so the client callbacks can reach the same connection, first to scan and
     * then to disconnect.
     */
    private MediaScannerConnection scannerConnection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.codeView = view.findViewById(R.id.qrcode);
        this.screenShot = view.findViewById(R.id.screenShot);
        this.recyclerView = view.findViewById(R.id.rv_share);

        TextView title = view.findViewById(R.id.title);
        // The title depends on the presenter, so setPresenter must already have run; any bizType
        // other than ROOM_SHARE gets the house label.
        if (ShareViewPresenter.ACTION_ROOM_SHARE.equals(presenter.bizType())) {
            title.setText(R.string.label_share_room);
        }else {
            title.setText(R.string.label_share_house);
        }

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        this.saveButton = view.findViewById(R.id.save);
        // Stays disabled until the QR image finishes loading, so a card without a code cannot be
        // saved.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheet();
            }
        });

        setupRecyclerView();

        // Starts the requests; their results arrive later through the View callbacks, which the
        // presenter posts to the main thread.
        presenter.start();
    }

    /**
     * Every item whose text differs from the cancel string triggers the save, so all entries in
     * the sheet array except cancel act as save.
     */
    void showBottomSheet() {
        new BottomPopUpDialog.Builder().setDialogData(getResources().getStringArray(R.array.bottom_sheet_array))
            .setCallBackDismiss(true)
            .setItemTextColor(0, R.color.color_title)
            .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                @Override
                public void onDialogClick(String text) {
                    if (!getString(R.string.cancel).equals(text)) {
                        onSaveScreenShot();
                    }
                }})
            .show(getChildFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    /**
     * Two-column grid with scrolling turned off in both directions, so the list lays out at full
     * height inside the surrounding screen instead of scrolling on its own.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @SuppressLint("SetTextI18n")
    private View getHeaderView() {
        View view = View.inflate(getContext(), R.layout.list_header, null);
        if (ShareViewPresenter.ACTION_ROOM_SHARE.equals(presenter.bizType())) {
            view.findViewById(R.id.hint).setVisibility(View.INVISIBLE);
        }else {
            view.findViewById(R.id.hint).setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.name)).setText(presenter.houseName());
        return view;
    }

    @Override
    public void initRooms(List<String[]> rooms) {
        HouseShareAdapter adapter = new HouseShareAdapter(rooms);
        adapter.addHeaderView(getHeaderView());

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.swapAdapter(adapter,true);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initDevices(List<DeviceResponse.Device> devices, int total) {
        List<DeviceResponse.Device> shownDevices = devices;
        if (shownDevices != null && shownDevices.size() > DeviceResponse.MAX_VISIBLE_COUNT) {
            // subList returns a view over the original list rather than a copy; a null list is
            // passed on to the adapter unchanged.
            shownDevices = shownDevices.subList(0, DeviceResponse.MAX_VISIBLE_COUNT);
        }
        DeviceShareAdapter adapter = new DeviceShareAdapter(shownDevices, getContext());
        adapter.addHeaderView(getHeaderView());
        // Compares the cap against the server total rather than the list size, so the footer
        // depends only on total.
        if (DeviceResponse.MAX_VISIBLE_COUNT < total) {
            View v = View.inflate(getContext(), R.layout.device_list_footer, null);
            ((TextView) v.findViewById(R.id.count)).setText(String.format("等%d台设备", total - DeviceResponse.MAX_VISIBLE_COUNT));
            adapter.addFooterView(v);
        }

        View header = View.inflate(getContext(), R.layout.device_list_header, null);
        ((TextView)header.findViewById(R.id.room)).setText(presenter.roomName());
        adapter.addHeaderView(header);

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.swapAdapter(adapter, true);
        }
    }

    @Override
    public void createQRImage(String url)
    {
        int QR_WIDTH = codeView.getWidth();
        int QR_HEIGHT = codeView.getHeight();
        try {
            // URL为空时不生成
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Map<EncodeHintType, Object> hints = new LinkedHashMap<EncodeHintType, Object>();
            //设置编码的格式
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置白边的宽度
            hints.put(EncodeHintType.MARGIN, 1);
            //生成二维码的矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //生成像素数组
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: pixel (x, y) is at y * width + x, so with width 200,
                        // (5, 2) maps to 405.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成位图
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            loadQRCode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataFailed(Exception e) {
        // A null exception shows nothing.
        if (e != null) {
            LinkToast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initDevicesFailed(Exception e) {
        if (e != null) {
            LinkToast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes the bitmap through Glide so its success callback can enable saving. Both listener
     * methods return false, so Glide still applies the result to codeView itself.
     */
    private void loadQRCode(Bitmap bitmap) {

        Glide.with(getContext()).asDrawable().load(bitmap).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (e != null) {
                    LinkToast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // This is the only place that turns the save button on before any save.
                saveButton.setEnabled(true);
                return false;
            }
        }).into(codeView);
    }

    /**
     * Draws screenShot into a bitmap and writes it as a JPEG at quality 70 to a timestamped file
     * at the external storage root. It then registers the file with MediaStore and asks the media
     * scanner to index it. The button is disabled while this work runs.
     */
    private void onSaveScreenShot() {
        Log.d("This", "onSaveScreenShot: ");
        if (screenShot == null) {
            LinkToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        saveButton.setEnabled(false);
        // Captures the view's current rendering at its laid-out size, drawn synchronously on the
        // calling thread.
        Bitmap bitmap = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenShot.draw(canvas);

        try {
            String status = Environment.getExternalStorageState();
            // 判断SdCard是否存在并且是可用的
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                final String fileName = generateFileName();
                final File file = new File(sdcardDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // compress returns false on failure, and that result is checked before the file is
                // published.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();

                if (compressed) {
                    // Three registration steps follow: the MediaStore insert, the scan-file
                    // broadcast, and a MediaScannerConnection scan whose completion shows the
                    // toast.
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    getContext().sendBroadcast(intent);
                    scannerConnection = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                            // scanFile needs an established connection, so it is issued from this
                            // callback rather than right after connect.
                            scannerConnection.scanFile(file.getAbsolutePath(), "image/*");
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            // Disconnects after the single file is scanned. The completion
                            // callback is not guaranteed to run on the main thread, so the toast
                            // is posted to the main-thread handler.
                            scannerConnection.disconnect();
                            final String msg = uri != null ? "图片已保存到系统相册：" + uri.toString() : "图片已保存到系统相册";
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    LinkToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    scannerConnection.connect();
                }else {
                    LinkToast.makeText(getContext(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                LinkToast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LinkToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
        saveButton.setEnabled(true);
    }

    /**
     * Builds a ten-digit month, day, hour, minute and second stamp plus .jpg. Two saves in the
     * same second give the same name, and FileOutputStream overwrites the existing file.
     */
    private String generateFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date) + ".jpg";
    }


    @Override
    public void setPresenter(ShareViewContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
