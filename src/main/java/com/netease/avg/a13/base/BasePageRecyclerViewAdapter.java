/*
 * Adds paging rows around the adapter's data. Subclasses answer hasMore, hasHeader and hasFooter,
 * and getItemCount and getItemViewType turn those answers into a header row at position 0 and one
 * trailing load-more or footer row. addData shifts its change notification by one row when a
 * header sits before the data. The view type codes are 0 for the header, 1 for a data row, 2 for
 * load-more and 3 for the footer.
 */
package com.netease.avg.a13.base;

import android.content.Context;

import java.util.List;

public abstract class BasePageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public BasePageRecyclerViewAdapter(Context context) {
        super(context);
    }

    public abstract boolean hasMore();

    public abstract boolean hasHeader();

    public abstract boolean hasFooter();

    @Override
    public void addData(List<T> array) {
        if (array != null) {
            int startIndex = data.size();
            data.addAll(array);
            if (array.size() == 0) {
                notifyDataSetChanged();
            } else {
                if (hasHeader()) {
                    // With a header, data index i sits at adapter position i + 1; for example,
                    // with 10 rows held and 5 added, positions 11 to 15 are notified.
                    notifyItemRangeChanged(startIndex + 1, array.size());
                } else {
                    notifyItemRangeChanged(startIndex, array.size());
                }
            }
        }
    }

    @Override
    public void deleteOneItem(int index) {
    }

    @Override
    public int getItemCount() {
        // Row count: data plus any header and one trailing row (load-more or footer). An empty
        // list shows only the header, if there is one.
        if (data.size() != 0 && hasHeader() && hasMore()) {
            // For example, 10 rows with a header and more pages to load gives 12 positions: the
            // header, 10 data rows and the load-more row.
            return data.size() + 2;
        }
        if (data.size() != 0 && hasMore()) {
            return data.size() + 1;
        }

        if (data.size() != 0 && hasFooter()) {
            return data.size() + (hasHeader() ? 2 : 1);
        }

        if (hasHeader()) {
            return data.size() + 1;
        }

        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when hasHeader is true. The last position is load-more
        // before footer, and if neither applies it falls through to a data row, type 1.
        if (position == 0) {
            if (hasHeader()) {
                return 0;
            } else {
                return 1;
            }
        } else if (position == getItemCount() - 1) {
            if (hasMore()) {
                return 2;
            }
            if (hasFooter()) {
                return 3;
            }
        }
        return 1;
    }
}
