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

public class MainReplyFragment_ViewBinding implements Unbinder {
  private MainReplyFragment target;

  private View readAllView;

  private View gameLayoutView;

  private View topicLayoutView;

  private View icBackView;

  private View atLayoutView;

  @UiThread
  public MainReplyFragment_ViewBinding(MainReplyFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.read_all, "field 'mReadAll' and method 'click'");
    target.mReadAll = Utils.castView(view, R.id.read_all, "field 'mReadAll'", CommonTextView.class);
    readAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGameText = Utils.findRequiredViewAsType(source, R.id.game_text, "field 'mGameText'", CommonTextView.class);
    target.mGameTextLine = Utils.findRequiredView(source, R.id.game_text_line, "field 'mGameTextLine'");
    target.mGameNumLayout = Utils.findRequiredView(source, R.id.game_num_layout, "field 'mGameNumLayout'");
    target.mGameNum = Utils.findRequiredViewAsType(source, R.id.game_num_text, "field 'mGameNum'", CommonTextView.class);
    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.topic_text, "field 'mTopicText'", CommonTextView.class);
    target.mTopicTextLine = Utils.findRequiredView(source, R.id.topic_text_line, "field 'mTopicTextLine'");
    target.mTopicNumLayout = Utils.findRequiredView(source, R.id.topic_num_layout, "field 'mTopicNumLayout'");
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num_text, "field 'mTopicNum'", CommonTextView.class);
    target.mAtText = Utils.findRequiredViewAsType(source, R.id.at_text, "field 'mAtText'", CommonTextView.class);
    target.mAtTextLine = Utils.findRequiredView(source, R.id.at_text_line, "field 'mAtTextLine'");
    target.mAtNumLayout = Utils.findRequiredView(source, R.id.at_num_layout, "field 'mAtNumLayout'");
    target.mAtNum = Utils.findRequiredViewAsType(source, R.id.at_num_text, "field 'mAtNum'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_layout, "method 'click'");
    topicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_layout, "method 'click'");
    gameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_layout, "method 'click'");
    atLayoutView = view;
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
    MainReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mReadAll = null;
    target.mGameText = null;
    target.mGameTextLine = null;
    target.mGameNumLayout = null;
    target.mGameNum = null;
    target.mTopicText = null;
    target.mTopicTextLine = null;
    target.mTopicNumLayout = null;
    target.mTopicNum = null;
    target.mAtText = null;
    target.mAtTextLine = null;
    target.mAtNumLayout = null;
    target.mAtNum = null;

    readAllView.setOnClickListener(null);
    readAllView = null;
    gameLayoutView.setOnClickListener(null);
    gameLayoutView = null;
    topicLayoutView.setOnClickListener(null);
    topicLayoutView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    atLayoutView.setOnClickListener(null);
    atLayoutView = null;
  }
}
