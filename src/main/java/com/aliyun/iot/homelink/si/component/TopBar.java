/*
 * Builds a title bar as a FrameLayout with a left slot, a centered single-line title, a right slot
 * and an optional bottom divider. Each construction path reads the TopBar styleable attributes
 * through applyStyle, and setStyle(styleRes) can run it again later. Each side slot shows text if
 * a string is set, otherwise an icon if a resource is set, otherwise nothing. The side views are
 * created lazily, kept in fields and reused, and later calls only change their visibility and
 * content. Clicks on both slots come to onClick, which picks the left or right listener by the
 * view's string tag.
 */
package com.aliyun.iot.homelink.si.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class TopBar extends FrameLayout implements View.OnClickListener {
    /**
     * Read from the style, with a default of true. When it is true, applyStyle adds the bottom
     * divider.
     */
    private boolean isShowLin;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;
    private TextView titleTV;
    /**
     * This size is in sp. It is only applied when the title view is first created, so a later
     * setStyle changes this field but not the size of an existing title.
     */
    private int titleTextSize;
    /**
     * These stay null until a style first asks for that kind of slot. Code that uses them must
     * check for null.
     */
    private TextView leftTV = null;
    private View leftIconView = null;
    private TextView rightTV = null;
    private View rightIconView = null;

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public TopBar(@NonNull Context context) {
        this(context, null);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The other two constructors end here. super runs first, then the defaults are set, and then
     * initView reads the attributes, which overwrite those defaults.
     */
    public TopBar(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.titleTV = null;
        this.titleTextSize = 16;
        this.isShowLin = true;
        this.onLeftClickListener = null;
        this.onRightClickListener = null;
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        setStyle(context, attributeSet);
    }

    private void addDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        // The divider height is truncated to an int. At density 3.0, 0.5dp becomes 1.5px, which is
        // cut to 1. At density 1.0 it becomes 0.5px, which is cut to 0.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        layoutParams.gravity = Gravity.BOTTOM;
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    private void setStyle(Context context, AttributeSet attributeSet) {
        // The TypedArray comes from a pool and must be recycled after applyStyle has read it.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TopBar);
        applyStyle(typedArray);
        typedArray.recycle();
    }

    /**
     * Re-applies the attributes from a style resource. Any attribute the style omits falls back to
     * its default, so a style with no left string or icon hides the left slot.
     */
    public void setStyle(@StyleRes int styleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(styleRes, R.styleable.TopBar);
        applyStyle(typedArray);
        typedArray.recycle();
    }

    /**
     * If no title view exists yet, one is created. Otherwise only its text is replaced.
     */
    public void setTitle(String title) {
        TextView textView = this.titleTV;
        if (textView == null) {
            createTitleTV(title);
        } else {
            textView.setText(title);
        }
    }

    /**
     * Text takes priority over an icon in each slot. If both a left string and a left icon are
     * set, only the text shows and the icon view is set to GONE.
     */
    private void applyStyle(TypedArray typedArray) {
        this.isShowLin = typedArray.getBoolean(R.styleable.TopBar_top_bar_is_show_lin, true);
        this.titleTextSize = typedArray.getInt(R.styleable.TopBar_top_bar_title_text_size, 16);
        String leftString = typedArray.getString(R.styleable.TopBar_top_bar_left_string);
        int leftIconRes = typedArray.getResourceId(R.styleable.TopBar_top_bar_left_icon, 0);
        String titleString = typedArray.getString(R.styleable.TopBar_top_bar_title);
        String rightString = typedArray.getString(R.styleable.TopBar_top_bar_right_string);
        int rightIconRes = typedArray.getResourceId(R.styleable.TopBar_top_bar_right_icon, 0);
        ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.TopBar_top_bar_right_color_list);
        if (!TextUtils.isEmpty(leftString)) {
            if (this.leftTV == null) {
                TextView newLeftTV = new TextView(getContext());
                this.leftTV = newLeftTV;
                newLeftTV.setTag("left");
                this.leftTV.setOnClickListener(this);
                this.leftTV.setGravity(Gravity.CENTER_VERTICAL);
                // getTop, getRight and getBottom return the view's position, which is 0 for a view
                // that has not been laid out. Only the 16dp left padding is nonzero here.
                this.leftTV.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()), this.leftTV.getTop(), this.leftTV.getRight(), this.leftTV.getBottom());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.leftTV.setLayoutParams(layoutParams);
                this.leftTV.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics()));
                this.leftTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                // This is a fixed ARGB int, the same one used as the fallback color for the right
                // text.
                this.leftTV.setTextColor(-14694261);
                addView(this.leftTV);
            }
            this.leftTV.setVisibility(View.VISIBLE);
            View leftIcon = this.leftIconView;
            if (leftIcon != null) {
                leftIcon.setVisibility(View.GONE);
            }
            this.leftTV.setText(leftString);
        } else if (leftIconRes > 0) {
            if (this.leftIconView == null) {
                // The 60dp frame holds the tag and the click listener, so the whole frame is the
                // tap target. The 9.5x19dp icon inside it has no listener of its own.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setTag("left");
                frameLayout.setOnClickListener(this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics()), FrameLayout.LayoutParams.MATCH_PARENT));
                View newLeftIcon = new View(getContext());
                this.leftIconView = newLeftIcon;
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.5f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.0f, getResources().getDisplayMetrics()));
                iconParams.gravity = Gravity.CENTER_VERTICAL;
                iconParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
                newLeftIcon.setLayoutParams(iconParams);
                frameLayout.addView(this.leftIconView);
                addView(frameLayout);
            }
            TextView leftText = this.leftTV;
            if (leftText != null) {
                leftText.setVisibility(View.GONE);
            }
            this.leftIconView.setVisibility(View.VISIBLE);
            this.leftIconView.setBackgroundResource(leftIconRes);
        } else {
            TextView leftText = this.leftTV;
            if (leftText != null) {
                leftText.setVisibility(View.GONE);
            }
            View leftIcon = this.leftIconView;
            if (leftIcon != null) {
                leftIcon.setVisibility(View.GONE);
            }
        }
        // Added between the two side slots. FrameLayout draws later children on top and offers
        // touches to them first, so the right slot sits above the title and the title sits above
        // the left slot.
        createTitleTV(titleString);
        if (!TextUtils.isEmpty(rightString)) {
            if (this.rightTV == null) {
                TextView newRightTV = new TextView(getContext());
                this.rightTV = newRightTV;
                newRightTV.setTag("right");
                this.rightTV.setOnClickListener(this);
                this.rightTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                this.rightTV.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()), 0);
                FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rightParams.gravity = Gravity.RIGHT;
                this.rightTV.setLayoutParams(rightParams);
                this.rightTV.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics()));
                this.rightTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                // The color list is applied only when the right text view is created. A later
                // setStyle reuses the existing view and ignores any new color list.
                if (colorStateList != null) {
                    this.rightTV.setTextColor(colorStateList);
                } else {
                    this.rightTV.setTextColor(-14694261);
                }
                addView(this.rightTV);
            }
            this.rightTV.setVisibility(View.VISIBLE);
            View rightIcon = this.rightIconView;
            if (rightIcon != null) {
                rightIcon.setVisibility(View.GONE);
            }
            this.rightTV.setText(rightString);
        } else if (rightIconRes > 0) {
            if (this.rightIconView == null) {
                FrameLayout rightLayout = new FrameLayout(getContext());
                rightLayout.setTag("right");
                rightLayout.setOnClickListener(this);
                FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics()), FrameLayout.LayoutParams.MATCH_PARENT);
                rightLayoutParams.gravity = Gravity.RIGHT;
                rightLayout.setLayoutParams(rightLayoutParams);
                View newRightIcon = new View(getContext());
                this.rightIconView = newRightIcon;
                FrameLayout.LayoutParams rightIconParams = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics()));
                rightIconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                rightIconParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
                newRightIcon.setLayoutParams(rightIconParams);
                rightLayout.addView(this.rightIconView);
                addView(rightLayout);
            }
            TextView rightText = this.rightTV;
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
            this.rightIconView.setVisibility(View.VISIBLE);
            this.rightIconView.setBackgroundResource(rightIconRes);
        } else {
            TextView rightText = this.rightTV;
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
            View rightIcon = this.rightIconView;
            if (rightIcon != null) {
                rightIcon.setVisibility(View.GONE);
            }
        }
        // The divider is added as a new child on each applyStyle call where isShowLin is true.
        if (this.isShowLin) {
            addDivider(getContext());
        }
    }

    /**
     * Creates the title view on the first call only. Every call then sets the text, and a null or
     * empty text gives an empty title.
     */
    private void createTitleTV(String text) {
        if (this.titleTV == null) {
            TextView textView = new TextView(getContext());
            this.titleTV = textView;
            textView.setTag("titleTV");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The 60dp side margins match the 60dp side slots, so a long title is cut off with an
            // ellipsis instead of running under the slots.
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics());
            this.titleTV.setLayoutParams(layoutParams);
            this.titleTV.setGravity(Gravity.CENTER);
            this.titleTV.setSingleLine();
            this.titleTV.setEllipsize(TextUtils.TruncateAt.END);
            // The title size is in sp, so it follows the user's font scale. The side
            // texts use dp and do not.
            this.titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleTextSize);
            this.titleTV.setTextColor(Color.BLACK);
            addView(this.titleTV);
        }
        this.titleTV.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Every tag set in this class is a String, so this cast holds. The title's "titleTV" tag
        // matches neither branch, and the title has no click listener anyway.
        String tag = (String) view.getTag();
        if ("left".equals(tag)) {
            OnLeftClickListener onLeftClickListener = this.onLeftClickListener;
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick();
            }
        } else if ("right".equals(tag)) {
            OnRightClickListener onRightClickListener = this.onRightClickListener;
            if (onRightClickListener != null) {
                onRightClickListener.onRightClick();
            }
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Acts only on the right text view. When the slot shows an icon or was never created, this
     * does nothing visible.
     */
    public void setRightTextViewEnabled(boolean enabled) {
        TextView textView = this.rightTV;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    public void setRightTextViewText(String text) {
        TextView textView = this.rightTV;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Hides only the right text view. A right icon stays as it is.
     */
    public void goneRightButton() {
        TextView textView = this.rightTV;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void showRightButton() {
        TextView textView = this.rightTV;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
