/*
 * Shows a two-page first-launch guide in a ViewPager, with a row of page dots and buttons that
 * move on to MainFragment. onCreateView inflates the layout, and the bound fields must be set
 * before onViewCreated runs. onViewCreated builds the dot drawables, registers the page listener,
 * fills the page list and attaches the adapter. It also sets UserSession.firstOpenGuideShown. The
 * adapter reads the shared pages list live, so onDestroyView empties that list and notifies the
 * adapter before it drops its references.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.media.UserSession;

import com.gyf.immersionbar.ImmersionBar;

public class FirstOpenFragment extends BaseFragment {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Pre-built page views that the adapter hands out directly. getCount reads this list's size,
     * so the list must be filled before setAdapter is called.
     */
    private List<GuidePageView> pages = new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;
    @BindView(R.id.point_layout)
    LinearLayout mPointLayout;
    @BindView(R.id.point1)
    ImageView mPoint1;
    @BindView(R.id.point2)
    ImageView mPoint2;
    /**
     * Created in onViewCreated and shared between the initial dot setup and the page listener,
     * which swaps these two instances between mPoint1 and mPoint2.
     */
    private GradientDrawable selectedDot;
    private GradientDrawable unselectedDot;
    @BindView(R.id.go)
    View mGo;

    @SuppressLint("ValidFragment")
    public FirstOpenFragment() {

    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_open_layout, container, false);
    }


    @OnClick({R.id.go, R.id.skip})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.go || id == R.id.skip) {
            MainFragment mainFragment = new MainFragment();
            A13FragmentManager.getInstance().replaceFragment(R.id.container1, mainFragment, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the list makes getCount return 0, and the notify call that follows tells the
        // pager about the new count before the pager and adapter references are dropped.
        if (pages != null) {
            pages.clear();
        }
        if (mViewPager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            mViewPager = null;
            pagerAdapter = null;
        }
        // Pairs with the init call in onViewCreated.
        ImmersionBar.destroy(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedDot = new GradientDrawable();
        selectedDot.setShape(GradientDrawable.OVAL);
        // GradientDrawable.setSize takes pixels, so each dot is 21 by 21 pixels whatever the
        // screen density.
        selectedDot.setSize(21, 21);
        selectedDot.setColor(Color.parseColor("#F8627D"));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        unselectedDot = new GradientDrawable();
        unselectedDot.setShape(GradientDrawable.OVAL);
        unselectedDot.setSize(21, 21);
        unselectedDot.setColor(Color.parseColor("#CDCBCE"));
        // statusBarFix comes from BaseFragment. It is resized to the real status bar height so the
        // content below it is not covered.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams ll = statusBarFix.getLayoutParams();
            ll.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(ll);
        }
        // setAdapter does not deliver onPageSelected for the first page, so the starting dot state
        // is set by hand at the end of this method.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both dots are reset to unselected before the switch. Page 0 highlights the first
                // dot and hides Go. Page 1 hides the whole dot row and shows Go, so mPoint2 is
                // never seen selected. Any other position would leave both dots unselected.
                mPointLayout.setVisibility(View.VISIBLE);
                mPoint1.setImageDrawable(unselectedDot);
                mPoint2.setImageDrawable(unselectedDot);
                switch (position) {
                    case 0:
                        mPoint1.setImageDrawable(selectedDot);
                        mGo.setVisibility(View.GONE);
                        break;
                    case 1:
                        mPointLayout.setVisibility(View.GONE);
                        mGo.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The insertion order sets the page positions: first1 is page 0 and first3 is page 1,
        // matching the switch cases above.
        pages.add(new GuidePageView(getContext(), R.drawable.first1));
        pages.add(new GuidePageView(getContext(), R.drawable.first3));
        pagerAdapter = new FirstOpenFragment.GuidePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mPoint1.setImageDrawable(selectedDot);
        mPoint2.setImageDrawable(unselectedDot);
        // The flag is set as soon as the guide is built, not when the user leaves it with go or
        // skip.
        UserSession.firstOpenGuideShown = true;
    }

    /**
     * Uses each page view itself as its key, which is why isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance comes back every time a page is instantiated. destroyItem
            // must therefore remove it first, or addView would fail because the child already has
            // a parent.
            View guidePageView = pages.get(position);
            container.addView(guidePageView);
            return guidePageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

    }

    /**
     * Inflates the page layout into this LinearLayout and shows the given drawable resource in its
     * image view.
     */
    class GuidePageView extends LinearLayout {

        private ImageView pageImage;

        public GuidePageView(Context context, int imageRes) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.first_open_page_layout, this);
            pageImage = (ImageView)findViewById(R.id.image);
            pageImage.setImageResource(imageRes);
        }
    }
}
