/*
 * After a failed detail request, makes the fragment's header visible again on the UI thread; any
 * exception, such as a missing header view, is ignored.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

class ShowHeaderRunnable implements Runnable {
   final TopicDetailCallback callback;

   ShowHeaderRunnable(TopicDetailCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      try {
         callback.fragment.mHeader.setVisibility(View.VISIBLE);
      } catch (Exception e) {

      }
   }
}
