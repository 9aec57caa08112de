/*
 * Binds the views of a PersonAvatarPendantFragment layout to its fields and sends taps on five
 * views to the fragment's click method. The constructor runs the base binding first, then looks up
 * each required view by id. A missing view, or one of the wrong type, throws an error that names
 * the field or method from the description string. unbind undoes all of this and then calls the
 * base unbind. A second unbind throws.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.UserIconView;

public class PersonAvatarPendantFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Set to null by unbind, so a null value shows the bindings were already cleared.
   */
  private PersonAvatarPendantFragment target;

  /**
   * This field and the next four keep the tapped views only so unbind can remove their listeners.
   */
  private View selectAvatarPendantView;

  private View type1View;

  private View type2View;

  private View backView;

  private View topMoreView;

  @UiThread
  public PersonAvatarPendantFragment_ViewBinding(final PersonAvatarPendantFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mPersonIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mPersonIcon'", UserIconView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mName'", CommonTextView.class);
    View view;
    // The description string is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.select_avatar_pendant, "field 'mSelect' and method 'click'");
    target.mSelect = Utils.castView(view, R.id.select_avatar_pendant, "field 'mSelect'", CommonTextView.class);
    selectAvatarPendantView = view;
    // DebouncingOnClickListener drops a tap that comes before the main thread has re-enabled
    // clicks after an earlier debounced tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSource = Utils.findRequiredViewAsType(source, R.id.get_avatar, "field 'mSource'", CommonTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", CommonTextView.class);
    target.mSelectLayout = Utils.findRequiredView(source, R.id.select_avatar_layout, "field 'mSelectLayout'");
    target.mAvatarTypeLayout = Utils.findRequiredView(source, R.id.avatar_type_layout, "field 'mAvatarTypeLayout'");
    // type_1 and type_2 both go to the same click method, which must tell them apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.type_1, "field 'mType1' and method 'click'");
    target.mType1 = Utils.castView(view, R.id.type_1, "field 'mType1'", CommonTextView.class);
    type1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_2, "field 'mType2' and method 'click'");
    target.mType2 = Utils.castView(view, R.id.type_2, "field 'mType2'", CommonTextView.class);
    type2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTypeLine1 = Utils.findRequiredView(source, R.id.type_1_line, "field 'mTypeLine1'");
    target.mTypeLine2 = Utils.findRequiredView(source, R.id.type_2_line, "field 'mTypeLine2'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The back and top-more views are wired to click but get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "method 'click'");
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonAvatarPendantFragment target = this.target;
    // Checked before any field is touched, so a repeated unbind fails without changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPersonIcon = null;
    target.mName = null;
    target.mSelect = null;
    target.mSource = null;
    target.mTime = null;
    target.mSelectLayout = null;
    target.mAvatarTypeLayout = null;
    target.mType1 = null;
    target.mType2 = null;
    target.mTypeLine1 = null;
    target.mTypeLine2 = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;

    // Removing the listeners stops these views from keeping a reference to the fragment after
    // unbinding.
    selectAvatarPendantView.setOnClickListener(null);
    selectAvatarPendantView = null;
    type1View.setOnClickListener(null);
    type1View = null;
    type2View.setOnClickListener(null);
    type2View = null;
    backView.setOnClickListener(null);
    backView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
