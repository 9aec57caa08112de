package com.netease.avg.a13.fragment.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

/**
 * This binds MainLikeFragment's views and sends every clickable id to the fragment's single
 * click(View) method.
 */
public class MainLikeFragment_ViewBinding implements Unbinder {
  private MainLikeFragment target;

  private View readAllView;
  private View backView;
  private View topicLayout;
  private View gameLayout;

  @UiThread
  public MainLikeFragment_ViewBinding(MainLikeFragment target, View source) {
    this.target = target;

    // The required lookups throw if the layout lacks the id or the view has the wrong type. A
    // layout change therefore fails at bind time, not later with a null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // read_all is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.read_all, "field 'mReadAll' and method 'click'");
    target.mReadAll = Utils.castView(view, R.id.read_all, "field 'mReadAll'", CommonTextView.class);
    readAllView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so click() does not run twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    target.mLikeText = Utils.findRequiredViewAsType(source, R.id.game_text, "field 'mLikeText'", CommonTextView.class);
    target.mLikeTextLine = Utils.findRequiredView(source, R.id.game_text_line, "field 'mLikeTextLine'");
    target.mLikeNumLayout = Utils.findRequiredView(source, R.id.game_num_layout, "field 'mLikeNumLayout'");
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.game_num_text, "field 'mLikeNum'", CommonTextView.class);
    target.mFoucsText = Utils.findRequiredViewAsType(source, R.id.topic_text, "field 'mFoucsText'", CommonTextView.class);
    target.mFoucsTextLine = Utils.findRequiredView(source, R.id.topic_text_line, "field 'mFoucsTextLine'");
    target.mFoucsNumLayout = Utils.findRequiredView(source, R.id.topic_num_layout, "field 'mFoucsNumLayout'");
    target.mFoucsNum = Utils.findRequiredViewAsType(source, R.id.topic_num_text, "field 'mFoucsNum'", CommonTextView.class);
    // The back, topic and game views are click-only. They are kept in fields only so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_layout, "method 'click'");
    topicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_layout, "method 'click'");
    gameLayout = view;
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
    MainLikeFragment target = this.target;
    // A second unbind throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any fragment code that touches them must
    // run before unbind.
    target.mViewPager = null;
    target.mReadAll = null;
    target.mTitle = null;
    target.mLikeText = null;
    target.mLikeTextLine = null;
    target.mLikeNumLayout = null;
    target.mLikeNum = null;
    target.mFoucsText = null;
    target.mFoucsTextLine = null;
    target.mFoucsNumLayout = null;
    target.mFoucsNum = null;

    // Listeners are cleared so the detached views no longer hold the fragment through their click
    // handlers.
    readAllView.setOnClickListener(null);
    readAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    topicLayout.setOnClickListener(null);
    topicLayout = null;
    gameLayout.setOnClickListener(null);
    gameLayout = null;
  }
}
