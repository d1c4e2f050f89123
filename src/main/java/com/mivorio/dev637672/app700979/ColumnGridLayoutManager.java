/*
 * Grid layout manager that, once attached to a RecyclerView, may widen its column count on tablets
 * so each column keeps a width close to the screen width split over the requested count.
 * columnCount mirrors the last span count set through setSpanCount, and fitSpanCount reads it
 * along with a weak reference to the attached view. If the view has not been measured yet, fitting
 * is deferred to a one-shot global layout listener that re-runs it and applies the result to the
 * view's layout manager.
 */
package com.mivorio.dev637672.app700979;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a detached view alive; it holds null while detached, which
     * makes fitSpanCount return its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
    protected int columnCount;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        columnCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<RecyclerView>(view);
        // Goes through the overridden setSpanCount, so the fitted count also replaces columnCount.
        setSpanCount(fitSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * On tablets, picks the column count (up to 8 more than the original) whose column width
     * is closest to the screen width divided by the original column count.
     *
     * @param originalColumnCount the number of columns you originally attempted to fit
     * @return the fitted number of columns
     */
    protected final int fitSpanCount(final int originalColumnCount) {
        final RecyclerView recycler = recyclerRef.get();
        if (recycler == null) {
            return originalColumnCount;
        }

        // A width of 0 means no layout pass has happened yet; the original count is used for now
        // and the listener fits again after layout.
        if (recycler.getWidth() == 0) {
            ViewTreeObserver observer = recycler.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new SpanUpdateListener(recycler));
            return originalColumnCount;
        }

        Context context = recycler.getContext();

        if (DeviceUtils.isTablet(context)) {
            int screenWidth = recycler.getWidth();
            int targetColumnWidth = DeviceUtils.getScreenWidth(context) / originalColumnCount;
            int previousDeviation = Integer.MAX_VALUE;
            int lowestDeviation = Integer.MAX_VALUE;
            int bestColumnCount = originalColumnCount;

            // Tries the original count plus 0 to 8 and stops early once the deviation grows. For
            // example, screen width 1200 and original 3 give a target of 400; a view 1000 wide
            // gives 333 (deviation 67) for 3 columns, then 250 (deviation 150) for 4, which is
            // worse, so 3 is kept.
            for (int i = 0; i < 9; i++) {
                int currentColumnCount = originalColumnCount + i;
                int currentDeviation = Math.abs(screenWidth / currentColumnCount - targetColumnWidth);
                if (currentDeviation < lowestDeviation) {
                    bestColumnCount = currentColumnCount;
                    lowestDeviation = currentDeviation;
                } else if (currentDeviation > previousDeviation) {
                    break;
                }
                previousDeviation = currentDeviation;
            }

            return bestColumnCount;
        }

        return originalColumnCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from Jelly Bean on; the listener removes
            // itself so it runs once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = fitSpanCount(columnCount);
            layoutManager.setSpanCount(spanCount);
        }
    }
}
