/*
 * Runs on the UI thread after a detail response without data. If the response state code marks the
 * topic as deleted, it flags the fragment as deleted and shows the deleted state view with the
 * server message or a default text; otherwise it shows the generic empty view. The header is made
 * visible in both cases.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.text.TextUtils;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.TopicDetailBean;

class ShowErrorRunnable implements Runnable {
   final TopicDetailCallback callback;

   final TopicDetailBean detail;

   ShowErrorRunnable(TopicDetailCallback callback, TopicDetailBean topicDetailBean) {
      this.callback = callback;
      this.detail = topicDetailBean;
   }

   @Override
   public void run() {
      // The fragment may have left the screen or lost its view before this task runs, so nothing
      // is touched unless it is still attached and the header exists.
      if (this.callback.fragment.isAdded() && this.callback.fragment.getActivity() != null && !this.callback.fragment.isDetached() && this.callback.fragment.mHeader != null) {
         // 522003: the topic has been deleted
         if (this.detail != null && this.detail.getState() != null && this.detail.getState().getCode() == 522003) {
            // After this flag is set, instantiateItem builds only picture-text children.
            this.callback.fragment.isDeleted = true;
            this.callback.fragment.setEmptyText(this.callback.fragment.getString(R.string.status_has_been_deleted));
            // The default text is replaced by the server message whenever that message is
            // non-empty.
            if (!TextUtils.isEmpty(this.detail.getState().getMessage())) {
               this.callback.fragment.setEmptyText(this.detail.getState().getMessage());
            }

            this.callback.fragment.setEmptyImage(R.drawable.empty_3);
            this.callback.fragment.showStateView(true, 0);
            this.callback.fragment.mHeader.setVisibility(View.VISIBLE);
         } else {
            this.callback.fragment.mHeader.setVisibility(View.VISIBLE);
            this.callback.fragment.showEmptyView(true);
         }

      }
   }
}
