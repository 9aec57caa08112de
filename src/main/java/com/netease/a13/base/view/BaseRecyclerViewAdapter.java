/*
 * Generic RecyclerView adapter that keeps items in mAdapterData and sends change notifications as
 * the list is appended to, prepended to, cleared or replaced. It creates no holders and binds
 * nothing itself: onCreateViewHolder returns null, so subclasses must override it and
 * onBindViewHolder. getData returns the live list, so outside changes to it need their own notify
 * call.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected List<T> mAdapterData = new ArrayList<T>();
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        //item的点击事件等, 在子类中重载此函数来实现
    }

    /**
     * 获取列表长度
     */
    @Override
    public int getItemCount() {
        return mAdapterData.size();
    }

    /**
     * 添加数据
     */
    public void addData(List<T> newDatas) {
        // An empty list refreshes everything, while a non-empty one reports a range insert at the
        // old end; e.g. 3 rows plus 2 new ones inserts positions 3 and 4.
        if (newDatas != null) {
            int lastPosition = mAdapterData.size();
            mAdapterData.addAll(newDatas);

            if (newDatas.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(lastPosition, newDatas.size());
            }
        }
    }

    /**
     * @param isNotifyInserted true表示通知列表插入新的数据项
     *                         false表示在开始处添加数据后,刷新整个列表
     */
    public void addDataNew(List<T> newDatas, boolean isNotifyInserted) {
        if (newDatas != null) {
            int lastPosition = mAdapterData.size();
            // The new items go ahead of the existing ones, so current rows move down by
            // newDatas.size().
            mAdapterData.addAll(0, newDatas);

            if (newDatas.size() == 0) {
                notifyDataSetChanged();
            } else {
                if (isNotifyInserted) {
                    notifyItemRangeInserted(0, newDatas
                            .size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void clearData() {
        mAdapterData.clear();
        notifyDataSetChanged();
    }


    /**
     * 更新数据
     */
    public void updateData(List<T> newDatas) {
        // All old rows are reported removed before the new ones are reported inserted. A null list
        // changes nothing, and an empty one just clears.
        if (newDatas != null) {
            int updateSize = mAdapterData.size();

            mAdapterData.clear();
            notifyItemRangeRemoved(0, updateSize);

            mAdapterData.addAll(newDatas);
            notifyItemRangeInserted(0, newDatas
                    .size());
        }
    }

    /**
     * 增加一条数据
     */
    public void addOneItem(int position) {

    }

    public void deleteOneItem(int position) {

    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<T> getData() {
        return this.mAdapterData;
    }

    public int getDataSize() {
        return mAdapterData.size();
    }
}
