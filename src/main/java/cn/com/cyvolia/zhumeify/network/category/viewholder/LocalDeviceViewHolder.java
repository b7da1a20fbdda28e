/*
 * Binds a LocalDevice row as "productName deviceName" and wires its add control by the device's
 * type. Type 0 opens the connect-config route for a result, with request code 4099 and a bundle
 * that always carries type 2. Type 1 opens the bind page, adding the token and iotId only when
 * they are non-empty, then finishes the current activity. Any other type leaves the click doing
 * nothing.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvolia.zhumeify.network.module.LocalDevice;

import com.elmerio.home.iot.deviceadd.R;
import com.aliyun.iot.aep.component.router.Router;

public class LocalDeviceViewHolder extends SettableViewHolder {

    View action;
    TextView name;


    public LocalDeviceViewHolder(View v) {
        super(v);
        name = v.findViewById(R.id.deviceadd_category_list_local_device_name_tv);
        // Only the add control is clickable, not the whole row.
        action = v.findViewById(R.id.deviceadd_category_list_local_device_add_fl);
    }

    @Override
    public void setData(Object item,int position,int count) {
        if (!(item instanceof LocalDevice))
            return;
        final LocalDevice ld = (LocalDevice) item;

        // Example: productName "Plug" and deviceName "dev01" show "Plug dev01"; null fields appear
        // as "null".
        name.setText(ld.productName + " " + ld.deviceName);

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ld is captured at bind time, so the branch follows the type the item had when it
                // was bound.
                if (ld.type == 0) {
                    Context context = v.getContext();

                    Bundle bundle = new Bundle();
                    bundle.putString("productKey",ld.productKey);
                    bundle.putString("deviceName",ld.deviceName);
                    bundle.putString("token",ld.token);
                    bundle.putString("addDeviceFrom",ld.addDeviceFrom);
                    bundle.putString("houseId",ld.houseId);
                    // This value is fixed at 2 whatever ld.type holds.
                    bundle.putInt("type",2);

                    Activity activity = (Activity)context;
                    Router.getInstance().toUrlForResult(activity, "link://router/connectConfig", 4099
                            , bundle);


                } else if (ld.type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productKey",ld.productKey);
                    bundle.putString("deviceName",ld.deviceName);
                    bundle.putString("houseId",ld.houseId);
                    // TextUtils.isEmpty is true for null or "", so the receiving page sees the key
                    // as absent rather than empty.
                    if (!TextUtils.isEmpty(ld.token)) {
                        bundle.putString("token",ld.token);
                    }
                    if (!TextUtils.isEmpty(ld.iotId)) {
                        bundle.putString("iotId",ld.iotId);
                    }

                    Activity act = (Activity) v.getContext();
                    Router.getInstance().toUrl(act, "page/bindDevice",bundle);
                    // Finishing after routing keeps the activity valid as the launch context, and
                    // leaves it off the back stack.
                    act.finish();
                }
            }
        });
    }
}
