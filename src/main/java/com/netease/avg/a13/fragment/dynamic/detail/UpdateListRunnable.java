/*
 * Runs on the UI thread after a successful detail fetch: it hides the header, appends the fetched
 * topic for request type 0, and refreshes the pager.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

class UpdateListRunnable implements Runnable {
   final TopicDetailCallback callback;

   UpdateListRunnable(TopicDetailCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      // Skips all work if the fragment was removed or has no handler by the time this task runs.
      if (this.callback.fragment.isAdded() && !this.callback.fragment.isDetached() && this.callback.fragment.handler != null) {
         this.callback.fragment.mHeader.setVisibility(View.GONE);
         if (this.callback.requestType == 0) {
            // Only the first fetch appends. For type 2, populateInitialItems has already placed
            // the bean, and types 1 and 3 refresh a page that is already shown.
            this.callback.fragment.dataList.add(this.callback.fragment.topicDetail);
         }

         // The adapter is notified even without an append, so a count change made elsewhere is
         // picked up.
         this.callback.fragment.pagerAdapter.notifyDataSetChanged();
      }

   }
}
