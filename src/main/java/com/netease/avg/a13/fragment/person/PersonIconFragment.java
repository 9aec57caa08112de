/*
 * Shows one user's avatar at large size above a small avatar-and-pendant view, with a back button
 * and a bottom area that opens an avatar page. The five values come only from the argument
 * constructor and live in plain fields. onViewCreated reads iconUrl, userName and iconType to fill
 * the views, ensurePageParams reads userId, and click reads avatarId.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

public class PersonIconFragment extends BaseFragment {

  private int userId;
  private String iconUrl;
  private String userName;
  private int iconType;
  private int avatarId;
  @BindView(R.id.icon)
  RoundImageView mUserIcon;
  @BindView(R.id.icon1)
  RoundImageView mUserIcon1;
  @BindView(R.id.person_icon)
  UserIconView mSmallUserIcon;

  /**
   * Leaves every field at its default, so userId is 0 and iconUrl is null, which onViewCreated
   * treats as having no avatar.
   */
  @SuppressLint("ValidFragment")
  public PersonIconFragment() {

  }

  @Override
  public void ensurePageParams() {
    super.ensurePageParams();
    pageParam.setPageName(getString(R.string.user_avatars_large_image_));
    // For userId 1024 the page URL becomes /user/1024/big/icon.
    pageParam.setPageUrl("/user/" + userId + "/big/icon");
    pageParam.setPageDetailType("user_big_icon");
    pageParam.setPageType("WEBSITE");
  }

  @SuppressLint("ValidFragment")
  public PersonIconFragment(int userId, String iconUrl, String userName, int iconType,
      int avatarId) {
    this.userId = userId;
    this.iconUrl = iconUrl;
    this.userName = userName;
    this.iconType = iconType;
    this.avatarId = avatarId;
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_person_big_icon_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new Handler is made on each view creation; here it serves the delayed reveal below.
    handler = new Handler();
    // Null and empty URLs both get the default image, and mUserIcon1 is shown at once rather than
    // after the delay.
    if (TextUtils.isEmpty(iconUrl)) {
      mUserIcon.setImageResource(R.drawable.default_user_icon);
      mUserIcon1.setVisibility(View.VISIBLE);
    } else {
      ImageLoadManager.getInstance().loadUrlImage3(this, iconUrl, mUserIcon);
      // mUserIcon1 appears 200 ms after the load starts. Any exception from setting its visibility
      // is swallowed.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            mUserIcon1.setVisibility(View.VISIBLE);
          } catch (Exception e) {
          }
        }
      }, 200);
    }
    // This runs on both branches, so the small view also receives an empty or null URL.
    mSmallUserIcon.setAvatarAndPendant(iconUrl, userName, iconType);
  }

  @OnClick({R.id.ic_back, R.id.user_icon_bottom})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.ic_back:
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        break;
      case R.id.user_icon_bottom:
        // Wrapping the navigation in a Runnable lets the same action run at once when the user is
        // logged in, or be handed to the login flow otherwise.
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            CommonUtil.openPersonAvatarFragment(getActivity(), avatarId, pageParam);
          }
        };
        if (TextInfoUtil.hasLogin()) {
          runnable.run();
        } else {
          LoginManager.getInstance().loginIn(getActivity(), runnable);
        }
        break;
      default:
        break;
    }
  }
}
