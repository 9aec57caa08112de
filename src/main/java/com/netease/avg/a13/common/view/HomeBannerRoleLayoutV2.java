/*
 * Shows an endlessly looping image banner with indicator dots. setViewUrls stores the banner
 * beans, builds one page view per item (padding to three or four views when there are one or two
 * items), and calls setViews. setViews rebuilds every child: an optional blurred background, a
 * pager with a fixed-duration scroller, and the dot row. The adapter reports Integer.MAX_VALUE
 * pages and maps each position onto the view list by modulo; the start position sits near the
 * middle, offset by an index remembered per source type in UserSession. A Handler drives two
 * self-reposting timers, started and stopped by touch, attach, detach and window visibility, while
 * page selection and window visibility log each banner's exposure once per visit through the
 * shared loggedBanners list.
 */
package com.netease.avg.a13.common.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.netease.avg.a13.fragment.home.ItemPosition;
import com.netease.avg.a13.fragment.home.RankGroup;
import com.netease.avg.a13.fragment.home.HomeItem.ShowEntry;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.netease.avg.a13.util.ScreenUtil;

public class HomeBannerRoleLayoutV2 extends RelativeLayout
{
    /**
     * Message codes for the two timers in handler: autoplay, gated by autoPlay and the current
     * page, and the loop that startLoop posts only when novelAutoPlay is set.
     */
    private final int autoPlayWhat = 1000;
    private final int loopWhat = 1001;
    private PageSelectedListener pageSelectedListener;
    private ItemClickListener itemClickListener;
    private Fragment fragment;
    private FixBugViewpager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Static, so one flag is shared by every instance; it is set on ACTION_DOWN and cleared on up,
     * cancel or detach.
     */
    public static boolean isTouching = false;
    private Drawable normalIndicatorDrawable;
    private Drawable selectedIndicatorDrawable;
    /**
     * Holds the raw pager position, a number near Integer.MAX_VALUE / 2, not a banner index;
     * readers reduce it modulo itemCount.
     */
    private int currentIndex;
    /**
     * Number of real banners, raised to 1 for an empty list; it can be smaller than the number of
     * page views, which setViewUrls pads to three or four.
     */
    private int itemCount;
    private boolean autoPlay = true;
    private boolean novelAutoPlay = false;
    /**
     * The two gradient colours for the selected dot are fixed here and not read from attributes.
     */
    private int gradientStartColor = 0xFFFFFFFF;
    private int gradientEndColor = 0xFFFFFFFF;
    private int indicatorColor = 0x99FFFFFF;
    private Shape shape = Shape.oval;
    /**
     * These sizes are pixel defaults until initAttributes replaces them with dimension attributes.
     */
    private int indicatorCornerRadius = 6;
    private int selectedIndicatorWidth = 6;
    private int indicatorHeight = 6;
    private int indicatorWidth = 6;
    private Position position = Position.centerBottom;
    private int autoPlayInterval = 5000;
    private int scrollDuration = 1000;
    private int indicatorPadding = 3;
    private int indicatorMargin = 10;
    /**
     * Gates both autoplay and exposure logging; set through setCurrentPage or
     * setCurrentPageKeepingLogged.
     */
    private boolean currentPageVisible = false;
    /**
     * Chooses which UserSession.bannerPositionTypeN slot remembers the banner index, and must
     * equal UserSession.currentPage for autoplay to start or advance.
     */
    private int sourceType;

    private LayoutInflater inflater;

    private ImageView blurImage;

    private boolean round = false;

    private enum Shape
    {
        rect, oval;
    }

    private enum Position
    {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop;
    }

    public interface PageSelectedListener
    {
        void onPhotoSelected(String url, int index);
    }

    public interface ItemClickListener
    {
        void onItemClick(int position);
    }

    /**
     * Each message reposts itself after autoPlayInterval, so a timer keeps ticking until its code
     * is removed; an autoplay tick that fails its checks skips the page move but still reposts.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == autoPlayWhat) {
                if (viewPager != null && autoPlay && UserSession.currentPage == sourceType) {
                    try {
                        // Advances one raw position with animation; the adapter count is
                        // effectively endless, so no wrap is needed, and any exception is
                        // swallowed.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } catch (Exception e) {
                    }
                }
                handler.sendEmptyMessageDelayed(autoPlayWhat, autoPlayInterval);
            }
            if (msg.what == loopWhat) {
                if (viewPager != null) {
                    try {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } catch (Exception e) {
                    }
                }
                handler.sendEmptyMessageDelayed(loopWhat, autoPlayInterval);
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    public HomeBannerRoleLayoutV2(Context context)
    {
        this(context, null);
    }

    public HomeBannerRoleLayoutV2(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeBannerRoleLayoutV2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Indicator drawables and settings are ready before any views exist; the pager and dots
        // appear only when setViewUrls runs.
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Becoming visible clears the logged list, so every banner can be logged again on this visit.
     * setCurrentPageKeepingLogged changes visibility without clearing the list.
     */
    public void setCurrentPage(boolean currentPageVisible)
    {
        if(currentPageVisible){
            // loggedBanners stays null until setViewUrls has run, hence the check.
            if(loggedBanners!= null){
                loggedBanners.clear();
            }
        }
        this.currentPageVisible = currentPageVisible;
    }

    /**
     * Takes a View visibility constant and does nothing before setViews has created the dot row.
     */
    public void setIndicatorVisible(int visible)
    {
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(visible);
        }
    }

    public void setCurrentPageKeepingLogged(boolean currentPageVisible)
    {
        this.currentPageVisible = currentPageVisible;
    }

    /**
     * Only affects the next startLoop call; a loop message already posted keeps running until
     * stopLoop.
     */
    public void setNovelAutoPlay(boolean novelAutoPlay)
    {
        this.novelAutoPlay = novelAutoPlay;
    }

    private void updateIndicator(int current)
    {
        // Expects current already reduced modulo itemCount; every child is one of the ImageViews
        // added in setViews.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(i == current ? selectedIndicatorDrawable : normalIndicatorDrawable);
        }
    }

    private void setSliderTransformDuration(int duration)
    {
        // Replace the pager's private scroller so page switches use a fixed duration
        try {
            // Reflection on the pager's private field; if it fails, the exception is swallowed and
            // the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // The given duration is then used for every animated page change, whatever duration
            // the pager asks for.
            SliderScroller mScroller = new SliderScroller(viewPager.getContext(), null, duration);
            scroller.set(viewPager, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds all children from scratch and must run after banners, itemCount and sourceType are
     * set, as setViewUrls does; add order sets z-order: background, then pager, then dots.
     */
    private void setViews(List<View> views)
    {
        removeAllViews();
        // The blurred background layout appears only when the first banner has a positive id.
        if(banners != null && banners.size() > 0 && banners.get(0) != null && banners.get(0).getId() > 0) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            View view = inflater.inflate(R.layout.game_cover_banner_layout_1, null, false);
            addView(view);
            blurImage = view.findViewById(R.id.bg);
        }
        viewPager = new FixBugViewpager(getContext());
        addView(viewPager);
        setSliderTransformDuration(500);
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case centerBottom:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;

            case centerTop:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;

            case leftTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
        // Left and top margins come from the indicatorMargin attribute; right and bottom margins
        // are fixed dp values.
        params.setMargins(indicatorMargin, indicatorMargin, ScreenUtil.dp2px(10), ScreenUtil.dp2px(7));
        if(itemCount <= 1){
            // A single banner hides the dots but keeps their layout space.
            indicatorLayout.setVisibility(View.INVISIBLE);
        }
        addView(indicatorLayout, params);
        // One dot per real banner, not per view, so two banners padded to four views still show
        // two dots.
        for (int i = 0; i < itemCount; i++) {
            ImageView indicatorImage = new ImageView(getContext());
            indicatorImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorImage.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
            indicatorImage.setImageDrawable(normalIndicatorDrawable);
            indicatorLayout.addView(indicatorImage);
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Starts mid-range so the user can swipe far either way, aligned to a multiple of
        // itemCount so it maps to banner 0; with 4 items, 1073741823 % 4 = 3 gives 1073741820, and
        // with 3 items the remainder is 0.
        int newItem = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % itemCount;
        if(sourceType == 1){
            newItem = Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2) % itemCount;
            // Adds the index last stored by onPageSelected for this source type, so the banner
            // resumes where it was; types 2 to 4 below do the same with their own slots.
            newItem = newItem + UserSession.bannerPositionType1;
        }
        if(sourceType == 2){
            newItem = Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2) % itemCount;
            newItem = newItem + UserSession.bannerPositionType2;
        }
        if(sourceType == 3){
            newItem = Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2) % itemCount;
            newItem = newItem + UserSession.bannerPositionType3;
        }
        if(sourceType == 4){
            newItem = Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2) % itemCount;
            newItem = newItem + UserSession.bannerPositionType4;
        }
        int currentIndex = newItem;
        // The local copy shadows the field: the field keeps the raw position, and the local is
        // reduced below to pick the bean.
        this.currentIndex = currentIndex;
        BannerBean.DataBean dataBean = null;
        if(banners != null && banners.size() > 0){
            currentIndex = currentIndex % banners.size();
            if(banners.size() > currentIndex) {
                dataBean = banners.get(currentIndex);
            }
        }
        // Loads the blurred background for the starting banner.
        if(dataBean != null && dataBean.getId() > 0 && blurImage != null){
            ImageLoadManager.getInstance().loadBlur(1, fragment, dataBean.getPhoto(), blurImage);
        }
        // The page listener is registered after this call, so it does not see this initial
        // selection; the first exposure comes from onWindowVisibilityChanged.
        viewPager.setCurrentItem(newItem);
        updateIndicator(newItem % itemCount);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // position % itemCount maps the raw position to a banner index; with two banners,
                // raw 1073741821 maps to banner 1.
                if (pageSelectedListener != null && banners != null && banners.size() > position % itemCount && banners.get(position % itemCount) != null) {
                    pageSelectedListener.onPhotoSelected(banners.get(position % itemCount).getPhoto(), position % itemCount);
                }
                // Keeps the raw position for saved state and for visibility logging.
                HomeBannerRoleLayoutV2.this.currentIndex = position;
                updateIndicator(position % itemCount);
                if(sourceType == 1){
                    UserSession.bannerPositionType1 = position % itemCount;
                }
                if(sourceType == 2){
                    UserSession.bannerPositionType2 = position % itemCount;
                }
                if(sourceType == 3){
                    UserSession.bannerPositionType3 = position % itemCount;
                }
                if(sourceType == 4){
                    UserSession.bannerPositionType4 = position % itemCount;
                }
                int index = position % itemCount;
                // Exposure work runs only while currentPageVisible is true.
                if (currentPageVisible && banners != null && banners.size() > index && banners.get(index) != null) {
                    BannerBean.DataBean bannerBean = banners.get(index);
                    if(bannerBean != null && bannerBean.getId() > 0 && blurImage != null){
                        ImageLoadManager.getInstance().loadBlur(1, fragment, bannerBean.getPhoto(), blurImage);
                    }
                    // Logs only live beans (appCachedData 0) not yet in loggedBanners; the bean is
                    // added before logging, so revisiting it in this visit is skipped until
                    // setCurrentPage(true) clears the list.
                    if(bannerBean != null && bannerBean.appCachedData == 0 && loggedBanners != null && !loggedBanners.contains(bannerBean)) {
                        List<BannerBean.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(bannerBean);
                        loggedBanners.add(bannerBean);
                        // A positive id is logged as a game show entry, anything else as an ad
                        // show with the single bean.
                        if (bannerBean.getId() > 0) {
                            List<ShowEntry> list = new ArrayList<>();
                            ShowEntry showEntry = new ShowEntry();
                            showEntry.setId(bannerBean.getId());
                            showEntry.setLabel(bannerBean.getBoardName());
                            list.add(showEntry);
                            A13LogManager.getInstance().gameShowNew(pageParamBean, list);
                        }else{
                            A13LogManager.getInstance().doAdsShowNew(pageParamBean, dataBeans);
                        }
                        Rect location = new Rect();
                        // The extra analytics event is sent only when some part of this view is
                        // visible on screen.
                        if (getGlobalVisibleRect(location)) {
                            int row = index;
                            // row is the banner index; reportGameExposure reports it 1-based.
                            reportGameExposure(row, bannerBean.getUrl());
                        }
                    }
                }
            }
        });
        if (autoPlay) {
            // Calls the whole detach hook, including the superclass part, to cancel both timers
            // and reset isTouching before autoplay restarts.
            onDetachedFromWindow();
            startAutoPlay();
        }
    }

    /**
     * Page context for logging; when null, onWindowVisibilityChanged stops autoplay and skips
     * logging.
     */
    private PageParamBean pageParamBean;

    /**
     * Copy of the list given to setViewUrls; its indexes match the dots and the indexes reported
     * on click.
     */
    private List<BannerBean.DataBean> banners = new ArrayList<>();

    /**
     * Supplied by the caller so it can outlive a rebuild; banners in it are not logged again.
     */
    private List<BannerBean.DataBean> loggedBanners;

    private void initAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // The numeric indexes are attribute positions within the BannerLayoutStyle styleable.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyleAttr, 0);
        indicatorColor = ta.getColor(10, indicatorColor);
        // Maps the stored ordinal onto Shape; a value with no match keeps the default oval.
        int sh = ta.getInt(3, Shape.oval.ordinal());
        for (Shape s : Shape.values()) {
            if (s.ordinal() == sh) {
                shape = s;
                break;
            }
        }
        // getDimension returns pixels as a float, truncated here to int.
        indicatorCornerRadius = (int) ta.getDimension(8, indicatorCornerRadius);
        selectedIndicatorWidth = (int) ta.getDimension(9, selectedIndicatorWidth);
        indicatorHeight = (int) ta.getDimension(11, indicatorHeight);
        indicatorWidth = (int) ta.getDimension(12, indicatorWidth);
        int pos = ta.getInt(2, Position.centerBottom.ordinal());
        // There is no break, but ordinals are unique, so at most one Position matches; no match
        // keeps centerBottom.
        for (Position p : Position.values()) {
            if (pos == p.ordinal()) {
                position = p;
            }
        }
        indicatorPadding = (int) ta.getDimension(4, indicatorPadding);
        indicatorMargin = (int) ta.getDimension(1, indicatorMargin);
        autoPlayInterval = ta.getInt(0, autoPlayInterval);
        scrollDuration = ta.getInt(6, scrollDuration);
        autoPlay = ta.getBoolean(5, autoPlay);
        ta.recycle();
        GradientDrawable normalIndicatorDrawable = new GradientDrawable();
        GradientDrawable selectedIndicatorDrawable = new GradientDrawable();
        switch (shape) {
            case rect:
                normalIndicatorDrawable.setShape(GradientDrawable.RECTANGLE);
                selectedIndicatorDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                normalIndicatorDrawable.setShape(GradientDrawable.OVAL);
                selectedIndicatorDrawable.setShape(GradientDrawable.OVAL);
                break;
            default:
                break;
        }
        normalIndicatorDrawable.setSize(indicatorWidth, indicatorHeight);
        normalIndicatorDrawable.setCornerRadius(indicatorCornerRadius);
        normalIndicatorDrawable.setColor(indicatorColor);
        this.normalIndicatorDrawable = new LayerDrawable(new Drawable[]{normalIndicatorDrawable});
        selectedIndicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The selected dot is selectedIndicatorWidth by indicatorCornerRadius, filled with a
        // left-to-right gradient of the two fixed colours.
        selectedIndicatorDrawable.setSize(selectedIndicatorWidth, indicatorCornerRadius);
        selectedIndicatorDrawable.setCornerRadius(indicatorCornerRadius);
        selectedIndicatorDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
        this.selectedIndicatorDrawable = new LayerDrawable(new Drawable[]{selectedIndicatorDrawable});
    }

    /**
     * The page style depends only on whether the first banner has a positive id, so all pages
     * share one style; the click reports index, so padded copies report the index of the banner
     * they copy.
     */
    @NonNull
    private View createBannerView(final String photo, final String key, final int index)
    {
        final View view;
        if(banners!= null && banners.size() > 0 && banners.get(0) != null && banners.get(0).getId() > 0){
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            view = inflater.inflate(R.layout.game_role_banner_layout_v2, null, false);
            ImageView imageView = view.findViewById(R.id.cover);
            ImageView decoration = view.findViewById(R.id.decoration);
            if(getContext() != null){
                // photo goes into the cover, and the decoration key is loaded only when non-empty.
                ImageLoadManager.getInstance().loadBoxCover(0, fragment,  photo, imageView);
            }
            if(!TextUtils.isEmpty(key)) {
                ImageLoadManager.getInstance().loadBoxCover(0, fragment,  key, decoration);
            }
        }else {
            if (round) {
                RoundImageView imageView = new RoundImageView(getContext());
                view = imageView;
                // Corner radius is 4 sp converted to pixels.
                imageView.setRadius(CommonUtil.sp2px(getContext(), 4.0F));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (getContext() != null) {
                    ImageLoadManager.getInstance().loadBoxCover(0, fragment, photo, imageView);
                }
            } else {
                ImageView imageView = new ImageView(getContext());
                view = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (getContext() != null) {
                    ImageLoadManager.getInstance().loadBoxCover(0, fragment, photo, imageView);
                }
            }
        }
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
        return view;
    }

    public void setPageSelectedListener(PageSelectedListener pageSelectedListener)
    {
        // A null argument is ignored, so the listener cannot be cleared this way.
        if (pageSelectedListener != null) {
            this.pageSelectedListener = pageSelectedListener;
        }
    }

    /**
     * Removes only the loop message, re-selecting the current page without animation before and
     * after; autoplay messages are untouched.
     */
    public void stopLoop()
    {
        if(viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        handler.removeMessages(loopWhat);
        if(viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Touch down stops both timers so they do not move the page during a swipe; up or cancel
        // restarts each, subject to its own checks; the event still goes on to the children.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                startAutoPlay();
                startLoop();
                break;
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                stopAutoPlay();
                stopLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-attaching restarts autoplay, though the checks in startAutoPlay can still block it.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAutoPlay();
        stopLoop();
        isTouching = false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Assumes the state came from onSaveInstanceState; it restores only the field and does not
        // move the pager.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        currentIndex = ss.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        HomeBannerRoleLayoutV2.SavedState ss = new HomeBannerRoleLayoutV2.SavedState(superState);
        // Saves the raw pager position, not the banner index.
        ss.position = currentIndex;
        return ss;
    }

    /**
     * Writes the superclass state, then one int; the Parcel constructor must read in that same
     * order.
     */
    private static class SavedState extends BaseSavedState
    {
        int position;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        private SavedState(Parcel in)
        {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * The Parcelable contract needs this CREATOR so the framework can rebuild the saved state.
         */
        public static final Parcelable.Creator<HomeBannerRoleLayoutV2.SavedState> CREATOR
                = new Parcelable.Creator<HomeBannerRoleLayoutV2.SavedState>()
        {
            public HomeBannerRoleLayoutV2.SavedState createFromParcel(Parcel in)
            {
                return new HomeBannerRoleLayoutV2.SavedState(in);
            }

            public HomeBannerRoleLayoutV2.SavedState[] newArray(int size)
            {
                return new HomeBannerRoleLayoutV2.SavedState[size];
            }
        };
    }

    int windowVisibility = VISIBLE;

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Records the last visibility the hook received.
        windowVisibility = visibility;

        // Becoming visible while the page is current logs the showing banner and restarts
        // autoplay; every other case stops autoplay.
        if(visibility == VISIBLE && currentPageVisible) {
            if(pageParamBean == null || pageParamBean.isNotLog()){
                stopAutoPlay();
                return;
            }
            // Guards against itemCount 0 before setViewUrls; with three items, raw 1073741821 % 3
            // gives banner 1.
            int index = itemCount > 0 ? currentIndex % itemCount : 0;
            if (banners != null && banners.size() > index && banners.get(index) != null) {
                BannerBean.DataBean bannerBean = banners.get(index);
                // Same once-per-visit rule as onPageSelected, but without the blur reload or
                // reportGameExposure.
                if (bannerBean != null && bannerBean.appCachedData == 0 && loggedBanners != null && !loggedBanners.contains(bannerBean)) {
                    List<BannerBean.DataBean> dataBeans = new ArrayList<>();
                    dataBeans.add(bannerBean);
                    loggedBanners.add(bannerBean);
                    if (bannerBean.getId() > 0) {
                        List<ShowEntry> list = new ArrayList<>();
                        ShowEntry showEntry = new ShowEntry();
                        showEntry.setId(bannerBean.getId());
                        showEntry.setLabel(bannerBean.getBoardName());
                        list.add(showEntry);
                        A13LogManager.getInstance().gameShowNew(pageParamBean, list);
                    } else {
                        A13LogManager.getInstance().doAdsShowNew(pageParamBean, dataBeans);
                    }
                }
            }
            startAutoPlay();
        }else{
            stopAutoPlay();
        }
    }

    public void setOnBannerItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be set before exposures are wanted; logging on visibility is skipped while it is null.
     */
    public void setPageParamBean(PageParamBean pageParamBean){
        this.pageParamBean = pageParamBean;
    }

    /**
     * Reuses the same View objects for every position instead of creating pages.
     */
    private class BannerPagerAdapter extends PagerAdapter
    {
        private List<View> views;

        BannerPagerAdapter(List<View> views)
        {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Picks a view by modulo; with three views, position 1073741824 maps to view 1, and
            // since a view can have only one parent it is detached before it is added again.
            if(views.size() > 0) {
                View view = views.get(position % views.size());
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
                return view;
            }
            // Returns null only for an empty list; setViewUrls always builds at least three views.
            return null;
        }

        /**
         * Pages stay attached here; the reuse step in instantiateItem handles a view that is still
         * in the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }

        // Effectively endless pages; positions wrap around the view list
        @Override
        public int getCount()
        {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity check, since instantiateItem returns the view itself as the page key.
            return view == object;
        }
    }

    /**
     * Fixes the scroll duration at the value given to the three-argument constructor, 1000 ms
     * otherwise.
     */
    public class SliderScroller extends Scroller
    {
        private int scrollDuration = 1000;

        public SliderScroller(Context context, Interpolator interpolator, int scrollDuration)
        {
            this(context, interpolator);
            this.scrollDuration = scrollDuration;
        }

        public SliderScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // Both overloads ignore the requested duration, so every animated page change takes
            // the same time.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * Entry point: for null photos only the fragment is stored and nothing is rebuilt.
     */
    public void setViewUrls(Fragment fragment, List<BannerBean.DataBean> photos, int sourceType, List<BannerBean.DataBean> loggedBanners)
    {
        this.fragment = fragment;
        if (photos == null) {
            return;
        }
        // Copied before padding, so banners stays empty when an empty list comes in.
        banners.clear();
        banners.addAll(photos);
        this.loggedBanners = loggedBanners;
        // Without a caller's list a new private one is made, so the once-per-visit rule then lasts
        // only for this instance.
        if(loggedBanners == null){
            this.loggedBanners = new ArrayList<>();
        }
        this.sourceType = sourceType;
        List<View> bannerViews = new ArrayList<>();
        itemCount = photos.size();
        if (itemCount == 0) {
            itemCount = 1;
            // An empty list gets one placeholder bean with an empty photo, added to the passed
            // list itself.
            BannerBean.DataBean dataBean = new BannerBean.DataBean();
            dataBean.setPhoto("");
            photos.add(dataBean);
        }
        if (itemCount < 1) {
            throw new IllegalStateException("item count not equal zero");
        }
        // One banner gives three copies and two give four alternating views, so the pages beside
        // the current one never need the same View; with two banners, raw p maps to view p % 4 and
        // banner p % 2.
        if (itemCount < 2) {
            bannerViews.add(createBannerView(photos.get(0).getPhoto(), photos.get(0).getDecoration(), 0));
            bannerViews.add(createBannerView(photos.get(0).getPhoto(), photos.get(0).getDecoration(), 0));
            bannerViews.add(createBannerView(photos.get(0).getPhoto(), photos.get(0).getDecoration(), 0));
        } else if (itemCount < 3) {
            bannerViews.add(createBannerView(photos.get(0).getPhoto(), photos.get(0).getDecoration(), 0));
            bannerViews.add(createBannerView(photos.get(1).getPhoto(), photos.get(1).getDecoration(), 1));
            bannerViews.add(createBannerView(photos.get(0).getPhoto(), photos.get(0).getDecoration(), 0));
            bannerViews.add(createBannerView(photos.get(1).getPhoto(), photos.get(1).getDecoration(), 1));
        } else {
            for (int i = 0; i < photos.size(); i++) {
                bannerViews.add(createBannerView(photos.get(i).getPhoto(), photos.get(i).getDecoration(), i));
            }
        }
        // setViews rebuilds everything, including the dots and timers.
        setViews(bannerViews);
    }

    public void startAutoPlay()
    {
        // Cancelling first keeps repeated calls from stacking ticks.
        stopAutoPlay();
        if (autoPlay && itemCount > 1 && currentPageVisible && sourceType == UserSession.currentPage) {
            handler.sendEmptyMessageDelayed(autoPlayWhat, autoPlayInterval);
        }
    }

    public void startLoop()
    {
        stopLoop();
        // Depends only on novelAutoPlay, not on autoPlay, itemCount or page visibility.
        if (novelAutoPlay) {
            handler.sendEmptyMessageDelayed(loopWhat, autoPlayInterval);
        }
    }

    public void stopAutoPlay()
    {
        if(viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        // Autoplay messages are posted only when autoPlay is true, so only then is there something
        // to remove.
        if (autoPlay) {
            handler.removeMessages(autoPlayWhat);
            if(viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
            }
        }
    }

    private void reportGameExposure(int row, String url) {

        // Pages the filter marks as not recommend send no event.
        if(PageParamFilter.isNotRecommendPage(pageParamBean)){
            return;
        }

        // Builds a one-item group with fixed id 1 and name "0"; the column carries the game id and
        // the row the 1-based banner position.
        RankGroup rankGroup = new RankGroup();
        rankGroup.setId(1);
        rankGroup.setName( "0");
        rankGroup.setTitle( pageParamBean.getPageName1());
        List<ItemPosition> itemPositions = new ArrayList<>();
        ItemPosition itemPosition = new ItemPosition();
        int id = banners.get(row).getId();
        if(id == 0){
            // Banners without an id fall back to the game id at the end of a game detail url
            if(CommonUtil.isGameDetail(url)){
                // For example, "/detail/42?from=home" is cut to "/detail/42" and then parsed to
                // 42.
                if(url.contains("?")){
                    url = url.substring(0, url.indexOf("?"));
                }
                id = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1));
                if(id == 0){
                    return;
                }
            }else{
                return;
            }
        }
        itemPosition.setColumn(id);
        itemPosition.setRow(row + 1);
        itemPositions.add(itemPosition);
        rankGroup.setItems(itemPositions);
        // Sends one event per item, and this group always holds exactly one.
        for (ItemPosition position : rankGroup.getItems()) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("itemId", position.getColumn() + "");
            properties.put("itemType", "GAME");
            properties.put("scene", "feed_rec");
            properties.put("module", rankGroup.getName() );
            properties.put("moduleIndex", rankGroup.getId() + "");
            properties.put("pos", position.getRow() + "");
            AnalyticsFacade.trackMapEvent("game-flow-exp", properties);
        }
    }

    /**
     * Call before setViewUrls, since only createBannerView reads the flag, and only for banners
     * whose first id is not positive.
     */
    public void setRound()
    {
        round = true;
    }
}
