/*
 * Wires the add-topic fragment's layout views into its fields and sends taps on four views to its
 * single click(View) handler. The constructor runs the base binding first, then looks up each
 * view. unbind() undoes this in reverse: it clears the fields, detaches the four listeners, and
 * calls the base unbind last. A second unbind call throws.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.FlowLayout;

public class AddThemeFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Non-null only while bound, so it doubles as the already-unbound check in unbind().
   */
  private AddThemeFragment target;

  /**
   * Kept only so unbind() can detach this view's click listener; the same applies to the next
   * three view fields.
   */
  private View publishView;

  private View clearEditTextView;

  private View saveDraftView;

  private View backView;

  @UiThread
  public AddThemeFragment_ViewBinding(final AddThemeFragment target, View source) {
    // The base binding fills the recycler-fragment fields before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    publishView = view;
    // The debouncing listener drops rapid repeat taps so a double tap does not publish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Publish, clear, save-draft and back all go to this same click method, which receives the
        // tapped view.
        target.click(v);
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEdit'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mClear' and method 'click'");
    // Stored as a plain View with no cast, unlike mPublish.
    target.mClear = view;
    clearEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAddedFlowView = Utils.findRequiredViewAsType(source, R.id.added_topic_layout, "field 'mAddedFlowView'", FlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", CommonTextView.class);
    saveDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mHisTopicTitle = Utils.findRequiredViewAsType(source, R.id.his_title, "field 'mHisTopicTitle'", CommonTextView.class);
    target.mHisTopicLayout = Utils.findRequiredViewAsType(source, R.id.his_layout, "field 'mHisTopicLayout'", FlowLayout.class);
    target.mHotTopicTitle = Utils.findRequiredViewAsType(source, R.id.hot_topic, "field 'mHotTopicTitle'", CommonTextView.class);
    target.mHotTopicLayout = Utils.findRequiredViewAsType(source, R.id.hot_topic_layout, "field 'mHotTopicLayout'", FlowLayout.class);
    target.mGameTopicTitle = Utils.findRequiredViewAsType(source, R.id.game_topic, "field 'mGameTopicTitle'", CommonTextView.class);
    target.mGameTopicLayout = Utils.findRequiredViewAsType(source, R.id.game_topic_layout, "field 'mGameTopicLayout'", FlowLayout.class);
    // The back view gets a listener but no field on the fragment, so only backView keeps it for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the exception above.
    this.target = null;

    target.mPublish = null;
    target.mEdit = null;
    target.mClear = null;
    target.mAddedFlowView = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mSaveDraft = null;
    target.mHisTopicTitle = null;
    target.mHisTopicLayout = null;
    target.mHotTopicTitle = null;
    target.mHotTopicLayout = null;
    target.mGameTopicTitle = null;
    target.mGameTopicLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which hold the
    // fragment.
    publishView.setOnClickListener(null);
    publishView = null;
    clearEditTextView.setOnClickListener(null);
    clearEditTextView = null;
    saveDraftView.setOnClickListener(null);
    saveDraftView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
