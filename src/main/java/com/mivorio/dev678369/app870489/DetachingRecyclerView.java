package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Derived implementation of the {@link RecyclerView} that detaches its adapter when it is
 * detached from the window.
 */
public class DetachingRecyclerView
        extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Once detached the adapter stays null, so code that reattaches this view must set an adapter
     * again.
     */
    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        // detach the adapter and drop the existing views
        swapAdapter(null, true);
    }
}
