/*
 * Animates a zoom factor from a current value toward a target over a timed duration around a fixed
 * focus point. Callers call startScale, then poll computeScrollOffset each frame and read the
 * scale and focus while it returns true.
 */
package com.tordeto.widget.scroll;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

class ScaleScroller {
    private long startTime;
    private int duration;
    private Interpolator interpolator;
    private boolean finished = true;

    private float curScale;
    private float targetScale;
    private int startX;
    private int startY;

    private boolean isFinished() {
        return finished;
    }

    public boolean computeScrollOffset() {
        if (isFinished())
            return false;
        long systemClock = AnimationUtils.currentAnimationTimeMillis();
        long timePassed = systemClock - startTime;

        if (timePassed < duration) {
            float sc = interpolator.getInterpolation(timePassed * 1f / duration);
            // Each call takes a fraction of the gap left by the previous call, not of the starting
            // gap, so the path depends on how often this is polled.
            curScale = curScale + sc * (targetScale - curScale);
        } else {
            curScale = targetScale;
            finished = true;
        }
        // Also returns true on the call that snaps to the target, so callers apply that final
        // value.
        return true;
    }

    public float getCurScale() {
        return curScale;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public void startScale(float curScale, float targetScale, int startX, int startY, Interpolator interpolator) {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.curScale = curScale;
        this.targetScale = targetScale;
        this.startX = startX;
        this.startY = startY;
        float diff;
        // The larger scale is divided by the smaller, so zooming in or out by the same factor
        // gives the same duration.
        if (targetScale > curScale) {
            diff = targetScale / curScale;
        } else {
            diff = curScale / targetScale;
        }
        // Example: a ratio of 4 or more gives sqrt(14400) + 220 = 340 ms, and a ratio of 1 gives
        // 280 ms.
        if (diff > 4f)
            diff = 4f;
        // duration grows with the square root of the scale ratio, capped at a ratio of 4
        this.duration = (int) (Math.sqrt(diff * 3600f) + 220);
        this.finished = false;
    }
}
