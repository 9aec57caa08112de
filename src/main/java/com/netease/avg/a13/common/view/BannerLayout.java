/*
 * Shows a looping, self-advancing banner carousel with a dot indicator and logs each shown banner
 * once per visit. setViewUrls copies the banner list, builds one view per banner (or duplicates
 * when there are one or two), and hands them to setViews, which rebuilds every child: an optional
 * backdrop, a FixBugViewpager whose adapter reports Integer.MAX_VALUE pages, and the dots. A
 * Handler message re-posts itself every autoPlayInterval to advance the pager; attach, detach,
 * window visibility, touch and pageVisible start and stop it. The selected index is kept per
 * bannerType in UserSession, and show logging is deduplicated through the loggedBanners list the
 * caller passes in.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.media.UserSession;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.fragment.home.HomeItem;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    /**
     * Static, so every instance shares it; set on ACTION_DOWN and cleared on up, cancel and
     * detach.
     */
    public static boolean isTouching = false;
    /**
     * What codes for the two self-reposting handler loops: this one needs loopEnabled and a
     * matching UserSession.currentPage to advance, while novelPlayMessage advances whenever a
     * pager exists.
     */
    private int autoPlayMessage = 1000;
    private int novelPlayMessage = 1001;

    /**
     * Picks which UserSession.bannerPositionTypeN (1 to 4) stores the selected index, and must
     * equal UserSession.currentPage for auto play to start or advance.
     */
    private int bannerType;

    private boolean loopEnabled = true;
    /**
     * When true, resumeAutoPlay posts the novel loop; only refreshPager removes its pending
     * message.
     */
    private boolean novelAutoPlay = false;

    /**
     * Start and end colors of the selected dot's left-to-right gradient; with equal defaults it
     * renders as one solid color.
     */
    private int gradientStartColor = 0xf3ffffff;
    private int gradientEndColor = 0xf3ffffff;

    private int indicatorColor = 0x9affffff;

    private Shape shape = Shape.oval;
    private int cornerRadius = 6;
    /**
     * Width of the selected dot; its height comes from cornerRadius in readStyleAttributes, so
     * with the defaults it is 6 by 6.
     */
    private int gradientWidth = 6;
    private int dotHeight = 6;
    private int dotWidth = 6;
    private Drawable dotNormal;
    private Drawable dotSelected;

    private Position position = Position.centerBottom;

    private int autoPlayInterval = 5000;
    private int scrollDuration = 1000;
    private int dotPadding = 3;
    private int indicatorMargin = 10;

    public static boolean autoPlay = true;

    private FixBugViewpager viewPager;

    private LinearLayout indicator;
    private LayoutInflater inflater;

    /**
     * Set by setCurrentPage; auto play starts and show logging happens only while it is true.
     */
    private boolean pageVisible = false;
    /**
     * Set by setRound; makes createBannerView use a RoundImageView for banners without a positive
     * id.
     */
    private boolean roundCorners = false;

    /**
     * Number of real banners and the modulus that maps a virtual pager position to a banner index;
     * 0 until setViewUrls runs, then at least 1.
     */
    private int itemCount;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(attrs, defStyleAttr);
    }

    private enum Shape {
        rect,
        oval
    }

    private enum Position {
        centerBottom,
        rightBottom,
        leftBottom,
        centerTop,
        rightTop,
        leftTop
    }

    /**
     * Raw virtual pager position, not a banner index; every reader reduces it with % itemCount.
     */
    private int currentPosition;

    /**
     * Copy of the list given to setViewUrls; a positive id on the first entry switches both
     * setViews and createBannerView to the game-cover layouts.
     */
    private List<BannerBean.DataBean> banners = new ArrayList<BannerBean.DataBean>();
    /**
     * Banners already logged in this visit, matched with contains; it is the same list object the
     * caller passed in, so clearing it here clears it for the caller too.
     */
    private List<BannerBean.DataBean> loggedBanners;
    private Fragment fragment;
    /**
     * Created with only a callback, so it runs on the looper of the thread that constructs the
     * view.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reposts itself even when it does not advance, so the loop keeps ticking on a hidden
            // page until stopAutoPlay removes the message.
            if (msg.what == autoPlayMessage) {
                if (viewPager != null && loopEnabled) {
                    // Advances only while this banner's type is the page recorded in
                    // UserSession.currentPage, so banners on hidden tabs hold still.
                    if (UserSession.currentPage == bannerType) {
                        try {
                            // With getCount at Integer.MAX_VALUE, adding one never wraps in
                            // practice; any exception from the pager is dropped and the loop
                            // continues.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        } catch (Exception e) {

                        }
                    }
                }
                scrollHandler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval);
            }
            // Novel loop: advances without checking loopEnabled or the current page, and keeps
            // reposting until refreshPager removes it.
            if (msg.what == novelPlayMessage) {
                if (viewPager != null) {
                    try {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } catch (Exception e) {

                    }
                }
                scrollHandler.sendEmptyMessageDelayed(novelPlayMessage, autoPlayInterval);
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Only assigned when the first banner has a positive id; shows the selected banner's photo
     * behind the pager.
     */
    private ImageView background;

    /**
     * Expects a banner index from 0 to itemCount - 1; an index outside that range leaves every dot
     * unselected.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageDrawable(i == position ? dotSelected : dotNormal);
        }
    }

    // Replaces the ViewPager's private scroller to change the paging animation duration.
    private void setSliderTransformDuration(int period) {
        try {
            // Reads ViewPager's private scroller field by name; if that fails, the exception is
            // dropped and the default paging speed stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // SliderScroller ignores the duration the pager asks for, so every page change, smooth
            // auto-advance included, takes period milliseconds.
            SliderScroller scroller = new SliderScroller(viewPager.getContext(), null, period);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Needs banners, itemCount and bannerType already set by setViewUrls; itemCount must be at
     * least 1 or the modulo below throws ArithmeticException.
     */
    private void setViews(List<View> views) {
        // Drops the previous pager and indicator so that repeated calls do not stack children.
        this.removeAllViews();

        if (banners != null && banners.size() > 0 && banners.get(0) != null && banners.get(0).getId() > 0) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            // Added before the pager so that it is drawn beneath it, because RelativeLayout draws
            // later children on top.
            View viewRoot = inflater.inflate(R.layout.game_cover_banner_layout_1, null, false);
            addView(viewRoot);
            background = viewRoot.findViewById(R.id.bg);
        }

        // A fresh pager on each call; the handler reads the viewPager field, so pending messages
        // act on this new one.
        viewPager = new FixBugViewpager(getContext());
        addView(viewPager);
        setSliderTransformDuration(500);

        indicator = new LinearLayout(getContext());
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Maps the style's position to RelativeLayout rules for the dot strip.
        switch (position) {
            case leftTop:
                params.addRule(ALIGN_PARENT_LEFT);
                params.addRule(ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                params.addRule(ALIGN_PARENT_LEFT);
                params.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                params.addRule(CENTER_HORIZONTAL);
                params.addRule(ALIGN_PARENT_TOP);
                break;
            case centerBottom:
                params.addRule(CENTER_HORIZONTAL);
                params.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(ALIGN_PARENT_BOTTOM);
                break;
        }

        params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicator, params);


        // One dot per real banner rather than per view: two banners make four pages but only two
        // dots.
        for (int i = 0; i < itemCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dot.setPadding(dotPadding, dotPadding, dotPadding, dotPadding);
            dot.setImageDrawable(dotNormal);
            indicator.addView(dot);
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Start in the middle of the virtual page range, aligned to the first item.
        int item = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % itemCount;
        // Adds the index saved by an earlier onPageSelected so a rebuilt banner resumes on the
        // same banner; if the list has since shrunk, the % itemCount readers still map it into
        // range.
        if (bannerType == 1) {
            item += UserSession.bannerPositionType1;
        }
        if (bannerType == 2) {
            item += UserSession.bannerPositionType2;
        }
        if (bannerType == 3) {
            item += UserSession.bannerPositionType3;
        }
        if (bannerType == 4) {
            item += UserSession.bannerPositionType4;
        }
        currentPosition = item;
        BannerBean.DataBean banner = null;
        if (banners != null && banners.size() > 0) {
            // banners.size() matches itemCount except for an empty input, where the placeholder
            // goes only into photoList, so banners stays empty and this guard skips the lookup.
            int pos = currentPosition % banners.size();
            if (banners.size() > pos) {
                banner = banners.get(pos);
            }
        }
        // Only game-cover banners load the backdrop; the query suffix is passed unchanged to the
        // image loader.
        if (banner != null && banner.getId() > 0) {
            if (background != null) {
                ImageLoadManager.getInstance().loadOriImg(fragment, banner.getPhoto() + "?fop=imageView/2/w/720/g/20/f/png",
                        background);
            }
        }
        viewPager.setCurrentItem(item);
        updateIndicator(item % itemCount);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Notifies the listener with the newly selected banner's photo URL, but only when
                // the index exists in banners.
                if (pageSelectListener != null && banners != null && banners.size() > position % itemCount && banners.get(position % itemCount) != null) {
                    pageSelectListener.onPhotoSelected(banners.get(position % itemCount).getPhoto());
                }
                // Stored before logging below, which reads the field rather than the parameter.
                currentPosition = position;
                updateIndicator(position % itemCount);
                // Saves the banner index in UserSession so that the next setViewUrls with this
                // bannerType starts here.
                if (bannerType == 1) {
                    UserSession.bannerPositionType1 = position % itemCount;
                }
                if (bannerType == 2) {
                    UserSession.bannerPositionType2 = position % itemCount;
                }
                if (bannerType == 3) {
                    UserSession.bannerPositionType3 = position % itemCount;
                }
                if (bannerType == 4) {
                    UserSession.bannerPositionType4 = position % itemCount;
                }
                int currentPosition = BannerLayout.this.currentPosition % itemCount;
                // This path checks only pageVisible before logging.
                if (pageVisible && banners != null && banners.size() > currentPosition && banners.get(currentPosition) != null) {
                    BannerBean.DataBean banner = banners.get(currentPosition);
                    if (banner != null && banner.getId() > 0) {
                        ImageView bg = background;
                        if (bg != null) {
                            ImageLoadManager.getInstance().loadOriImg(fragment, banner.getPhoto() + "?fop=imageView/2/w/720/g/20/f/png",
                                    bg);
                        }
                    }
                    // Only banners whose appCachedData is 0 are logged, and each one just once
                    // until loggedBanners is cleared.
                    if (banner != null && banner.appCachedData == 0) {
                        if (loggedBanners != null && !loggedBanners.contains(banner)) {
                            List<BannerBean.DataBean> loggedBanner = new ArrayList<>();
                            loggedBanner.add(banner);
                            loggedBanners.add(banner);
                            // A positive id is logged as a game show entry labelled with the board
                            // name; otherwise the banner goes to the ad log as a one-element list.
                            if (banner.getId() > 0) {
                                List<HomeItem.ShowEntry> showEntries = new ArrayList<>();
                                HomeItem.ShowEntry showEntry = new HomeItem.ShowEntry();
                                showEntry.setId(banner.getId());
                                showEntry.setLabel(banner.getBoardName());
                                showEntries.add(showEntry);
                                A13LogManager.getInstance().gameShowNew(pageParam, showEntries);
                            } else {
                                A13LogManager.getInstance().doAdsShowNew(pageParam, loggedBanner);
                            }
                        }
                    }
                }
            }
        });

        // onDetachedFromWindow is called here to stop the loop, refresh the pager and reset
        // isTouching before the loop restarts on the new pager.
        if (loopEnabled) {
            onDetachedFromWindow();
            startAutoPlay();
        }
    }

    @NonNull
    private View createBannerView(String url, final int index) {
        View view;

        // Three view styles: the inflated game-cover layout when the first banner has a positive
        // id, a rounded image after setRound, otherwise a plain center-cropped image.
        if (banners != null && banners.size() > 0 && banners.get(0) != null && banners.get(0).getId() > 0) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            view = inflater.inflate(R.layout.game_cover_banner_layout, null, false);
            ImageView imageView = view.findViewById(R.id.cover);
            if (getContext() != null) {
                ImageLoadManager.getInstance().loadHomeBanner(fragment, url, imageView);
            }
        } else if (roundCorners) {
            RoundImageView imageView = new RoundImageView(getContext());
            view = imageView;
            imageView.setRadius(CommonUtil.sp2px(getContext(), 4.0F));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getContext() != null) {
                ImageLoadManager.getInstance().loadHomeBanner(fragment, url, imageView);
            }
        } else {
            ImageView imageView = new ImageView(getContext());
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getContext() != null) {
                ImageLoadManager.getInstance().loadHomeBanner(fragment, url, imageView);
            }
        }
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // ClassCastException is thrown.
        CommonUtil.setClickRippleFg((Activity) getContext(), view, 6.0F);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
        return view;
    }

    private OnItemClickListener itemClickListener;
    private OnPhotoSelectedListener pageSelectListener;

    /**
     * Reads each attribute from BannerLayoutStyle by a fixed index, so any attribute left unset
     * keeps its field default; then builds both dot drawables from the results.
     */
    private void readStyleAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
        indicatorColor = typedArray.getColor(10, indicatorColor);
        // Stored as an ordinal; a value that matches no Shape leaves oval in place.
        int shape_index = typedArray.getInt(3,
                Shape.oval.ordinal());
        for (Shape shape : Shape.values()) {
            if (shape.ordinal() == shape_index) {
                this.shape = shape;
                break;
            }
        }
        cornerRadius = (int) typedArray.getDimension(8, cornerRadius);
        gradientWidth = (int) typedArray.getDimension(9, gradientWidth);
        dotHeight = (int) typedArray.getDimension(11, dotHeight);
        dotWidth = (int) typedArray.getDimension(12, dotWidth);
        int position_index = typedArray.getInt(2,
                Position.centerBottom.ordinal());
        // Ordinals are unique, so at most one Position matches; a value with no match keeps
        // centerBottom.
        for (Position position : Position.values()) {
            if (position_index == position.ordinal()) {
                this.position = position;
            }
        }
        dotPadding = (int) typedArray.getDimension(4, dotPadding);
        indicatorMargin = (int) typedArray.getDimension(1, indicatorMargin);
        autoPlayInterval = typedArray.getInt(0, autoPlayInterval);
        scrollDuration = typedArray.getInt(6, scrollDuration);
        loopEnabled = typedArray.getBoolean(5, loopEnabled);
        // Recycled only after the last read, since a recycled TypedArray must not be used again.
        typedArray.recycle();

        GradientDrawable gradientUnselectedDrawable = new GradientDrawable();
        GradientDrawable gradientSelectedDrawable = new GradientDrawable();
        switch (shape) {
            case rect:
                gradientUnselectedDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientSelectedDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                gradientUnselectedDrawable.setShape(GradientDrawable.OVAL);
                gradientSelectedDrawable.setShape(GradientDrawable.OVAL);
                break;
        }
        // Normal dot: dotWidth by dotHeight, filled with indicatorColor.
        gradientUnselectedDrawable.setSize(dotWidth, dotHeight);
        gradientUnselectedDrawable.setCornerRadius(cornerRadius);
        gradientUnselectedDrawable.setColor(indicatorColor);
        dotNormal = new LayerDrawable(new Drawable[]{gradientUnselectedDrawable});
        gradientSelectedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Selected dot: gradientWidth wide and cornerRadius tall, filled with the start-to-end
        // gradient.
        gradientSelectedDrawable.setSize(gradientWidth, cornerRadius);
        gradientSelectedDrawable.setCornerRadius(cornerRadius);
        gradientSelectedDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
        dotSelected = new LayerDrawable(new Drawable[]{gradientSelectedDrawable});
    }

    /**
     * Sets the current item again without animation and removes any pending novel message, which
     * ends the novel loop until resumeAutoPlay posts it again.
     */
    public void refreshPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        scrollHandler.removeMessages(novelPlayMessage);
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }

    /**
     * Pauses auto play while the banner is touched and restarts it on release or cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_DOWN stops both loops; up or cancel restarts the auto loop and, if novelAutoPlay
        // is set, the novel loop. The event is then passed on unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                startAutoPlay();
                resumeAutoPlay();
                break;
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                stopAutoPlay();
                refreshPager();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto play on attach; startAutoPlay still applies its own checks on pageVisible,
        // item count and current page.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both loops: stopAutoPlay removes the auto message and refreshPager removes the
        // novel message.
        stopAutoPlay();
        refreshPager();

        isTouching = false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable causes a
        // ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the field is restored; the pager page itself is taken from the UserSession index
        // when setViews runs.
        currentPosition = ss.pagePosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.pagePosition = currentPosition;
        return ss;
    }

    /**
     * Carries the raw virtual position across save and restore, next to the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        int pagePosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read in the same order writeToParcel writes: superclass state first, then the
            // int.
            pagePosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(pagePosition);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }

    /**
     * Last window visibility seen; logCurrentPage logs only while it is VISIBLE, and it starts at
     * 0, the value of VISIBLE.
     */
    int windowVisibility = 0;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
        // Logs and restarts only when the page is marked visible and pageParam allows logging; any
        // other case, including becoming visible without those, stops the auto loop.
        if (visibility == VISIBLE && pageVisible && pageParam != null && !pageParam.isNotLog()) {
            // itemCount is 0 until setViewUrls has run, so index 0 is used until then.
            int currentPosition = itemCount > 0 ? this.currentPosition % itemCount : 0;
            if (banners != null && banners.size() > currentPosition && banners.get(currentPosition) != null) {
                BannerBean.DataBean banner = banners.get(currentPosition);
                if (banner != null && banner.appCachedData == 0) {
                    if (loggedBanners != null && !loggedBanners.contains(banner)) {
                        List<BannerBean.DataBean> loggedBanner = new ArrayList<>();
                        loggedBanner.add(banner);
                        loggedBanners.add(banner);
                        if (banner.getId() > 0) {
                            List<HomeItem.ShowEntry> showEntries = new ArrayList<>();
                            HomeItem.ShowEntry showEntry = new HomeItem.ShowEntry();
                            showEntry.setId(banner.getId());
                            showEntry.setLabel(banner.getBoardName());
                            showEntries.add(showEntry);
                            A13LogManager.getInstance().gameShowNew(pageParam, showEntries);
                        } else {
                            A13LogManager.getInstance().doAdsShowNew(pageParam, loggedBanner);
                        }
                    }
                }
            }
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Must be called before setViewUrls, because createBannerView reads roundCorners while the
     * views are built.
     */
    public void setRound() {
        roundCorners = true;
    }

    /**
     * Becoming visible clears the logged set, so every visit logs the shown banners again.
     * setCurrentPageKeepingLogged changes visibility without resetting that set.
     */
    public void setCurrentPage(boolean visible) {
        if (visible) {
            if (loggedBanners != null) {
                loggedBanners.clear();
            }
        }
        // A true value only lets auto play and logging run; it starts nothing until a later
        // attach, visibility change or logCurrentPage.
        pageVisible = visible;
    }

    public void setCurrentPageKeepingLogged(boolean visible) {
        pageVisible = visible;
    }

    /**
     * Does nothing before setViews has created the indicator.
     */
    public void setIndicatorVisible(int visible) {
        if (indicator != null) {
            indicator.setVisibility(visible);
        }
    }

    /**
     * A null list returns after storing only the fragment and keeps the previous banners. An empty
     * list gets a placeholder with an empty photo appended to the caller's own list.
     */
    public void setViewUrls(Fragment fragment, List<BannerBean.DataBean> photoList, int bannerType, List<BannerBean.DataBean> loggedBanners) {
        this.fragment = fragment;
        if (photoList == null) {
            return;
        }
        banners.clear();
        banners.addAll(photoList);
        this.loggedBanners = loggedBanners;
        if (loggedBanners == null) {
            this.loggedBanners = new ArrayList<>();
        }
        this.bannerType = bannerType;
        List<View> photos = new ArrayList<>();
        itemCount = photoList.size();
        if (itemCount == 0) {
            itemCount = 1;
            BannerBean.DataBean bannerBean = new BannerBean.DataBean();
            bannerBean.setPhoto("");
            photoList.add(bannerBean);
        }
        if (itemCount < 1) {
            throw new IllegalStateException("item count not equal zero");

        } else if (itemCount < 2) {//解决个数为1时的问题
            // ViewPager keeps the current page and its neighbours attached at once, and
            // instantiateItem moves a view between pages. With fewer than three distinct views, a
            // neighbour would take the current page's view, so one banner gets three copies.
            photos.add(createBannerView(photoList.get(0).getPhoto(), 0));
            photos.add(createBannerView(photoList.get(0).getPhoto(), 0));
            photos.add(createBannerView(photoList.get(0).getPhoto(), 0));

        } else if (itemCount < 3) {//解决个数为2时的问题
            // Two banners become four views in alternating order, so position % 4 and position % 2
            // point to the same banner.
            photos.add(createBannerView(photoList.get(0).getPhoto(), 0));
            photos.add(createBannerView(photoList.get(1).getPhoto(), 1));
            photos.add(createBannerView(photoList.get(0).getPhoto(), 0));
            photos.add(createBannerView(photoList.get(1).getPhoto(), 1));
        } else {
            for (int i = 0; i < photoList.size(); i++) {
                photos.add(createBannerView(photoList.get(i).getPhoto(), i));
            }
        }
        setViews(photos);
    }

    /**
     * Clears the shared list, so every banner can be logged again, including for the caller that
     * owns the list.
     */
    public void clearLoggedBanners() {
        if (loggedBanners != null) {
            loggedBanners.clear();
        }
    }

    public void logCurrentPage() {
        // Same checks as onWindowVisibilityChanged: index 0 is used while itemCount is 0,
        // before setViewUrls has run.
        if (pageVisible && pageParam != null && !pageParam.isNotLog() && windowVisibility == VISIBLE) {
            // Same banner lookup and dedupe as onWindowVisibilityChanged, for callers that need to
            // log without a visibility change.
            int currentPosition = itemCount > 0 ? this.currentPosition % itemCount : 0;
            if (banners != null && banners.size() > currentPosition && banners.get(currentPosition) != null) {
                BannerBean.DataBean banner = banners.get(currentPosition);
                if (banner != null && banner.appCachedData == 0) {
                    if (loggedBanners != null && !loggedBanners.contains(banner)) {
                        List<BannerBean.DataBean> loggedBanner = new ArrayList<>();
                        loggedBanner.add(banner);
                        loggedBanners.add(banner);
                        if (banner.getId() > 0) {
                            List<HomeItem.ShowEntry> showEntries = new ArrayList<>();
                            HomeItem.ShowEntry showEntry = new HomeItem.ShowEntry();
                            showEntry.setId(banner.getId());
                            showEntry.setLabel(banner.getBoardName());
                            showEntries.add(showEntry);
                            A13LogManager.getInstance().gameShowNew(pageParam, showEntries);
                        } else {
                            A13LogManager.getInstance().doAdsShowNew(pageParam, loggedBanner);
                        }
                    }
                }
            }
            startAutoPlay();
        }
    }

    /**
     * Removes any pending auto message first, so at most one is ever queued. A single banner never
     * auto-advances because itemCount must exceed 1.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        if (loopEnabled && itemCount > 1) {
            if (pageVisible && bannerType == UserSession.currentPage) {
                scrollHandler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval);
            }
        }
    }

    /**
     * refreshPager removes a pending novel message before this posts one, so repeated calls keep
     * only one queued.
     */
    public void resumeAutoPlay() {
        refreshPager();
        if (novelAutoPlay) {
            scrollHandler.sendEmptyMessageDelayed(novelPlayMessage, autoPlayInterval);
        }
    }

    /**
     * Touches only the auto loop; the novel loop is stopped by refreshPager instead.
     */
    public void stopAutoPlay() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        if (loopEnabled) {
            scrollHandler.removeMessages(autoPlayMessage);
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
            }
        }
    }

    /**
     * onWindowVisibilityChanged and logCurrentPage log only when this is non-null and isNotLog is
     * false.
     */
    private PageParamBean pageParam;

    public void setPageParamBean(PageParamBean pageParam) {
        this.pageParam = pageParam;
    }

    /**
     * Presents the views as an endless strip: position % views.size() picks the view for each
     * virtual page.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<View> views;

        BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (views.size() > 0) {
                View view = views.get(position % views.size());
                // A view can have only one parent, so a view reused for a new position is detached
                // first and then added again.
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
                return view;
            } else {
                return null;
            }
        }

        /**
         * Views stay in the container; instantiateItem detaches and re-adds a view when its
         * position comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            // Effectively endless paging in both directions from the middle start position set in
            // setViews.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setOnBannerItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A null listener is ignored, so the current one cannot be cleared this way.
     */
    public void setPageSelectedListener(OnPhotoSelectedListener pageSelect) {
        if (pageSelect != null) {
            pageSelectListener = pageSelect;
        }
    }

    /**
     * Read only when resumeAutoPlay runs, so set it before the next touch release or resume call.
     */
    public void setNovelAutoPlay(boolean novelAutoPlay) {
        this.novelAutoPlay = novelAutoPlay;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(String url);
    }

    /**
     * Scroller with a fixed duration, installed into the pager by reflection in
     * setSliderTransformDuration.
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

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is replaced with the fixed one, so drags that settle and
            // programmatic page changes all animate for the same time.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
