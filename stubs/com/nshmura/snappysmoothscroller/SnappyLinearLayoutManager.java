// Stand-in for SnappySmoothScroller's SnappyLinearLayoutManager (not served by Maven Central): a
// LinearLayoutManager whose smoothScrollToPosition snaps the target item as the SnapType says,
// over the snap duration (if set) and with the snap interpolator (if set).
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class SnappyLinearLayoutManager extends LinearLayoutManager {
    private SnapType snapType;
    private Interpolator snapInterpolator;
    private int snapDuration;

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSnapType(SnapType snapType) {
        this.snapType = snapType;
    }

    public void setSnapInterpolator(Interpolator snapInterpolator) {
        this.snapInterpolator = snapInterpolator;
    }

    /** Milliseconds for the final snap; 0 or less lets the scroller work it out. */
    public void setSnapDuration(int snapDuration) {
        this.snapDuration = snapDuration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                    int snapPreference) {
                if (snapType == SnapType.CENTER) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                int time = snapDuration > 0 ? snapDuration : calculateTimeForDeceleration(distance);
                if (time > 0) {
                    action.update(-dx, -dy, time,
                            snapInterpolator != null ? snapInterpolator : mDecelerateInterpolator);
                }
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
