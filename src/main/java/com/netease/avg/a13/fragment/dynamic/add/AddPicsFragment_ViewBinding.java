/*
 * ButterKnife binder for AddPicsFragment, built on the same pattern as the pic-text binder but
 * with a different set of views. It binds seventeen fields and gives ten views debouncing
 * listeners that forward to the fragment's click. These include the title edit, the rich info
 * editor and the info_edit_layout container, which has no field of its own. Unlike the pic-text
 * binder, content_view1 is typed as a ScrollView and gets no listener, and choose_view is bound as
 * a RecyclerView. Unbind nulls the fragment's fields and then removes every listener it added.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddPicsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here means the bindings are already gone, and unbind throws.
   */
  private AddPicsFragment target;

  /**
   * Holds info_edit_layout only so its listener can be detached later, since the fragment has no
   * field for it.
   */
  private View viewInfoEditLayout;

  private View viewPublish;

  private View viewSaveEdit;

  private View viewInfoEdit;

  private View viewFace;

  private View viewAddAt;

  private View viewAddUrl;

  private View viewSaveDraft;

  private View viewIcBack;

  private View viewTitleEdit;

  @UiThread
  public AddPicsFragment_ViewBinding(final AddPicsFragment target, View source) {
    // Every listener below captures this target, so all of them call click on the same fragment
    // instance.
    this.target = target;

    View view;
    // The title edit is itself clickable, so taps on it reach click as well as placing the cursor
    // for typing.
    view = Utils.findRequiredView(source, R.id.title_edit, "field 'mTitleEdit' and method 'click'");
    target.mTitleEdit = Utils.castView(view, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    viewTitleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_edit, "field 'mSaveEdit' and method 'click'");
    target.mSaveEdit = Utils.castView(view, R.id.save_edit, "field 'mSaveEdit'", CommonTextView.class);
    viewSaveEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Container views are bound as plain Views with no type check, as is the back icon.
    target.mBottomPublishLayout = Utils.findRequiredView(source, R.id.bottom_publish_layout, "field 'mBottomPublishLayout'");
    // A typed lookup: binding fails if choose_view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'mRecyclerView'", RecyclerView.class);
    // The description editor is a RichTextEditor that also forwards taps to click.
    view = Utils.findRequiredView(source, R.id.info_edit, "field 'mInfoEdit' and method 'click'");
    target.mInfoEdit = Utils.castView(view, R.id.info_edit, "field 'mInfoEdit'", RichTextEditor.class);
    viewInfoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Only text_num1 is bound as a counter in this layout.
    target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", CommonTextView.class);
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
    viewFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_at, "field 'mAddAt' and method 'click'");
    target.mAddAt = Utils.castView(view, R.id.add_at, "field 'mAddAt'", ImageView.class);
    viewAddAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_url, "field 'mAddUrl' and method 'click'");
    target.mAddUrl = Utils.castView(view, R.id.add_url, "field 'mAddUrl'", ImageView.class);
    viewAddUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // save_draft is an ImageView here, while save_edit above is a CommonTextView; both route to
    // click.
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", ImageView.class);
    viewSaveDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Typed as a ScrollView and bound without a listener, so taps on the content area are not
    // forwarded here.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_view1, "field 'mScrollView'", ScrollView.class);
    target.mCollectionEntryView = Utils.findRequiredViewAsType(source, R.id.collect_entry_view, "field 'mCollectionEntryView'", CollectionEntryView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = view;
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.info_edit_layout, "method 'click'");
    viewInfoEditLayout = view;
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
    AddPicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed; after unbind every bound field on the
    // fragment is null, so fragment code touching them must check first.
    target.mTitleEdit = null;
    target.mPublish = null;
    target.mSaveEdit = null;
    target.mBottomPublishLayout = null;
    target.mRecyclerView = null;
    target.mInfoEdit = null;
    target.mTextNum1 = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mAddUrl = null;
    target.mSaveDraft = null;
    target.mScrollView = null;
    target.mCollectionEntryView = null;
    target.mBottomView = null;
    target.mIcBack = null;
    target.mTitle = null;

    viewTitleEdit.setOnClickListener(null);
    viewTitleEdit = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewSaveEdit.setOnClickListener(null);
    viewSaveEdit = null;
    viewInfoEdit.setOnClickListener(null);
    viewInfoEdit = null;
    viewFace.setOnClickListener(null);
    viewFace = null;
    viewAddAt.setOnClickListener(null);
    viewAddAt = null;
    viewAddUrl.setOnClickListener(null);
    viewAddUrl = null;
    viewSaveDraft.setOnClickListener(null);
    viewSaveDraft = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    // The layout container is detached last, matching the order in which the listeners were added.
    viewInfoEditLayout.setOnClickListener(null);
    viewInfoEditLayout = null;
  }
}
