/*
 * Shows an endlessly looping image banner: setViewUrls copies the banner data, builds one page
 * view per item (repeating items when there are fewer than three), and hands them to setViews.
 * setViews rebuilds every child: an optional background image, a pager whose adapter reports
 * Integer.MAX_VALUE pages and maps each position to a view by modulo, and a row of indicator dots.
 * Two kinds of self-repeating Handler message advance the pager; attach, detach, window visibility
 * and touches start and stop them. The selected data index is stored in a UserSession slot chosen
 * by sourceType, so a rebuilt banner reopens on the same item. Exposure events are sent at most
 * once per item while loggedList holds it; setRound must be called before setViewUrls, because the
 * page views are built there.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsFacade;
import app.analytics.PageParamFilter;
import app.media.UserSession;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeBannerLayoutV2 extends RelativeLayout {
    /**
     * Message codes for the two auto-advance loops; the handler tells them apart by msg.what, and
     * stopAutoPlay and refreshPager remove each kind separately.
     */
    private int autoPlayWhat = 1000;
    private int novelPlayWhat = 1001;
    private boolean autoPlay = true;
    /**
     * Enables the second loop, which advances without checking autoPlay, currentPage or
     * UserSession.currentPage.
     */
    private boolean novelAutoPlay = false;
    private int gradientStart = 0xFFFFFFFF;
    private int gradientEnd = 0xFFFFFFFF;
    private int indicatorColor = 0x99FFFFFF;
    private Shape shape = Shape.oval;
    private int cornerRadius = 6;
    private int selectedWidth = 6;
    private int indicatorWidth = 6;
    private int indicatorHeight = 6;
    private Position indicatorPosition = Position.centerBottom;
    private int switchInterval = 5000;
    private int scrollDuration = 1000;
    private int indicatorPadding = 3;
    private int indicatorMargin = 10;
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;
    private ImageView bgImage;
    private LinearLayout indicatorLayout;
    private FixBugViewpager viewPager;
    /**
     * Raw pager position, not a data index: it starts near 1073741823, so readers take it modulo
     * itemCount.
     */
    private int currentIndex;
    /**
     * Number of data items, forced to 1 when the data is empty; setViews divides by it, so it must
     * be at least 1 before setViews runs.
     */
    private int itemCount;
    /**
     * Picks one of four UserSession slots (1 to 4) for the remembered position and is compared
     * with UserSession.currentPage before auto-play; other values read as position 0 and are never
     * stored.
     */
    private int sourceType;

    private LayoutInflater inflater;
    private BannerItemClickListener itemClickListener;
    private PageSelectedListener pageSelectedListener;
    private Fragment fragment;
    private PageParamBean pageParamBean;
    /**
     * When false, page changes log nothing and startAutoPlay schedules nothing.
     */
    private boolean currentPage = false;
    /**
     * List shared with the caller that holds the items already logged; contains() matches items by
     * the bean's equals, so an item that is still in the list is not logged again.
     */
    private List<BannerBean.DataBean> loggedList;
    private boolean roundStyle = false;
    /**
     * Each tick advances the pager by one page with animation and reschedules itself
     * switchInterval ms later, so the loop runs until removeMessages clears it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The auto-play tick reschedules even when it did not move the pager (wrong page,
            // autoPlay off), so it keeps polling until stopAutoPlay removes it.
            if (msg.what == autoPlayWhat) {
                if (viewPager != null && autoPlay) {
                    if (UserSession.currentPage == sourceType) {
                        try {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        } catch (Exception e) {
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(autoPlayWhat, switchInterval);
            }
            // The novel tick skips the UserSession page check and reschedules unconditionally;
            // only refreshPager removes it.
            if (msg.what == novelPlayWhat) {
                if (viewPager != null) {
                    try {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } catch (Exception e) {
                    }
                }
                handler.sendEmptyMessageDelayed(novelPlayWhat, switchInterval);
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    private List<BannerBean.DataBean> dataList = new ArrayList<>();

    /**
     * Gives the selected drawable to the dot at the given data index and the unselected drawable
     * to the others; an index outside the dot count leaves every dot unselected.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(i == position ? selectedDrawable : unselectedDrawable);
        }
    }

    /**
     * Replaces the pager's private scroller by reflection, so that programmatic smooth scrolls
     * take the given duration; if the field lookup or assignment fails, the exception is swallowed
     * and the pager keeps its own scroller.
     */
    private void setSliderTransformDuration(int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SliderScroller scroller = new SliderScroller(viewPager.getContext(), null, duration);
            mScroller.set(viewPager, scroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the whole layout from scratch; each call creates a new pager, indicator row and
     * listener, so views and listeners from an earlier call are dropped.
     */
    private void setViews(List<View> views) {
        removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            // The first data item decides the banner style: a positive id adds a background image
            // behind the pager, which is later filled with a blurred copy of the current photo.
            if (dataList.get(0) != null && dataList.get(0).getId() > 0) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getContext());
                }
                View bgView = inflater.inflate(R.layout.game_cover_banner_layout_1, null, false);
                addView(bgView);
                bgImage = bgView.findViewById(R.id.bg);
            }
        }
        viewPager = new FixBugViewpager(getContext());
        addView(viewPager);

        // Stays -1 for an unknown sourceType; Math.max below turns that into data index 0.
        int currentItem = -1;
        if (sourceType == 1) {
            currentItem = UserSession.bannerPositionType1;
        }
        if (sourceType == 2) {
            currentItem = UserSession.bannerPositionType2;
        }
        if (sourceType == 3) {
            currentItem = UserSession.bannerPositionType3;
        }
        if (sourceType == 4) {
            currentItem = UserSession.bannerPositionType4;
        }

        // A fixed 500 ms is passed here, so smooth page changes started by code use this duration.
        setSliderTransformDuration(500);
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (indicatorPosition) {
            case centerBottom:
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case leftTop:
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                break;
            default:
                break;
        }
        // Left and top use indicatorMargin as raw pixels, while right and bottom are always 10 dp
        // and 14 dp.
        layoutParams.setMargins(indicatorMargin, indicatorMargin, ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(14));
        // One item gives nothing to switch between, so the dots are hidden but still take up their
        // space.
        if (itemCount <= 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        }
        addView(indicatorLayout, layoutParams);

        // One dot per data item, not per page view: with two items there are four views but only
        // two dots.
        for (int i = 0; i < itemCount; i++) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
            imageView.setImageDrawable(unselectedDrawable);
            indicatorLayout.addView(imageView);
        }

        // The adapter reports Integer.MAX_VALUE pages, which lets the user swipe in either
        // direction for a very long way before reaching an end.
        BannerPagerAdapter adapter = new BannerPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Starts near the middle of the page range on a multiple of itemCount, then adds the
        // stored index. With 5 items and stored index 2: 1073741823 % 5 = 3, so 1073741823 - 3 =
        // 1073741820 (data index 0), plus 2 gives 1073741822, which shows data index 2.
        int currentIndexBanner = 1073741823 - 1073741823 % itemCount + Math.max(currentItem, 0);
        currentIndex = currentIndexBanner;
        BannerBean.DataBean dataBean = null;
        // The dataList.size() check guards the empty-data case, where itemCount is 1 but dataList
        // holds nothing.
        if (dataList != null && dataList.size() > 0) {
            int position = currentIndex % dataList.size();
            if (dataList.size() > position) {
                dataBean = dataList.get(position);
            }
        }
        if (dataBean != null && dataBean.getId() > 0 && bgImage != null) {
            ImageLoadManager.getInstance().loadBlur(1, fragment, dataBean.getPhoto(), bgImage);
        }
        // Starts near the middle of the pager positions, at the data index stored for this
        // sourceType (0 when none is stored).
        viewPager.setCurrentItem(currentIndexBanner);
        selectIndicator(currentIndexBanner % itemCount);

        // On each page change this reports the data index to the listener, moves the selected dot,
        // stores the index in the sourceType's UserSession slot and, when this banner is the
        // current page, loads the background and logs the item's exposure.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Data index = pager position % itemCount; the size and null checks skip the
                // callback for the empty-data placeholder.
                if (pageSelectedListener != null && dataList != null && dataList.size() > position % itemCount && dataList.get(position % itemCount) != null) {
                    pageSelectedListener.onBannerSelected
                            (dataList.get(position % itemCount).getPhoto(), position % itemCount);
                }
                currentIndex = position;
                selectIndicator(position % itemCount);
                if (sourceType == 1) {
                    UserSession.bannerPositionType1 = position % itemCount;
                }
                if (sourceType == 2) {
                    UserSession.bannerPositionType2 = position % itemCount;
                }
                if (sourceType == 3) {
                    UserSession.bannerPositionType3 = position % itemCount;
                }
                if (sourceType == 4) {
                    UserSession.bannerPositionType4 = position % itemCount;
                }

                int currentPosition = currentIndex % itemCount;
                // Exposure logging and background refresh happen only while setCurrentPage(true)
                // is in effect, so a banner that is off screen but still attached stays silent.
                if (currentPage) {
                    {
                        BannerBean.DataBean dataBean = null;
                        if (dataList != null && dataList.size() > currentPosition && dataList.get(currentPosition) != null) {
                            dataBean = dataList.get(currentPosition);
                            if (dataBean != null && dataBean.getId() > 0 && bgImage != null) {
                                ImageLoadManager.getInstance().loadBlur(1, fragment, dataBean.getPhoto(), bgImage);
                            }
                        }
                        // Logging needs appCachedData == 0 and an item not yet in loggedList; the
                        // item is added to loggedList before sending, so later returns to the same
                        // index log nothing.
                        if (dataBean != null && dataBean.appCachedData == 0) {
                            if (loggedList != null && !loggedList.contains(dataBean)) {
                                List<BannerBean.DataBean> exposeList = new ArrayList<>();
                                exposeList.add(dataBean);
                                loggedList.add(dataBean);
                                // A positive id goes out as a game show event labelled with the
                                // board name; any other id goes out as an ad show event carrying
                                // the bean itself.
                                if (dataBean.getId() > 0) {
                                    List<HomeItem.ShowEntry> showInfos = new ArrayList<>();
                                    HomeItem.ShowEntry exposeInfo = new HomeItem.ShowEntry();
                                    exposeInfo.setId(dataBean.getId());
                                    exposeInfo.setLabel(dataBean.getBoardName());
                                    showInfos.add(exposeInfo);
                                    A13LogManager.getInstance().gameShowNew(pageParamBean, showInfos);
                                } else {
                                    A13LogManager.getInstance().doAdsShowNew(pageParamBean, exposeList);
                                }
                                // The extra recommendation event is sent only when some part of
                                // the banner is actually on screen, as reported by
                                // getGlobalVisibleRect.
                                Rect rect = new Rect();
                                boolean globalVisibleRect = getGlobalVisibleRect(rect);
                                if (globalVisibleRect) {
                                    HomeBannerLayoutV2.this.reportItemExposure(currentPosition, dataBean.getUrl());
                                }
                            }
                        }
                    }
                }
            }
        });

        // The detach handler is run directly to clear pending auto-play messages and reset
        // isTouching, so that startAutoPlay then schedules exactly one fresh tick.
        if (autoPlay) {
            onDetachedFromWindow();
            startAutoPlay();
        }
    }

    public HomeBannerLayoutV2(Context context) {
        this(context, null);
    }

    public HomeBannerLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Returns the page view for one data item; position is the data index passed to the click
     * listener, so repeated copies of an item report the same index.
     */
    @NonNull
    private View createItemView(String url, final int position) {
        View imageView;
        if (dataList != null && dataList.size() > 0) {
            // As in setViews, a positive id on the first item makes every page use the inflated
            // cover layout and ignores roundStyle; otherwise roundStyle chooses between a rounded
            // image with a 4 sp corner radius and a plain one.
            if (dataList.get(0) != null && dataList.get(0).getId() > 0) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getContext());
                }
                View view = inflater.inflate(R.layout.game_cover_banner_layout_v2, null, false);
                ImageView cover = view.findViewById(R.id.cover);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(getContext() != null) {
                    ImageLoadManager.getInstance().loadBoxCover(0, fragment, url, cover);
                }
                imageView = view;
            } else {
                if (roundStyle) {
                    RoundImageView roundImageView = new RoundImageView(getContext());
                    roundImageView.setRadius(CommonUtil.sp2px(getContext(), 4.0F));
                    roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView = roundImageView;
                    if(getContext() != null) {
                        ImageLoadManager.getInstance().loadBoxCover(0, fragment, url, roundImageView);
                    }
                } else {
                    imageView = new ImageView(getContext());
                    ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if(getContext() != null) {
                        ImageLoadManager.getInstance().loadBoxCover(0, fragment, url, (ImageView) imageView);
                    }
                }
            }
        } else {
            if (roundStyle) {
                RoundImageView roundImageView = new RoundImageView(getContext());
                roundImageView.setRadius(CommonUtil.sp2px(getContext(), 4.0F));
                roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView = roundImageView;
                if(getContext() != null) {
                    ImageLoadManager.getInstance().loadBoxCover(0, fragment, url, roundImageView);
                }
            } else {
                imageView = new ImageView(getContext());
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(getContext() != null) {
                    ImageLoadManager.getInstance().loadBoxCover(0, fragment, url, (ImageView) imageView);
                }
            }
        }
        // The listener is read when the click happens, so setting it after setViewUrls still
        // works.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return imageView;
    }

    /**
     * Reads the indicator and timing settings from the BannerLayoutStyle attributes, falling back
     * to the field defaults, then builds the two dot drawables from them.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
        indicatorColor = typedArray.getColor(10, indicatorColor);
        // Turns the stored integer into an enum by ordinal; a value that matches no constant
        // leaves the oval default.
        int shapeIndex = typedArray.getInt(3, Shape.oval.ordinal());
        for (Shape shape : Shape.values()) {
            if (shape.ordinal() == shapeIndex) {
                this.shape = shape;
                break;
            }
        }
        cornerRadius = (int) typedArray.getDimension(8, cornerRadius);
        selectedWidth = (int) typedArray.getDimension(9, selectedWidth);
        indicatorWidth = (int) typedArray.getDimension(11, indicatorWidth);
        indicatorHeight = (int) typedArray.getDimension(12, indicatorHeight);
        int positionIndex = typedArray.getInt(2, Position.centerBottom
                .ordinal());
        // Ordinals are unique, so at most one constant matches; with no match, centerBottom
        // remains.
        for (Position position : Position.values()) {
            if (positionIndex == position.ordinal()) {
                indicatorPosition = position;
            }
        }
        indicatorPadding = (int) typedArray.getDimension(4, indicatorPadding);
        indicatorMargin = (int) typedArray.getDimension(1, indicatorMargin);
        switchInterval = typedArray.getInt(0, switchInterval);
        scrollDuration = typedArray.getInt(6, scrollDuration);
        autoPlay = typedArray.getBoolean(5, autoPlay);
        typedArray.recycle();

        // Both drawables get the same shape; the unselected one is a solid indicatorColor fill,
        // and the selected one is a horizontal gradient.
        GradientDrawable unselectedDrawableTemp = new GradientDrawable();
        GradientDrawable selectedDrawableTemp = new GradientDrawable();
        switch (shape) {
            case rect:
                unselectedDrawableTemp.setShape(GradientDrawable.RECTANGLE);
                selectedDrawableTemp.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                unselectedDrawableTemp.setShape(GradientDrawable.OVAL);
                selectedDrawableTemp.setShape(GradientDrawable.OVAL);
                break;
            default:
                break;
        }
        unselectedDrawableTemp.setSize(indicatorHeight, indicatorWidth);
        unselectedDrawableTemp.setCornerRadius(cornerRadius);
        unselectedDrawableTemp.setColor(indicatorColor);
        unselectedDrawable = new LayerDrawable(new Drawable[]{unselectedDrawableTemp});

        selectedDrawableTemp.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        selectedDrawableTemp.setSize(selectedWidth, cornerRadius);
        selectedDrawableTemp.setCornerRadius(cornerRadius);
        // gradientStart and gradientEnd are not read from attributes, so the selected dot keeps
        // the field values unless other code changes them.
        selectedDrawableTemp.setColors(new int[]{gradientStart, gradientEnd});
        selectedDrawable = new LayerDrawable(new Drawable[]{selectedDrawableTemp});
    }

    private enum Shape {
        rect, oval
    }

    private enum Position {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop
    }

    /**
     * Maps every pager position to views.get(position % views.size()), so one view object is
     * reused for many positions.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private List<View> views;

        BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // The very large count makes the pager behave as an endless loop; callers reduce
            // positions with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are never removed here; views stay in the container, and instantiateItem moves a
         * reused view by removing and re-adding it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Because one view can be asked for at two positions, the list needs at least three
         * entries, so that the current page and both neighbours the pager keeps attached are
         * different objects; setViewUrls pads short lists to meet this.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (views.size() > 0) {
                View view = views.get(position % views.size());
                ViewParent vp = view.getParent();
                // A view that is already a child of the container is removed first, since addView
                // rejects a view that already has a parent.
                if (container.equals(vp)) {
                    container.removeView(view);
                }
                container.addView(view);
                return view;
            } else
                return null;
        }

    }

    /**
     * Moving to the current item without animation ends any smooth scroll in progress; removing
     * the novel messages stops that loop until startNovelAutoPlay schedules it again.
     */
    public void refreshPager() {
        if (viewPager != null)
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        handler.removeMessages(novelPlayWhat);
        if (viewPager != null)
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    /**
     * Static, so it is shared by every banner instance; true from a touch down until the matching
     * up or cancel, or until a detach resets it.
     */
    public static boolean isTouching;

    /**
     * Watches touches before the children see them; it never consumes them, and super handles the
     * event so swipes and clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On finger down both loops stop, so the pager does not move under the user's finger.
        if (action == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            stopAutoPlay();
            refreshPager();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            startAutoPlay();
            startNovelAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Attaching resumes auto-play, subject to the conditions in startAutoPlay.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    /**
     * Stops both loops and resets the shared touch flag, so a banner that was removed mid-touch
     * does not leave isTouching stuck at true.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        refreshPager();
        isTouching = false;
    }

    /**
     * Last window visibility passed to onWindowVisibilityChanged.
     */
    int windowVisibility = VISIBLE;

    /**
     * A visible window on the current page logs the current item and resumes auto-play; any other
     * case stops it. Unlike onPageSelected, no recommendation event is sent here.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
        if (windowVisibility == VISIBLE && currentPage) {
            if (pageParamBean != null && !pageParamBean.isNotLog()) {
                // The itemCount check avoids a division by zero when the window becomes visible
                // before setViewUrls has run.
                int currentPosition = itemCount > 0 ? currentIndex % itemCount : 0;
                BannerBean.DataBean dataBean = null;
                if (dataList != null && dataList.size() > currentPosition && dataList.get(currentPosition) != null) {
                    dataBean = dataList.get(currentPosition);
                }
                if (dataBean != null && dataBean.appCachedData == 0) {
                    if (loggedList != null && !loggedList.contains(dataBean)) {
                        List<BannerBean.DataBean> exposeList = new ArrayList<>();
                        exposeList.add(dataBean);
                        loggedList.add(dataBean);
                        if (dataBean.getId() > 0) {
                            List<HomeItem.ShowEntry> showInfos = new ArrayList<>();
                            HomeItem.ShowEntry exposeInfo = new HomeItem.ShowEntry();
                            exposeInfo.setId(dataBean.getId());
                            exposeInfo.setLabel(dataBean.getBoardName());
                            showInfos.add(exposeInfo);
                            A13LogManager.getInstance().gameShowNew(pageParamBean, showInfos);
                        } else {
                            A13LogManager.getInstance().doAdsShowNew(pageParamBean, exposeList);
                        }
                    }
                }
                // Only reached when pageParamBean exists and allows logging, so a banner with a
                // null or no-log pageParamBean does not auto-play after becoming visible.
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Restores only the stored raw position into currentIndex; the pager is not moved here, and
     * setViews later overwrites the value from UserSession.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentIndex = savedState.position;
        requestLayout();
    }

    /**
     * Saves the raw pager position (currentIndex), not the data index.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = this.currentIndex;
        return savedState;
    }

    /**
     * Parcel form for the banner's saved position: the superclass state is written first and then
     * the int, and the Parcel constructor reads them back in that order.
     */
    private static class SavedState extends BaseSavedState {

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Passing true clears loggedList, so every item can be logged again on this visit.
     * setCurrentPageKeepingLogged changes the flag without clearing it.
     */
    public void setCurrentPage(boolean currentPage) {
        if (currentPage) {
            if (loggedList != null) {
                loggedList.clear();
            }
        }
        this.currentPage = currentPage;
    }

    /**
     * Unlike setCurrentPage(true), items already in loggedList stay there and are not logged
     * again.
     */
    public void setCurrentPageKeepingLogged(boolean currentPage) {
        this.currentPage = currentPage;
    }

    public void setIndicatorVisible(int visible) {
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(visible);
        }
    }

    public void setNovelAutoPlay(boolean novelAutoPlay) {
        this.novelAutoPlay = novelAutoPlay;
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener that was set earlier.
     */
    public void setPageSelectedListener(PageSelectedListener listener) {
        if (listener != null) {
            pageSelectedListener = listener;
        }
    }

    /**
     * Affects only views created later, so call it before setViewUrls.
     */
    public void setRound() {
        this.roundStyle = true;
    }

    /**
     * Entry point for showing data: it stores the inputs, builds the page views and rebuilds the
     * layout through setViews.
     */
    public void setViewUrls(Fragment fragment, List<BannerBean.DataBean> data, int sourceType, List<BannerBean.DataBean> loggedList) {
        this.fragment = fragment;
        // With null data only the fragment is stored; the existing pages remain.
        if (data == null) return;
        // Copies the items, so later changes to the caller's list do not reach dataList; with
        // empty input dataList stays empty.
        this.dataList.clear();
        this.dataList.addAll(data);
        // The caller's list is kept by reference: this class adds logged items to it and
        // setCurrentPage(true) clears it; null is replaced by a private list.
        this.loggedList = loggedList;
        if (this.loggedList == null) {
            this.loggedList = new ArrayList<>();
        }

        this.sourceType = sourceType;
        List<View> views = new ArrayList<>();
        this.itemCount = data.size();
        // Empty data becomes one placeholder with an empty photo, added to the caller's list but
        // not to dataList, so the banner still has a page to show.
        if (this.itemCount == 0) {
            this.itemCount = 1;
            BannerBean.DataBean dataBean = new BannerBean.DataBean();
            dataBean.setPhoto("");
            data.add(dataBean);
        }
        if (this.itemCount < 1) throw new IllegalStateException("item count not equal zero");
        // Lists that are too short are padded by repetition so each attached page gets its own
        // view: one item gives [0,0,0] and two give [0,1,0,1]; data indices still come from
        // position % itemCount.
        if (this.itemCount < 2) {
            views.add(createItemView(data.get(0).getPhoto(), 0));
            views.add(createItemView(data.get(0).getPhoto(), 0));
            views.add(createItemView(data.get(0).getPhoto(), 0));
        } else if (this.itemCount < 3) {
            views.add(createItemView(data.get(0).getPhoto(), 0));
            views.add(createItemView(data.get(1).getPhoto(), 1));
            views.add(createItemView(data.get(0).getPhoto(), 0));
            views.add(createItemView(data.get(1).getPhoto(), 1));
        } else {
            for (int i = 0; i < data.size(); i++) {
                views.add(createItemView(data.get(i).getPhoto(), i));
            }
        }
        setViews(views);
    }

    /**
     * Clears any pending tick first, so repeated calls leave at most one auto-play message queued.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        // Auto-play needs the feature on, at least two items, setCurrentPage(true) and the app's
        // current page equal to sourceType; the handler checks that page again on every tick.
        if (autoPlay && itemCount > 1 && currentPage && sourceType == UserSession.currentPage) {
            handler.sendEmptyMessageDelayed(autoPlayWhat, switchInterval);
        }
    }

    /**
     * refreshPager first removes any queued novel message, so each call leaves at most one
     * scheduled.
     */
    public void startNovelAutoPlay() {
        refreshPager();
        if (novelAutoPlay) {
            handler.sendEmptyMessageDelayed(novelPlayWhat, switchInterval);
        }
    }

    /**
     * Snaps the pager to its current page without animation, then removes pending auto-play ticks;
     * the novel loop is not affected.
     */
    public void stopAutoPlay() {
        if (viewPager != null)
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        // When autoPlay is false no auto-play tick is removed.
        if (autoPlay) {
            handler.removeMessages(autoPlayWhat);
            if (viewPager != null)
                viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }

    public interface BannerItemClickListener {
        void onItemClick(int position);
    }

    public interface PageSelectedListener {
        void onBannerSelected(String imageUrl, int position);
    }

    /**
     * Scroller whose animations always take the duration given at construction (1000 ms by
     * default), whatever duration the caller passes.
     */
    public class SliderScroller extends Scroller {
        private int duration = 1000;

        public SliderScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public SliderScroller(Context context, Interpolator interpolator, int duration) {
            this(context, interpolator);
            this.duration = duration;
        }

        /**
         * The duration argument is ignored and this.duration is used instead.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Sends one recommendation exposure event for the data item at the given index; items with id
     * 0 get their id from the last segment of their URL path.
     */
    private void reportItemExposure(int index, String url) {
        // Pages that PageParamFilter marks as not recommendation pages send nothing.
        if (PageParamFilter.isNotRecommendPage(pageParamBean)) return;
        RankGroup group = new RankGroup();
        group.setId(1);
        group.setName("0");
        group.setTitle(pageParamBean.getPageName1());
        List<ItemPosition> list = new ArrayList<>();
        ItemPosition itemPosition = new ItemPosition();
        int itemId = dataList.get(index).getId();
        // With id 0, only URLs that CommonUtil accepts as game detail links are used; anything
        // else returns without an event.
        if (itemId == 0) {
            if (!CommonUtil.isGameDetail(url)) return;
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            // Drops any query and parses the last path segment: "a/b/123?x=1" gives "a/b/123" and
            // then 123. parseInt throws NumberFormatException if that segment is not a number, and
            // a parsed 0 sends nothing.
            itemId = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1));
            if (itemId == 0) return;
        }
        // The item id goes in the row field and the 1-based data index in the column field, and
        // the map below reads them back as itemId and pos.
        itemPosition.setRow(itemId);
        itemPosition.setColumn(index + 1);
        list.add(itemPosition);
        group.setItems(list);
        // The group holds exactly one item, so this loop sends one "game-flow-exp" event whose
        // values are all strings.
        for (ItemPosition item : group.getItems()) {
            HashMap map = new HashMap<>();
            map.put("itemId", "" + item.getRow());
            map.put("itemType", "GAME");
            map.put("scene", "feed_rec");
            map.put("module", group.getName());
            map.put("moduleIndex", "" + group.getId());
            map.put("pos", "" + item.getColumn());
            AnalyticsFacade.trackMapEvent("game-flow-exp", map);
        }
    }
}
