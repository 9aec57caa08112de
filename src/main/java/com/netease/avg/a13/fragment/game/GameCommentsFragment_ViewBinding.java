/*
 * Wires the comments fragment's views with ButterKnife. The constructor looks up the tab strip,
 * the recycler view, three tab labels and a divider in the source view and stores them in the
 * fragment's fields. It also routes taps on the three tabs to the fragment's click method. unbind
 * reverses this exactly once, nulling the fields and listeners before the superclass clears its
 * own bindings; a second call throws IllegalStateException. Each tab view is kept in its own field
 * so its listener can be removed later.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameCommentsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameCommentsFragment target;

  private View topTabBulletinView;

  private View topTabNewView;

  private View topTabHotView;

  @UiThread
  public GameCommentsFragment_ViewBinding(final GameCommentsFragment target, View source) {
    // The superclass binds its own views first, so this class handles only what the comments
    // fragment adds.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // string names the field in that error.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", HorizontalScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tab_bulletin, "field 'mTopTabBulletin' and method 'click'");
    target.mTopTabBulletin = Utils.castView(view, R.id.tab_bulletin, "field 'mTopTabBulletin'", CommonTextView.class);
    topTabBulletinView = view;
    // A DebouncingOnClickListener filters rapid repeated taps. All three tabs call the same click
    // method, which tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_new, "field 'mTopTabNew' and method 'click'");
    target.mTopTabNew = Utils.castView(view, R.id.tab_new, "field 'mTopTabNew'", CommonTextView.class);
    topTabNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_hot, "field 'mTopTabHot' and method 'click'");
    target.mTopTabHot = Utils.castView(view, R.id.tab_hot, "field 'mTopTabHot'", CommonTextView.class);
    topTabHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mTopViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mTopViewLine'");
  }

  @Override
  public void unbind() {
    GameCommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above catches any repeat
    // call.
    this.target = null;

    target.mTabs = null;
    target.mRecyclerView = null;
    target.mTopTabBulletin = null;
    target.mTopTabNew = null;
    target.mTopTabHot = null;
    target.mTopViewLine = null;

    // Listeners are removed so the views no longer reference the fragment through the anonymous
    // listener classes.
    topTabBulletinView.setOnClickListener(null);
    topTabBulletinView = null;
    topTabNewView.setOnClickListener(null);
    topTabNewView = null;
    topTabHotView.setOnClickListener(null);
    topTabHotView = null;

    // The superclass unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
