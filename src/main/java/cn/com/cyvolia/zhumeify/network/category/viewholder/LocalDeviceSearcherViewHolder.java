/*
 * Row whose label animates trailing dots while it is attached to a window. The base text is read
 * once from the inflated layout, and setData binds nothing.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.view.View;
import android.widget.TextView;

import com.elmerio.home.iot.deviceadd.R;

public class LocalDeviceSearcherViewHolder extends SettableViewHolder {



    public LocalDeviceSearcherViewHolder(View v) {
        super(v);
        final TextView title = v.findViewById(R.id.deviceadd_category_list_local_device_searcher_tv);
        // Dots are always appended to this captured original, so they never pile up across cycles.
        final String text = title.getText().toString();
        title.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Cleared on detach; the next pending run then returns without reposting, which ends
            // the loop.
            boolean visible = false;
            int index = 0;

            @Override
            public void onViewAttachedToWindow(View v) {
                visible = true;
                // Resetting on attach restarts the cycle from the bare text.
                index = 0;
                title.postDelayed(animationRunnable,500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                visible = false;
            }

            // appends 0 to 3 dots to the text in a loop while attached
            Runnable animationRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!visible)
                        return;
                    index ++;
                    if (index > 3) {
                        index = 0;
                    }
                    String dotted = text;
                    for (int i = 0;i<index;i++) {
                        dotted = dotted+".";
                    }
                    title.setText(dotted);
                    // The loop after attach is: 500 ms then "text.", 500 ms then "text..", 500 ms
                    // then "text...". It then waits 1000 ms, wraps to the bare "text", and waits
                    // 500 ms again.
                    title.postDelayed(animationRunnable,index == 3 ? 1000 : 500);

                }
            };

        });


    }

    @Override
    public void setData(Object item,int position,int count) {
    }
}
