/*
 * ButterKnife binding for `PersonJoinedGamesFragment`. The constructor runs the base binding, then
 * finds the required `base_recycler_view` and assigns it to `mRecyclerView`. `unbind` clears that
 * field before the base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonJoinedGamesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonJoinedGamesFragment fragment;

  @UiThread
  public PersonJoinedGamesFragment_ViewBinding(PersonJoinedGamesFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonJoinedGamesFragment fragment = this.fragment;
    // A second call to `unbind` throws, because the first one sets `fragment` to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;

    super.unbind();
  }
}
