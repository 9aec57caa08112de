/*
 * Wires a video-posting fragment to its inflated layout. The constructor looks up each required
 * view by id and stores it into the fragment's fields. It also attaches debounced click listeners
 * that all forward to the fragment's single click(View) method. The eleven views that carry
 * listeners are also held here so unbind can detach them later. Unbind clears both the fragment's
 * fields and this object's references, and a second call throws.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13CircularProgressView;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind; that null is what makes a repeated unbind fail.
   */
  private AddVideoFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's mPublish field
   * points at the same view.
   */
  private View publishView;

  private View saveEditView;

  private View saveDraftView;

  private View preViewView;

  private View faceView;

  private View addAtView;

  private View addUrlView;

  private View icBackView;

  private View editMaskView;

  /**
   * add_pic gets no fragment field, so this reference is the only handle the binding keeps for
   * detaching its listener.
   */
  private View addPicView;

  private View infoEditLayoutView;

  /**
   * Must run on the main thread, with source as the root searched for every id. findRequiredView
   * throws IllegalStateException quoting the description string when an id is absent, and castView
   * throws when the view is not the expected class. A layout missing any of these ids therefore
   * fails partway, with earlier fields already assigned and listeners attached.
   */
  @UiThread
  public AddVideoFragment_ViewBinding(final AddVideoFragment target, View source) {
    this.target = target;

    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    // Scratch reference: each clickable view is first found untyped so the same instance can be
    // cast for the field, kept for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    publishView = view;
    // Every listener calls target.click with the clicked view, so click must tell the buttons
    // apart, for example by view id. The debouncing base class drops a click that arrives while a
    // previous one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_edit, "field 'mSaveEdit' and method 'click'");
    target.mSaveEdit = Utils.castView(view, R.id.save_edit, "field 'mSaveEdit'", CommonTextView.class);
    saveEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Plain View lookup with no type check, so any view class under this id is accepted.
    target.mBottomPublishLayout = Utils.findRequiredView(source, R.id.bottom_publish_layout, "field 'mBottomPublishLayout'");
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", ImageView.class);
    saveDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_view, "field 'mVideoView' and method 'click'");
    target.mVideoView = Utils.castView(view, R.id.pre_view, "field 'mVideoView'", ImageView.class);
    preViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mInfoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'mInfoEdit'", RichTextEditor.class);
    target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", CommonTextView.class);
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_at, "field 'mAddAt' and method 'click'");
    target.mAddAt = Utils.castView(view, R.id.add_at, "field 'mAddAt'", ImageView.class);
    addAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // content_view1 is cast to ScrollView here, so a layout using another class under that id
    // fails at this point.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_view1, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.add_url, "field 'mAddUrl' and method 'click'");
    target.mAddUrl = Utils.castView(view, R.id.add_url, "field 'mAddUrl'", ImageView.class);
    addUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mCollectionEntryView = Utils.findRequiredViewAsType(source, R.id.collect_entry_view, "field 'mCollectionEntryView'", CollectionEntryView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    // No castView call, so whatever view has id ic_back is stored as-is; mEditMask below is
    // handled the same way.
    target.mIcBack = view;
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    target.mImageViewLayout = Utils.findRequiredView(source, R.id.image_view_layout, "field 'mImageViewLayout'");
    view = Utils.findRequiredView(source, R.id.edit_mask, "field 'mEditMask' and method 'click'");
    target.mEditMask = view;
    editMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mProgressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", A13CircularProgressView.class);
    target.mProgressNum = Utils.findRequiredViewAsType(source, R.id.progress_number, "field 'mProgressNum'", CommonTextView.class);
    // Click-only binding: the description names just the method, and the fragment receives no
    // field for this view.
    view = Utils.findRequiredView(source, R.id.add_pic, "method 'click'");
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_edit_layout, "method 'click'");
    infoEditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * CallSuper means any override of unbind must still invoke this implementation so the fields and
   * listeners below get released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddVideoFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field on the fragment so it stops holding the layout; fragment code that
    // reads these after unbind gets null.
    target.mTitleEdit = null;
    target.mPublish = null;
    target.mSaveEdit = null;
    target.mBottomPublishLayout = null;
    target.mSaveDraft = null;
    target.mVideoView = null;
    target.mInfoEdit = null;
    target.mTextNum1 = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mScrollView = null;
    target.mAddUrl = null;
    target.mCollectionEntryView = null;
    target.mBottomView = null;
    target.mIcBack = null;
    target.mTitle = null;
    target.mImageViewLayout = null;
    target.mEditMask = null;
    target.mProgressLayout = null;
    target.mProgress = null;
    target.mProgressNum = null;

    // Each anonymous listener captured the fragment, so detaching them keeps a view that outlives
    // the fragment from keeping it reachable; the reference is dropped right after.
    publishView.setOnClickListener(null);
    publishView = null;
    saveEditView.setOnClickListener(null);
    saveEditView = null;
    saveDraftView.setOnClickListener(null);
    saveDraftView = null;
    preViewView.setOnClickListener(null);
    preViewView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    addAtView.setOnClickListener(null);
    addAtView = null;
    addUrlView.setOnClickListener(null);
    addUrlView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    editMaskView.setOnClickListener(null);
    editMaskView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
    infoEditLayoutView.setOnClickListener(null);
    infoEditLayoutView = null;
  }
}
