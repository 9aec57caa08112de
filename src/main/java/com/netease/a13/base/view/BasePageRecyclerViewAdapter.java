/*
 * Paged list adapter that adds an optional header row at position 0. The last position holds a
 * loading-more row while more pages remain, or a footer row otherwise. Subclasses answer
 * hasHeader, hasMore and hasFooter, and getItemCount and getItemViewType use those answers to
 * place the extra rows around the data. loadMore is left to subclasses to fetch the next page.
 */
package com.netease.a13.base.view;

import android.content.Context;

import java.util.List;

public abstract class BasePageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    //无足无头
    public static final int TYPE_ITEM = 1;
    //有head
    public static final int TYPE_HEADER = 0;
    //loding more/footer
    public static final int TYPE_LOADING_MORE = 2;
    //footer
    public static final int TYPE_FOOTER = 3;

    /**
     * Extra view types for subclasses; getItemViewType here never returns them.
     */
    public static final int TYPE_NULL = 4;
    public static final int TYPE_ITEM_2 = 5;
    public static final int TYPE_HEADER_1 = 6;
    public static final int TYPE_HEADER_2 = 7;

    public BasePageRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * Overridden with an empty body, so deleting a single item does nothing here.
     */
    @Override
    public void deleteOneItem(int position) {
    }

    @Override
    public void addData(List<T> newDatas) {
        // Appended rows are reported as changed, not inserted, starting one position later when a
        // header occupies position 0. E.g. 10 existing rows with a header plus 5 new ones notify
        // positions 11 to 15. An empty list triggers a full refresh.
        if (newDatas != null) {
            int lastPosition = mAdapterData.size();
            int positionStartedAt = lastPosition;
            mAdapterData.addAll(newDatas);

            if (newDatas.size() == 0) {
                notifyDataSetChanged();
            } else {
                if (hasHeader()) {
                    positionStartedAt++;
                    notifyItemRangeChanged(positionStartedAt, newDatas.size());
                } else {
                    notifyItemRangeChanged(positionStartedAt, newDatas.size());
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a header and more to load gives 12. With no data, only the header
        // is counted. A footer adds one, after any header, only when hasMore is false.
        if (mAdapterData.size() != 0 && hasHeader() && hasMore())
            return mAdapterData.size() + 2;
        else if (mAdapterData.size() != 0 && hasMore()) {
            return mAdapterData.size() + 1;
        }  else if (mAdapterData.size() != 0 && hasFooter()) {
            return mAdapterData.size() + (hasHeader() ? 2 : 1);
        } else {
            if (hasHeader())
                return mAdapterData.size() + 1;
            else
                return mAdapterData.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when hasHeader is true. The last position is the loading
        // row when hasMore is true, else the footer when hasFooter is true. Every other position,
        // including the last when neither holds, is an item.
        if (position == 0) {
            if (hasHeader())
                return TYPE_HEADER;
            else
                return TYPE_ITEM;
        }
        if (position == (getItemCount() - 1)) {
            if (hasMore())
                return TYPE_LOADING_MORE;
            if (hasFooter()) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }


    public abstract boolean hasMore();

    //需要单独处理header,footer
    public abstract boolean hasHeader();

    //需要单独处理header,footer
    public abstract boolean hasFooter();

    public abstract void loadMore();
}
