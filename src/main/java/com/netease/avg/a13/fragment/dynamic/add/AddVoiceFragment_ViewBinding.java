/*
 * Connects a voice-posting fragment to its layout. The constructor resolves each id under the
 * source view into a fragment field and gives eight views debounced listeners that all call the
 * fragment's click(View). References to those eight views stay in this binding. Unbind later nulls
 * the fragment's fields, strips the listeners and makes a repeat call throw.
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
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddVoiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it and relies on that null to reject a
   * second call.
   */
  private AddVoiceFragment target;

  private View publishView;

  private View saveEditView;

  private View faceView;

  private View addAtView;

  private View addUrlView;

  private View saveDraftView;

  /**
   * Holds content_view1, the same view stored in the fragment's mScrollView, so its listener can
   * be removed on unbind.
   */
  private View scrollContentView;

  private View icBackView;

  /**
   * Call on the main thread once the layout is inflated. A missing id or a view of the wrong class
   * makes findRequiredView or castView throw IllegalStateException, and views bound before the
   * failure stay assigned.
   */
  @UiThread
  public AddVoiceFragment_ViewBinding(final AddVoiceFragment target, View source) {
    this.target = target;

    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
    // rich_text is checked against RichTextEditor; changing the layout's view class there breaks
    // construction at this line.
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
    // Shared scratch variable for views needing both a field and a listener; each is saved to its
    // own field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    publishView = view;
    // Forwards to the fragment's shared click method, which must branch on the view passed in;
    // rapid repeat taps are absorbed by the debouncing listener.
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
    target.mBottomPublishLayout = Utils.findRequiredView(source, R.id.bottom_publish_layout, "field 'mBottomPublishLayout'");
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", CommonTextView.class);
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
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    // mVoiceLine is verified as VoicePlayLineView1 at bind time, so a different view class under
    // voice_line fails here.
    target.mVoiceLine = Utils.findRequiredViewAsType(source, R.id.voice_line, "field 'mVoiceLine'", VoicePlayLineView1.class);
    view = Utils.findRequiredView(source, R.id.add_url, "field 'mAddUrl' and method 'click'");
    target.mAddUrl = Utils.castView(view, R.id.add_url, "field 'mAddUrl'", ImageView.class);
    addUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", ImageView.class);
    saveDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // This container is both the mScrollView field and a click target. It is stored without a
    // cast, so any view class under content_view1 is accepted.
    view = Utils.findRequiredView(source, R.id.content_view1, "field 'mScrollView' and method 'click'");
    target.mScrollView = view;
    scrollContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mCollectionEntryView = Utils.findRequiredViewAsType(source, R.id.collect_entry_view, "field 'mCollectionEntryView'", CollectionEntryView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = view;
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * CallSuper obliges an overriding unbind to call this one, or the listeners and fields below
   * would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddVoiceFragment target = this.target;
    // Reading target and then clearing it means a second call fails here with
    // IllegalStateException rather than running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every view field set by the constructor is null, so fragment code running
    // after unbind must not use them.
    target.mTitleEdit = null;
    target.mRichTextEditor = null;
    target.mPublish = null;
    target.mSaveEdit = null;
    target.mBottomPublishLayout = null;
    target.mTextNum = null;
    target.mTextNum1 = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mTitle = null;
    target.mVoiceLine = null;
    target.mAddUrl = null;
    target.mSaveDraft = null;
    target.mScrollView = null;
    target.mCollectionEntryView = null;
    target.mBottomView = null;
    target.mIcBack = null;

    // Each listener captured the fragment, so detaching them stops views that outlive the fragment
    // from keeping it reachable; each reference is nulled right after.
    publishView.setOnClickListener(null);
    publishView = null;
    saveEditView.setOnClickListener(null);
    saveEditView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    addAtView.setOnClickListener(null);
    addAtView = null;
    addUrlView.setOnClickListener(null);
    addUrlView = null;
    saveDraftView.setOnClickListener(null);
    saveDraftView = null;
    scrollContentView.setOnClickListener(null);
    scrollContentView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
