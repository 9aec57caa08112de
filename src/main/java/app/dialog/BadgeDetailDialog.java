/*
 * Shows a full-screen, swipeable detail view of a list of badges and lets the user act on the
 * badge on screen. The constructor copies the badge list and builds one ImageFragment per badge,
 * and BadgePagerAdapter hands these to the ViewPager as pages. The field position is shared state:
 * page swipes update it, bindBadge copies the badge at that index into the per-badge fields, and
 * updateButtons and the wear button's click handler read those fields. A click sends an equip or
 * unequip request, opens a link, opens CraftBadgeDialog or opens the card box detail screen. A
 * successful equip request updates the list entry, posts events on EventBus and rebinds the views
 * on the UI thread.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.ImageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.BadgeEquipEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.util.AnimationHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BadgeDetailDialog extends Dialog {

    private Activity activity;
    ViewPager viewPager;
    CommonTextView detailText;
    CommonTextView statusText;
    CommonTextView wearButton;
    CommonTextView titleText;
    private String badgeName;
    private int isOwned;// 0表示未获得，1表示已获得
    private int isEquipped;// 0表示未装备，1表示已装备
    private String iconUrl;
    private String gameName;
    private String cardBoxName;
    private int cardBoxId;
    private int taskCardNum;
    private int ownCardNum;
    private int official;
    private String link;
    private String sourceDescription;
    private int badgeId;
    /**
     * Time in milliseconds of the last equip request sent; equipBadge uses it to drop clicks that
     * come within 500 ms of the previous request.
     */
    private long lastEquipTime;

    /**
     * Holds one page view per badge, in the same order as badges, so pager page i shows the icon
     * of badges.get(i).
     */
    private List<ImageFragment> fragments = new ArrayList<>();
    private List<BadgeItemBean> badges = new ArrayList<>();
    /**
     * Index of the badge on screen. It starts from the constructor argument, changes on every page
     * selection, and is read by bindBadge, equipBadge and the craft branch of the wear button.
     */
    private int position;

    private BadgePagerAdapter pagerAdapter;
    private ImageView effectImage;

    private PageParamBean pageParam;

    public BadgeDetailDialog(Activity context, List<BadgeItemBean> badgeItemBeans, int position,
                             PageParamBean pageParam) {
        super(context);
        this.activity = context;
        // A null list is treated as empty so the copy and the loop below do not fail.
        if (badgeItemBeans == null) {
            badgeItemBeans = new ArrayList<>();
        }
        badges.addAll(badgeItemBeans);
        for (BadgeItemBean itemBean : badgeItemBeans) {
            fragments.add(new ImageFragment(activity, itemBean.getIconUrl()));
        }
        this.position = position;
        this.pageParam = pageParam;
    }

    /**
     * Sends a PUT with the badge id and the wanted state, where equip is 1 to equip and 0 to
     * unequip. Nothing is sent when there is no network or when the call comes too soon after the
     * last one.
     */
    private void equipBadge(int id, int equip) {
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Debounce: the request goes out only if more than 500 ms have passed since the last one,
        // and Math.abs keeps a backwards clock change from blocking requests. Example: last send
        // at 1000 and a click at 1400 gives 400, so it is ignored; a click at 1600 gives 600,
        // sends, and records 1600.
        if (Math.abs(System.currentTimeMillis() - lastEquipTime) > 500) {
            lastEquipTime = System.currentTimeMillis();
            Gson gson = new Gson();
            EquipBadgeBean equipBadgeBean = new EquipBadgeBean();
            equipBadgeBean.setId(id);
            equipBadgeBean.setIsEquipped(equip);
            equipBadgeBean.setOrderId(null);
            String body = gson.toJson(equipBadgeBean);
            OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/card-box/badge/equipment",
                    body, new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    // Only state code 200000 counts as success. Any other reply toasts the server
                    // message, and a transport failure does nothing.
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        EventBus.getDefault().post(new BadgeEquipEvent());
                        // isEquipped still holds the state from before the request, because
                        // bindBadge has not rerun yet, so 0 here means the badge has just been
                        // equipped.
                        if (isEquipped == 0) {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.equipped_successfully));
                        } else {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.unequip));
                        }
                        EventBus.getDefault().post(new CardBoxRefreshEvent(1));
                        // The list entry is updated so that bindBadge below reads the new equip
                        // state instead of the old one.
                        if (badges != null && badges.size() > position && badges.get(position) != null) {
                            badges.get(position).setIsEquipped(equip);
                        }
                        if (badges != null && badges.get(position) != null) {
                            badges.get(position).setIsEquipped(equip);
                        }
                        if (activity != null) {
                            // Rebinding is posted to the activity's UI thread so the view updates
                            // run there, whatever thread delivers the callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        bindBadge();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        if (response != null && response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String e) {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Stops the frame animation that onCreate started, after the window has closed.
        super.dismiss();
        AnimationHelper.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_big_badge_layout);
        setCanceledOnTouchOutside(false);
        // Dims the screen behind the dialog by 76 percent. Together with the transparent
        // background and full display size set below, the dialog covers the whole screen.
        getWindow().setDimAmount(0.76f);

        viewPager = findViewById(com.GoRefresh.R.id.viewpager);
        detailText = findViewById(R.id.badge_detail);
        statusText = findViewById(R.id.badge_status);
        wearButton = findViewById(R.id.badge_wear);
        titleText = findViewById(R.id.title_text);
        effectImage = findViewById(R.id.te_xiao);

        CommonUtil.boldText(titleText);

        // Fills the title, detail text and button for the starting position before any listener is
        // attached.
        bindBadge();

        findViewById(com.GoRefresh.R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position in step with the visible page so the wear button acts on the
                // badge the user is looking at.
                position = i;
                bindBadge();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        effectImage.setClickable(false);

        // Both callbacks are empty, so the effect just plays; dismiss stops it.
        AnimationHelper.playFrameAnimation(R.drawable.show_badge_ani, effectImage, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is sized to the full display in pixels, so the pager and effect image span
        // the screen.
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);
        pagerAdapter = new BadgePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so nearby icons are
        // not detached and re-added while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Opens on the badge that was passed in; this runs after the adapter is set so that the
        // index maps to a page.
        viewPager.setCurrentItem(position);
        // The branches mirror updateButtons. An owned badge toggles equip, an unowned official
        // badge opens its link, and an unowned non-official badge is crafted when the card counts
        // match or opens the card box screen otherwise.
        wearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (official == 1) {
                    if (isOwned == 1) {
                        if (isEquipped == 0) {
                            equipBadge(badgeId, 1);
                        } else if (isEquipped == 1) {
                            equipBadge(badgeId, 0);
                        }
                    } else if (isOwned == 0) {
                        // updateButtons hides the button for an unowned official badge with an
                        // empty link, so this only runs when a link is present.
                        CommonUtil.openUrl(activity, link, pageParam);
                    }
                } else {
                    if (isOwned == 1) {
                        if (isEquipped == 0) {
                            equipBadge(badgeId, 1);
                        } else if (isEquipped == 1) {
                            equipBadge(badgeId, 0);
                        }
                    } else if (isOwned == 0) {
                        // Exact equality is the craft condition, matching the craft_now label from
                        // updateButtons. For example, 5 of 5 cards opens CraftBadgeDialog, while 3
                        // of 5 opens the card box detail.
                        if (ownCardNum == taskCardNum) {
                            if (badges != null && badges.size() > position) {
                                new CraftBadgeDialog(activity, badges.get(position)).show();
                            }
                        } else {
                            BaseFragment fragment = new CardBoxDetailFragment(cardBoxId);
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the status line and button label from the fields that bindBadge copied. Official badges
     * hide the status line; non-official ones show either ownership or card progress.
     */
    private void updateButtons() {
        if (official == 1) {
            statusText.setVisibility(View.GONE);
            wearButton.setVisibility(View.VISIBLE);
            if (isOwned == 1) {
                if (isEquipped == 0) {
                    wearButton.setText(getContext().getString(R.string.equip_badge));
                } else if (isEquipped == 1) {
                    wearButton.setText(getContext().getString(R.string.unequip));
                }
            } else {
                // An unowned official badge without a link has nothing to offer, so the button is
                // hidden.
                if (!TextUtils.isEmpty(link)) {
                    wearButton.setText(getContext().getString(R.string.get_now));
                } else {
                    wearButton.setVisibility(View.GONE);
                }
            }
        } else {
            statusText.setVisibility(View.VISIBLE);
            wearButton.setVisibility(View.VISIBLE);
            if (isOwned == 1) {
                statusText.setText(getContext().getString(R.string.obtained));
                if (isEquipped == 0) {
                    wearButton.setText(getContext().getString(R.string.equip_badge));
                } else if (isEquipped == 1) {
                    wearButton.setText(getContext().getString(R.string.unequip));
                }
            } else {
                // Progress reads as the label followed by owned/required, for example 3/5.
                statusText.setText(getContext().getString(R.string.collecting_progress) + ownCardNum + "/" + taskCardNum);
                if (ownCardNum == taskCardNum) {
                    wearButton.setText(getContext().getString(R.string.craft_now));
                } else {
                    wearButton.setText(getContext().getString(R.string.get_sticker));
                }
            }
        }
    }

    /**
     * Copies the badge at position into the dialog's fields, then refreshes the buttons, detail
     * text and title. A null entry leaves the previous badge's values in place.
     */
    private void bindBadge() {
        if (badges.get(position) != null) {
            BadgeItemBean badgeItemBean = badges.get(position);
            badgeName = badgeItemBean.getName();
            iconUrl = badgeItemBean.getIconUrl();
            gameName = badgeItemBean.getGameName();
            cardBoxName = badgeItemBean.getGameCardBoxName();
            isOwned = badgeItemBean.getIsOwned();
            isEquipped = badgeItemBean.getIsEquipped();
            cardBoxId = badgeItemBean.getGameCardBoxId();
            taskCardNum = badgeItemBean.getTaskCardNum();
            ownCardNum = badgeItemBean.getOwnCardNum();
            official = badgeItemBean.getOfficial();
            link = badgeItemBean.getLink();
            sourceDescription = badgeItemBean.getSourceDescription();
            badgeId = badgeItemBean.getId();
        }

        updateButtons();

        if (official == 1) {
            detailText.setText(sourceDescription);
        } else {
            // Missing names become a single space so the length checks and the format call below
            // work on a string.
            if (cardBoxName == null) {
                cardBoxName = " ";
            }
            if (gameName == null) {
                gameName = " ";
            }
            int gameNameLength = gameName.length();
            int cardBoxNameLength = cardBoxName.length();
            // Names over 10 characters are cut to 10 plus the two-character ellipsis, so the
            // tracked length becomes 12. For example, a 14-character game name is shown as its
            // first 10 characters followed by the ellipsis.
            if (gameNameLength > 10) {
                gameName = gameName.substring(0, 10) + "……";
                gameNameLength = 12;
            }
            if (cardBoxNameLength > 10) {
                cardBoxName = cardBoxName.substring(0, 10) + "……";
                cardBoxNameLength = 12;
            }
            // An empty name gives length 0, and then detailText keeps whatever text it showed
            // before.
            if (gameNameLength > 0 && cardBoxNameLength > 0) {
                String string = getContext().getString(R.string.may_be_crafted_from_a_set, gameName, cardBoxName);
                SpannableString spannableString = SpannableString.valueOf(string);
                detailText.setText(spannableString);
            }
        }

        titleText.setText(badgeName);

        // Bold is applied again after the title text changes.
        CommonUtil.boldText(titleText);
    }

    /**
     * Serves the prebuilt icon views as pages. Each page object is the view itself, so
     * isViewFromObject is an identity check, and destroyed pages are only detached so they can be
     * added again later.
     */
    class BadgePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(fragments.get(position));
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(fragments.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
