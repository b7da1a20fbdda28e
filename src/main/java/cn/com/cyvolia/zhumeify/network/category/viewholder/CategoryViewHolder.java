/*
 * Binds a DeviceBean into a list row. The row shows the device name as the title and
 * "category(model)" as the subtitle. It loads a logo picked from the product key, and hides the
 * divider on the last row. Tapping the row opens the connect-config route for a result, passing
 * only the product key. Each bind replaces the click listener and the divider state, so a recycled
 * row never keeps the previous item's behavior.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalreto.home.device.utils.DeviceConst;

import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.api.DeviceBean;
import com.aliyun.iot.aep.component.router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CategoryViewHolder extends SettableViewHolder {

    private TextView title;
    private ImageView logo;
    private View action;
    private View divideLine;
    private TextView netType;

    /**
     * Child views are looked up once here and reused on every bind; the whole row view is the
     * click target.
     */
    public CategoryViewHolder(View v) {
        super(v);
        action = v;
        logo = v.findViewById(R.id.deviceadd_category_list_catogory_logo_iv);
        title = v.findViewById(R.id.deviceadd_category_list_category_title_tv);
        divideLine = v.findViewById(R.id.deviceadd_category_list_divide_line);
        netType = v.findViewById(R.id.deviceadd_category_list_category_title_nettype);
    }

    @Override
    public void setData(Object item,int position,int count) {
        // Items of any other type return early, so a recycled row keeps whatever text, logo and
        // listener it showed before.
        if (!(item instanceof DeviceBean))
            return;
        final DeviceBean model = (DeviceBean) item;
        title.setText(model.getName());
        // Example: category "Switch" and model "A1" give "Switch(A1)"; a null part is printed as
        // "null" by string concatenation.
        netType.setText(model.getCategoryName()+"("+model.getProductModel()+")");

        // The placeholder and the error image are the same drawable, so a pending load and a
        // failed load look identical.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.device_add_place_holder)
                .error(R.drawable.device_add_place_holder);
        int imageRes = getDeviceImage(model.getProductKey());
        // With a zero id no load is started and the logo keeps its current drawable.
        if (imageRes != 0){
            Glide.with(logo).load(imageRes).apply(options).into(logo);
        }

        // The listener captures this bind's model, so tapping a recycled row launches the product
        // it now shows.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productKey",model.getProductKey());

                // The cast requires the row to have been inflated with an Activity context; any
                // other context throws ClassCastException.
                Activity activity = (Activity) v.getContext();

                // The result comes back to this activity tagged with request code 1092.
                Router.getInstance().toUrlForResult(activity,    "link://router/connectConfig",1092
                        ,bundle );
            }
        });


        // the last item has no divider
        if (position == count -1){
            // Both branches set visibility explicitly because a recycled row may have been the
            // last row earlier; with count 5, only position 4 hides the divider.
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Converts the product key to a DeviceConst constant and maps related variants onto one shared
     * icon. Every branch returns a drawable, so callers never get 0 from here. A null constant
     * would make the switch throw NullPointerException.
     */
    private int getDeviceImage(String productKey) {
        DeviceConst deviceConst = DeviceConst.Companion.valueType(productKey);

        switch (deviceConst) {
            case 一位开关:
            case 一位单火开关:
                return R.drawable.yiweikg;
            case 二位开关:
            case 二位单火开关:
                return R.drawable.erweikg;
            case 三位入墙开关:
            case 三位单火开关:
                return R.drawable.sanweikg;
            // Both socket kinds resolve to the same drawable.
            case 普通插座:
                return R.drawable.d_t_chazuo;
            case 智能插座:
                return R.drawable.d_t_chazuo;
            case 松下新风:
            case 兰舍新风控制器:
            case 新风控制器:
                return R.drawable.d_t_xinfeng;
            case 大金空调:
            case 美的空调:
            case 格力空调:
            case 三菱空调:
                return R.drawable.d_t_kongtiao;
            case 华尔斯背景音乐:
            case 贝斯谱背景音乐:
                return R.drawable.d_t_music;
            case light_test:
            case 调色灯:
            case 调光开关:
            case 色温灯:
                return R.drawable.d_t_tiaose;

            case 空气盒子:
                return R.drawable.d_t_kongqihezi;
            case 温湿度探测器:
                return R.drawable.d_t_wsd;
            case 窗帘控制器:
                return R.drawable.d_t_cl;
            case 红外伴侣:
                return R.drawable.d_t_hongw;
            case 门磁探测器:
                return R.drawable.d_t_menci;
            case 烟雾报警器:
                return R.drawable.d_t_yangan;
            case 紧急按钮or遥控器:
                return R.drawable.d_t_ykq;
            case 水浸探测器:
                return R.drawable.d_t_shuijin;
            case 红外探测器:
                return R.drawable.d_t_hongwai;

            case 气体探测器:
                return R.drawable.d_t_qiti;
            // Gateway constants and the default share one drawable, so any unmatched key still
            // gets an icon.
            case 智能家居控制主机:
            case WG1303A:
            case WG007:
                return R.drawable.wangguan;
            default:
                return R.drawable.wangguan;
        }
    }


    private String getNetName(int netType){
        String netName = "";
        switch (netType) {
            case 4:
                netName = "通信类型:zigbee";
                break;
            case 7:
                netName = "通信类型:以太网";
                break;
            default:
                break;
        }
        return netName;
    }



}
