/*
 * Binds the add-game-comment fragment to its layout. The constructor finds each required view in
 * source and assigns it to the fragment's field. For clickable views it attaches debouncing
 * listeners that all forward to target.click(v). The back button at ic_back gets only a listener
 * and no fragment field. unbind reverses this once: it nulls the sixteen fragment fields and
 * detaches the seven listeners.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.MyRelativeLayout;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddGameCommentFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private AddGameCommentFragmentNew target;

  /**
   * The viewX fields keep each view that received a click listener so unbind can remove it.
   * viewIcBack is the only reference kept to the back button.
   */
  private View viewPublish;

  private View viewAddEnjoy;

  private View viewAddPic;

  private View viewAddAt;

  private View viewEditLayout;

  private View viewIsAuthorLayout;

  private View viewIcBack;

  /**
   * Must run on the main thread. A missing id, or a view of the wrong class, throws
   * IllegalStateException with the quoted field or method name, so any mismatch between layout and
   * fragment surfaces at bind time.
   */
  @UiThread
  public AddGameCommentFragmentNew_ViewBinding(final AddGameCommentFragmentNew target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    viewPublish = view;
    // The listener captures target and drops repeat clicks until the main thread re-enables
    // clicking, so one tap on publish reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCommonEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mCommonEditText'", CommonEditText.class);
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", MyRelativeLayout.class);
    // The id add_enjoy is stored in the field mFace, and add_pic below lands in mAddCard. Binding
    // goes by id, so changing the id on only one side breaks the lookup.
    view = Utils.findRequiredView(source, R.id.add_enjoy, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.add_enjoy, "field 'mFace'", ImageView.class);
    viewAddEnjoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'mAddCard' and method 'click'");
    target.mAddCard = Utils.castView(view, R.id.add_pic, "field 'mAddCard'", ImageView.class);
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
    target.mBagRecyclerView = Utils.findRequiredViewAsType(source, R.id.bag_recyclerview, "field 'mBagRecyclerView'", RecyclerView.class);
    target.mEmptyView11 = Utils.findRequiredViewAsType(source, R.id.empty_view_11, "field 'mEmptyView11'", CommonTextView.class);
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
    view = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout' and method 'click'");
    target.mEditLayout = Utils.castView(view, R.id.edit_layout, "field 'mEditLayout'", RelativeLayout.class);
    viewEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", CommonTextView.class);
    target.mPageViewPager = Utils.findRequiredViewAsType(source, R.id.page_viewpager, "field 'mPageViewPager'", ViewPager.class);
    // mIsAuthorLayout is kept as a plain View, so any widget type at is_author_layout is accepted.
    view = Utils.findRequiredView(source, R.id.is_author_layout, "field 'mIsAuthorLayout' and method 'click'");
    target.mIsAuthorLayout = view;
    viewIsAuthorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAuthorCheck = Utils.findRequiredViewAsType(source, R.id.author_check, "field 'mAuthorCheck'", ImageView.class);
    // castView requires a RecyclerView at choose_view for mScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'mScrollView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if the bindings are already cleared. Otherwise it nulls target
   * before touching any field, so a repeat call is caught at its start.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddGameCommentFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublish = null;
    target.mCommonEditText = null;
    target.mA13EmojiView = null;
    target.mCardLayout = null;
    target.mFace = null;
    target.mAddCard = null;
    target.mAddAt = null;
    target.mBagRecyclerView = null;
    target.mEmptyView11 = null;
    target.mRichTextEditor = null;
    target.mEditLayout = null;
    target.mTextNum = null;
    target.mPageViewPager = null;
    target.mIsAuthorLayout = null;
    target.mAuthorCheck = null;
    target.mScrollView = null;

    // Each listener captured target, so detaching it stops the views from keeping the fragment
    // reachable. Each viewX field is nulled after its listener is removed.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewAddEnjoy.setOnClickListener(null);
    viewAddEnjoy = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewAddAt.setOnClickListener(null);
    viewAddAt = null;
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;
    viewIsAuthorLayout.setOnClickListener(null);
    viewIsAuthorLayout = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
