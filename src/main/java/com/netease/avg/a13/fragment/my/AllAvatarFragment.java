/*
 * Shows a two-page pager of avatar lists, with two tab labels above it that follow the visible
 * page. onViewCreated builds both page fragments, attaches them through an inner adapter backed by
 * the child fragment manager, and adds a page listener. Both that listener and the tab taps call
 * selectTab, which restyles the labels. Page index 0 pairs with official_area and index 1 with
 * game_area, an order that pageFragments, click and selectTab must keep in step.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AllAvatarFragment extends BaseFragment {
    @SuppressLint("ValidFragment")
    public AllAvatarFragment() {
    }

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private AvatarPagerAdapter pagerAdapter;

    /**
     * Runs the base version first, then sets this screen's name, path, detail type and page type
     * on the inherited pageParam.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.platform_charm_1));
        pageParam.setPageUrl("/pendant/all");
        pageParam.setPageDetailType("pendant_all");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Filled in onViewCreated, with the type-1 list at index 0 and the type-2 list at index 1; the
     * adapter reads its size and entries straight from here.
     */
    private List<Fragment> pageFragments = new ArrayList();

    private AvatarListFragment typeOneFragment;
    private AvatarListFragment typeTwoFragment;

    @BindView(R.id.tab_layout)
    LinearLayout mTabLayout;
    @BindView(R.id.official_area)
    CommonTextView mOfficialArea;
    @BindView(R.id.game_area)
    CommonTextView mGameArea;
    @BindView(R.id.bg_image)
    ImageView mBgImage;

    /**
     * Tab taps move the pager and also restyle the tabs directly, so the labels do not depend on
     * onPageSelected firing. When it does fire, selectTab just runs twice with the same result.
     * For example, tapping game_area shows page 1, which is AvatarListFragment(2).
     */
    @OnClick({R.id.ic_back,R.id.game_area,R.id.official_area})
    public void click(View view){
        switch (view.getId()){
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.official_area:
                mViewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.game_area:
                mViewPager.setCurrentItem(1);
                selectTab(1);
                break;
        }
    }

    //选中tab 0官方 1游戏
    private void selectTab(int type){
         // Both labels are first reset to the unselected background and text colour so only the
         // chosen one ends up highlighted; any type other than 0 highlights the game label.
         CommonUtil.setGradientBackground(mOfficialArea,getActivity(),15f,"#004A66FF");
        mOfficialArea.setTextColor(Color.parseColor("#5458FF"));
        CommonUtil.setGradientBackground(mGameArea,getActivity(),15f,"#004A66FF");
        mGameArea.setTextColor(Color.parseColor("#5458FF"));

        if(type == 0){
            mOfficialArea.setBackgroundResource(R.drawable.avatar_list_header_bg_1);
            mOfficialArea.setTextColor(Color.parseColor("#FEFEFE"));
        }else{
            mGameArea.setBackgroundResource(R.drawable.avatar_list_header_bg_1);
            mGameArea.setTextColor(Color.parseColor("#FEFEFE"));
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_avatar_layout, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Annotated views such as mViewPager and mBgImage must already be bound when the lines
        // below use them.
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.setGradientBackground(mViewPager,getActivity(),7f,"#FFFFFF");
        typeOneFragment = new AvatarListFragment(1);
        typeTwoFragment = new AvatarListFragment(2);
        // Clearing first keeps the list at exactly two entries if the view is created again for
        // the same fragment instance.
        pageFragments.clear();
        pageFragments.add(typeOneFragment);
        pageFragments.add(typeTwoFragment);
        ImageLoadManager.getInstance().loadResId(this,R.drawable.all_avatar_header_bg,mBgImage);
        // FragmentPagerAdapter only asks getItem for a page that the child manager does not
        // already hold. After the view is recreated, an existing page fragment may therefore be
        // shown instead of the new one in pageFragments.
        pagerAdapter = new AvatarPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener was added after the adapter and is not called for the starting page, so the
        // initial highlight on tab 0 is applied here.
        selectTab(0);
    }

    /**
     * Serves pageFragments by position and gives every page an empty title.
     */
    class AvatarPagerAdapter extends FragmentPagerAdapter{

        public AvatarPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
