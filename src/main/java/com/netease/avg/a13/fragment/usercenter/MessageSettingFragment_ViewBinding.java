/*
 * Binds the message settings fragment's three switches and three rows into its fields. Taps on the
 * switches and on the back view go to the fragment's click method through debouncing listeners.
 * Each switch is looked up once and used both as a field, cast to Switch, and as a click source,
 * while the rows are plain fields. unbind nulls the fields and detaches all four listeners, and it
 * throws if called a second time.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class MessageSettingFragment_ViewBinding implements Unbinder {
  private MessageSettingFragment target;

  /**
   * These four fields let unbind reach the clicked views after target's own fields are nulled; the
   * back view has no target field at all.
   */
  private View viewGameCommentSwitch;

  private View viewTopicCommentSwitch;

  private View viewAtMessageSwitch;

  private View viewBack;

  @UiThread
  public MessageSettingFragment_ViewBinding(final MessageSettingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.game_comment_switch, "field 'mGameCommentSwitch' and method 'click'");
    // castView throws, naming the field, if the view with this id is not a Switch.
    target.mGameCommentSwitch = Utils.castView(view, R.id.game_comment_switch, "field 'mGameCommentSwitch'", Switch.class);
    viewGameCommentSwitch = view;
    // A quick double tap on a switch reaches click once, so the stored flag flips once and only
    // one save is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_comment_switch, "field 'mTopicCommentSwitch' and method 'click'");
    target.mTopicCommentSwitch = Utils.castView(view, R.id.topic_comment_switch, "field 'mTopicCommentSwitch'", Switch.class);
    viewTopicCommentSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_message_switch, "field 'mAtMessageSwitch' and method 'click'");
    target.mAtMessageSwitch = Utils.castView(view, R.id.at_message_switch, "field 'mAtMessageSwitch'", Switch.class);
    viewAtMessageSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGameComment = Utils.findRequiredViewAsType(source, R.id.game_comment, "field 'mGameComment'", RelativeLayout.class);
    target.mTopicComment = Utils.findRequiredViewAsType(source, R.id.topic_comment, "field 'mTopicComment'", RelativeLayout.class);
    target.mAtComment = Utils.findRequiredViewAsType(source, R.id.at_message, "field 'mAtComment'", RelativeLayout.class);
    // Back gets only a listener, so viewBack is the sole reference used to detach it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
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
    MessageSettingFragment target = this.target;
    // A repeated unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameCommentSwitch = null;
    target.mTopicCommentSwitch = null;
    target.mAtMessageSwitch = null;
    target.mGameComment = null;
    target.mTopicComment = null;
    target.mAtComment = null;

    // Detaching each listener releases the anonymous classes that capture the fragment.
    viewGameCommentSwitch.setOnClickListener(null);
    viewGameCommentSwitch = null;
    viewTopicCommentSwitch.setOnClickListener(null);
    viewTopicCommentSwitch = null;
    viewAtMessageSwitch.setOnClickListener(null);
    viewAtMessageSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
