/*
 * Binds PersonSpeechFragment's required recycler view to mRecyclerView after the base binding has
 * run. unbind clears that field and the target before the base unbind. A second unbind finds
 * target null and throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonSpeechFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonSpeechFragment target;

  @UiThread
  public PersonSpeechFragment_ViewBinding(PersonSpeechFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonSpeechFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
