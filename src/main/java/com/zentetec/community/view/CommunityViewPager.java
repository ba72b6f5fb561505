/*
 * Wraps ViewPager with one flag that gates both touch hooks, so while the flag is off a swipe
 * neither turns the page nor is taken away from the children.
 */
package com.zentetec.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages can still be changed from code.
 */
public class CommunityViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CommunityViewPager(Context context) {
        super(context);
    }

    public CommunityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling the parent leaves the drag unconsumed, so no paging
        // happens.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Also refused, so the children keep their own touches while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
