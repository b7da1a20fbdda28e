/*
 * Shows a house QR code screen and takes its orders from an MVP presenter. initView binds the
 * widgets, shows the house name and attaches an InfoAdapter to the grid, then hands control to the
 * presenter through judgeInitView, which drives the show* callbacks. showQrCode waits until the
 * image view has a size, createQRImage turns the text into a black-and-white bitmap with ZXing,
 * and loadQRCode displays it through Glide, enabling the top bar's right action once it is ready.
 * A right tap goes to the presenter, which can open the save sheet, and picking an item there
 * hands llContent back to the presenter to save.
 */
package neat.home.assistant.my.house.config.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.aliyun.iot.homelink.si.component.TopBar;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.data.QrcodeBean;
import neat.home.assistant.my.widget.NGridView;
import neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog;

/**
 * setPresenter must run before initView, because initView calls mPresenter at its end.
 */
public class QrCodeView implements QrCodeContract.View, TopBar.OnRightClickListener, TopBar.OnLeftClickListener {
    /**
     * Given at construction and written to tvHouseName in initView.
     */
    private String houseNameStr;

    TopBar topbar;
    private TextView tvHouseName;
    private NGridView gv;
    private LinearLayout llContent;
    private ImageView ivQrcode;

    QrCodeContract.Presenter mPresenter;
    BaseActivity baseActivity;
    private InfoAdapter mAdapter;

    public QrCodeView(String houseNameStr) {
        this.houseNameStr = houseNameStr;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (QrCodeContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;

        topbar = activity.findViewById(R.id.topbar);
        tvHouseName = activity.findViewById(R.id.tv_house_name);
        gv = activity.findViewById(R.id.gv_house_info);
        llContent = activity.findViewById(R.id.ll_content);
        ivQrcode = activity.findViewById(R.id.iv_qrcode);

        tvHouseName.setText(houseNameStr);
        mAdapter = new InfoAdapter(activity);
        // A transparent selector hides the grid's pressed and selected highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(mAdapter);

        // Called last, so every widget and the adapter exist before the presenter starts calling
        // back into this view.
        mPresenter.judgeInitView();
    }

    @Override
    public void bindEvent() {
        topbar.setOnRightClickListener(this);
        topbar.setOnLeftClickListener(this);
    }

    @Override
    public void showDevices(List<QrcodeBean.ContentBean.RoomInfoBean> datas) {
        mAdapter.setDatas(datas);
    }

    @Override
    public void showQrCode(String data) {
        // drawn once the image view is laid out, when its size is known
        if (ivQrcode != null) ivQrcode.post(() -> createQRImage(data));
    }

    @Override
    public void showSaveDialog(FragmentManager fragmentManager) {
        showBottomSheet(fragmentManager);
    }

    @Override
    public void showTypeAddMember() {
        // Shows the new-member hint text and restyles the top bar for that mode.
        baseActivity.findViewById(R.id.tv_hint_new_member).setVisibility(View.VISIBLE);
        topbar.setStyle(R.style.topbar_my_qrcode_new_member);
    }

    @Override
    public void showTypeXferHouse() {

    }

    @Override
    public void showTopBarRightEnable() {
        // topbar is null until initView runs, so a call that arrives earlier does nothing.
        if (topbar != null) {
            topbar.setRightTextViewEnabled(true);
        }
    }

    @Override
    public void showTopBarRightDisable() {
        if (topbar != null) {
            topbar.setRightTextViewEnabled(false);
        }
    }

    @Override
    public void onRightClick() {
        // The presenter decides what happens next; one path leads to showSaveDialog.
        mPresenter.onRightPress();
    }

    @Override
    public void onLeftClick() {
        mPresenter.onBackPress();
    }

    private void showBottomSheet(FragmentManager fragmentManager) {
        // Builds the save options from the array_save_qrcode string array, with the first item
        // tinted gray. onDialogClick never checks the chosen text, so tapping any item passes
        // llContent (not only ivQrcode) to the presenter's saveQrCode.
        new BottomPopUpDialog.Builder().setDialogData(baseActivity.getResources().getStringArray(R.array.array_save_qrcode))
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.text_gray)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String text) {
                        mPresenter.saveQrCode(llContent);
                    }

                    @Override
                    public void onCancleClick() {

                    }
                }).show(fragmentManager, BottomPopUpDialog.class.getSimpleName());

    }

    /**
     * 生成二维码
     */
    private void createQRImage(String url) {
        // Returns early if this runs before initView has bound the image view.
        if (ivQrcode == null) return;

        //设置二维码图片的宽和高
        final int QR_WIDTH = ivQrcode.getWidth();
        // These sizes come from the laid-out view (showQrCode waits for its layout).
        final int QR_HEIGHT = ivQrcode.getHeight();
        try {
            // Null or empty text draws nothing, so the image stays blank and the right action is
            // not enabled, since only onResourceReady enables it.
            if (TextUtils.isEmpty(url)) return;

            //设置图片的属性
            Map<EncodeHintType, Object> hints = new LinkedHashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");           // 指定条形码的文字内容的编码
            // Level H keeps a code readable with about 30% of it damaged, at the cost of denser
            // modules.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);    // 指定条形码的容错率
            // MARGIN is counted in QR modules, not pixels, so this leaves a quiet border one
            // module wide.
            hints.put(EncodeHintType.MARGIN, 1);                        // 指定条形码的白边宽度（最小0）

            //生成二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The width and height are pixel sizes taken from the view. If the view has zero size,
            // Bitmap.createBitmap below throws and the catch swallows the error.
            BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);   //设置图像的转换格式为二维码格式

            //位图数据处理过程
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white; both
                        // colors carry a full ff alpha.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            loadQRCode(bitmap);

        } catch (Exception e) {
            // Encoding or bitmap errors are only logged: nothing is shown and the right action
            // stays as it was.
            e.printStackTrace();
        }
    }

    private void loadQRCode(Bitmap bitmap) {
        // The bitmap goes through Glide into ivQrcode, with the request tied to baseActivity.
        Glide.with(baseActivity).asDrawable().load(bitmap).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Toasts Glide's error message when there is one. Returning false leaves the
                // target's own failure handling to Glide.
                if (e != null) {
                    LinkToast.makeText(baseActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The right action becomes usable only once the QR drawable is ready. Returning
                // false lets Glide put the drawable into ivQrcode.
                showTopBarRightEnable();
                return false;
            }
        }).into(ivQrcode);
    }
}
