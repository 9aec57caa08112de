/*
 * Binds the comment detail fragment's reply bar, emoji panel, masks and toolbar icons from the
 * inflated source, on top of the base recycler binding, which the constructor runs first. Ten
 * views get a debouncing click listener that calls target.click with the clicked view, so that
 * method tells them apart by id. Eleven views are also stored in the fragment's fields. unbind
 * reverses both steps and then runs the base unbind.
 */
package com.netease.avg.a13.fragment.topic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;

public class CommentDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CommentDetailFragment target;

  /**
   * Clicked views are kept here as well as in target fields, so unbind can remove their listeners
   * after the fields are nulled.
   */
  private View editTextView;

  private View icMoreView;

  private View faceView;

  private View addAtView;

  private View sendReplyView;

  private View maskView;

  private View mask1View;

  private View editTextMaskView;

  private View icBackView;

  private View icShareView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for each view that is both a field and a click source: it is found once,
    // cast to the field's type, stored, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'click'");
    // castView checks that the view found under edit_text is an AtDeletableEditText and fails
    // otherwise.
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", AtDeletableEditText.class);
    editTextView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so rapid
    // repeated taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = Utils.castView(view, R.id.ic_more, "field 'mIcMore'", ImageView.class);
    icMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The emoji view is stored but given no listener here.
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_at, "field 'mAddAt' and method 'click'");
    target.mAddAt = Utils.castView(view, R.id.add_at, "field 'mAddAt'", ImageView.class);
    addAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply, "field 'mSendReply' and method 'click'");
    // The send, mask and mask1 fields are plain View types, so no cast is needed.
    target.mSendReply = view;
    sendReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask, "field 'mMask' and method 'click'");
    target.mMask = view;
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask1, "field 'mMask1' and method 'click'");
    target.mMask1 = view;
    mask1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_text_mask, "field 'mEditTextMask' and method 'click'");
    target.mEditTextMask = view;
    editTextMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // del_status and reply_layout are only stored; they get no listener.
    target.mDelStatus = Utils.findRequiredView(source, R.id.del_status, "field 'mDelStatus'");
    target.mReplyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");
    // ic_back and ic_share have no field in the fragment; only their listeners are bound, and the
    // views are reachable only through the fields kept here.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "method 'click'");
    icShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first.
    CommentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mIcMore = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mSendReply = null;
    target.mMask = null;
    target.mMask1 = null;
    target.mEditTextMask = null;
    target.mDelStatus = null;
    target.mReplyLayout = null;

    // Listeners are removed through the kept view fields, since the fragment's own fields were
    // nulled above.
    editTextView.setOnClickListener(null);
    editTextView = null;
    icMoreView.setOnClickListener(null);
    icMoreView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    addAtView.setOnClickListener(null);
    addAtView = null;
    sendReplyView.setOnClickListener(null);
    sendReplyView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    mask1View.setOnClickListener(null);
    mask1View = null;
    editTextMaskView.setOnClickListener(null);
    editTextMaskView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    icShareView.setOnClickListener(null);
    icShareView = null;

    // The base unbind runs last, after this class's own views are released.
    super.unbind();
  }
}
