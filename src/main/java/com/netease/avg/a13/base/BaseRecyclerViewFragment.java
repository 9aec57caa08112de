/*
 * Base fragment for a single list screen. onViewCreated creates the layout manager, lets the
 * subclass build its adapter through initAdapter, shows loading after the default delay and posts
 * loadData to run after loadDelay. Subclasses deliver their results through pendingRunnable, which
 * onDestroyView removes from handler so it doesn't run after the view is gone. A network event
 * with a nonzero state calls loadData again while the empty view is visible. The ButterKnife
 * binding class fills the three view fields.
 */
package com.netease.avg.a13.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.NetworkConnectedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment {

    public BaseRecyclerViewAdapter<T> adapter;

    protected LinearLayoutManager layoutManager;

    @BindView(R.id.base_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.ic_back)
    protected ImageView mIcBack;

    @BindView(R.id.title_text)
    protected CommonTextView mTitle;

    protected Runnable pendingRunnable;

    protected abstract void initAdapter();

    protected abstract void loadData();

    protected void scheduleLoad() {
        // handler is used here without a null check, unlike the other calls that post to it, so it
        // must exist by onViewCreated.
        delayedTask = new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        };
        handler.postDelayed(delayedTask, loadDelay);
    }

    public void notifyAdapter() {
        Activity activity = getActivity();
        if (activity != null) {
            // Runs on the UI thread so callers on any thread can use it. It does nothing once the
            // fragment has no activity, and any exception from the notify is swallowed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recently stored Runnable is removed; an earlier one that was replaced in
        // pendingRunnable can still run.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadNet(NetworkConnectedEvent event) {
        if (event != null && event.state != 0) {
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                loadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is created before initAdapter so the subclass can attach both to
        // mRecyclerView.
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        initAdapter();

        showLoadingWithDefaultDelay();
        scheduleLoad();
    }

    public void setTitle(String title, boolean enableBack) {
        // An empty title keeps the text from the layout, but bold styling is applied in every
        // case.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        CommonUtil.boldText(mTitle);
        if (enableBack) {
            mIcBack.setVisibility(View.VISIBLE);
        } else {
            mIcBack.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The layout must contain base_recycler_view, ic_back and title_text, because the binding
        // requires all three.
        return inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
    }
}
