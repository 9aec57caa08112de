/*
 * Wraps another pager adapter so that a pager can loop. It reports two more pages than the wrapped
 * adapter and maps each outer position onto a real one, so the first outer page shows the last
 * real item and the last outer page shows the first real item. Creation and destruction go through
 * this mapping, while lifecycle, state and observer calls pass straight to the wrapped adapter.
 * With boundary caching on, items leaving the first and last real pages are kept instead of
 * destroyed, and they are handed back when those positions are created again.
 */
package com.netease.avg.a13.fragment.home;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapterWrapper extends PagerAdapter {

    private PagerAdapter innerAdapter;
    // 是否缓存边界的view对象
    private boolean boundaryCaching;
    /**
     * Items held back by boundary caching, keyed by outer position; an entry is removed when that
     * position is created again.
     */
    private SparseArray<CachedItem> cachedItems = new SparseArray<CachedItem>();

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.innerAdapter = adapter;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replacing the map drops every held item, so after a data change those positions are
        // recreated through the wrapped adapter rather than reused.
        cachedItems = new SparseArray<CachedItem>();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // two more item
        return innerAdapter.getCount() + 2;
    }

    private int getFirstPosition() {
        return 1;
    }

    private int getLastPosition() {
        return getFirstPosition() + getRealCount() - 1;
    }


    /**
     * Maps an outer position to a wrapped-adapter index by shifting down one and wrapping. With 3
     * real items, 0 gives -1 % 3 = -1, then +3 = 2; 1 gives 0; 4 gives 3 % 3 = 0. Returns 0 for an
     * empty wrapped adapter so the modulo never divides by zero.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }


    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }


    public PagerAdapter getWrappedAdapter() {
        return innerAdapter;
    }


    public int getRealCount() {
        return innerAdapter.getCount();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int virtualPosition = position;
        // Fragment-based wrapped adapters receive the outer position unchanged; all others get the
        // mapped real index.
        if (!(innerAdapter instanceof FragmentPagerAdapter) && !(innerAdapter instanceof FragmentStatePagerAdapter)) {
            virtualPosition = toRealPosition(position);
        }

        if (boundaryCaching) {
            CachedItem cachedItem = cachedItems.get(position);
            if (cachedItem != null) {
                cachedItems.remove(position);
                return cachedItem.item;
            }
        }
        return innerAdapter.instantiateItem(container, virtualPosition);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int firstPosition = getFirstPosition();
        int lastPosition = getLastPosition();
        int virtualPosition = position;
        if (!(innerAdapter instanceof FragmentPagerAdapter) && !(innerAdapter instanceof FragmentStatePagerAdapter)) {
            virtualPosition = toRealPosition(position);
        }
        // Only outer positions 1 and the real count, the first and last real pages, are held back;
        // the two extra edge positions are destroyed through the wrapped adapter.
        if (boundaryCaching && (position == firstPosition || position == lastPosition)) {
            cachedItems.put(position, new CachedItem(container, virtualPosition, object));
        } else {
            innerAdapter.destroyItem(container, virtualPosition, object);
        }
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }


    @Override
    public void startUpdate(ViewGroup container) {
        innerAdapter.startUpdate(container);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        innerAdapter.finishUpdate(container);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        innerAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return innerAdapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The outer position, not the mapped index, is forwarded here.
        innerAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        innerAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        innerAdapter.registerDataSetObserver(observer);
    }

    static class CachedItem {
        ViewGroup container;
        int position;
        Object item;

        public CachedItem(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.item = object;
        }
    }
}
