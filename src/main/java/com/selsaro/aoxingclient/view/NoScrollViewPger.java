package com.selsaro.aoxingclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swipes do not move; the tabs move it with setCurrentItem.
 */
public class NoScrollViewPger extends ViewPager {

    public NoScrollViewPger(Context context) {
        super(context);
    }

    public NoScrollViewPger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
