/*
 * A reusable settings-style row built on RelativeLayout. It inflates a fixed layout into itself,
 * reads its XML attributes once, and applies them through the same public setters that callers can
 * use later. The title and the top and bottom divider lines are always applied; the n_type
 * attribute then picks between a text row (0), which shows a content text, and a dot row (1),
 * which shows a red dot. The child views are looked up once in init, and setTitle, setContent,
 * getContent and hideArrow check their child for null before touching it.
 */
package cn.com.cyvolia.zhumeify.house.family.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvolia.zhumeify.house.R;

public class NItemView extends RelativeLayout {

    /**
     * Inflating with this view as the root returns the root, so this field is this view itself,
     * now holding the inflated children.
     */
    private View rootView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvArrow;
    private View mLineTop;
    private View mLineBottom;
    private ImageView mIvRedDot;

    /**
     * Title and content read from XML; mContent is only applied when viewType is 0.
     */
    private String mTitle;
    private String mContent;

    /**
     * Current divider and red-dot flags; the line flags are updated by their setters, the red-dot
     * flag only from XML.
     */
    private boolean isShowTopLine;
    private boolean isShowBottomLine;
    private boolean isShowRedDot;

    /**
     * Divider margins in pixels, taken from XML dimensions and cast to int; 0 means the layout's
     * own margins are left untouched.
     */
    private int topLineMarginLeft;
    private int bottomLineMarginLeft;
    private int bottomLineMarginRight;
    /**
     * From n_type: 0 shows the content text, 1 shows the red dot instead, and any other value
     * leaves both as inflated.
     */
    private int viewType;

    /**
     * Instance created in code: with no attributes, every default passed in init applies.
     */
    public NItemView(Context context) {
        this(context, null);
    }

    public NItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; init must run after super so that the inflated children attach to
     * this view.
     */
    public NItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as the root attaches the row's children directly under it; the
        // lookups below depend on the ids in that layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_n_item, this);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvRedDot = rootView.findViewById(R.id.iv_reddot);
        mIvArrow = rootView.findViewById(R.id.arrow);
        mLineTop = rootView.findViewById(R.id.v_line_top);
        mLineBottom = rootView.findViewById(R.id.v_line_bottom);

        // defStyleAttr lets a theme style supply defaults; the fallbacks passed below are used
        // when neither XML nor a style sets a value: both lines shown, margins 0, no red dot, type
        // 0.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NItemView, defStyleAttr, 0);
        isShowTopLine = typedArray.getBoolean(R.styleable.NItemView_n_show_top_line, true);
        isShowBottomLine = typedArray.getBoolean(R.styleable.NItemView_n_show_bottom_line, true);
        // getDimension returns pixels as a float and the cast truncates, so 12.7px becomes 12.
        topLineMarginLeft = (int) typedArray.getDimension(R.styleable.NItemView_n_top_line_margin_left, 0 );

        bottomLineMarginLeft = (int) typedArray.getDimension(R.styleable.NItemView_n_bottom_line_margin_left, 0 );
        isShowRedDot = typedArray.getBoolean(R.styleable.NItemView_n_show_reddot, false);
        bottomLineMarginRight = (int) typedArray.getDimension(R.styleable.NItemView_n_bottom_line_margin_right, 0 );
        mTitle = typedArray.getString(R.styleable.NItemView_n_title);
        mContent = typedArray.getString(R.styleable.NItemView_n_content);
        viewType = typedArray.getInt(R.styleable.NItemView_n_type, 0);
        // The TypedArray must be recycled; every value has already been copied into a field, so
        // setUI reads only fields.
        typedArray.recycle();
        setUI(context);

    }

    /**
     * Pushes the XML values into the child views: the title and both lines every time, then either
     * the content or the red dot according to viewType.
     */
    private void setUI(Context context) {
        setTitle(mTitle);
        setShowTopLine(isShowTopLine);
        setShowBottomLine(isShowBottomLine);

        switch (viewType){
            case 0:
                // Text row: the red dot is always hidden and the content is shown and filled from
                // XML; a missing n_content gives null, which the TextView shows as empty.
                setViewVisiable(mIvRedDot,false);
                setViewVisiable(mTvContent,true);
                setContent(mContent);
                break;
            case 1:
                // Dot row: the content is hidden and the red dot follows n_show_reddot.
                setViewVisiable(mTvContent,false);
                setViewVisiable(mIvRedDot,isShowRedDot);
                break;
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (mTvContent != null){
            mTvContent.setText(content);
        }
    }

    /**
     * Reads the text back from the view, so it reflects any setContent call; returns an empty
     * string when the content view is missing.
     */
    public String getContent() {
        if (mTvContent != null) {
            return mTvContent.getText().toString();
        }
        return "";
    }

    /**
     * Hides the arrow while keeping its space (INVISIBLE), then pins the content text to the
     * parent's right edge with a 16dp end margin.
     */
    public void hideArrow() {
        if (mIvArrow != null) {
            mIvArrow.setVisibility(INVISIBLE);
        }

        if (mTvContent != null) {
            // The cast holds because the child sits directly in this RelativeLayout; the params
            // object is changed and then set back so that the new rule takes effect.
            LayoutParams layoutParams = (LayoutParams) mTvContent.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.setMarginEnd(SizeUtils.dp2px(getContext(), 16));
            mTvContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * A non-zero XML margin is written into the line's existing params on each call; the
     * visibility then follows the flag.
     */
    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
        if (topLineMarginLeft != 0){
            LayoutParams layoutParams = (LayoutParams) mLineTop.getLayoutParams();
            layoutParams.setMargins(topLineMarginLeft,0,0,0);
        }
        setViewVisiable(mLineTop, showTopLine);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
        if (bottomLineMarginLeft != 0) {
            LayoutParams layoutParams = (LayoutParams) mLineBottom.getLayoutParams();
            // The right margin is only applied when a left margin is set: with left 0 and right
            // 8px, nothing changes.
            layoutParams.setMargins(bottomLineMarginLeft,0, bottomLineMarginRight, 0);
        }
        setViewVisiable(mLineBottom, showBottomLine);
    }

    /**
     * Changes visibility only when it differs: true makes an INVISIBLE or GONE view VISIBLE, false
     * turns a VISIBLE view GONE so it gives up its space, and a view already INVISIBLE stays
     * INVISIBLE on false.
     */
    private void setViewVisiable(View v, boolean visiable) {
        if (v != null) {
            if (v.getVisibility() != VISIBLE && visiable) {
                v.setVisibility(VISIBLE);
            } else if (v.getVisibility() == VISIBLE && !visiable) {
                v.setVisibility(GONE);
            }
        }
    }

}
