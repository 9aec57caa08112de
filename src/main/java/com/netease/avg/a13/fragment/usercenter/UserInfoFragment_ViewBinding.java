/*
 * Connects UserInfoFragment to its layout for ButterKnife. The constructor looks up every view
 * field by id; the Utils.findRequired* calls throw if a view is missing. It also gives nine rows a
 * debouncing click listener that calls target.click. Each clickable view is kept in its own field
 * so unbind can remove its listener, and unbind also sets the fragment's view fields to null; a
 * second unbind throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.RoundImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private UserInfoFragment target;

  /**
   * These view fields exist only so unbind can remove each listener later.
   */
  private View viewBack;

  private View viewInfoLayout;

  private View viewUserSexLayout;

  private View viewBirthLayout;

  private View viewUserTitleLayout;

  private View viewIconLayout;

  private View viewCopyUserId;

  private View viewAvatarAttachmentLayout;

  private View viewUserNameLayout;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the type, so a layout view of the wrong class fails here
    // instead of at first use.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", RoundImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", CommonTextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", CommonTextView.class);
    target.mUserBirth = Utils.findRequiredViewAsType(source, R.id.user_birth, "field 'mUserBirth'", CommonTextView.class);
    target.image2 = Utils.findRequiredView(source, R.id.image2, "field 'image2'");
    target.mDesInfo = Utils.findRequiredViewAsType(source, R.id.des_info, "field 'mDesInfo'", CommonTextView.class);
    target.mAvatarName = Utils.findRequiredViewAsType(source, R.id.avatar_attachment_name, "field 'mAvatarName'", CommonTextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", CommonTextView.class);
    target.mUserTitleInfo = Utils.findRequiredViewAsType(source, R.id.user_title_info, "field 'mUserTitleInfo'", CommonTextView.class);
    target.mUserTitleImg = Utils.findRequiredViewAsType(source, R.id.image_user_title, "field 'mUserTitleImg'", ImageView.class);
    target.mBirthLine = Utils.findRequiredView(source, R.id.user_birth_line, "field 'mBirthLine'");
    // user_birth_layout is both a field and a click target, so a single lookup fills mBirthLayout
    // and also gets the listener.
    view = Utils.findRequiredView(source, R.id.user_birth_layout, "field 'mBirthLayout' and method 'click'");
    target.mBirthLayout = view;
    viewBirthLayout = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The rows below are only click targets; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_layout, "method 'click'");
    viewIconLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_layout, "method 'click'");
    viewUserNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_layout, "method 'click'");
    viewUserSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_layout, "method 'click'");
    viewInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_attachment_layout, "method 'click'");
    viewAvatarAttachmentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_user_id, "method 'click'");
    viewCopyUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_title_layout, "method 'click'");
    viewUserTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Releasing twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the fragment.
    this.target = null;

    // Once these are null, refreshUserInfoViews skips rendering, because it checks the name,
    // gender and birthday views for null.
    target.mUserIcon = null;
    target.mUserName = null;
    target.mUserSex = null;
    target.mUserBirth = null;
    target.image2 = null;
    target.mDesInfo = null;
    target.mAvatarName = null;
    target.mUserId = null;
    target.mUserTitleInfo = null;
    target.mUserTitleImg = null;
    target.mBirthLine = null;
    target.mBirthLayout = null;

    // Removing the listeners stops the views from calling click on a fragment whose view is gone.
    viewBirthLayout.setOnClickListener(null);
    viewBirthLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIconLayout.setOnClickListener(null);
    viewIconLayout = null;
    viewUserNameLayout.setOnClickListener(null);
    viewUserNameLayout = null;
    viewUserSexLayout.setOnClickListener(null);
    viewUserSexLayout = null;
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    viewAvatarAttachmentLayout.setOnClickListener(null);
    viewAvatarAttachmentLayout = null;
    viewCopyUserId.setOnClickListener(null);
    viewCopyUserId = null;
    viewUserTitleLayout.setOnClickListener(null);
    viewUserTitleLayout = null;
  }
}
