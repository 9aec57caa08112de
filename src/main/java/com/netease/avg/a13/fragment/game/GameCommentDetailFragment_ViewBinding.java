/*
 * Attaches the views of an inflated layout to a GameCommentDetailFragment, sends their clicks to
 * that fragment's click method, and removes all of it on teardown. The constructor first lets the
 * base class bind its own views. It then finds each view by id under source and, where the field
 * needs a specific type, casts it. Clickable views are also kept privately so unbind can detach
 * their listeners. unbind is valid only once, after construction; a second call throws.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;

public class GameCommentDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Fragment whose fields get assigned; set back to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private GameCommentDetailFragment target;

  /**
   * Views holding listeners are kept here as well as in target's fields because ic_back has no
   * target field, and unbind still needs to reach every listener after target's fields are nulled.
   */
  private View editTextView;

  private View icMoreView;

  private View icShareView;

  private View faceView;

  private View addAtView;

  private View sendReplyView;

  private View editTextMaskView;

  private View maskView;

  private View mask1View;

  private View icBackView;

  @UiThread
  public GameCommentDetailFragment_ViewBinding(final GameCommentDetailFragment target, View source) {
    // Base-class views are bound before this class's, and unbind releases them in reverse order.
    super(target, source);

    this.target = target;

    // The required-view lookups throw if the id is missing from source, and the quoted description
    // goes into that error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'click'");
    // castView fails if the view found for edit_text is not an AtDeletableEditText, so the layout
    // and the field type must change together.
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", AtDeletableEditText.class);
    editTextView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable has run,
    // so fast double taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same click(v), so the fragment tells the buttons apart by
        // v's id.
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
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    icShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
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
    // mSendReply is a plain View, so no cast is needed and any widget type in the layout will
    // bind.
    target.mSendReply = view;
    sendReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_text_mask, "field 'mCommonEditTextMask' and method 'click'");
    target.mCommonEditTextMask = view;
    editTextMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These three views get no listener and no private copy; unbind only nulls their fields on
    // target.
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mDelStatus = Utils.findRequiredView(source, R.id.del_status, "field 'mDelStatus'");
    target.mReplyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");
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
    // ic_back is bound only for its click, with no field on target, so this private field is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameCommentDetailFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets means a second call fails at the check above.
    this.target = null;

    target.mContainer = null;
    target.mEditText = null;
    target.mIcMore = null;
    target.mIcShare = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mSendReply = null;
    target.mCommonEditTextMask = null;
    target.status_bar_fix = null;
    target.mDelStatus = null;
    target.mReplyLayout = null;
    target.mMask = null;
    target.mMask1 = null;

    // Removing each listener drops the anonymous listener, which captures target, from the view,
    // so the view no longer keeps the fragment reachable.
    editTextView.setOnClickListener(null);
    editTextView = null;
    icMoreView.setOnClickListener(null);
    icMoreView = null;
    icShareView.setOnClickListener(null);
    icShareView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    addAtView.setOnClickListener(null);
    addAtView = null;
    sendReplyView.setOnClickListener(null);
    sendReplyView = null;
    editTextMaskView.setOnClickListener(null);
    editTextMaskView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    mask1View.setOnClickListener(null);
    mask1View = null;
    icBackView.setOnClickListener(null);
    icBackView = null;

    // The superclass is unbound last, reversing the constructor's order.
    super.unbind();
  }
}
