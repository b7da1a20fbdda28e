/*
 * Lets callers switch a ViewAnimator by child id instead of index. setDisplayedChildId scans the
 * children for a match; getDisplayedChildId reports the shown child's id.
 */
package com.elmerio.home.iot.scene.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose shown child is chosen by the child's view id.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDisplayedChildId() {
        return getChildAt(getDisplayedChild()).getId();
    }

    public void setDisplayedChildId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            // An unknown id changes nothing; with duplicate ids the last matching child ends up
            // shown.
            if (getChildAt(i).getId() == id && i != getDisplayedChild()) {
                setDisplayedChild(i);
            }
        }
    }
}
