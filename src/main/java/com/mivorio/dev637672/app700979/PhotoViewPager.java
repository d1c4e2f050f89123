/*
 * A ViewPager with the two constructors the platform calls, one for code and one for inflating
 * from a layout, plus a package-visible page-change listener field.
 */
package com.mivorio.dev637672.app700979;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
