/*
 * Shows one role's detail card: a themed header with the role's rank and sugar totals, the
 * viewer's own rank row, a purchase button and a tabbed pager of child pages. loadRoleDetail
 * fetches the role over HTTP, stores the result in roleDetail and posts refreshTask, which runs
 * bindRoleInfo to fill the header and choose between setupRankTabs and setupProfileOnlyTabs.
 * fragmentList and tabTitles are shared with RolePagerAdapter, which reads both by index, so they
 * must be replaced together. onViewCreated registers for EventBus and onDestroyView unregisters;
 * several events re-run loadRoleDetail. AudioHandler resets the voice chip when playback reports a
 * stop.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.GiftPopView;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.fragment.my.MyFragment;
import com.netease.avg.a13.fragment.rank.RoleRankFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.MediaPlayerManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.SealedBagsRefreshEvent;
import com.netease.avg.a13.event.CardDataEvent;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.DelayedRefreshEvent;
import com.netease.avg.a13.event.PurchaseSuccessEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.UserSession;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Five child pages are built up front so the pager has content before the first response;
 * bindRoleInfo may later replace them to match the loaded data.
 */
public class MainRoleCardFragment extends BaseFragment
{
	@BindView(R.id.base_layout)
	FrameLayout                 mBaseLayout;
	@BindView(R.id.title_text)
	CommonTextView              mTitleText;
	@BindView(R.id.month_total_num)
	CommonTextView              mMonthTotalNum;
	@BindView(R.id.ic_back)
	ImageView                   mIcBack;
	@BindView(R.id.role_img_bg)
	ImageView                   mRoleImgBg;
	@BindView(R.id.img_layout)
	FrameLayout                 mImgLayout;
	@BindView(R.id.role_img)
	ImageView                   mRoleImg;
	@BindView(R.id.month_rank_num)
	CommonTextView              mMonthRankNum;
	@BindView(R.id.month_rank_num_tag)
	View                        mMonthRankNumTag;
	@BindView(R.id.total_num)
	CommonTextView              mTotalNum;
	@BindView(R.id.name_info_layout)
	MaxLineFlowLayout           mNameInfoLayout;
	@BindView(R.id.three_item_layout)
	View                        mThreeItemLayout;
	@BindView(R.id.tab_line)
	View                        mTabLine;
	@BindView(R.id.tabs)
	A13SimpleViewpagerIndicator mTabs;
	@BindView(R.id.viewPager)
	NoScrollViewPager           mViewPager;
	@BindView(R.id.pay_card)
	CommonTextView              mPayCard;
	@BindView(R.id.pay_card_mask)
	View						mPayCardMask;
	@BindView(R.id.pay_card_layout)
	View                        mPayCardLayout;
	@BindView(R.id.my_top_rank)
	CommonTextView              mMyTopRank;
	@BindView(R.id.my_card_info)
	CommonTextView              mMyCardInfo;
	@BindView(R.id.to_my_card)
	CommonTextView              mToMyCard;

	@BindView(R.id.header_layout_1)
	View mHeaderView;

	/**
	 * Role whose detail is requested and used in the page URL; the no-argument constructor leaves
	 * it 0.
	 */
	private int    roleId;
	/**
	 * Page index to jump to once after the first bind; -1 means none, and the delayed runnable in
	 * bindRoleInfo resets it to -1 after use.
	 */
	private int            pendingPage = -1;
	private GiftPopView    giftPopView;
	/**
	 * Built lazily on the first pay_card click that has role data, then reused for later clicks.
	 */
	private PopupWindow    sharePopupWindow;
	private RolePagerAdapter            pagerAdapter;
	/**
	 * Backing list for RolePagerAdapter.getCount and getItem; page i is shown under tabTitles[i].
	 */
	private List<BaseFragment>          fragmentList             = new ArrayList<>();
	/**
	 * Titles read by RolePagerAdapter.getPageTitle; positions past the end get an empty title.
	 */
	private String[]                    tabTitles                = new String[]{};
	private RoleFansRankFragment        fansRankFragment;
	private RoleConfessionListFragment  confessionFragment;
	private RoleSummaryFragment         summaryFragment;
	private RoleVoicesFragment          voicesFragment;
	private RoleAlbumFragment           albumFragment;
	/**
	 * Null until a response with data arrives; bindRoleInfo, updateMyRankInfo and toggleAudio all
	 * return early while it is null.
	 */
	private RoleDetailBean.DataBean roleDetail;
	/**
	 * Posted from the network callback so that binding happens on the handler's thread rather than
	 * inside onResponse.
	 */
	private Runnable                refreshTask;
	private RoleFansRankFragment.OnRankTabChangeListener fansRankListener;
	private ImageView audioIcon;
	private AnimationDrawable audioAnimation;
	/**
	 * 1 while the voice clip is playing, 0 otherwise; toggleAudio flips it and AudioHandler resets
	 * it to 0.
	 */
	private int audioPlaying;
	@BindView(R.id.scrollableLayout)
	HeaderViewPager scrollableLayout;

	private AudioHandler audioHandler;

	//榜单类型：0周榜，1月榜，2总榜
	private int rankType;

	/**
	 * Copied from the role info in bindRoleInfo; 1 switches to the reduced layout with no purchase
	 * row and only profile and voice tabs.
	 */
	private int reserveFlag;

	/**
	 * Rebuilt on every bind from roleGiftList and passed to GiftPopView when the popup is first
	 * built.
	 */
	private List<RoleDetailBean.DataBean.RoleGiftListBean> giftList = new ArrayList<>();
	/**
	 * Last position reported by onPageScrolled; bindRoleInfo uses it to return to the same tab
	 * after a reload.
	 */
	private int currentPage;

	/**
	 * Tab text colours in ARGB; the popular colours are public and reused by other pages.
	 */
	private static int normalTabSelectedColor = 0xff333333;
	private static int normalTabUnselectedColor = 0xff999999;
	public static int popularTextColor = 0xffcaaa6b;
	public static int popularTabTextColor = 0x66caaa6b;
	public static int popularTabLineColor = 0x19caaa6b;


	@SuppressLint("ValidFragment")
	public MainRoleCardFragment()
	{
		super();

	}

	@SuppressLint("ValidFragment")
	public MainRoleCardFragment(int roleId)
	{
		super();
		this.roleId = roleId;
	}

	/**
	 * flag is kept as pendingPage, so the card opens on that tab after the first successful load.
	 */
	@SuppressLint("ValidFragment")
	public MainRoleCardFragment(int roleId, int flag)
	{
		super();
		this.roleId = roleId;
		this.pendingPage = flag;
	}



	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_main_persion_layout, container, false);
	}

	/**
	 * pageParam carries the role id in its URL; it is handed to each child page through
	 * setSecondaryPageParam.
	 */
	@Override
	public void ensurePageParams() {
		super.ensurePageParams();
		pageParam.setPageName("角色详情");
		pageParam.setPageUrl("/character/" + roleId);
		pageParam.setPageDetailType("character_detail");
		pageParam.setPageType("WEBSITE");
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Paired with the unregister in onDestroyView; each @Subscribe method below depends on
		// this registration.
		EventBus.getDefault().register(this);
		tabTitles = new String[] {
				getString(R.string.contribution),
				getString(R.string.confession),
				getString(R.string.profile),
				getString(R.string.voice),
				getString(R.string.album)};
		// The fans-rank page reports its week/month/total switch here, and the viewer's rank row
		// is redrawn for that type.
		fansRankListener = new RoleFansRankFragment.OnRankTabChangeListener() {
			@Override
			public void onRankTypeChanged(int rankTypeIndex) {
				rankType = rankTypeIndex;
				updateMyRankInfo();
			}
		};
		refreshTask = new Runnable() {
			@Override
			public void run() {
				bindRoleInfo();
			}
		};

		// For that one app channel the month-rank tag view is hidden.
		if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
			mMonthRankNumTag.setVisibility(View.GONE);
		}
		// The request starts before the pages are built; bindRoleInfo only reaches them through
		// the handler post in the callback.
		showLoadingDelayed(1);
		loadRoleDetail(roleId);

		fansRankFragment = new RoleFansRankFragment();
		fansRankFragment.setSecondaryPageParam(pageParam);
		fansRankFragment.setOnRankTabChangeListener(fansRankListener);
		fragmentList.add(fansRankFragment);

		confessionFragment = new RoleConfessionListFragment();
		confessionFragment.setSecondaryPageParam(pageParam);
		fragmentList.add(confessionFragment);

		summaryFragment = new RoleSummaryFragment();
		summaryFragment.setSecondaryPageParam(pageParam);
		fragmentList.add(summaryFragment);

		voicesFragment = new RoleVoicesFragment();
		voicesFragment.setSecondaryPageParam(pageParam);
		fragmentList.add(voicesFragment);

		albumFragment = new RoleAlbumFragment();
		albumFragment.setSecondaryPageParam(pageParam);
		fragmentList.add(albumFragment);

		pagerAdapter = new RolePagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// A limit of 4 keeps all five pages alive at once, so their loaded data survives tab
		// switches.
		mViewPager.setOffscreenPageLimit(4);
		pagerAdapter.notifyDataSetChanged();
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// HeaderViewPager needs to know which page scrolls; during a drag position is the
				// left-hand page, so currentPage can briefly lag the settled tab.
				scrollableLayout.setCurrentScrollableContainer(fragmentList.get(position));
				currentPage = position;
			}

			@Override
			public void onPageSelected(int position) {
				// 切换到告白页时刷新列表
				if (position == 1 && fragmentList != null && fragmentList.size() >= 1) {
					if (fragmentList.get(1) instanceof RoleConfessionListFragment) {
						((RoleConfessionListFragment) fragmentList.get(1)).ensureLoaded();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		audioHandler = new AudioHandler(this);
		// The image area is 1.5 times the stored width, e.g. 720 px wide gives 1080 px high;
		// nothing changes when the width is 0 or less or the params are absent.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgLayout.getLayoutParams();
		if (layoutParams != null) {
			if (A13LogManager.mWidth > 0) {
				layoutParams.height = (int) (A13LogManager.mWidth * 1.5);
				mImgLayout.setLayoutParams(layoutParams);
			}
		}
		// Retry hides the empty view, shows loading and fetches again; exceptions from these calls
		// are swallowed.
		setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showEmptyView(false);
					showLoadingNow();
					loadRoleDetail(roleId);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Returns silently if the view is gone or no data has loaded, so a late post after detaching
	 * does nothing.
	 */
	private void bindRoleInfo() {
		if (isDetached() || mTabs == null || getActivity() == null || roleDetail == null) {
			return;
		}
		hideLoadingDelayed(300);

		if (handler != null) {
			// The content becomes visible 300 ms later, at the same moment the loading view is
			// hidden.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						scrollableLayout.setVisibility(View.VISIBLE);
					} catch (Exception e) {

					}
				}
			}, 300);
		}

		CommonUtil.boldText(mMonthRankNum);
		CommonUtil.boldText(mMonthTotalNum);
		CommonUtil.boldText(mTotalNum);

		if (roleDetail.getRoleInfo() != null && getActivity() != null) {
			View layout;
			// reserveFlag is only refreshed when roleInfo is present; otherwise the previous value
			// decides the layout below.
			reserveFlag = roleDetail.getRoleInfo().getReserve();
			ImageLoadManager.getInstance().loadUrlImage3(this, roleDetail.getRoleInfo().getPainting(), mRoleImg);
			mRoleImgBg.setVisibility(View.VISIBLE);
			// Card levels 0 to 4 pick a frame drawable; any other level hides the frame entirely.
			if (roleDetail.getRoleInfo().getCardLevel() == 0) {
				mRoleImgBg.setImageResource(R.drawable.card_0);
			} else if (roleDetail.getRoleInfo().getCardLevel() == 1) {
				mRoleImgBg.setImageResource(R.drawable.card_1);
			} else if (roleDetail.getRoleInfo().getCardLevel() == 2) {
				mRoleImgBg.setImageResource(R.drawable.card_2);
			} else if (roleDetail.getRoleInfo().getCardLevel() == 3) {
				mRoleImgBg.setImageResource(R.drawable.card_3);
			} else if (roleDetail.getRoleInfo().getCardLevel() == 4) {
				mRoleImgBg.setImageResource(R.drawable.card_4);
			} else {
				mRoleImgBg.setVisibility(View.GONE);
			}
			mMonthRankNum.setText("NO." + CommonUtil.buildNum(roleDetail.getRoleInfo().getMonthRank()));
			mMonthTotalNum.setText(CommonUtil.buildNum(roleDetail.getRoleInfo().getMonthSugar()));
			mTotalNum.setText(CommonUtil.buildNum(roleDetail.getRoleInfo().getSugar()));
			mTitleText.setText(roleDetail.getRoleInfo().getRoleName());

			mNameInfoLayout.setMaxLine(3);
			// Chips are removed first so a reload does not append a second copy of each; at most
			// three lines are shown.
			mNameInfoLayout.removeAllViews();
			// 名称
			layout = layoutInflater.inflate(R.layout.role_info_name_item_1, mNameInfoLayout, false);
			CommonTextView name = layout.findViewById(R.id.name);
			CommonUtil.boldText(name);
			name.setText(roleDetail.getRoleInfo().getRoleName());
			mNameInfoLayout.addView(layout);

			// Both branches set the same views, so a role that changes popularity between loads is
			// fully repainted.
			if (roleDetail.getRoleInfo().getIsPopular() == 1) {// 人气角色

				// 人气标识
				layout = layoutInflater.inflate(R.layout.role_info_name_item_2, mNameInfoLayout, false);
				mNameInfoLayout.addView(layout);

				mBaseLayout.setBackgroundColor(Color.parseColor("#201202"));
				mTabLine.setBackgroundColor(popularTabLineColor);
				mTabs.setIndicatorColor(popularTextColor);

				mPayCardLayout.setBackgroundColor(Color.parseColor("#1A0E00"));
				mToMyCard.setTextColor(Color.parseColor("#CAAA6B"));
				mMyTopRank.setTextColor(Color.parseColor("#CAAA6B"));
				mMyCardInfo.setTextColor(Color.parseColor("#644F2C"));
				mPayCard.setTextColor(Color.parseColor("#5F3606"));
				mPayCard.setBackground(getResources().getDrawable(R.drawable.role_pay_card_bg));

			} else {

				mBaseLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				mTabLine.setBackgroundColor(0xffeeebee);
				mTabs.setIndicatorColor(0xfff9627d);

				mPayCardLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				mToMyCard.setTextColor(Color.parseColor("#288CFF"));
				mMyTopRank.setTextColor(Color.parseColor("#333333"));
				mMyCardInfo.setTextColor(Color.parseColor("#999999"));
				mPayCard.setTextColor(Color.parseColor("#FFFFFF"));
				mPayCard.setBackground(getResources().getDrawable(R.drawable.bt_bg_theme_radius_50));
			}

			updateMyRankInfo();

			// 语音
			if (!TextUtils.isEmpty(roleDetail.getRoleInfo().getAudio())) {
				layout = layoutInflater.inflate(R.layout.role_info_name_item_4, mNameInfoLayout, false);
				audioIcon = layout.findViewById(R.id.img);
				mNameInfoLayout.addView(layout);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleAudio();
					}
				});
			} else {
				audioIcon = null;
			}

			// 人气提示
			if (roleDetail.getRoleInfo().getIsPopular() == 0 && !TextUtils.isEmpty(roleDetail.getRoleInfo().getPopularTip())) {
				layout = layoutInflater.inflate(R.layout.role_info_name_item_3, mNameInfoLayout, false);
				CommonTextView popularTip = layout.findViewById(R.id.popular_tip);
				View popularTipLayout = layout.findViewById(R.id.popular_tip_layout);
				popularTip.setText(roleDetail.getRoleInfo().getPopularTip());
				CommonUtil.setGradientBackground(popularTipLayout, getActivity(), 4, "#80000000");
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(roleDetail.getRoleInfo().getPopularUrl())) {
							CommonUtil.openUrl(getActivity(), roleDetail.getRoleInfo().getPopularUrl(), pageParam);
						}
					}
				});
				mNameInfoLayout.addView(layout);
			}

		}
		// Gifts with id above 9 are kept only when UserSession.errorCode is 1 or more; nulls are
		// skipped. Ids 3 and 12 with errorCode 0 keep only 3.
		giftList.clear();
		if (roleDetail.getRoleGiftList() != null) {
			for (RoleDetailBean.DataBean.RoleGiftListBean bean : roleDetail.getRoleGiftList()) {
				if (bean != null) {
					if (bean.getId() > 9) {
						if (UserSession.errorCode >= 1) {
							giftList.add(bean);
						}
					} else {
						giftList.add(bean);
					}
				}
			}
		}

		// Reserved roles lose the rank row and purchase button and get the profile-only tab set;
		// all others get the rank tab set.
		if (reserveFlag == 1) {
			mThreeItemLayout.setVisibility(View.GONE);
			mPayCard.setVisibility(View.GONE);
			mPayCardLayout.setVisibility(View.GONE);
			mPayCardMask.setVisibility(View.GONE);
			setupProfileOnlyTabs();
		} else {
			mThreeItemLayout.setVisibility(View.VISIBLE);
			mPayCard.setVisibility(View.VISIBLE);
			mPayCardLayout.setVisibility(View.VISIBLE);
			mPayCardMask.setVisibility(View.VISIBLE);
			setupRankTabs();
		}
		// 设置tab文字颜色
		if (roleDetail.getRoleInfo().getIsPopular() == 1) {
			mTabs.setTextColor(popularTextColor, popularTabTextColor);
		} else {
			mTabs.setTextColor(normalTabSelectedColor, normalTabUnselectedColor);
		}

		// Called after the titles and pages are replaced so the indicator draws the new tab list.
		mTabs.setViewPager(mViewPager);

		if (roleDetail != null) {
			if (handler != null) {
				// After 200 ms the pager goes to 0 and back to the saved page, forcing a fresh
				// selection on the rebuilt pages; pendingPage then wins once, e.g. flag 2 opens on
				// tab 2 and later reloads keep the current tab.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int page = currentPage;
							mViewPager.setCurrentItem(0);
							mViewPager.setCurrentItem(page);
							if (pendingPage != -1) {
								mViewPager.setCurrentItem(pendingPage);
							}
							pendingPage = -1;
						} catch (Exception e) {

						}
					}
				}, 200);
				scrollableLayout.setCurrentScrollableContainer(fragmentList.get(0));
				// The header stops collapsing at status bar height plus action bar height plus 42
				// sp.
				scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) + CommonUtil.sp2px(getActivity(), 42));
				if (statusBarFix != null) {
					ViewGroup.LayoutParams lp = statusBarFix.getLayoutParams();
					lp.height = CommonUtil.getStatusBarHeight(getActivity());
					statusBarFix.setLayoutParams(lp);
				}
				// Within 1 px of full collapse counts as the top, e.g. maxY 600 and currentY 599
				// shows the solid bar and title.
				scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
					@Override
					public void onScroll(int currentY, int maxY) {
						if (mTitleText == null) {
							return;
						}
						if (!isAdded()) {
							return;
						}
						if (roleDetail == null || roleDetail.getRoleInfo() == null) {
							return;
						}
						// 滑到头部显示顶部bar
						if (currentY + 1 >= maxY) {
							mTitleText.setVisibility(View.VISIBLE);
							if (roleDetail.getRoleInfo().getIsPopular() == 1) {
								mHeaderView.setBackgroundColor(Color.parseColor("#201202"));
								mIcBack.setImageResource(R.drawable.ic_back_popular);
								mTitleText.setTextColor(popularTextColor);
							} else {
								mHeaderView.setBackgroundColor(Color.parseColor("#FFFFFF"));
								mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
								mTitleText.setTextColor(0xff333333);
							}
						} else {
							// 非顶部隐藏标题，使用透明背景
							mTitleText.setVisibility(View.GONE);
							mHeaderView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
							mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
						}
					}
				});
			}
		}
	}

	/**
	 * Builds titles: contribution, confession and profile always, then voice and album only when
	 * their totals are above 0. Voice owned 3 of 10 gives the voice prefix followed by 3/10).
	 */
	private void setupRankTabs() {
		List<String> tabTitleList = new ArrayList<>();
		tabTitleList.add(getString(R.string.contribution));
		tabTitleList.add(getString(R.string.confession));
		tabTitleList.add(getString(R.string.profile));
		boolean voiceTab = true;
		if (roleDetail.getVoice() != null && roleDetail.getVoice().getTotal() > 0) {
			tabTitleList.add(getString(R.string.voice_) + roleDetail.getVoice().getOwned() + "/" + roleDetail.getVoice().getTotal() + ")");
		} else {
			voiceTab = false;
		}
		if (roleDetail.getAlbum() != null && roleDetail.getAlbum().getTotal() > 0) {
			tabTitleList.add(getString(R.string.album_) + roleDetail.getAlbum().getOwned() + "/" + roleDetail.getAlbum().getTotal() + ")");
		}
		tabTitles = new String[tabTitleList.size()];
		tabTitles = tabTitleList.toArray(tabTitles);
		// 子页面与标题不符时重建子页面，去掉没有标题的页
		if (fragmentList.size() != tabTitles.length || fragmentList.contains(voicesFragment) != voiceTab) {
			// The pages are rebuilt when they do not match the titles, as when the voice or the
			// album title is absent, with a page for each title only, so the pages match tabTitles
			// index for index. Pages that already match are kept across reloads.
			pagerAdapter.clearFragments();
			fragmentList.clear();
			fansRankFragment = new RoleFansRankFragment();
			fansRankFragment.setSecondaryPageParam(pageParam);
			fansRankFragment.setOnRankTabChangeListener(fansRankListener);
			fragmentList.add(fansRankFragment);

			confessionFragment = new RoleConfessionListFragment();
			confessionFragment.setSecondaryPageParam(pageParam);
			fragmentList.add(confessionFragment);

			summaryFragment = new RoleSummaryFragment();
			summaryFragment.setSecondaryPageParam(pageParam);
			fragmentList.add(summaryFragment);

			if (voiceTab) {
				voicesFragment = new RoleVoicesFragment();
				voicesFragment.setSecondaryPageParam(pageParam);
				fragmentList.add(voicesFragment);
			}

			if (roleDetail.getAlbum() != null && roleDetail.getAlbum().getTotal() > 0) {
				albumFragment = new RoleAlbumFragment();
				albumFragment.setSecondaryPageParam(pageParam);
				fragmentList.add(albumFragment);
			}

			pagerAdapter.notifyDataSetChanged();
		}
		// Every bind pushes fresh data into the pages, whether or not they were rebuilt above.
		fansRankFragment.setRankData(roleDetail.getWeekRankingList(), roleDetail.getMonthRankingList(), roleDetail.getTotalRankingList(), roleDetail);
		confessionFragment.reloadWithRole(roleId, roleDetail);
		summaryFragment.setRoleInfo(roleDetail.getRoleInfo());
		if (roleDetail.getVoice() != null) {
			voicesFragment.setData(roleDetail.getVoice().getVoices(), roleDetail.getRoleInfo());
		}
		// For each owned card the matching album card (same id) takes its amount; cards with no
		// owned entry keep their current amount.
		if (roleDetail.getAlbum() != null && roleDetail.getAlbum().getTotal() > 0) {
			// 同步已拥有卡牌的数量
			for (int m = 0; roleDetail.getAlbum().getOwnedCards() != null && m < roleDetail.getAlbum().getOwnedCards().size(); m++) {
				PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean = roleDetail.getAlbum().getOwnedCards().get(m);
				for (int n = 0; n < roleDetail.getAlbum().getCards().size(); n++) {
					PersonBoxBean.DataBean.CardsBean cardsBean = roleDetail.getAlbum().getCards().get(n);
					if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
						cardsBean.setAmount(ownedCardsBean.getAmount());
					}
				}
			}
			albumFragment.setPersonBox(roleDetail.getAlbum());
		}
	}

	/**
	 * Fills the viewer's rank and sugar row from userRoleInfo; called on each bind and when the
	 * rank tab type changes.
	 */
	private void updateMyRankInfo() {
		if (roleDetail == null) {
			return;
		}
		RoleDetailBean.DataBean.RoleInfoBean myRoleInfo = roleDetail.getUserRoleInfo();
		String cardLevelString = getString(R.string.no_card_gained_send_10_mo);
		String leftSugarForLevelUp = "";
		// With no userRoleInfo these defaults give a rank of "--" and the under-10 sugar band,
		// needing 10 more.
		int myRank = -1;
		int mySugarAmount = 0;
		int myCardLevel = -1;
		int myTempCardLevel = -1;
		if (myRoleInfo != null) {
			// rankType 0 uses the week rank, 1 the month rank, and any other value the total rank.
			if (rankType == 0) {
				myRank = myRoleInfo.getMyWeekRanking();
			} else if (rankType == 1) {
				myRank = myRoleInfo.getMyMonthRanking();
			} else {
				myRank = myRoleInfo.getMyTotalRanking();
			}
			mySugarAmount = myRoleInfo.getSugarTotalAmount();
			myTempCardLevel = myRoleInfo.getUserCurrentCardLevel();
			myCardLevel = myRoleInfo.getUserCardLevel();
		}
		// Ranks of 0 or below, including the -1 default, show "--".
		if (myRank <= 0) {
			mMyTopRank.setText("--");
		} else {
			mMyTopRank.setText(getContext().getString(R.string.no_x_1, String.valueOf(myRank)));
		}
		if (myCardLevel >= 4) {
			cardLevelString = getString(R.string.ur_card_obtained);
		} else if (myCardLevel == 3) {
			cardLevelString = getString(R.string.ssr_card_obtained);
		} else if (myCardLevel == 2) {
			cardLevelString = getString(R.string.sr_card_obtained);
		} else if (myCardLevel == 1) {
			cardLevelString = getString(R.string.r_card_obtained);
		} else if (myCardLevel == 0) {
			cardLevelString = getString(R.string.n_card_obtained);
		}
		if (myCardLevel != -1 && myCardLevel != myTempCardLevel) {
			cardLevelString += getString(R.string.qualification);
		}

		// Each band shows sugar still needed for the next threshold of 10, 100, 500, 1000 or 5000;
		// 320 falls in the 100 to 499 band and needs 180. At 5000 or more the text is empty.
		if (mySugarAmount < 5000) {
			if (mySugarAmount >= 1000) {
				leftSugarForLevelUp += getContext().getString(R.string.x_more_candies_to_reach_u, String.valueOf((5000 - mySugarAmount)));
			} else if (mySugarAmount >= 500) {
				leftSugarForLevelUp += getContext().getString(R.string.x_more_candies_to_reach_s, String.valueOf((1000 - mySugarAmount)));
			} else if (mySugarAmount >= 100) {
				leftSugarForLevelUp += getContext().getString(R.string.x_more_candies_to_get_an_, String.valueOf((500 - mySugarAmount)));
			} else if (mySugarAmount >= 10) {
				leftSugarForLevelUp += getContext().getString(R.string.x_more_candies_to_reach_r, String.valueOf((100 - mySugarAmount)));
			} else {
				leftSugarForLevelUp += getContext().getString(R.string.n_needs_x_more_candies_, String.valueOf((10 - mySugarAmount)));
			}
		}
		mMyCardInfo.setText(leftSugarForLevelUp);


		// The underline spans the whole my_card string.
		SpannableString spannableString = new SpannableString(getString(R.string.my_card));
		spannableString.setSpan(new UnderlineSpan(), 0, getString(R.string.my_card).length(), 0);
		mToMyCard.setText(spannableString);
	}

	/**
	 * Always rebuilds the pages: profile, plus voices only when the voice list is non-empty. The
	 * tab strip is set to wrap its content.
	 */
	private void setupProfileOnlyTabs() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabs.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		mTabs.setLayoutParams(layoutParams);

		List<String> tabTitleList = new ArrayList<>();
		tabTitleList.add(getString(R.string.profile));
		// Old pages are removed from the manager while fragmentList still lists them, then the
		// list is refilled.
		pagerAdapter.clearFragments();
		fragmentList.clear();

		summaryFragment = new RoleSummaryFragment();
		summaryFragment.setSecondaryPageParam(pageParam);
		fragmentList.add(summaryFragment);

		if (roleDetail.getVoice() != null && roleDetail.getVoice().getVoices() != null && roleDetail.getVoice().getVoices().size() > 0) {
			tabTitleList.add(getString(R.string.voice));
			voicesFragment = new RoleVoicesFragment();
			voicesFragment.setSecondaryPageParam(pageParam);
			fragmentList.add(voicesFragment);
		}

		pagerAdapter.notifyDataSetChanged();
		tabTitles = new String[tabTitleList.size()];
		tabTitles = tabTitleList.toArray(tabTitles);


		summaryFragment.setRoleInfo(roleDetail.getRoleInfo());
		if (roleDetail.getVoice() != null) {
			voicesFragment.setData(roleDetail.getVoice().getVoices(), roleDetail.getRoleInfo());
		}
	}

	/**
	 * The animation drawable is loaded once; a second tap pauses playback and restores the static
	 * icon, otherwise the role's audio URL is played with the icon animating.
	 */
	private void toggleAudio() {
		if (roleDetail == null || roleDetail.getRoleInfo() == null || audioIcon == null) {
			return;
		}
		if (audioAnimation == null) {
			audioAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_music);
		}
		if (audioPlaying == 1) {
			audioPlaying = 0;
			audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_normai_bg));
			audioAnimation.stop();
			A13AudioPlayManager.getInstance(audioHandler).pause();
		} else {
			audioPlaying = 1;
			audioIcon.setImageDrawable(audioAnimation);
			audioAnimation.start();
			A13AudioPlayManager.getInstance(audioHandler).playUrl(getActivity(), roleDetail.getRoleInfo().getAudio());
		}
	}

	/**
	 * The filter is a comma-joined list of the response sections to include.
	 */
	private void loadRoleDetail(int roleId) {
		Map<String, String> params = new HashMap<>();
		String filter = "roleInfo";
		filter += "," + "userRoleInfo";
		filter += "," + "userRoleInfo";
		filter += "," + "roleGiftList";
		filter += "," + "weekRankingList";
		filter += "," + "monthRankingList";
		filter += "," + "totalRankingList";
		filter += "," + "voice";
		filter += "," + "album";
		params.put("filter", filter);
		OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/" + roleId, params, new ResultCallback<RoleDetailBean>()
		{
			@Override
			public void onResponse(RoleDetailBean response)
			{
				if (response != null && response.getData() != null) {
					roleDetail = response.getData();
					// A non-empty brief is parsed as JSON into a BriefBean with the role name
					// added; a parse failure is swallowed and leaves no brief bean. An empty brief
					// gets a blank bean holding only the name.
					if (response.getData().getRoleInfo() != null && !TextUtils.isEmpty(response.getData().getRoleInfo().getBrief())) {
						try {
							RoleDetailBean.DataBean.RoleInfoBean.BriefBean bean = new Gson().fromJson(response.getData().getRoleInfo().getBrief(), RoleDetailBean.DataBean.RoleInfoBean.BriefBean.class);
							bean.setName(roleDetail.getRoleInfo().getRoleName());
							roleDetail.getRoleInfo().setBriefBean(bean);
						} catch (Exception e) {

						}
					} else {
						RoleDetailBean.DataBean.RoleInfoBean.BriefBean bean = new RoleDetailBean.DataBean.RoleInfoBean.BriefBean();
						bean.setName(roleDetail.getRoleInfo().getRoleName());
						roleDetail.getRoleInfo().setBriefBean(bean);
					}
				}
				// An error state or no data ever loaded shows the empty view with the server
				// message, or the default text when there is none.
				if (roleDetail == null || (response != null && response.getState() != null && response.getState().getCode() != Constant.NORMAL_CODE)) {
					String errorMsg = getString(R.string.character_card_does_not_e);
					if (response != null && response.getState() != null && !TextUtils.isEmpty(response.getState().getMessage())) {
						errorMsg = response.getState().getMessage();
						setEmptyText(errorMsg);
					} else {
						setEmptyText(errorMsg);
					}
					setEmptyImage(R.drawable.empty_1);
					showEmptyView(true);
				} else {
					// Success rebinds through refreshTask; if this response had no data but an
					// earlier one did, the earlier data is rebound.
					if (handler != null && refreshTask != null) {
						handler.post(refreshTask);
					}
				}
			}

			@Override
			public void onFailure(String errorMsg)
			{
				showNetworkState();
			}
		});
	}

	/**
	 * Back pops this page; month_rank opens the rank list; pay_card opens the gift popup, logging
	 * in first if needed; to_my_card opens the viewer's own page.
	 */
	@OnClick({R.id.ic_back, R.id.month_rank, R.id.pay_card, R.id.my_card, R.id.to_my_card})
	public void click(View v)
	{
		switch (v.getId())
		{
			case R.id.ic_back:
				A13FragmentManager.getInstance().popTopFragment(getActivity());
				break;
			case R.id.month_rank:
				RoleRankFragment rankFragment = new RoleRankFragment(6);
				rankFragment.setFromPage(pageParam);
				A13FragmentManager.getInstance().startActivity(getContext(), rankFragment);
				break;
			case R.id.pay_card:
				if (TextInfoUtil.hasLogin()) {
					if (sharePopupWindow == null && roleDetail != null && roleDetail.getRoleInfo() != null) {
						giftPopView = new GiftPopView(getActivity(), giftList, roleDetail.getRoleInfo().getGameId(), roleDetail.getRoleInfo().getId());
						sharePopupWindow = CommonUtil.getSharePopupView(getActivity(), giftPopView);
					}
					if (sharePopupWindow != null) {
						// The window behind is dimmed to 30% before the popup shows at the bottom
						// of the screen.
						CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
						sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} else {
					// After login the same popup steps run from the login callback.
					LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
						@Override
						public void run() {
							if (sharePopupWindow == null && roleDetail != null && roleDetail.getRoleInfo() != null) {
								giftPopView = new GiftPopView(getActivity(), giftList, roleDetail.getRoleInfo().getGameId(), roleDetail.getRoleInfo().getId());
								sharePopupWindow = CommonUtil.getSharePopupView(getActivity(), giftPopView);
							}
							if (sharePopupWindow != null) {
								CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
								sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						}
					});
				}
				break;
			case R.id.to_my_card:
				MyFragment myFragment = new MyFragment(1);
				myFragment.setFromPage(pageParam);
				A13FragmentManager.getInstance().startActivity(getContext(), myFragment);
				break;
		}
	}

	/**
	 * Reads fragmentList and tabTitles of the enclosing fragment directly, so changes to them
	 * apply after notifyDataSetChanged.
	 */
	class RolePagerAdapter extends FragmentPagerAdapter
	{
		FragmentManager fragmentManager;

		public RolePagerAdapter(FragmentManager fm)
		{
			super(fm);
			this.fragmentManager = fm;
		}

		/**
		 * FragmentPagerAdapter looks up an existing fragment by position tag before calling
		 * getItem; removing the old pages is what makes the new list's pages get used.
		 */
		public void clearFragments() {
			// remove all current child fragments from the manager
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment fragment : fragmentList) {
				ft.remove(fragment);
			}
			ft.commitAllowingStateLoss();
			// Runs the removal at once so it completes before the list is refilled and
			// notifyDataSetChanged is called.
			fragmentManager.executePendingTransactions();
		}

		@Override
		@Nullable
		public CharSequence getPageTitle(int position)
		{
			return tabTitles.length > position ? tabTitles[position] : "";
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
		}

		/**
		 * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
		 * which the wholesale list replacement needs.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount()
		{
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int i)
		{
			return fragmentList.get(i);
		}
	}

	/**
	 * Stops playback, stops events, and removes a pending refreshTask so bindRoleInfo is not
	 * posted after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MediaPlayerManager.stop();
		EventBus.getDefault().unregister(this);
		giftPopView = null;
		if (handler != null && refreshTask != null) {
			handler.removeCallbacks(refreshTask);
		}
	}



	/**
	 * A13登录后刷新数据
	 *
	 * @param loginStateEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateEvent2 loginStateEvent)
	{
		// Only a logged-in state triggers a reload, so the viewer's own rank and cards are
		// fetched.
		if (loginStateEvent != null && loginStateEvent.loggedIn) {
			loadRoleDetail(roleId);
		}
	}

	/**
	 * 刷新数据
	 *
	 * @param changedEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BoxChangedEvent changedEvent)
	{
		// Any box change reloads the whole role detail, including album counts.
		if (changedEvent != null) {
			loadRoleDetail(roleId);
		}
	}

	/**
	 * 刷新数据
	 *
	 * @param changedEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SealedBagsRefreshEvent changedEvent)
	{
		if (changedEvent != null) {
			loadRoleDetail(roleId);
		}
	}

	/**
	 * 刷新数据
	 *
	 * @param changedEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CardDataEvent changedEvent)
	{
		if (changedEvent != null) {
			loadRoleDetail(roleId);
		}
	}

	/**
	 * 刷新数据
	 *
	 * @param finishPageEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishPageEvent finishPageEvent)
	{
		if (finishPageEvent != null) {
			loadRoleDetail(roleId);
		}
	}

	/**
	 * Only dismisses the gift dialog; no reload happens here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DelayedRefreshEvent event)
	{
		if (event != null) {
			if (giftPopView != null) {
				giftPopView.dismissDialog();
			}
		}
	}

	/**
	 * Closes the purchase popup if it is still open after a purchase.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PurchaseSuccessEvent event)
	{
		if (event != null) {
			if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
				sharePopupWindow.dismiss();
			}
		}
	}


	/**
	 * Holds the fragment weakly so queued playback messages do not keep a destroyed fragment
	 * alive.
	 */
	static class AudioHandler extends Handler
	{
		WeakReference<MainRoleCardFragment> fragmentRef;

		AudioHandler(MainRoleCardFragment fragment)
		{
			fragmentRef = new WeakReference<MainRoleCardFragment>(fragment);
		}

		@Override public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg == null)
			{
				return;
			}
			// 播放停止时恢复语音图标
			if (msg.what == 0 || msg.what == 5)
			{
				try {
					if (fragmentRef.get().audioIcon != null) {
						fragmentRef.get().audioPlaying = 0;
						fragmentRef.get().audioAnimation.stop();
						fragmentRef.get().audioIcon.setImageDrawable(fragmentRef.get().getActivity().getResources().getDrawable(R.drawable.play_normai_bg));
					}
				}catch (Exception e) {

				}
			}
		}
	}
}
