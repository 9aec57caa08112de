/*
 * Handles results of loadTopicDetail. Its requestType selects the follow-up: 0 appends the topic
 * through UpdateListRunnable, 1 and 3 broadcast TopicChangeEvent, and 2 broadcasts
 * TopicDetailEvent. For type-3 topics, types 0 and 2 also start loadTopicList. Empty responses go
 * to ShowErrorRunnable, failures show the network state, and the skeleton is hidden in every
 * outcome.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.bean.TopicDetailBean;

import com.netease.avg.a13.event.FragmentCountEvent;
import com.netease.avg.a13.event.TopicChangeEvent;
import com.netease.avg.a13.event.TopicDetailEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

class TopicDetailCallback extends ResultCallback<TopicDetailBean> {
   final MainDynamicDetailFragment fragment;
   final int requestType;

   TopicDetailCallback(MainDynamicDetailFragment fragment, int requestType) {
      this.fragment = fragment;
      this.requestType = requestType;
   }

   @Override
   public void onResponse(TopicDetailBean topicDetailBean) {
      // The refresh spinner is stopped before any branching, so it also stops when the response is
      // empty.
      this.fragment.stopRefreshingOnUiThread();
      if (topicDetailBean != null && topicDetailBean.getData() != null) {
         // The detail is stored before the runnables and events that read it are scheduled.
         this.fragment.topicDetail = topicDetailBean.getData();
         this.fragment.enableTouchEvents();
         if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new UpdateListRunnable(this));
         }

         if (this.requestType == 1 || this.requestType == 3) {
            EventBus.getDefault().post(new TopicChangeEvent(this.requestType, this.fragment.topicDetail));
         } else {
            if (this.requestType == 2) {
               // If the pager has not created children yet, the event is delayed 400 ms so they
               // can exist to receive it.
               if (this.fragment.fragmentsInstantiated) {
                  EventBus.getDefault().post(new TopicDetailEvent(this.fragment.topicDetail));
               } else if (this.fragment.handler != null) {
                  this.fragment.handler.postDelayed(new PostDetailEventRunnable(this), 400L);
               }
            }
         }

         if (this.fragment.topicDetail.getType() == 3) {
            EventBus.getDefault().post(new FragmentCountEvent(5));
            // Only the first load and the bean refresh start list paging; refreshes of types 1 and
            // 3 do not append the list again.
            if (this.requestType == 0 || this.requestType == 2) {
               this.fragment.loadTopicList();
            }
         }
      } else if (this.fragment.getActivity() != null) {
         this.fragment.getActivity().runOnUiThread(new ShowErrorRunnable(this, topicDetailBean));
      }

      // Posted through the handler, so it runs after the UI tasks queued above.
      this.fragment.setSkeletonVisible(false);
   }

   /**
    * On failure the skeleton is hidden and the network error state is shown, the spinner is
    * stopped, and the header is shown again.
    */
   @Override
   public void onFailure(String result) {
      this.fragment.setSkeletonVisible(false);
      this.fragment.showNetworkState();
      this.fragment.stopRefreshingOnUiThread();
      if (this.fragment.getActivity() != null) {
         this.fragment.getActivity().runOnUiThread(new ShowHeaderRunnable(this));
      }

   }
}
