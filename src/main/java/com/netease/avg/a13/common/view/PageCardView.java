/*
 * Card tile that inflates its own layout and shows a card image with optional overlays, a dim mask
 * and a delete button. The two-argument constructor inflates the children and resolves the host
 * Activity, either directly or from a ContextWrapper's base context; the one-argument constructor
 * does neither. Most display methods act only when both the image view and the Activity were
 * found, so an unresolved Activity leaves the card unchanged. bindCard loads the cover and, for
 * cards with property 1, shows either the animated flash overlay sized to the card width or the
 * static layer overlay.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class PageCardView extends RelativeLayout {
    private RoundImageView cardImage;
    private ImageView cardMask;
    private SimpleDraweeView layerImage;
    private SimpleDraweeView flashImage;
    private ImageView deleteButton;
    private View rootView;
    private LayoutInflater inflater;
    private Activity activity;

    public PageCardView(Context context) {
        super(context);
    }

    public PageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = inflate(context, R.layout.page_card_view_layout, this);
        // If the base context of a ContextWrapper is not an Activity, the cast throws, the
        // exception is swallowed and activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            try {
                this.activity = (Activity) context;
            } catch (Exception e) {

            }
        }
        // When a ContextWrapper was given, the inflater comes from the unwrapped context.
        this.inflater = LayoutInflater.from(context);
        this.rootView = root;
        cardImage = rootView.findViewById(R.id.a13_page_img);
        cardMask = rootView.findViewById(R.id.a13_page_img_mask);
        layerImage = rootView.findViewById(R.id.a13_shan_image_1);
        flashImage = rootView.findViewById(R.id.a13_shan_image_2);
        deleteButton = rootView.findViewById(R.id.delete);
    }

    public void showAddCard() {
        if (cardImage != null && activity != null) {
            layerImage.setVisibility(GONE);
            flashImage.setVisibility(GONE);
            cardImage.setImageResource(R.drawable.card_add);
        }
        // The delete button is hidden even when no Activity was resolved.
        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
    }

    public void showDefaultCard() {
        if (cardImage != null && activity != null) {
            layerImage.setVisibility(GONE);
            flashImage.setVisibility(GONE);
            cardImage.setVisibility(VISIBLE);
            cardImage.setImageResource(R.drawable.person_card_default);
        }
    }

    /**
     * Loads through the fragment rather than the Activity. The delete button is shown and given
     * its listener only when a listener is passed; otherwise the button keeps its current
     * visibility.
     */
    public void loadCardWithFragment(Fragment fragment, String url, OnClickListener onClickListener) {
        ImageLoadManager.getInstance().loadPageCard(fragment, url, cardImage);
        if (deleteButton != null && onClickListener != null) {
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setOnClickListener(onClickListener);
        }
    }

    public void loadCover(String url) {
        ImageLoadManager.getInstance().loadPageCard(activity, url, cardImage);
    }

    public void bindCard(GameBoxBean.DataBean.BoxesBean.CardsBean cardInfo, int width) {
        // A null card leaves the view as it was, though bindCardWithMask still applies the mask
        // afterwards.
        if (cardInfo == null) {
            return;
        }
        if (cardImage != null && activity != null) {
            layerImage.setVisibility(GONE);
            flashImage.setVisibility(GONE);
            cardImage.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(cardInfo.getCover())) {
                ImageLoadManager.getInstance().loadPageCard(activity, cardInfo.getCover(), cardImage);
            } else {
                if (!TextUtils.isEmpty(cardInfo.getFileType()) && cardInfo.getFileType().toLowerCase().contains("gif")) {
                    ImageLoadManager.getInstance().loadPageCard(activity, cardInfo.getCover(), cardImage);
                } else {
                    ImageLoadManager.getInstance().loadPageCard(activity, cardInfo.getCover(), cardImage);
                }
            }

            // Cards with any other property keep both overlays hidden by the reset above.
            if (cardInfo.getProperty() == 1) {
                // Here the file type must equal gif after lowercasing, so a type such as image/gif
                // gets the static layer instead.
                if (!TextUtils.isEmpty(cardInfo.getFileType()) && cardInfo.getFileType().toLowerCase().equals("gif")) {
                    layerImage.setVisibility(GONE);
                    flashImage.setVisibility(VISIBLE);
                    ImageLoadManager.getInstance().loadLocalWebP(activity, R.drawable.flash_layer, flashImage);
                    LayoutParams layoutParams = (LayoutParams) flashImage.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = CommonUtil.sp2px(getContext(), 28);
                        layoutParams.height = CommonUtil.sp2px(getContext(), 28);
                        layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 5.3f);
                        layoutParams.bottomMargin = CommonUtil.sp2px(getContext(), 5.3f);
                        //按卡片宽度等比缩放，133为基准宽度
                        layoutParams.width = (int) (layoutParams.width * (float) width / 133.0f);
                        layoutParams.height = (int) (layoutParams.height * (float) width / 133.0f);
                        layoutParams.rightMargin = (int) (layoutParams.rightMargin * (float) width / 133.0f);
                        layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * (float) width / 133.0f);
                        flashImage.setLayoutParams(layoutParams);
                    }
                } else {
                    layerImage.setVisibility(VISIBLE);
                    ImageLoadManager.getInstance().loadLocalWebP(activity, R.drawable.layer, layerImage);
                    flashImage.setVisibility(GONE);
                }

            }
        }
    }

    public void bindCardWithMask(GameBoxBean.DataBean.BoxesBean.CardsBean cardInfo, int width, boolean showMask) {
        // The mask is set after binding, whether or not bindCard returned early.
        bindCard(cardInfo, width);
        if (showMask) {
            if (cardMask != null) {
                cardMask.setVisibility(VISIBLE);
            }
        } else {
            if (cardMask != null) {
                cardMask.setVisibility(GONE);
            }
        }
    }

    public void showVoiceCard() {
        // This runs without the Activity condition, so it changes the card even when no Activity
        // was resolved.
        layerImage.setVisibility(GONE);
        flashImage.setVisibility(GONE);
        cardImage.setImageResource(R.drawable.message_voice_icon);
    }
}
