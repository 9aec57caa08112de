/*
 * ButterKnife binder for AddPicTextFragment. The constructor looks up eighteen views in the
 * inflated layout and assigns them to the fragment's fields. Nine of them get a debouncing
 * listener that forwards to the fragment's single click method, which must tell the sources apart
 * by view id. Each clickable view is also kept in a private field, because unbind needs it to
 * remove the listener after the fragment's own references are cleared. A view missing from the
 * layout makes the required lookups fail while the fragment is being bound, not later.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddPicTextFragment_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which is how a repeated unbind is detected.
   */
  private AddPicTextFragment target;

  /**
   * Holds the content_view1 view, which is also stored in the fragment as mScrollView.
   */
  private View viewContent;

  private View viewPublish;

  private View viewFace;

  private View viewAddPic;

  private View viewAddAt;

  private View viewAddUrl;

  private View viewSaveEdit;

  private View viewIcBack;

  private View viewSaveDraft;

  @UiThread
  public AddPicTextFragment_ViewBinding(final AddPicTextFragment target, View source) {
    // Every listener below captures this target, so each one calls click on this same fragment.
    this.target = target;

    View view;
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // save_edit is both the mSaveEdit field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.save_edit, "field 'mSaveEdit' and method 'click'");
    target.mSaveEdit = Utils.castView(view, R.id.save_edit, "field 'mSaveEdit'", CommonTextView.class);
    viewSaveEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound as a plain View with no type check, as are mBottomView, mIcBack and mScrollView.
    target.mBottomPublishLayout = Utils.findRequiredView(source, R.id.bottom_publish_layout, "field 'mBottomPublishLayout'");
    // Typed lookups such as the two counters fail binding if the view is not a CommonTextView.
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", CommonTextView.class);
    target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", CommonTextView.class);
    // Display-only fields like this one get no listener and no private copy.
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
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'mAddPic' and method 'click'");
    target.mAddPic = Utils.castView(view, R.id.add_pic, "field 'mAddPic'", ImageView.class);
    viewAddPic = view;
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
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    // save_draft is cast to ImageView, while save_edit is a CommonTextView.
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", ImageView.class);
    viewSaveDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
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
    // The content area is clickable here and held only as a View, so taps on it also reach click.
    view = Utils.findRequiredView(source, R.id.content_view1, "field 'mScrollView' and method 'click'");
    target.mScrollView = view;
    viewContent = view;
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
    AddPicTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first so the fragment stops referencing the destroyed hierarchy;
    // any fragment code that runs afterwards sees null views.
    target.mTitleEdit = null;
    target.mRichTextEditor = null;
    target.mPublish = null;
    target.mSaveEdit = null;
    target.mBottomPublishLayout = null;
    target.mTextNum = null;
    target.mTextNum1 = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddPic = null;
    target.mAddAt = null;
    target.mAddUrl = null;
    target.mTitle = null;
    target.mSaveDraft = null;
    target.mCollectionEntryView = null;
    target.mBottomView = null;
    target.mIcBack = null;
    target.mScrollView = null;

    // Each retained clickable view drops its listener in the order it was added, so a late tap can
    // no longer reach the unbound fragment.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewSaveEdit.setOnClickListener(null);
    viewSaveEdit = null;
    viewFace.setOnClickListener(null);
    viewFace = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewAddAt.setOnClickListener(null);
    viewAddAt = null;
    viewAddUrl.setOnClickListener(null);
    viewAddUrl = null;
    viewSaveDraft.setOnClickListener(null);
    viewSaveDraft = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
