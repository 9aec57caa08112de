package com.netease.avg.a13.fragment.game;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.media.UserSession;
import butterknife.BindView;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameDetailBean.DataBean.CategoriesBean;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Game detail screen. Builds the studio row and the horizontal tag row from gameDetail. animState
 * switches the tag colours, the bottom avatar and which extra tags appear.
 */
public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {
    private GameDetailBean.DataBean gameDetail;
    private ExtendedDetailPagerAdapter mCoverAdapter;
    
    /**
     * Starts at -1. The value 0 gives white tag text, the bottom studio avatar, and the extra
     * tags, mask and scroll listener in refreshTags. Any other value gives grey tags and the
     * shorter tag list.
     */
    private int animState = -1;
    
    /**
     * Every branch of updateStudioInfo sets this back to false.
     */
    private boolean layoutDirty = false;
    
    private LayoutInflater mInflater;
    @BindView(R.id.game_tag_layout)
    LinearLayout mGameTagLayout;
    @BindView(R.id.tag_mask)
    View mMask;
    @BindView(R.id.studio_layout)
    View mStudioLayout;
    @BindView(R.id.studio_icon)
    UserIconView mStudioIcon;
    @BindView(R.id.studio_name)
    CommonTextView mStudioName;
    @BindView(R.id.tag_scroll_view)
    HorizontalScrollView mTagScroll;
    @BindView(R.id.bottom_avatar)
    UserIconView mBottomAvatar;
    
    /**
     * The value 1 adds the preregistered tag in refreshTags; no other value is checked here.
     */
    private int displayMode2;
    
    
    private void updateStudioInfo() {
        // mStudioLayout is null while the views are not bound. Returning leaves the current
        // visibility untouched.
        if (gameDetail == null || mStudioLayout == null) {
            return;
        }
        // A null or empty studio name hides both the studio row and the bottom avatar. layoutDirty
        // is set to false on every path past the guard.
        if (!TextUtils.isEmpty(gameDetail.getStudioName())) {
            mStudioLayout.setVisibility(View.VISIBLE);
            mStudioName.setText(gameDetail.getStudioName());
            mStudioIcon.setAvatarAndPendant(gameDetail.getStudioLogo(), "", 0);
            mStudioIcon.setBottomTipsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while CommonUtil.isClickQuickly() returns true.
                    if (CommonUtil.isClickQuickly()) {
                        return;
                    }
                    String url = CommonUtil.checkUrl("http://portal.example/appHelp/studioIntroduce.html");
                    BaseFragment fragment = new H5PageFragment(url, true);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                }
            });
            
            // Only in state 0 does the bottom avatar show, reusing the studio logo. Every other
            // state hides it, including the initial -1.
            if (animState == 0) {
                mBottomAvatar.setVisibility(View.VISIBLE);
                mBottomAvatar.setAvatarAndPendant(gameDetail.getStudioLogo(), "", 0);
                layoutDirty = false;
            } else {
                mBottomAvatar.setVisibility(View.GONE);
                layoutDirty = false;
            }
        } else {
            mStudioLayout.setVisibility(View.GONE);
            mBottomAvatar.setVisibility(View.GONE);
            layoutDirty = false;
        }
    }


    
    private void refreshTags() {
        // getResources() and getString() below throw IllegalStateException when the fragment is
        // not attached, so the method stops here first.
        if(!isAdded() || isDetached()) {
            return;
        }
        
        if (mGameTagLayout == null || gameDetail == null) {
            return;
        }
        // Cleared first so each call rebuilds the row from scratch. Without this, a second call
        // would append a duplicate of every tag.
        mGameTagLayout.removeAllViews();
        // Tags appear in the order of these blocks, each only when its field holds the tested
        // value. The R18 tag has no click handler.
        if (gameDetail.getR18Flag() == 1) {
        	CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
        	view.setText("R18");
        	mGameTagLayout.addView(view);
        	// The 4.0F right margin spaces neighbouring tags. It is set after addView and passed
        	// back through setLayoutParams, which requests a new layout so the change takes
        	// effect.
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                // The alpha 0x33 in "#33FFFFFF" is 51 of 255, about 20% opaque white, paired with
                // white text. Any other animState uses grey text on the opaque "#F3F3F5".
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (!TextUtils.isEmpty(gameDetail.getRecommendReasonName())) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(gameDetail.getRecommendReasonName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While UserSession.unsyncedChanges is above zero, tag navigation is
                    // refused with a toast. Every tag click handler repeats this check.
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    // One bean is one filter for ClassifyFragment: name is the field, id is the
                    // label shown, key is the value as a string. Here the numeric recommendReason
                    // 7 would become "7".
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("recommendReason");
                    // gameDetail is read when the tag is clicked, not when it was built, so a
                    // later replacement of gameDetail changes what this filter uses.
                    bean.setId(gameDetail.getRecommendReasonName());
                    bean.setKey(String.valueOf(gameDetail.getRecommendReason()));
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (displayMode2 == 1) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getString(R.string.preregistered));
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (!TextUtils.isEmpty(gameDetail.getCurrentStatusName())) {
            // Inflated with no parent, so the layout_* attributes on the root of the tag layout
            // are dropped. addView then gives it the LinearLayout's default params, which the
            // margin step below edits. The other tags keep the attributes from the layout file.
            CommonTextView view = (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, null, false);
            view.setText(gameDetail.getCurrentStatusName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("currentStatus");
                    bean.setId(gameDetail.getCurrentStatusName());
                    bean.setKey(String.valueOf(gameDetail.getCurrentStatus()));
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (gameDetail.getIsExclusive() == 1) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getString(R.string.exclusive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("isExclusive");
                    bean.setId(getString(R.string.exclusive));
                    // Fixed filters carry a constant key that matches the value tested before the
                    // tag was added: "1" for the flag fields, "2" for adaptMode further down.
                    bean.setKey("1");
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (gameDetail.getIsFinish() == 1) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getString(R.string.complete));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("isFinish");
                    bean.setId(getString(R.string.complete));
                    bean.setKey("1");
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        if (gameDetail.getIsContract() == 1) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getContext().getString(R.string.contract));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getContext().getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("isContract");
                    bean.setId(getContext().getString(R.string.contract));
                    bean.setKey("1");
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        // Only adaptMode 2 gets a tag; any other value shows nothing.
        if (gameDetail.getAdaptMode() == 2) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getString(R.string.full));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getContext().getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("adaptMode");
                    bean.setId(getString(R.string.full));
                    bean.setKey("2");
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
            if (animState == 0) {
                view.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#33FFFFFF");
            } else {
                view.setTextColor(getResources().getColor(R.color.color_99));
                CommonUtil.setGradientBackground(view, getActivity(), 2.0F, "#F3F3F5");
            }
        }
        // The remaining tags, the mask and the scroll listener are only set up in state 0
        if (animState != 0) {
            return;
        }
        // Reached only in state 0. Unlike the tags above, these tags get no text colour or
        // background here, so they keep the look set by the tag layout. Their clicks also pass
        // secondaryPageParam instead of pageParam.
        if (gameDetail.getCardBoxCount() > 0) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(getString(R.string.lucky_bag));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("hasCard");
                    bean.setId(getString(R.string.lucky_bag));
                    bean.setKey("1");
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
        }
        if (gameDetail.getCreativeType() > 0 && !TextUtils.isEmpty(gameDetail.getCreativeTypeName())) {
            CommonTextView view =
                    (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout, mGameTagLayout, false);
            view.setText(gameDetail.getCreativeTypeName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.unsyncedChanges > 0) {
                        ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                        return;
                    }
                    CategoriesBean bean = new CategoriesBean();
                    bean.setName("creativeType");
                    bean.setId(gameDetail.getCreativeTypeName());
                    bean.setKey(String.valueOf(gameDetail.getCreativeType()));
                    List<CategoriesBean> list = new ArrayList<>();
                    list.add(bean);
                    BaseFragment fragment = new ClassifyFragment(list, 0);
                    fragment.setFromPage2(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            mGameTagLayout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                view.setLayoutParams(lp);
            }
        }
        // A null or empty list adds nothing, and null entries are skipped.
        if (gameDetail.getCategories() != null && gameDetail.getCategories().size() > 0) {
            for (CategoriesBean bean : gameDetail.getCategories()) {
                if (bean != null) {
                    addCategoryTag(bean);
                }
            }
        }
        if (!TextUtils.isEmpty(gameDetail.getMatchName())) {
            addTagView(gameDetail.getMatchName(), 3);
        }
        if (!TextUtils.isEmpty(gameDetail.getTags())) {
            // split drops trailing empty strings and the check below skips inner ones, so "a,,b,"
            // yields only the tags a and b.
            String[] tags = gameDetail.getTags().split(",");
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    addTagView(tags[i], 2);
                }
            }
        }
        // Hidden on each rebuild. It shows only after a scroll event finds more room to the right,
        // so a row that overflows but has not been scrolled shows no mask.
        mMask.setVisibility(View.GONE);
        // View.OnScrollChangeListener exists only from API 23; below that the mask stays hidden.
        // setOnScrollChangeListener replaces any earlier listener, so repeated refreshes do not
        // stack them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTagScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Show the fade mask while more tags remain to the right
                    if (mTagScroll.canScrollHorizontally(1)) {
                        mMask.setVisibility(View.VISIBLE);
                    } else {
                        mMask.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
