/*
 * A ViewPager that ignores swipes while ENABLE is false, yet still changes pages from code, always
 * without animation.
 */
package cn.com.cyvolia.zhumeify.client.page.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FreezingViewPager extends ViewPager {

    /**
     * With false, both touch overrides short-circuit to false, so the pager neither intercepts nor
     * handles drags and its children keep the touches.
     */
    public static final Boolean ENABLE = false;//设置是否可以滑动

    public FreezingViewPager(@NonNull Context context) {
        super(context);
    }

    public FreezingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁止滑动时不处理触摸事件
        return ENABLE && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return ENABLE && super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces smoothScroll off, so every one-argument page change jumps straight to the target
        // page.
        super.setCurrentItem(item, false);
    }


}
