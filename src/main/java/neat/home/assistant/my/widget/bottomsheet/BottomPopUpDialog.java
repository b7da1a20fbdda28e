/*
 * Shows a dialog at the bottom of the screen, built from a Builder. Builder.show creates the
 * fragment, hands it the builder and shows it. onCreateView then inflates one row per string in
 * the builder's data, tints rows that have a colour set, and wires taps to the builder's listener.
 * The builder lives only in a field, so a fragment the system recreates has none and closes itself
 * in onCreate. onStart stretches the window to full width and pins it to the bottom edge.
 */
package neat.home.assistant.my.widget.bottomsheet;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import neat.home.assistant.my.R;

/**
 * Bottom sheet listing text items above a cancel button. A tapped item's text goes to the
 * listener.
 */
public class BottomPopUpDialog extends DialogFragment {
    /**
     * Builder.show sets this before calling show(). Every view callback reads its options through
     * it.
     */
    private Builder builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title, so the inflated layout is the whole sheet.
        setStyle(STYLE_NO_TITLE, 0);
        // Rebuilt after a process restart without its builder: nothing to show.
        if (builder == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_pop_up_dialog, container, false);
        LinearLayout items = view.findViewById(R.id.ll_items);
        // The guard stops before reading data when there is no builder or no data, so such a sheet
        // shows only the cancel button.
        for (int i = 0; builder != null && builder.data != null && i < builder.data.length; i++) {
            // Captured as final per row, so each click listener reports its own row's text.
            final String item = builder.data[i];
            TextView tv = (TextView) inflater.inflate(R.layout.item_bottom_pop_up, items, false);
            tv.setText(item);
            // SparseIntArray.get returns 0 for an index that was never set, so 0 keeps the
            // layout's colour. Any other value is a colour resource id resolved through the
            // inflater's context.
            int color = builder.colors.get(i);
            if (color != 0) {
                tv.setTextColor(ContextCompat.getColor(inflater.getContext(), color));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss request is issued before the listener runs. With callBackDismiss
                    // off, the sheet stays open after an item tap.
                    if (builder.callBackDismiss) {
                        dismiss();
                    }
                    if (builder.listener != null) {
                        builder.listener.onDialogClick(item);
                    }
                }
            });
            items.addView(tv);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses whatever callBackDismiss says, then tells the listener.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onCancleClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the dialog or its window is null, the gravity and size changes are skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Collects options, and each setter returns this for chaining. show() hands this builder
     * object itself to the new fragment, and the fragment reads it when its views are created.
     */
    public static class Builder {
        String[] data;
        boolean callBackDismiss;
        /**
         * Maps a row index to a colour resource id. Indices with no entry read as 0.
         */
        final SparseIntArray colors = new SparseIntArray();
        BottomPopDialogOnClickListener listener;

        public Builder setDialogData(String[] data) {
            this.data = data;
            return this;
        }

        /**
         * Whether a tapped item also closes the sheet.
         */
        public Builder setCallBackDismiss(boolean callBackDismiss) {
            this.callBackDismiss = callBackDismiss;
            return this;
        }

        public Builder setItemTextColor(int index, @ColorRes int color) {
            colors.put(index, color);
            return this;
        }

        public Builder setItemOnListener(BottomPopDialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new fragment that shares this builder. The tag is passed straight to
         * FragmentManager.
         */
        public BottomPopUpDialog show(FragmentManager manager, String tag) {
            BottomPopUpDialog dialog = new BottomPopUpDialog();
            dialog.builder = this;
            dialog.show(manager, tag);
            return dialog;
        }
    }

    public interface BottomPopDialogOnClickListener {
        void onDialogClick(String item);

        /**
         * A no-op by default, so listeners that only handle item taps need not implement it.
         */
        default void onCancleClick() {
        }
    }
}
