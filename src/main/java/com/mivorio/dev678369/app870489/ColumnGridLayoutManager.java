package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that adapts its column count to the width of the attached RecyclerView
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * The requested count. No initializer, so a value stored by setSpanCount while the superclass
     * constructor runs is not reset afterwards.
     */
    protected int spanCount;
    /**
     * Held weakly so this manager does not keep a detached RecyclerView alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context   Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);

        // The field keeps the requested count, so each recalculation starts from it again.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Calculates the column count whose column width comes closest to the preferred grid
     * column width, trying up to nine counts starting at the given one
     *
     * @return the span count to use
     */
    protected final int calculateSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return spanCount;

        // If the recycler view is not yet laid out, we will not know it's width, so we have to defer
        if (recyclerView.getWidth() == 0) {
            // schedule a recalculation once the layout is complete
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.isColumnFittingEnabled(context)) {
            // spanCount must be positive because it divides here. Example: preferred 600 with 2
            // spans gives 300; at width 1000, 3 columns (delta 33) beats 2 (200) and 4 (50).
            int optimalWidth = ScreenUtils.getPreferredGridWidth(context) / spanCount;
            int forward = spanCount;
            int last = Integer.MAX_VALUE;
            int bestDelta = last;
            int bestCount = forward;

            // stop as soon as the difference starts growing again
            while (forward < spanCount + 9) {
                int delta = Math.abs((recyclerView.getWidth() / forward) - optimalWidth);
                if (delta < bestDelta) {
                    bestDelta = delta;
                    bestCount = forward;
                } else if (delta > last) {
                    break;
                }
                last = delta;
                forward++;
            }

            return bestCount;
        }

        return spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
