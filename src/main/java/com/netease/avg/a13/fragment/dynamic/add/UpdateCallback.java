/*
 * Handles the reply to the edit request sent by TopicPublisher.updateTopic. It holds the sent
 * title, content and media JSON so UpdateRetryRunnable and UpdateRetryListener can resend them
 * after a captcha. Code 200000 marks the publisher as published, deletes the replaced video's
 * remote files for video topics, clears the shared theme state and any draft, opens the topic's
 * detail page and then pops the composer. Codes 522008, 522009 and 533003 queue a captcha retry,
 * while other coded replies only show the server message and keep uploaded files. Except for the
 * early return on a detached page, every branch ends by re-arming submit and dismissing the
 * dialogs.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FinishPageEvent;

import com.netease.a13.base.net.ResultCallback;

class UpdateCallback extends ResultCallback<PublishTopicBean> {

    final TopicPublisher publisher;
    /**
     * The payload exactly as it was sent. UpdateRetryListener reads these fields to repeat the
     * same updateTopic call.
     */
    final String title;
    final String content;
    final String contentAbstract;
    final String imageInfo;
    final String videoInfo;
    final String audioInfo;

    @Override
    public void onResponse(PublishTopicBean response) {
        if (response != null && response.getState() != null
                && response.getState().getCode() == 200000) {
            // Same guard as for new topics: once published is set, later sends and retries from
            // this publisher return early.
            publisher.published = true;//一次有效提交，后面所有的请求结果都不需要使用
            ImageLoadManager.sFilePickerCache.clear();
            if (publisher.activity == null || !publisher.isFragmentAdded()) {
                return;
            }
            // init keeps editVideoInfo only when no current videoInfo was given. These deletions
            // therefore target the old video's cover, thumbnail and file after a replacement
            // upload.
            if (publisher.type == 3 && publisher.editVideoInfo != null) {
                publisher.deleteRemoteFile("TOPIC_IMAGE", publisher.editVideoInfo.getCover());
                publisher.deleteRemoteFile("TOPIC_IMAGE", publisher.editVideoInfo.getThumbnail());
                publisher.deleteRemoteFile("TOPIC_VIDEO", publisher.editVideoInfo.getRes());
            }
            ToastUtil.getInstance().toast(publisher.activity.getString(R.string.successfully_modified));
            if (!TextUtils.isEmpty(publisher.draftId)) {
                publisher.draftDao.deleteItem(publisher.draftId);
            } else if (publisher.topicDetail != null && !TextUtils.isEmpty(publisher.topicDetail.getDraftId())) {
                publisher.draftDao.deleteItem(publisher.topicDetail.getDraftId());
            }
            AddThemeFragment.selectedThemes.clear();
            AddThemeFragment.gameId = 0;
            // secondaryId is read only by updateTopic, so an edit resets it along with the theme
            // selection and the game id.
            AddThemeFragment.secondaryId = 0;
            publisher.resetSubmit();
            ImageCatchUtil.clearVideoEdit();
            // The detail page id comes from the edited topic's data when present. Otherwise
            // topicId is used, but only for a topic that kept its existing video.
            if (publisher.topicDetail != null) {
                int topicId = publisher.topicDetail.getId();
                A13FragmentManager.getInstance().
                        startShareActivity(publisher.activity,
                                new MainDynamicDetailFragment(topicId, 4, false)
                                        .setFromPage(publisher.pageParam));
            } else if (publisher.videoInfo != null && publisher.topicId > 0) {
                int topicId = publisher.topicId;
                A13FragmentManager.getInstance().
                        startShareActivity(publisher.activity,
                                new MainDynamicDetailFragment(topicId, 4, false)
                                        .setFromPage(publisher.pageParam));
            }
            // Unlike the publish path, the detail page is started before the composer is popped,
            // and the finish event carries the topic id rather than game ids.
            EventBus.getDefault().post(new FinishPageEvent(publisher.topicId));
            A13FragmentManager.getInstance().popTopFragment(publisher.activity);
        } else if (response != null && response.getState() != null
                && (response.getState().getCode() == 522008 || response.getState().getCode() == 522009 ||
                response.getState().getCode() == 533003)) {//需要验证码验证后重试
            if (response.getState().getCode() != 533003) {
                ToastUtil.getInstance().toast(response.getState().getMessage());
            }
            // Stored on the publisher so release() can cancel it.
            publisher.doAgainTask = new UpdateRetryRunnable(this);
            if (publisher.handler != null) {
                publisher.handler.post(publisher.doAgainTask);
            }
        } else if (response != null && response.getState() != null) {
            publisher.resetSubmit();
            ToastUtil.getInstance().toast(response.getState().getMessage());
        }
        publisher.resetSubmit();
        publisher.dismissUploadDialog();
    }

    @Override
    public void onFailure(String errorMsg) {
        // Transport-level failure: the error text is shown and submit is re-armed.
        ToastUtil.getInstance().toast(errorMsg);
        publisher.resetSubmit();
        publisher.dismissUploadDialog();
    }

    UpdateCallback(TopicPublisher publisher, String title, String content, String contentAbstract,
                   String imageInfo, String videoInfo, String audioInfo) {
        this.publisher = publisher;
        this.title = title;
        this.content = content;
        this.contentAbstract = contentAbstract;
        this.imageInfo = imageInfo;
        this.videoInfo = videoInfo;
        this.audioInfo = audioInfo;
    }
}
