// Stand-in for BasePopup 2.x's BasePopupWindow (razerdp.basepopup), over android.widget.PopupWindow:
// the served BasePopup 3.x has no onCreateContentView(). Only the members the app uses.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The content view is made (onCreateContentView, then onViewCreated) in the constructor, so a
 * subclass can use its views right after construction. A tap outside closes the popup.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    public enum GravityMode {
        /** The popup sits beside the anchor, on the side the gravity names. */
        RELATIVE_TO_ANCHOR
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private int popupGravity = Gravity.BOTTOM;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        popupWindow = new PopupWindow(contentView,
                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        onViewCreated(contentView);
    }

    public abstract View onCreateContentView();

    public void onViewCreated(View contentView) {
    }

    /** Inflates the layout, keeping its root's layout size. */
    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public Context getContext() {
        return context;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setBlurBackgroundEnable(boolean blur) {
        // the stand-in never blurs what lies behind
    }

    /** Only RELATIVE_TO_ANCHOR exists here: the gravity says on which side of the anchor. */
    public void setPopupGravity(GravityMode mode, int gravity) {
        popupGravity = gravity;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Shows the popup below (Gravity.BOTTOM) or above (Gravity.TOP) the anchor, at its start edge. */
    public void showPopupWindow(View anchor) {
        int yOff = 0;
        if ((popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            yOff = -anchor.getHeight() - contentView.getMeasuredHeight();
        }
        popupWindow.showAsDropDown(anchor, 0, yOff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Called once the popup has closed; subclasses overriding it call super. */
    @Override
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
