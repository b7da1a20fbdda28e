/*
 * Image view that keeps a checked flag and exposes it as the android state_checked drawable state,
 * so a state-list drawable can swap images. Clicking through a listener set with
 * setOnClickListener flips the flag before the caller's listener runs.
 */
package cn.com.cyvolia.zhumeify.network.bind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable
{
        private boolean mChecked = false;
        /**
         * Single-entry state set that is merged into the drawable state while checked.
         */
        private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

        public CheckableImageView(Context context)
        {
                super(context);
        }

        public CheckableImageView(Context context, AttributeSet attrs)
        {
                super(context, attrs);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace)
        {
                // Asks for one extra slot so that state_checked can be merged without outgrowing
                // the array.
                final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
                if (isChecked())
                {
                        mergeDrawableStates(drawableState, CheckableImageView.CHECKED_STATE_SET);
                }
                return drawableState;
        }

        @Override
        public void setChecked(boolean checked)
        {
                // Refreshes only on a real change, so repeated setChecked(true) calls cost
                // nothing.
                if (mChecked != checked)
                {
                        mChecked = checked;
                        refreshDrawableState();
                }
        }

        @Override
        public boolean isChecked()
        {
                return mChecked;
        }

        @Override
        public void toggle()
        {
                setChecked(!mChecked);
        }

        @Override
        public void setOnClickListener(final OnClickListener listener)
        {
                // Wraps the caller's listener: toggle runs first, so isChecked() inside the
                // listener already reports the new state.
                super.setOnClickListener(new OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                toggle();

                                listener.onClick(v);
                        }
                });
        }
}
