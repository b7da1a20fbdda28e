/*
 * Uses the end compound drawable from the layout as a clear button. The constructor stores the
 * drawable and hides it, and a text watcher shows it again whenever the text is non-empty.
 * Releasing a touch over it empties the text, and that same watcher then hides it again.
 */
package neat.home.assistant.my.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose right drawable (set in the layout) clears the text; it shows only while there
 * is text.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Kept here because showClear removes the drawable from the view while the text is empty. If
     * the layout sets no end drawable this is null, and no clear button ever appears.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getCompoundDrawablesRelative()[2];
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawablesRelative();
        // In relative order, slot 2 is the end slot. The start, top and bottom drawables are
        // passed back unchanged.
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawablesRelative()[2];
        // Slot 2 is read live, so a hidden icon never takes the touch. The hit test is the right
        // edge minus padding and icon width: with width 300, right padding 10 and a 24-pixel icon,
        // a release at any x above 266 clears the text.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
