/*
 * Posts a TopicDetailEvent carrying the fragment's topicDetail; TopicDetailCallback schedules it
 * 400 ms later when no child fragment has been instantiated yet.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.event.TopicDetailEvent;

import org.greenrobot.eventbus.EventBus;

class PostDetailEventRunnable implements Runnable {
   final TopicDetailCallback callback;

   PostDetailEventRunnable(TopicDetailCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      // The detail is read when the task runs, not when it was scheduled, so a newer load in
      // between is what gets sent.
      EventBus.getDefault().post(new TopicDetailEvent(this.callback.fragment.topicDetail));
   }
}
