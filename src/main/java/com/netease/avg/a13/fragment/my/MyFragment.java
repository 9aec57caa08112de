/*
 * Builds the "my" screen: a row of text tabs above a ViewPager with up to five child pages (game,
 * collection, dynamic, comment, box). onViewCreated registers with EventBus. In layoutMode 1 it
 * also adjusts margins and calls initPages; otherwise initPages has to be called from outside.
 * initPages fills the fragments list that MyPagerAdapter reads and attaches a page listener, and
 * each page change runs selectTab, which restyles the tabs, sets up the header buttons, refreshes
 * the chosen page and scrolls the tab strip. onDestroyView unregisters and clears pagesCreated so
 * the next view builds its pages again.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.MyBoxVisiableBean;
import com.netease.avg.a13.common.view.ParentViewpager;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.TabIndexEvent;
import com.netease.avg.a13.event.BoxUpdateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.BoxIdEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.UserSession;

public class MyFragment extends BaseFragment {
    @BindView(R.id.tabs)
    HorizontalScrollView mTabs;
    @BindView(R.id.game)
    CommonTextView mGame;
    @BindView(R.id.collection)
    CommonTextView mCollection;
    @BindView(R.id.dynamic)
    CommonTextView mDynamic;
    @BindView(R.id.comment)
    CommonTextView mComment;
    @BindView(R.id.box)
    CommonTextView mBox;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.ic_back_1)
    View mIcBack1;
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.viewpager)
    ParentViewpager mViewPager;
    @BindView(R.id.title_header_layout)
    View mTitleHeaderView;
    @BindView(R.id.add)
    CommonTextView mPublish;
    @BindView(R.id.top_more)
    View mTopMore;
    @BindView(R.id.visiable)
    ImageView mVisiable;

    /**
     * Kept as fields so that handleBackPress, refreshTabFragment and selectTab can reach the pages
     * directly. In teen mode all five are still created, even when only gameFragment is put in the
     * list.
     */
    private MyGameFragment gameFragment;
    private MyCollectionFragment collectionFragment;
    private MyDynamicFragment dynamicFragment;
    private MyCommentFragment commentFragment;
    private MyBoxFragment boxFragment;

    /**
     * Backing list for MyPagerAdapter, where the list position is the pager index. click,
     * selectTab and refreshTabFragment assume the order game 0, collection 1, dynamic 2, comment
     * 3, box 4.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;

    /**
     * 1 selects the full-page layout: zero top margins, both back icons shown, pages built at once
     * and opened on the box page. 0 together with grayMode 3 turns the header gray.
     */
    private int layoutMode;
    /**
     * Set at the start of initPages, before any page is built, so the pages are built at most once
     * per view. Cleared in onDestroyView.
     */
    private volatile boolean pagesCreated;
    /**
     * Static, so it is shared by every instance and survives a new view. selectTab writes it. The
     * BoxUpdateEvent handler reads it, and the page listener posts it in a TabIndexEvent.
     */
    public static int currentTab;

    @SuppressLint("ValidFragment")
    public MyFragment() {
    }

    /**
     * layoutMode is kept only in a field, not in the arguments Bundle. An instance recreated by
     * the framework through the no-argument constructor therefore gets layoutMode 0.
     */
    @SuppressLint("ValidFragment")
    public MyFragment(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_layout, container, false);

        return rootView;
    }

    /**
     * Always reports the game-collection page values, whichever tab is showing.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__games__favorite));
        pageParam.setPageUrl("/me/collection#game");
        pageParam.setPageDetailType("me_collection_game");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Maps each tab to its fixed pager index and the back icon to popping the top fragment. In
     * teen mode only index 0 exists, and ViewPager clamps a larger index to the last page.
     */
    @OnClick({R.id.ic_back, R.id.game, R.id.comment, R.id.box, R.id.collection, R.id.dynamic})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.game:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.collection:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.dynamic:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.comment:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.box:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * The unregister pairs with the register in onViewCreated. Clearing pagesCreated lets
     * initPages build pages for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        pagesCreated = false;
    }

    /**
     * Waits 300 ms if the pages are not built yet and 0 ms otherwise, then moves the pager. For
     * example, index 42 gives 42 / 10 = 4, the box page. Any exception from setCurrentItem is
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NavigateEvent event) {
        if (event != null && mViewPager != null && handler != null) {
            int delay;
            if (!pagesCreated) {
                delay = 300;
            } else {
                delay = 0;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // the page index is the tens digit of the event code
                        mViewPager.setCurrentItem(event.index / 10);
                    } catch (Exception e) {

                    }
                }
            }, delay);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus rejects a second register of the same subscriber, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        if (layoutMode == 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleHeaderView.getLayoutParams();
            layoutParams.topMargin = 0;
            mTitleHeaderView.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mTopMore.getLayoutParams();
            layoutParams.topMargin = 0;
            mTopMore.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            // Pulls the pager up by 20 sp, converted to pixels, so that it overlaps the header.
            layoutParams.topMargin = -CommonUtil.sp2px(getActivity(), 20);
            mViewPager.setLayoutParams(layoutParams);

            mIcBack1.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.VISIBLE);
            initPages();

            mContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Runs after initPages so the adapter already holds pages, and jumps to the box page
            // without animation. If initPages returned early, there is no adapter and nothing
            // moves.
            mViewPager.setCurrentItem(4, false);
        }

        CommonUtil.setClickRippleBg(getActivity(), mGame, 6);
        CommonUtil.setClickRippleBg(getActivity(), mCollection, 6);
        CommonUtil.setClickRippleBg(getActivity(), mDynamic, 6);
        CommonUtil.setClickRippleBg(getActivity(), mComment, 6);
        CommonUtil.setClickRippleBg(getActivity(), mBox, 6);
        CommonUtil.setClickRippleBg(getActivity(), mTopMore, 6);

        if (layoutMode == 0 && UserSession.grayMode == 3) {
            CommonUtil.viewGray(mTitleHeaderView, 0);
        }
    }

    /**
     * On the game page it returns whatever gameFragment.isCurrentPageEditing reports. On any other
     * page, or before the pages exist, it returns false.
     */
    public boolean handleBackPress() {
        if (gameFragment != null && mViewPager != null && mViewPager.getCurrentItem() == 0)
            return gameFragment.isCurrentPageEditing();

        return false;
    }

    /**
     * Exits without building when the pages already exist, when the fragment is not added or is
     * detached, or when connectionState is not 0. Any exception inside is swallowed.
     */
    public void initPages() {
        try {
            if (pagesCreated)
                return;
            if (!isAdded() || isDetached() || fragments == null)
                return;

            // Returns before pagesCreated is set, so a later call can still build the pages once
            // connectionState is 0.
            if (UserSession.connectionState != 0) {
                return;
            }

            pagesCreated = true;
            fragments.clear();
            gameFragment = new MyGameFragment(this);
            collectionFragment = new MyCollectionFragment(this);
            dynamicFragment = new MyDynamicFragment(this);
            commentFragment = new MyCommentFragment(this);
            boxFragment = new MyBoxFragment(this, layoutMode);
            fragments.add(gameFragment);
            // Tab visibility and the page list both follow teenMode. They give either just
            // the game page, or all five pages with all five tabs.
            updateTabVisibility();

            // Adds the four other pages in pager order, for five pages in all. With teenMode above
            // 0 the pager holds only the game page.
            if (UserSession.teenMode <= 0) {
                fragments.add(collectionFragment);
                fragments.add(dynamicFragment);
                fragments.add(commentFragment);
                fragments.add(boxFragment);
            }

            if (layoutMode == 0 && UserSession.grayMode == 3) {
                gameFragment.setScrollOffset(1);
            }

            // Uses the child fragment manager, so the pages are kept by this fragment and not by
            // the activity.
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                    EventBus.getDefault().post(new ScrollToTopEvent(position));
                    // While MyCollectionFragment.pagesInitialized is false, every page selection
                    // posts a refresh request.
                    if (!MyCollectionFragment.pagesInitialized) {
                        EventBus.getDefault().post(new CollectionRefreshEvent2());
                    }
                    try {
                        // On the box page with its inner pager on item 0, it posts currentTab,
                        // which selectTab has just set to 4.
                        if (position == 4) {
                            if (boxFragment != null && boxFragment.mViewPager != null && boxFragment.mViewPager.getCurrentItem() == 0) {
                                TabIndexEvent tabIndexEvent = new TabIndexEvent(currentTab);
                                EventBus.getDefault().post(tabIndexEvent);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Posts true while the pager is dragging or settling and false once it is
                    // idle. This fragment's own ScrollStateEvent handler uses that to switch the
                    // header background.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        EventBus.getDefault().post(new ScrollStateEvent(false));
                    } else {
                        EventBus.getDefault().post(new ScrollStateEvent(true));
                    }
                }
            });

            // Styles the first tab to match the pager, which starts on item 0.
            selectTab(0);
        } catch (Exception e) {

        }
    }

    /**
     * Must agree with the pages built in initPages. When teenMode is above 0 only the game
     * page exists, so only its tab may show.
     */
    private void updateTabVisibility() {
        if (UserSession.teenMode > 0) {
            mCollection.setVisibility(View.GONE);
            mDynamic.setVisibility(View.GONE);
            mBox.setVisibility(View.GONE);
            mComment.setVisibility(View.GONE);
        } else {
            mCollection.setVisibility(View.VISIBLE);
            mDynamic.setVisibility(View.VISIBLE);
            mBox.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First resets every tab to 14 sp unbold, hides the top-more and visibility icons and shows
     * the publish button. The switch then enlarges and bolds the chosen tab to 21.3 sp and gives
     * top-more the action for that page. Any other position leaves all tabs plain.
     */
    private void selectTab(int position) {
        int previousTab = currentTab;
        currentTab = position;

        View v = null;

        CommonUtil.unboldText(mGame);
        mGame.setTextSize(14);

        CommonUtil.unboldText(mCollection);
        mCollection.setTextSize(14);

        CommonUtil.unboldText(mDynamic);
        mDynamic.setTextSize(14);

        CommonUtil.unboldText(mComment);
        mComment.setTextSize(14);

        CommonUtil.unboldText(mBox);
        mBox.setTextSize(14);

        mTopMore.setVisibility(View.GONE);
        mVisiable.setVisibility(View.GONE);
        mPublish.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                v = mGame;
                CommonUtil.boldText(mGame);
                mGame.setTextSize(21.3f);
                break;
            case 1:
                v = mCollection;
                CommonUtil.boldText(mCollection);
                mCollection.setTextSize(21.3f);
                mTopMore.setVisibility(View.VISIBLE);
                mPublish.setText(getString(R.string.create_1));
                // The listener asks for login first if needed. After login it runs r1, which
                // passes r to canSpeech before opening CreateCollectionFragment.
                mTopMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                BaseFragment fragment = new CreateCollectionFragment(false);
                                fragment.setFromPage(pageParam);
                                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                            }
                        };
                        Runnable r1 = new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.canSpeech(getActivity(), r);
                            }
                        };
                        if (TextInfoUtil.hasLogin()) {
                            r1.run();
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), r1);
                        }
                    }
                });
                break;
            case 2:
                CommonUtil.boldText(mDynamic);
                v = mDynamic;
                // The publish button stays hidden on this page until UserSession.isCollectLoaded
                // is true.
                if (!UserSession.isCollectLoaded) {
                    mPublish.setVisibility(View.GONE);
                }
                mPublish.setText(getString(R.string.publish_2));
                mDynamic.setTextSize(21.3f);
                mTopMore.setVisibility(View.VISIBLE);
                mTopMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showAddDynamic(getActivity(), mViewPager, 0, null, pageParam);
                            }
                        };
                        if (TextInfoUtil.hasLogin()) {
                            r.run();
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), r);
                        }
                    }
                });
                break;
            case 3:
                v = mComment;
                CommonUtil.boldText(mComment);
                mPublish.setVisibility(View.GONE);
                mComment.setTextSize(21.3f);
                break;
            case 4:
                v = mBox;
                CommonUtil.boldText(mBox);
                mPublish.setVisibility(View.GONE);
                // Top-more and the visibility icon appear only when the box page's inner page is
                // not 0. The listener still gets replaced in either case.
                if (MyBoxFragment.currentPage != 0) {
                    mTopMore.setVisibility(View.VISIBLE);
                    mVisiable.setVisibility(View.VISIBLE);
                }
                mTopMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                BoxIdEvent boxIdEvent = new BoxIdEvent(MyBoxFragment.currentPage);
                                EventBus.getDefault().post(boxIdEvent);
                            }
                        };
                        if (TextInfoUtil.hasLogin()) {
                            r.run();
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), r);
                        }
                    }
                });
                mBox.setTextSize(21.3f);
                break;
        }

        // currentTab is static, so it compares against the last tab selected by any instance.
        // Selecting the same tab again does not trigger a game state update.
        if (previousTab != position && gameFragment != null) {
            gameFragment.postGameStateUpdate();
        }

        refreshTabFragment(position);

        // Posting to mTabs runs the measurement after layout, when width and window location are
        // valid. The visible strip width is screen width minus 75 sp. For example, with tabsWidth
        // 900 px and minPadding 100 px, a tab spanning 820 to 880 px passes 800 px and scrolls
        // right by 80, while a tab starting at 60 px scrolls left by 40.
        if (v != null) {
            final View target = v;
            mTabs.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    int selectedViewWidth = target.getWidth();
                    int tabsWidth = A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 75);
                    target.getLocationInWindow(location);
                    int startPosition = location[0];
                    int endPosition = startPosition + selectedViewWidth;
                    int minPadding = CommonUtil.sp2px(getActivity(), 40);
                    if (startPosition < minPadding) {
                        mTabs.smoothScrollBy(startPosition - minPadding, 0);
                    } else if (endPosition > (tabsWidth - minPadding) && tabsWidth > 0) {
                        mTabs.smoothScrollBy(endPosition - (tabsWidth - minPadding), 0);
                    }
                }
            });
        }
    }

    /**
     * Does nothing until initPages has created the page fragments. After that it calls the refresh
     * method of the page at the given position.
     */
    public void refreshTabFragment(int position) {
        if (gameFragment == null)
            return;
        if (collectionFragment == null)
            return;
        if (dynamicFragment == null)
            return;
        if (boxFragment == null)
            return;

        switch (position) {
            case 0:
                gameFragment.updatePageParams();
                break;
            case 1:
                collectionFragment.updatePageName();
                break;
            case 2:
                dynamicFragment.updatePageInfo();
                break;
            case 3:
                commentFragment.updatePageInfo();
                break;
            case 4:
                boxFragment.updateWarehouseName();
                break;
        }
    }

    /**
     * Reads the shared fragments list live. POSITION_NONE makes the pager drop and re-add every
     * page when the data set changes.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles stay empty because the tabs are separate text views.
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * FragmentPagerAdapter uses this id in the tag it looks up to reuse an existing fragment.
         * Keying on hashCode means a new instance at the same position gets a new tag instead of
         * reusing an old fragment.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }
    }

    /**
     * Returns the page at the pager's current index, or null before the pages are built, when the
     * list is shorter than the index.
     */
    @Override
    public Fragment getChildFragment() {
        if (fragments != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();

            if (fragments.size() > position)
                return fragments.get(position);
        }
        return null;
    }

    /**
     * Acts only while the box tab is selected. On inner page 0 it hides top-more. Otherwise it
     * shows top-more and the visibility icon, and takes the hidden flag from the first
     * visibleBoxItems entry whose type matches MyBoxFragment.currentPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxUpdateEvent event) {
        if (event != null) {
            if (currentTab == 4) {
                if (MyBoxFragment.currentPage == 0) {
                    mTopMore.setVisibility(View.GONE);
                } else {
                    mPublish.setVisibility(View.GONE);
                    mTopMore.setVisibility(View.VISIBLE);
                    mVisiable.setVisibility(View.VISIBLE);
                    int hidden = 0;
                    if (BoxAllFragment.visibleBoxItems != null) {
                        for (MyBoxVisiableBean.DataBean item : BoxAllFragment.visibleBoxItems) {
                            if (item != null && item.getType() == MyBoxFragment.currentPage) {
                                hidden = item.getHidden();
                                break;
                            }
                        }
                    }
                    // hidden is 1 only when a matching item reports it. No match, or any other
                    // value, shows the visible icon.
                    if (hidden == 1) {
                        mVisiable.setImageResource(R.drawable.my_showcase_miss);
                    } else {
                        mVisiable.setImageResource(R.drawable.my_showcase_show);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent event) {
        // mTitleHeaderView is null after the binding is cleared. Idle sets #00FFFFFF, which is
        // white with zero alpha and so fully transparent.
        if (event != null && mTitleHeaderView != null) {
            if (event.scrolling == true) {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
        }
    }
}
