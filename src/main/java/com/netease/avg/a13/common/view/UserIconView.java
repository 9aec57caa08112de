/*
 * Builds three children in code: the avatar, the pendant drawn over it, and an invisible strip
 * along the bottom that only catches clicks. onMeasure sizes the avatar and strip from the view's
 * size before the RelativeLayout lays them out. dispatchDraw paints the VIP badge over all
 * children. Images load through ImageLoadManager, using either the Activity found from the context
 * or a fragment passed in. Every image setter ends by setting the VIP level, so showing a fixed
 * image always clears the badge.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.netease.avg.a13.manager.ImageLoadManager;

/**
 * A user's (or studio's) round avatar under its pendant: the pendant image fills the view and
 * the avatar sits centred at AVATAR_RATIO of its size, so avatars keep one size with or without a
 * pendant. A VIP level above 0 adds a small "V" badge at the bottom right. The bottom strip of the
 * view takes its own click listener (setBottomTipsClickListener), e.g. for a studio level badge.
 */
public class UserIconView extends RelativeLayout {
    /**
     * Avatar edge as a share of the view's size. For example, a 100px view gives a 72px avatar,
     * leaving room for the pendant around it.
     */
    private static final float AVATAR_RATIO = 0.72f;
    /**
     * Height of the clickable bottom strip as a share of the view's size, for example 25px in a
     * 100px view.
     */
    private static final float BOTTOM_TIPS_RATIO = 0.25f;

    private CircleImageView avatarView;
    private ImageView pendantView;
    private View bottomTipsView;
    /**
     * Null when the context does not lead to an Activity. The three-argument setAvatarAndPendant
     * then does nothing.
     */
    private Activity activity;
    private int vip;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UserIconView(Context context) {
        super(context);
        initView(context);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers, such as themed contexts, until it reaches an Activity or
        // a context that is not a wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        activity = c instanceof Activity ? (Activity) c : null;
        setWillNotDraw(false);

        avatarView = new CircleImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are overwritten in onMeasure before each layout.
        LayoutParams avatarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarParams.addRule(CENTER_IN_PARENT);
        addView(avatarView, avatarParams);

        pendantView = new ImageView(context);
        pendantView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pendantView.setVisibility(GONE);
        // Added after the avatar, so it is drawn on top of it.
        addView(pendantView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomTipsView = new View(context);
        // Zero height until onMeasure sets it. It is added last, so it sits on top and gets
        // touches first.
        LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        tipsParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomTipsView, tipsParams);

        badgePaint.setColor(Color.parseColor("#FFC772"));
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller side, unless one dimension is UNSPECIFIED and its size carries no
        // limit; then the other side is used.
        int size = Math.min(width, height);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        }
        int avatarSize = (int) (size * AVATAR_RATIO);
        avatarView.getLayoutParams().width = avatarSize;
        avatarView.getLayoutParams().height = avatarSize;
        bottomTipsView.getLayoutParams().height = (int) (size * BOTTOM_TIPS_RATIO);
        // The changed params apply in this same pass, because the RelativeLayout measures its
        // children after this point.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows avatarUrl (the default user icon when empty) under pendantUrl (none when empty),
     * loading through the context's Activity.
     */
    public void setAvatarAndPendant(String avatarUrl, String pendantUrl, int vip) {
        // With no Activity to load through, the avatar, pendant and badge all stay as they were.
        if (activity == null) {
            return;
        }
        ImageLoadManager.getInstance().loadUserCircleImage(activity, avatarUrl, avatarView);
        if (TextUtils.isEmpty(pendantUrl)) {
            clearPendant();
        } else {
            ImageLoadManager.getInstance().loadUserIconAvatar(activity, pendantUrl, pendantView);
        }
        setVip(vip);
    }

    /**
     * As the three-argument form, loading through the fragment so the requests end with it.
     */
    public void setAvatarAndPendant(Fragment fragment, String avatarUrl, String pendantUrl, int vip) {
        ImageLoadManager.getInstance().loadUserCircleImage(fragment, avatarUrl, avatarView);
        if (TextUtils.isEmpty(pendantUrl)) {
            clearPendant();
        } else {
            ImageLoadManager.getInstance().loadUserIconAvatar(fragment, pendantUrl, pendantView);
        }
        setVip(vip);
    }

    /** Shows a fixed image (e.g. the logged-out icon) as the avatar, with no pendant or badge. */
    public void setImageDrawable(Drawable drawable) {
        avatarView.setImageDrawable(drawable);
        clearPendant();
        setVip(0);
    }

    public void setBottomTipsClickListener(OnClickListener listener) {
        bottomTipsView.setOnClickListener(listener);
    }

    private void clearPendant() {
        pendantView.setImageDrawable(null);
        pendantView.setVisibility(GONE);
    }

    private void setVip(int vip) {
        this.vip = vip;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (vip <= 0) {
            return;
        }
        // Badge on the avatar's lower right edge, a fifth of the avatar across.
        float avatarSize = Math.min(getWidth(), getHeight()) * AVATAR_RATIO;
        float radius = avatarSize / 10f;
        // 0.7071 is about cos 45°, so the centre sits on the avatar's circle at 45° to the lower
        // right. For example, a 72px avatar in a 100px view gives 50 + 36 × 0.7071 ≈ 75.5 on both
        // axes, with a radius of 7.2.
        float cx = getWidth() / 2f + avatarSize * 0.5f * 0.7071f;
        float cy = getHeight() / 2f + avatarSize * 0.5f * 0.7071f;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        badgeTextPaint.setTextSize(radius * 1.4f);
        Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
        // Subtracting half of ascent plus descent shifts the baseline so the glyph is centred
        // vertically on cy.
        canvas.drawText("V", cx, cy - (fm.ascent + fm.descent) / 2, badgeTextPaint);
    }
}
