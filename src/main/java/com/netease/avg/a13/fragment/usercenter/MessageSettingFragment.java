/*
 * Screen for three notification switches whose on/off state is kept through TextInfoUtil, which is
 * the state the click handler, the network callbacks and the UI tasks share. onViewCreated calls
 * loadNoticeConfig, which runs only for a logged-in user. It GETs the config, stores the three
 * flags, and posts showNoticesTask to reveal the rows and set the switches, or posts a task that
 * hides the rows if the request fails. A switch tap flips the stored flag first and then PUTs all
 * three flags through saveNoticeConfig. On a rejected response or a network failure the config is
 * reloaded, so the stored flags and switches are overwritten with the server's copy.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.MessageConfigBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

public class MessageSettingFragment extends BaseFragment {
    /**
     * Set by the companion binding class after inflation; null before that and after unbind.
     */
    @BindView(R.id.game_comment_switch)
    Switch mGameCommentSwitch;
    @BindView(R.id.topic_comment_switch)
    Switch mTopicCommentSwitch;
    @BindView(R.id.at_message_switch)
    Switch mAtMessageSwitch;

    @BindView(R.id.game_comment)
    RelativeLayout mGameComment;
    @BindView(R.id.topic_comment)
    RelativeLayout mTopicComment;
    @BindView(R.id.at_message)
    RelativeLayout mAtComment;
    /**
     * Built anew on each failed load, so it stays null until the first failure.
     */
    private Runnable hideNoticesTask;

    /**
     * An empty public constructor lets the framework recreate the fragment from saved state.
     */
    @SuppressLint("ValidFragment")
    public MessageSettingFragment() {}

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Fills the inherited pageParam after the base method has set its defaults.
        pageParam.setPageName("消息设置页");
        pageParam.setPageUrl("/app/messageSet");
        pageParam.setPageDetailType("app_messageSet");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Makes each row visible, undoing an earlier hide. The null checks skip rows whose views are
     * already unbound when the task runs late.
     */
    private Runnable showNoticesTask = new Runnable() {
        @Override
        public void run() {
            if (mGameComment != null) {
                mGameComment.setVisibility(View.VISIBLE);
                // The switch is set from the stored flag, not from the response, so it also
                // reflects local toggles.
                mGameCommentSwitch.setChecked(TextInfoUtil.getGameCommentNotice());
            }

            if (mTopicComment != null) {
                mTopicComment.setVisibility(View.VISIBLE);
                mTopicCommentSwitch.setChecked(TextInfoUtil.getTopicCommentNotice());
            }

            if (mAtComment != null) {
                mAtComment.setVisibility(View.VISIBLE);
                mAtMessageSwitch.setChecked(TextInfoUtil.getAtCommentNotice());
            }
        }
    };

    private void loadNoticeConfig() {
        // With no login nothing is requested, so the rows keep the visibility the layout gives
        // them.
        if (!TextInfoUtil.hasLogin()) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/message/receive/config", paramMap, new
                ResultCallback<MessageConfigBean>() {
                    @Override
                    public void onResponse(MessageConfigBean response) {
                        // Only the value 1 counts as on; for example, a gameCommentNotice of 0 or
                        // 2 stores false.
                        if (response != null && response.getData() != null) {
                            TextInfoUtil.setGameCommentNotice(response.getData().getGameCommentNotice() ==
                                    1);
                            TextInfoUtil.setTopicCommentNotice(response.getData().getTopicCommentNotice() ==
                                    1);
                            TextInfoUtil.setAtCommentNotice(response.getData().getAtCommentNotice() ==
                                    1);
                            // View changes are posted to handler rather than made inside the
                            // callback.
                            if (handler != null && showNoticesTask != null) {
                                handler.post(showNoticesTask);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String info) {
                        // Hides all three rows instead of showing switches whose server state
                        // could not be read.
                        hideNoticesTask = new Runnable() {
                            @Override
                            public void run() {
                                if (mGameComment != null) {
                                    mGameComment.setVisibility(View.GONE);
                                }

                                if (mTopicComment != null) {
                                    mTopicComment.setVisibility(View.GONE);
                                }

                                if (mAtComment != null) {
                                    mAtComment.setVisibility(View.GONE);
                                }

                            }
                        };
                        if (handler != null && showNoticesTask != null) {
                            handler.post(hideNoticesTask);
                        }
                    }
                });
    }

    /**
     * Sends all three flags each time, not just the changed one. Each boolean becomes 1 or 0,
     * which matches the 1 check in loadNoticeConfig.
     */
    private void saveNoticeConfig(boolean gameCommentNotice, boolean topicCommentNotice, boolean
            atCommentNotice) {
        Gson gson = new Gson();
        MessageConfigBean.DataBean dataBean = new MessageConfigBean.DataBean();
        dataBean.setGameCommentNotice(gameCommentNotice ? 1 : 0);
        dataBean.setTopicCommentNotice(topicCommentNotice ? 1 : 0);
        dataBean.setAtCommentNotice(atCommentNotice ? 1 : 0);
        String json = gson.toJson(dataBean);
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/message/receive/config", json, new
                ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // Success means the state code equals Constant.NORMAL_CODE. A response
                        // with no state does nothing, so the locally flipped flag stays.
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == Constant.NORMAL_CODE) {

                            // Reapplies the stored flags to the switches and keeps the rows shown.
                            if (handler != null && showNoticesTask != null) {
                                handler.post(showNoticesTask);
                            }
                        } else if (response != null && response.getState() != null) {
                            // Shows the server's message, then reloads so the locally flipped flag
                            // is replaced by the server's value.
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                            loadNoticeConfig();
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        // A network failure also reloads; if that load fails as well, the rows are
                        // hidden.
                        loadNoticeConfig();
                    }
                });
    }


    @OnClick({R.id.game_comment_switch, R.id.topic_comment_switch, R.id.at_message_switch, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.game_comment_switch:
                // Toggles from the stored flag, not the switch. For example, stored true becomes
                // false, the switch is unchecked, and false is sent along with the other two
                // stored flags.
                boolean gameCommentNotice = TextInfoUtil.getGameCommentNotice();
                TextInfoUtil.setGameCommentNotice(!gameCommentNotice);
                mGameCommentSwitch.setChecked(!gameCommentNotice);
                saveNoticeConfig(TextInfoUtil.getGameCommentNotice(), TextInfoUtil
                        .getTopicCommentNotice(), TextInfoUtil.getAtCommentNotice());
                break;
            case R.id.topic_comment_switch:
                boolean topicCommentNotice = TextInfoUtil.getTopicCommentNotice();
                TextInfoUtil.setTopicCommentNotice(!topicCommentNotice);
                mTopicCommentSwitch.setChecked(!topicCommentNotice);
                saveNoticeConfig(TextInfoUtil.getGameCommentNotice(), TextInfoUtil
                        .getTopicCommentNotice(), TextInfoUtil.getAtCommentNotice());
                break;
            case R.id.at_message_switch:
                boolean atCommentNotice = TextInfoUtil.getAtCommentNotice();
                TextInfoUtil.setAtCommentNotice(!atCommentNotice);
                mAtMessageSwitch.setChecked(!atCommentNotice);
                saveNoticeConfig(TextInfoUtil.getGameCommentNotice(), TextInfoUtil
                        .getTopicCommentNotice(), TextInfoUtil.getAtCommentNotice());
                break;
            case R.id.ic_back:
                // Back removes this fragment from the top of the app's fragment stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The config is fetched each time the view is created, so the result tasks have rows to
        // update.
        loadNoticeConfig();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params; the fragment's
        // view is attached by the framework.
        return inflater.inflate(R.layout.fragment_message_setting_layout, container, false);
    }
}
