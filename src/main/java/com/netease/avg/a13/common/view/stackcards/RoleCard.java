/*
 * Builds the role card's view on first use through StackCard.getView. The view is a rounded,
 * centre-cropped image that ImageLoadManager fills from the photo and decoration, with a bold
 * white single-line name laid over its bottom edge. setInfoVisibility may be called before or
 * after the view exists, because the chosen value is stored and applied when the view is built.
 * StackCardsView forwards taps as onClick, which become an EventBus post.
 */
package com.netease.avg.a13.common.view.stackcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.event.RoleCardClickEvent;
import com.netease.avg.a13.manager.ImageLoadManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Card of a ranked role: its painting in its card decoration, with the role name along the
 * bottom (the info, hidden with setInfoVisibility). A tap posts RoleCardClickEvent with the
 * card's position and role name.
 */
public class RoleCard extends StackCard {
    private final Activity activity;
    private final String photo;
    private final String name;
    private final String decoration;
    private TextView infoView;
    /**
     * Stored so that a setInfoVisibility call made before createView still applies once the name
     * view is built.
     */
    private int infoVisibility = View.VISIBLE;

    public RoleCard(Activity activity, String photo, String name, String decoration) {
        this.activity = activity;
        this.photo = photo;
        this.name = name;
        this.decoration = decoration;
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout card = new FrameLayout(activity);
        RoundImageView image = new RoundImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An 8 dp corner radius converted to px by screen density, for example 8 × 3.0 = 24 px on
        // a 3x screen.
        image.setRadius((int) (8 * activity.getResources().getDisplayMetrics().density));
        card.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Loading is handed off; the image view is passed in to be filled with the photo in its
        // decoration.
        ImageLoadManager.getInstance().loadCardDecoration(activity, photo, decoration, image);

        infoView = new TextView(activity);
        infoView.setText(name);
        infoView.setTextColor(Color.WHITE);
        infoView.setTypeface(Typeface.DEFAULT_BOLD);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        infoView.setGravity(Gravity.CENTER);
        // Keeps a long name on one line.
        infoView.setSingleLine();
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        // Blur 4 px, offset 1 px down, half-transparent black, so the white name stays readable on
        // light paintings.
        infoView.setShadowLayer(4, 0, 1, Color.parseColor("#80000000"));
        // Applies a visibility chosen before the view existed.
        infoView.setVisibility(infoVisibility);
        // Added after the image so it draws above it, and pinned to the bottom by gravity.
        card.addView(infoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return card;
    }

    public void setInfoVisibility(int visibility) {
        infoVisibility = visibility;
        // Before createView has run, infoView is null and only the stored value changes.
        if (infoView != null) {
            infoView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(int position) {
        // position is the adapter index passed in by StackCardsView; name is posted as given.
        EventBus.getDefault().post(new RoleCardClickEvent(position, name));
    }
}
