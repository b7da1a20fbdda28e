/*
 * A settings-style row with a title, then either a content text or a red dot, an arrow, and
 * optional top and bottom divider lines. The constructor inflates the row layout into this view
 * and reads the XML attributes into fields. setUI then applies them through the same public
 * setters callers use later, so XML and code share one behaviour.
 */
package neat.home.assistant.my.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import neat.home.assistant.my.R;
import neat.home.assistant.my.utils.SizeUtils;

public class NItemView extends RelativeLayout {

    private ImageView mIvRedDot, mIvArrow;
    private TextView mTvTitle, mTvContent;
    private View mLineTop, mLineBottom;
    /**
     * Read from XML with defaults of true for both lines and false for the red dot.
     */
    private boolean isShowTopLine, isShowBottomLine, isShowRedDot;
    private int topLineMarginLeft, bottomLineMarginLeft, bottomLineMarginRight;
    private String mTitle, mContent;
    /**
     * 0 shows the content text, and 1 shows the red dot instead. Any other value leaves both as
     * the layout declares them.
     */
    private int viewType;

    private View rootView;

    public NItemView(Context context) {
        this(context, null);
    }

    public NItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as root makes the layout's views direct children. Their layout
        // params are therefore RelativeLayout ones, which hideArrow and the line setters cast to.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_n_item, this);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvRedDot = rootView.findViewById(R.id.iv_reddot);
        mIvArrow = rootView.findViewById(R.id.arrow);
        mLineTop = rootView.findViewById(R.id.v_line_top);
        mLineBottom = rootView.findViewById(R.id.v_line_bottom);

        // Every attribute is copied into a field before recycle, because the TypedArray must not
        // be read after it is returned.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NItemView, defStyleAttr, 0);
        //read attributes
        isShowTopLine = ta.getBoolean(R.styleable.NItemView_n_show_top_line, true);
        isShowBottomLine = ta.getBoolean(R.styleable.NItemView_n_show_bottom_line, true);
        // Dimensions are truncated to whole pixels, so 12.6 becomes 12.
        topLineMarginLeft = (int) ta.getDimension(R.styleable.NItemView_n_top_line_margin_left, 0);
        bottomLineMarginLeft = (int) ta.getDimension(R.styleable.NItemView_n_bottom_line_margin_left, 0);
        isShowRedDot = ta.getBoolean(R.styleable.NItemView_n_show_reddot, false);
        bottomLineMarginRight = (int) ta.getDimension(R.styleable.NItemView_n_bottom_line_margin_right, 0);
        mTitle = ta.getString(R.styleable.NItemView_n_title);
        mContent = ta.getString(R.styleable.NItemView_n_content);
        viewType = ta.getInt(R.styleable.NItemView_n_type, 0);
        ta.recycle();

        setUI(context);
    }


    /**
     * set view ui
     *
     * @param context
     */
    private void setUI(Context context) {
        setTitle(mTitle);

        setShowTopLine(isShowTopLine);
        setShowBottomLine(isShowBottomLine);

        // Title and line visibility are applied the same way for every type; only the content and
        // red dot depend on viewType.
        if (viewType == 0) {//show content
            setViewVisiable(mIvRedDot, false);
            setViewVisiable(mTvContent, true);
            setContent(mContent);

        } else if (viewType == 1) {//show red dot

            setViewVisiable(mTvContent, false);
            setViewVisiable(mIvRedDot, isShowRedDot);
        }

    }


    public void setTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    public void setContent(String content) {
        if (mTvContent != null)
            mTvContent.setText(content);
    }

    public void hideArrow() {
        if (mIvArrow != null)
            mIvArrow.setVisibility(INVISIBLE);
        // An INVISIBLE arrow still takes its space, so the content text is pinned to the parent's
        // right edge with a 16dp end margin instead.
        if (mTvContent != null) {
            LayoutParams layoutParams = (LayoutParams) mTvContent.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMarginEnd(SizeUtils.dp2px(getContext(), 16));
            mTvContent.setLayoutParams(layoutParams);
        }

    }

    public void setShowTopLine(boolean isShowTopLine) {
        this.isShowTopLine = isShowTopLine;
        // A zero margin keeps the layout's own margins. Otherwise the left margin is set and the
        // other three are reset to 0.
        if (topLineMarginLeft != 0) {
            LayoutParams layoutParams = (LayoutParams) mLineTop.getLayoutParams();
            layoutParams.setMargins(topLineMarginLeft, 0, 0, 0);
        }
        setViewVisiable(mLineTop, isShowTopLine);

    }

    public void setShowBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
        // The right margin is applied only when the left one is nonzero, so a right-only margin
        // from XML is ignored.
        if (bottomLineMarginLeft != 0) {
            LayoutParams layoutParams = (LayoutParams) mLineBottom.getLayoutParams();
            layoutParams.setMargins(bottomLineMarginLeft, 0, bottomLineMarginRight, 0);
        }
        setViewVisiable(mLineBottom, isShowBottomLine);

    }

    /**
     * Visibility changes only when needed. Hiding uses GONE, so the view frees its space, and an
     * INVISIBLE or GONE view becomes VISIBLE when asked.
     */
    private void setViewVisiable(View view, boolean isVisiable) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE && isVisiable) {
                view.setVisibility(VISIBLE);
            } else if (view.getVisibility() == VISIBLE && !isVisiable) {
                view.setVisibility(GONE);
            }
        }
    }
}
