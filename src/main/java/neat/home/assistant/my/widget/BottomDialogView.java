/*
 * A LinearLayout that passes a click listener to each Button or TextView inside it rather than
 * taking clicks itself.
 */
package neat.home.assistant.my.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class BottomDialogView extends LinearLayout {
    public BottomDialogView(Context context) {
        super(context);
    }

    public BottomDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Walks the tree depth first: a TextView, which includes Button, gets the listener and is not
     * searched further. Any other ViewGroup has its children visited, and other views are skipped.
     */
    private void setChildButtonOnClickListener(View view, OnClickListener clickListener) {
        if (view == null || clickListener == null) return;

        if (view instanceof Button || view instanceof TextView) {
            view.setOnClickListener(clickListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            View childView;
            for (int i = 0; i < count; i++) {
                childView = group.getChildAt(i);
                setChildButtonOnClickListener(childView, clickListener);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        setChildButtonOnClickListener(this, clickListener);
    }
}
