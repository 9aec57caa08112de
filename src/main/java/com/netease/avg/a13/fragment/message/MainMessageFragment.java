/*
 * Builds its ViewPager in code rather than from a layout, then attaches a FragmentPagerAdapter
 * over two page instances made in onViewCreated and jumps without animation to the initial page.
 * The pages belong to the child fragment manager, and only the current one is moved to the resumed
 * state.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.avg.a13.base.BaseFragment;

/**
 * The message center: the replies page (game, topic and @ replies) and the likes page (likes and
 * new followers) side by side; swiping moves between them. It opens on the given page (1
 * replies, 2 likes).
 */
public class MainMessageFragment extends BaseFragment {

    /**
     * A 1-based page number; it is 0 after the empty constructor, which the clamp in onViewCreated
     * maps to the first page.
     */
    private int mInitialPage;

    @SuppressLint("ValidFragment")
    public MainMessageFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainMessageFragment(int initialPage) {
        mInitialPage = initialPage;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        // A generated id is needed because FragmentPagerAdapter tags its pages with the pager's
        // id.
        pager.setId(View.generateViewId());
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // New instances are made each time the view is built, but FragmentPagerAdapter reuses
        // pages already in the child manager by tag, so getItem is only asked for missing ones.
        final Fragment[] pages = {new MainReplyFragment(0, 0, 0, 0), new MainLikeFragment(0, 0, 0)};
        ViewPager pager = (ViewPager) view;
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Maps 1 to index 0 and 2 to index 1; 0 or negative values go to 0, and larger ones such
        // as 5 become min(4, 1) = 1.
        pager.setCurrentItem(Math.max(0, Math.min(mInitialPage - 1, pages.length - 1)), false);
    }
}
