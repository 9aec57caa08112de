/*
 * Holds list rows in a CopyOnWriteArrayList and offers ways to change them, each followed by a
 * RecyclerView notification that matches the change. getItemCount is simply the number of rows
 * here, and paging subclasses add extra rows on top. The base class binds nothing and creates null
 * holders, so subclasses that show rows override onCreateViewHolder and onBindViewHolder.
 */
package com.netease.avg.a13.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * CopyOnWriteArrayList copies its array on every write, so a read or iteration in progress
     * never fails with a ConcurrentModificationException when the list changes.
     */
    protected List<T> data = new CopyOnWriteArrayList<T>();

    protected LayoutInflater inflater;

    public void addData(List<T> array) {
        if (array != null) {
            int startIndex = data.size();
            if (array.size() == 0) {
                data.addAll(array);
                notifyDataSetChanged();
            } else {
                data.addAll(array);
                // New rows take positions from startIndex onward; for example, 5 rows held and 3
                // added notifies positions 5 to 7 as inserted.
                notifyItemRangeInserted(startIndex, array.size());
            }
        }
    }

    public void addDataNew(List<T> array, boolean isAppend) {
        if (array != null) {
            // Rows go in front of the existing ones. isAppend chooses between a ranged insert at 0
            // and a full refresh.
            data.addAll(0, array);
            if (array.size() == 0) {
                notifyDataSetChanged();
            } else {
                if (isAppend) {
                    notifyItemRangeInserted(0, array.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void replaceData(List<T> array) {
        if (array != null) {
            // Any exception during the replace is swallowed and leaves the list in whatever state
            // it reached.
            try {
                data.clear();
                data.addAll(array);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void updateData(List<T> array) {
        if (array != null) {
            int oldItemCount = data.size();
            data.clear();
            // The removal is notified before the insert; for example, 8 old rows and 3 new rows
            // gives positions 0 to 7 removed, then 0 to 2 inserted.
            notifyItemRangeRemoved(0, oldItemCount);
            data.addAll(array);
            notifyItemRangeInserted(0, array.size());
        }
    }

    public void deleteOneItem(int index) {
    }

    public void onPageLoaded(long offset) {
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public BaseRecyclerViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so a subclass that displays rows must override this.
        return null;
    }
}
