/*
 * Shows the character ranking as two tabs, this week and this month, each a RoleRankListFragment
 * for the game-role/ranking request with request type 0 or 1. Each list gets a fresh
 * RankFragment(-11) as its host, which makes that host's getRankPageParam return the character
 * ranking page. A rankType of 6 opens on the month tab. The more icon opens the celebrity screen
 * and the back icon pops this screen.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.fragment.celebrity.CelebrityFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleRankFragment extends BaseFragment
{
	@BindView(R.id.title_text)
	CommonTextView mTitle;
	@BindView(R.id.viewpager)
	ViewPager mViewPager;
	@BindView(R.id.tabs)
	A13SimpleViewpagerIndicator mTabs;
	private RoleRankPagerAdapter pagerAdapter;
	private List<BaseFragment> fragments = new ArrayList();
	/**
	 * Only the value 6 is checked, to start on the month tab.
	 */
	private int rankType;
	
	@SuppressLint({"ValidFragment"})
	public RoleRankFragment()
	{
	}
	
	@SuppressLint({"ValidFragment"})
	public RoleRankFragment(int rankType)
	{
		this.rankType = rankType;
	}
	
	@Override
	public void ensurePageParams()
	{
		// These fixed values are set after super, so they override anything the base put in
		// pageParam.
		super.ensurePageParams();
		this.pageParam.setPageName(getString(R.string.character_ranking));
		this.pageParam.setPageUrl("/rankList#character");
		this.pageParam.setPageDetailType("rank_list");
		this.pageParam.setPageType("WEBSITE");
	}
	
	@OnClick({R.id.ic_back, R.id.ic_more})
	public void click(View view)
	{
		int id = view.getId();
		// Any id other than the two bound icons is ignored.
		if (id != R.id.ic_more)
		{
			if (id != R.id.ic_back)
				return;
			A13FragmentManager.getInstance().popTopFragment(getActivity());
		}
		else
		{
			CelebrityFragment celebrityFragment = new CelebrityFragment();
			// This screen's pageParam is passed as the source page of the new celebrity screen.
			A13FragmentManager.getInstance().startShareActivity(getActivity(), celebrityFragment.setFromPage(this.pageParam));
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_role_rank, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		CommonUtil.boldText(this.mTitle);
		// Cleared first so that a recreated view does not append a second pair of tabs to the list
		// kept on the instance.
		this.fragments.clear();
		RankConfigBean1 weekConfig = new RankConfigBean1();
		weekConfig.setRequestUrl("game-role/ranking");
		weekConfig.setRequestType(0);
		weekConfig.setPageDetailType("rank_list");
		weekConfig.setPageUrl("/rankList#character");
		// This host RankFragment is not added to any pager; it only carries rankType -11 for the
		// list's page param.
		RoleRankListFragment weekFragment = new RoleRankListFragment(weekConfig, new RankFragment(-11));
		RankConfigBean1 monthConfig = new RankConfigBean1();
		monthConfig.setRequestUrl("game-role/ranking");
		monthConfig.setRequestType(1);
		monthConfig.setPageDetailType("rank_list");
		monthConfig.setPageUrl("/rankList#character");
		RoleRankListFragment monthFragment = new RoleRankListFragment(monthConfig, new RankFragment(-11));
		this.fragments.add(weekFragment);
		this.fragments.add(monthFragment);
		RoleRankPagerAdapter adapter = new RoleRankPagerAdapter(getChildFragmentManager());
		this.pagerAdapter = adapter;
		this.mViewPager.setAdapter(adapter);
		this.mTabs.setTabSpacing(25);
		this.mTabs.setViewPager(this.mViewPager);
		// Every other rankType leaves position 0 selected.
		if (this.rankType == 6)
			this.mViewPager.setCurrentItem(1);
	}
	
	class RoleRankPagerAdapter extends FragmentPagerAdapter
	{
		public RoleRankPagerAdapter(FragmentManager manager)
		{
			super(manager);
		}
		
		@Override
		@Nullable
		public CharSequence getPageTitle(int position)
		{
			// Every position other than 0 gets the month title, which is correct with exactly two
			// tabs.
			if (position == 0)
				return RoleRankFragment.this.getString(R.string.this_week);
			return RoleRankFragment.this.getString(R.string.this_month);
		}
		
		@Override
		public int getCount()
		{
			return RoleRankFragment.this.fragments.size();
		}
		
		@Override
		public Fragment getItem(int position)
		{
			// Returns the instances built in onViewCreated, so the pager reuses the same week and
			// month fragments.
			return (Fragment)RoleRankFragment.this.fragments.get(position);
		}
	}
}
