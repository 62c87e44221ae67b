/*
 * A plain ViewPager with a pageState slot; the two-argument constructor is what lets it be
 * inflated from XML.
 */
package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager
        extends ViewPager {

    /**
     * Cleared by the detail screen when a page is selected.
     */
    Parcelable pageState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
