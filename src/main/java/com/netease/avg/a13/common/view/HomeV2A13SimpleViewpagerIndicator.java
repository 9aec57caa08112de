/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. setViewPager checks that the
 * pager has an adapter, installs the inner PageListener, builds the paints and tab row once, and
 * creates one tab per adapter page. Each tab is an image tab, a titled layout tab or a plain
 * TextView, chosen from the navigation bean entry at its index. The bean is read when tabs are
 * built, so it only shapes them if set before setViewPager. While the pager moves, PageListener
 * stores the position and offset, scrolls the strip and redraws it. onDraw slides the indicator
 * between tabs, and a page selection restyles the tabs through updateTabViews.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.HomeNavigationBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class HomeV2A13SimpleViewpagerIndicator extends HorizontalScrollView {

    private Paint textPaint;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int underlineHeight;
    private int underlineColor;
    private Paint dividerPaint;
    private int dividerPadding;
    private int dividerColor;
    private int strokeWidth;
    private LinearLayout.LayoutParams wrapTabParams;
    private LinearLayout.LayoutParams weightedTabParams;
    private Paint indicatorPaint;
    public ViewPager viewPager;
    /**
     * When true, tabs get weighted params and split the row width evenly; otherwise each tab wraps
     * its content.
     */
    private boolean equalTabWidth = false;
    /**
     * True draws a short rounded pill centred under the title text; false draws a bar across the
     * whole tab width.
     */
    private boolean roundIndicator = true;
    private int selectedColor = Color.parseColor("#FF4958");
    /**
     * Like the other size fields below, this is multiplied by screen density once in initViews and
     * then used as pixels.
     */
    private int indicatorHeight = 0;
    private boolean showUnderline = false;
    private boolean showDividers = false;
    /**
     * Setters that change this before setViewPager have their value scaled by density; after that,
     * the value is used as raw pixels.
     */
    private int unselectedTextSize = 14;
    private int unselectedTextColor = Color.parseColor("#ff999999");
    private Typeface unselectedTypeface = null;
    private int tabBackgroundResUnused = 0;
    private int tabBackgroundRes = 0;
    private int tabPadding = 7;
    private int selectedTextSize = 14;
    private int selectedTextColor = Color.parseColor("#ff333333");
    private Typeface selectedTypeface = null;
    private int indicatorMode = 1;
    /**
     * The distance kept between the left edge and the active tab when the strip scrolls, so the
     * previous tab stays partly visible.
     */
    private int scrollOffset = 100;
    private int tabCount;
    private LinearLayout tabContainer;
    private final PageListener pageListener = new PageListener();
    /**
     * This is the page the pager is scrolling away from, used for drawing. selectedPosition is the
     * settled page, used for styling.
     */
    private int currentPosition = 0;
    /**
     * The fraction, from 0 up to 1, of the way from currentPosition to the next page.
     */
    private float positionOffset = 0;
    private int selectedPosition = 0;
    /**
     * Remembers the last scroll target so that scrollTo is skipped when nothing moved.
     */
    private int lastScrollX = 0;
    private boolean changeSelectSize = false;
    private int lastTab = 0;
    /**
     * Reused scratch result of measureTab, so onDraw allocates no new bounds object each frame.
     */
    private TabBounds tabBounds = new TabBounds();
    /**
     * Half the width of the rounded indicator: 7.8 sp converted to pixels.
     */
    private int indicatorHalfWidth;
    private boolean useCustomFont;
    private HomeNavigationBean navigationBean;

    public HomeV2A13SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public HomeV2A13SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeV2A13SimpleViewpagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab row stretch to the view width when the tabs are narrower, which the
        // weighted equal-width mode needs.
        setFillViewport(true);
        // A HorizontalScrollView is a ViewGroup, which skips onDraw by default; without this the
        // indicator, underline and dividers would never be drawn.
        setWillNotDraw(false);
        indicatorHalfWidth = CommonUtil.sp2px(getContext(), 7.8f);
    }

    /**
     * Builds the view for one page. If the bean at this index has both images, the image layout is
     * used. If the bean has no images, the same layout shows the title. With no bean, a plain
     * TextView is used. Every click handler jumps without animation when the target is more than
     * one page away, and animates to a neighbouring page. For example, with current item 0,
     * tapping tab 3 gives |0-3| = 3 > 1, so setCurrentItem(3, false).
     */
    private void addTab(final int position, String title) {
        HomeNavigationBean.DataBean dataBean = null;
        if (navigationBean != null && navigationBean.getData() != null) {
            if (navigationBean.getData().size() > position) {
                dataBean = navigationBean.getData().get(position);
            }
        }
        View view;
        if (dataBean != null) {
            if (dataBean.getNotSelectImage() != null && dataBean.getSelectImage() != null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.image_indicator_item_layout_v2, null);
                final ImageView image = (ImageView) view.findViewById(R.id.image);
                final ImageView select = (ImageView) view.findViewById(R.id.image_select);
                final HomeNavigationBean.DataBean data = dataBean;
                image.setVisibility(VISIBLE);
                select.setVisibility(INVISIBLE);
                // The unselected image loads 200 ms later. The context must be an Activity, or the
                // cast throws a ClassCastException.
                image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoadManager.getInstance().loadBoxCover(2, (Activity) getContext(), data.getNotSelectImage().getMaterialUrl(), image);
                    }
                }, 200);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
                            viewPager.setCurrentItem(position, false);
                        } else {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                // Both the image and its container take clicks, so a tap anywhere on the item
                // switches the page.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
                            viewPager.setCurrentItem(position, false);
                        } else {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.image_indicator_item_layout_v2, null);
                TextView textView = view.findViewById(R.id.title);
                textView.setSingleLine();
                textView.setText(title);
                textView.setGravity(Gravity.BOTTOM);
                textView.setVisibility(VISIBLE);
                if (tabBackgroundRes != 0) {
                    textView.setBackgroundResource(tabBackgroundRes);
                }
                textView.setPadding(tabPadding, 0, tabPadding, 0);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
                            viewPager.setCurrentItem(position, false);
                        } else {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
            }
        } else {
            view = new TextView(getContext());
            TextView textView = ((TextView) view);
            textView.setSingleLine();
            textView.setText(title);
            textView.setGravity(Gravity.BOTTOM);
            if (tabBackgroundRes != 0) {
                textView.setBackgroundResource(tabBackgroundRes);
            }
            textView.setPadding(tabPadding, 0, tabPadding, 0);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
                        viewPager.setCurrentItem(position, false);
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
        }
        // Inserting at index position keeps child index equal to page index, which measureTab,
        // scrollToTab and updateTabViews rely on.
        tabContainer.addView(view, position, equalTabWidth ? weightedTabParams : wrapTabParams);
    }

    /**
     * Finds the horizontal span of the page title centred in its tab and stores it in tabBounds.
     * textPaint is sized to selectedTextSize, and the adapter title is measured even for image
     * tabs. For example, a tab with left 100, width 120 and text width 60 gives start 100+30 = 130
     * and end 220-30 = 190. If the child is missing, tabBounds keeps its old values.
     */
    private void measureTab(int position) {
        View view = tabContainer.getChildAt(position);
        if (view != null) {
            // The adapter must return a non-null title here, or toString throws.
            String title = viewPager.getAdapter().getPageTitle(position).toString();
            float textWidth = textPaint.measureText(title);
            int viewWidth = view.getWidth();
            tabBounds.start = view.getLeft() + (int) ((viewWidth - textWidth) / 2);
            tabBounds.end = view.getRight() - (int) ((viewWidth - textWidth) / 2);
        }
    }

    /**
     * Runs only once, guarded in setViewPager, so sizes are never scaled twice. At density 3, for
     * example, tabPadding 7 becomes 21 px.
     */
    private void initViews() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        indicatorHeight = (int) (indicatorHeight * dm.density);
        underlineHeight = (int) (underlineHeight * dm.density);
        dividerPadding = (int) (dividerPadding * dm.density);
        strokeWidth = (int) (strokeWidth * dm.density);
        unselectedTextSize = (int) (unselectedTextSize * dm.density);
        tabPadding = (int) (tabPadding * dm.density);
        selectedTextSize = (int) (selectedTextSize * dm.density);
        scrollOffset = (int) (scrollOffset * dm.density);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        // textPaint is only used to measure titles in measureTab; it never draws.
        textPaint.setTextSize(this.selectedTextSize);

        wrapTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 gives every tab an equal share of the row.
        weightedTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * Rebuilds every tab from the adapter and resets both positions to the pager's current item.
     */
    private void populateTabs() {
        currentPosition = viewPager.getCurrentItem();
        selectedPosition = viewPager.getCurrentItem();
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
        updateTabViews();
        // Child lefts are still 0 until layout runs, so the first scroll to the current tab waits
        // for the next global layout. The listener removes itself so it fires only once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToTab(currentPosition, 0);
            }
        });

    }

    /**
     * Here positionOffset is a pixel offset, unlike the fraction field of the same name. For
     * example, at density 2 the scrollOffset is 200; tab 2 at left 300 with offset 0 scrolls to
     * 300-200 = 100. Tab 0 at rest skips the subtraction and scrolls to its own left edge.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        if (tabContainer.getChildAt(tabPosition) == null) {
            return;
        }
        int newScrollX = tabContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Restyles each tab for selectedPosition. It returns at the first index without a bean entry,
     * so with no navigation bean nothing is restyled. That early return also means the lookups
     * below only touch children inflated from the image layout, never the plain TextView tabs.
     */
    private void updateTabViews() {

        for (int i = 0; i < tabCount; i++) {
            HomeNavigationBean.DataBean dataBean = null;
            if (navigationBean != null
                    && navigationBean.getData() != null) {
                if (navigationBean.getData().size() > i) {
                    dataBean = navigationBean.getData().get(i);
                }
            }

            if (dataBean == null) {
                return;
            }

            // Image tab: the selected one shows and loads its select image, the others show and
            // load the unselected image.
            if (dataBean.getNotSelectImage() != null && dataBean.getSelectImage() != null) {
                if (i == this.selectedPosition) {
                    ImageView image = tabContainer.getChildAt(i).findViewById(R.id.image);
                    ImageView select = tabContainer.getChildAt(i).findViewById(R.id.image_select);
                    TextView textView = tabContainer.getChildAt(i).findViewById(R.id.title);
                    ImageView selectBottomIcon = tabContainer.getChildAt(i).findViewById(R.id.select_bottom_icon);
                    selectBottomIcon.setVisibility(GONE);
                    textView.setVisibility(GONE);
                    select.setVisibility(VISIBLE);
                    image.setVisibility(GONE);
                    ImageLoadManager.getInstance().loadBoxCover(2, (Activity) getContext(), dataBean.getSelectImage().getMaterialUrl(), select);
                } else {
                    ImageView image = tabContainer.getChildAt(i).findViewById(R.id.image);
                    ImageView select = tabContainer.getChildAt(i).findViewById(R.id.image_select);
                    TextView textView = tabContainer.getChildAt(i).findViewById(R.id.title);
                    ImageView selectBottomIcon = tabContainer.getChildAt(i).findViewById(R.id.select_bottom_icon);
                    textView.setVisibility(GONE);
                    selectBottomIcon.setVisibility(GONE);
                    select.setVisibility(GONE);
                    image.setVisibility(VISIBLE);
                    ImageLoadManager.getInstance().loadBoxCover(2, (Activity) getContext(), dataBean.getNotSelectImage().getMaterialUrl(), image);
                }
            } else {
                TextView textView = tabContainer.getChildAt(i).findViewById(R.id.title);
                ImageView image = tabContainer.getChildAt(i).findViewById(R.id.image);
                ImageView select = tabContainer.getChildAt(i).findViewById(R.id.image_select);
                image.setVisibility(GONE);
                select.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                // Text tab: the selected one shows the bottom icon and uses the selected size,
                // colour and bold text; the others use the unselected style.
                if (i == this.selectedPosition) {
                    tabContainer.getChildAt(i).findViewById(R.id.select_bottom_icon).setVisibility(VISIBLE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    textView.setTextColor(selectedTextColor);
                    textView.setPadding(tabPadding, 0, tabPadding, 0);
                    CommonUtil.boldText(textView);
                    if (useCustomFont) {
                        // The font is created from the asset on every restyle while useCustomFont
                        // is set.
                        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "HYDaSongJ.ttf"));
                    }
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                    textView.setTextColor(unselectedTextColor);
                    textView.setPadding(tabPadding, 0, tabPadding, 0);
                    tabContainer.getChildAt(i).findViewById(R.id.select_bottom_icon).setVisibility(GONE);
                    CommonUtil.unboldText(textView);
                    if (useCustomFont) {
                        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "HYDaSongJ.ttf"));
                    }
                }
            }

        }

    }

    /**
     * Restyles at once. The size setters below do not; they wait for the next updateTabViews.
     */
    public HomeV2A13SimpleViewpagerIndicator setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
        updateTabViews();
        return this;
    }

    public HomeV2A13SimpleViewpagerIndicator setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        return this;
    }

    public HomeV2A13SimpleViewpagerIndicator setUnselectedTextSize(int unselectedTextSize) {
        this.unselectedTextSize = unselectedTextSize;
        return this;
    }

    public void setChangeSelectSize(boolean changeSelectSize) {
        this.changeSelectSize = changeSelectSize;
    }

    /**
     * Applies only from the next restyle, for example after the next page selection.
     */
    public void setFontHYDaSongJ(boolean useCustomFont) {
        this.useCustomFont = useCustomFont;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode and an empty strip draw nothing extra, since there is no tab to measure.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw dividers between tabs
        if (showDividers) {
            dividerPaint.setColor(dividerColor);
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabContainer.getChildAt(i);
                // Tab lefts and rights serve directly as x coordinates, because the tab row sits
                // at the scroll view's origin.
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        // draw underline
        if (showUnderline) {
            indicatorPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabContainer.getWidth(), height, indicatorPaint);
        }

        // For example, a current text span of 130..190, a next span of 290..350 and offset 0.5
        // give left 210 and right 270. The pill is then centred at 240, spanning
        // indicatorHalfWidth each side, with 3 px corner radii.
        if (roundIndicator) {
            indicatorPaint.setColor(selectedColor);
            measureTab(currentPosition);
            float lineLeft = tabBounds.start;
            float lineRight = tabBounds.end;
            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                measureTab(currentPosition + 1);
                final float nextTabLeft = tabBounds.start;
                final float nextTabRight = tabBounds.end;

                lineLeft = (lineLeft + positionOffset * (nextTabLeft - lineLeft));
                lineRight = (lineRight + positionOffset * (nextTabRight - lineRight));
            }
            float width = lineLeft + (lineRight - lineLeft) / 2;
            canvas.drawRoundRect(new RectF((int) (width - indicatorHalfWidth), height - indicatorHeight - 0, (int) (width + indicatorHalfWidth), height - 0), 3, 3,
                    indicatorPaint);
        } else {

            indicatorPaint.setColor(selectedColor);

            // default: line below current tab
            View currentTab = tabContainer.getChildAt(currentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

            // if there is an offset, start interpolating left and right coordinate
            // between
            // current and next tab
            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();

                lineLeft = (lineLeft + positionOffset * (nextTabLeft - lineLeft));
                lineRight = (lineRight + positionOffset * (nextTabRight - lineRight));
            }
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
        }
    }

    /**
     * Throws if the pager has no adapter. Set the navigation bean and style values before calling
     * this.
     */
    public HomeV2A13SimpleViewpagerIndicator setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This single-listener ViewPager method replaces any listener set through it before.
        pager.setOnPageChangeListener(pageListener);

        // Calling this again reuses the row and paints instead of rescaling sizes and adding a
        // second row.
        if (tabContainer == null) {
            initViews();
        }
        populateTabs();

        return this;
    }

    public void setHomeNavigationBean(HomeNavigationBean navigationBean) {
        this.navigationBean = navigationBean;
    }

    /**
     * Start and end x of a title's text span within the tab row, filled by measureTab.
     */
    class TabBounds {
        int start;
        int end;
    }

    // Keeps the tab strip scrolled and styled in step with the pager
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once paging settles, the strip snaps to the settled page with no pixel offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * position is the left page of the pair being shown. The pixel offset is the fraction
         * times that tab's width: for example, 0.25 of a 120 px tab scrolls the strip by 30 px.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            HomeV2A13SimpleViewpagerIndicator.this.positionOffset = positionOffset;
            if (tabContainer != null && tabContainer.getChildCount() > position) {
                if (tabContainer.getChildAt(position) != null) {
                    scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
                }
            }

            // Redraws so onDraw can move the indicator to the new offset.
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection changes the tab styling; scrolling alone moves just the strip and
            // indicator.
            selectedPosition = position;
            updateTabViews();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }
}
