/*
 * RecyclerView that keeps the three standard view constructors and adds only one step on detach,
 * taken after the normal detach work.
 */
package com.mivorio.dev637672.app700979;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView subclass that detaches the adapter when detached from window
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the views still shown, so they are not held past
        // the detach.
        swapAdapter(null, true);
    }
}
