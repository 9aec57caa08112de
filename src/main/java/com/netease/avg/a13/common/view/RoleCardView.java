/*
 * Shows a role card: an avatar image and a decoration background, both clipped to a corner radius
 * read from XML, plus an optional tip badge. The two-argument constructor inflates the layout,
 * finds the hosting Activity and caches the child views. bindCard then loads the images through
 * ImageLoadManager and schedules the badge update. onMeasure forces the content to a 2:3
 * width-to-height box and sizes the badge. cardType is shared between the two: bindCard sets it
 * and onMeasure reads it, so badge sizing follows the last bound type.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class RoleCardView extends RelativeLayout
{
    private RoundImageView avatarImage;

    private RoundImageView backgroundImage;

    private ImageView tipImage;

    /**
     * Context used for image loading; it stays null when no Activity can be found, and then
     * bindCard does nothing.
     */
    private Activity activity;
    private View contentLayout;

    /**
     * First non-zero width seen in onMeasure; later passes reuse it.
     */
    private int measuredWidth;

    private int cornerRadius = 0;

    private int cardType;

    private Handler handler;

    /**
     * This constructor inflates nothing and caches no views, so bindCard returns at its null check
     * for cards built this way.
     */
    public RoleCardView(Context context)
    {
        super(context);
    }

    public RoleCardView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoleCardView);
        cornerRadius = typedArray.getDimensionPixelSize(0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        View contentView = View.inflate(context, R.layout.role_card_view_layout, this);

        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
        else if (context instanceof ContextWrapper)
        {
            // Only one level of wrapping is unwrapped. If the base context is not an Activity, the
            // cast throws ClassCastException, which is swallowed and leaves activity null.
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            try
            {
                activity = (Activity) baseContext;
            }
            catch (Exception e)
            {
            }
        }
        avatarImage = (RoundImageView) contentView.findViewById(R.id.image);
        avatarImage.setRadius(cornerRadius);
        backgroundImage = (RoundImageView) contentView.findViewById(R.id.image_bg);
        backgroundImage.setRadius(cornerRadius);
        tipImage = (ImageView) contentView.findViewById(R.id.popular_tip_img);
        contentLayout = contentView.findViewById(R.id.layout);
        // Created on the constructing thread, so the delayed badge update runs on that thread's
        // looper, normally the main thread.
        handler = new Handler();
    }

    public void bindCard(String avatarUrl, String bgUrl, String decorationUrl, int type)
    {
        // Stored before the null check so onMeasure still sizes the badge for the new type even
        // when binding is skipped.
        cardType = type;
        if (avatarImage == null || backgroundImage == null || tipImage == null || activity == null)
        {
            return;
        }
        if (handler != null)
        {
            // The badge change runs 40 ms later rather than inline. Type 1 shows the popular
            // badge; any other value hides it and drops its drawable.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (cardType == 1)
                    {
                        tipImage.setVisibility(VISIBLE);
                        tipImage.setImageResource(R.drawable.popular_tip_img);
                    }
                    else
                    {
                        tipImage.setVisibility(GONE);
                        tipImage.setImageDrawable(null);
                    }
                }
            }, 40L);
        }
        ImageLoadManager.getInstance().loadCardImage(activity, avatarUrl, avatarImage);
        ImageLoadManager.getInstance().loadCardDecoration(activity, bgUrl, decorationUrl, backgroundImage);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set only once; a zero spec size leaves it 0 so a later pass can fill it in.
        if (measuredWidth == 0)
        {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (contentLayout != null)
        {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.width = measuredWidth;
            // Height is 1.5 times the width, e.g. width 200 gives a 200 x 300 content area.
            layoutParams.height = (int) ((float) measuredWidth * 1.5);
            contentLayout.setLayoutParams(layoutParams);
        }
        if (measuredWidth != 0 && cardType == 1)
        {
            // The cast requires the badge's layout params to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipImage.getLayoutParams();
            if (layoutParams != null)
            {
                // The badge is a fifth of the width, with a 1.2 height ratio and a left margin of
                // 3/50 of the width: width 200 gives 40 x 48 with margin 12. Widths under 5 round
                // to 0 and fall back to 18 sp.
                int tipWidth = (int) (measuredWidth / 5f);
                if (tipWidth <= 0)
                {
                    tipWidth = CommonUtil.sp2px(getContext(), 18);
                }
                layoutParams.width = tipWidth;
                layoutParams.height = (int) ((float) tipWidth * 1.2f);
                layoutParams.leftMargin = (int) (measuredWidth * 3 / 50f);
                tipImage.setLayoutParams(layoutParams);
            }
        }
    }
}
