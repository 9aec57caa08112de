/*
 * Builds its layout in code: a black FrameLayout holding a ViewPager of image pages and a bottom
 * index label. The URL list is parsed once in onCreate and shared by the adapter, the page
 * listener and the label, so its size is the page count. Each page is a new ImageView loaded
 * through ImageLoadManager, and animateIn runs once the pager has been laid out.
 */
package com.netease.avg.a13.common.bigpic.activity.showPicture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.avg.a13.manager.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for the pictures of a comment: pages through the image URLs given as JSON in
 * the "imgdatas" extra, starting at "position", with "n/total" at the bottom. It opens growing out
 * of the tapped thumbnail (extras "x", "y", "width", "hight": its window rect) and a tap closes it.
 */
public class ShowPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<String> urls = null;
        try {
            // A missing imgdatas string parses to null and malformed JSON throws; both cases end
            // as an empty list, which gives zero pages.
            urls = new Gson().fromJson(extras.getString("imgdatas"), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            // Unreadable list: nothing to show.
        }
        final List<String> images = urls == null ? new ArrayList<String>() : urls;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24dp to pixels: with density 3.0 the margin is 72px.
        indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indexView, indexParams);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so the page key and its view are
                // the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Pages are created and removed as ViewPager needs them, so each image loads only
                // when its page is instantiated.
                ImageLoadManager.getInstance().loadOriBigImg(ShowPictureActivity.this, images.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps position into the list: with 3 images, a position of 5 gives min(5, 2) = 2; with
        // no images, min(p, -1) = -1 and max lifts it to 0.
        int start = Math.max(0, Math.min(extras.getInt("position", 0), images.size() - 1));
        pager.setCurrentItem(start, false);
        // Set directly rather than left to onPageSelected for the start page; an empty list shows
        // no text.
        indexView.setText(images.isEmpty() ? "" : (start + 1) + "/" + images.size());
        // One picture needs no counter, so the label shows only when there are two or more.
        indexView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        animateIn(pager, extras);
    }

    /** Grows the pager from the thumbnail's window rect to full screen. */
    private void animateIn(final View pager, final Bundle extras) {
        final int width = extras.getInt("width", 0);
        // The height is read from the extra named hight; if either size is missing or 0, the
        // animation is skipped.
        final int height = extras.getInt("hight", 0);
        if (width <= 0 || height <= 0) {
            return;
        }
        // Posted so that the pager has been measured; if it still has a zero size at that point,
        // the animation is skipped as well.
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (pager.getWidth() == 0 || pager.getHeight() == 0) {
                    return;
                }
                int[] location = new int[2];
                pager.getLocationInWindow(location);
                // The scale shrinks the pager to the thumbnail's size: a 270px-wide thumbnail on a
                // 1080px-wide pager gives scaleX 0.25.
                float scaleX = width / (float) pager.getWidth();
                float scaleY = height / (float) pager.getHeight();
                // The pivot is the top-left corner, so the translation below lines that corner up
                // with the thumbnail's x, y.
                pager.setPivotX(0);
                pager.setPivotY(0);
                pager.setScaleX(scaleX);
                pager.setScaleY(scaleY);
                // The offsets are relative to the pager's own window position, so the scaled pager
                // starts exactly over the thumbnail before animating back to 0.
                pager.setTranslationX(extras.getInt("x", 0) - location[0]);
                pager.setTranslationY(extras.getInt("y", 0) - location[1]);
                pager.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }
}
