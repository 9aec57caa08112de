/*
 * Lets the user type a name for a favorite-games group and either create the group or rename an
 * existing one, depending on which constructor built the fragment. The publish button runs click,
 * which checks the network and the name, then calls createGroup when groupId is zero or less and
 * updateGroup otherwise. Both send the name as JSON in an asynchronous PUT to the same group
 * endpoint. On success, creation reports the new id to the optional GroupCreatedListener, while
 * renaming posts a GroupChangedEvent on the default EventBus; both then pop this page. A response
 * that has no data but carries a state shows that state's message.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AddGameGroupParam;
import com.netease.avg.a13.bean.GameGroupChangeBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.GroupChangedEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

public class CreateGameGroupFragment extends BaseFragment {

    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    /**
     * Set only by the listener constructor. It stays null otherwise, and createGroup then skips
     * the callback.
     */
    private GroupCreatedListener groupListener;
    /**
     * Positive only when the fragment is built for renaming. It decides between update and create,
     * and it is sent as the group id.
     */
    private long groupId;
    private String groupName;

    @SuppressLint("ValidFragment")
    public CreateGameGroupFragment() {
        super();
    }

    /**
     * Sends a group that has only a name and no id. When the response has data, it calls
     * CommonUtil.getGameGroupInfo(0) only if the shared UserSession.collectGroups list exists and
     * is empty. It then hands the new id to the listener and closes the page. A response without
     * data but with a state shows the state message instead, and any other response does nothing.
     */
    private void createGroup(String data) {
        AddGameGroupParam param = new AddGameGroupParam();
        param.groupName = data;
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/game/favorite/group", new Gson().toJson(param), new
                ResultCallback<GameGroupChangeBean>() {

                    @Override
                    public void onResponse(GameGroupChangeBean responseBean) {
                        if (responseBean != null && responseBean.getData() != null) {
                            if (UserSession.collectGroups != null && UserSession.collectGroups.size() == 0) {
                                CommonUtil.getGameGroupInfo(0);
                            }
                            if (groupListener != null) {
                                groupListener.onGroupCreated(responseBean.getData().getId());
                            }
                            A13FragmentManager.getInstance().popTopFragment(CreateGameGroupFragment.this.getActivity());
                        } else if (responseBean != null && responseBean.getState() != null) {
                            ToastUtil.getInstance().toastCenter(responseBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Colours publish grey while the field is empty and highlighted otherwise. It tests the raw
     * text, so a name made only of spaces still shows the highlighted colour, even though click
     * rejects it.
     */
    private void updatePublishColor() {
        if (mTitleEdit == null || TextUtils.isEmpty(mTitleEdit.getText().toString())) {
            mPublish.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mPublish.setTextColor(Color.parseColor("#FF4958"));
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.favorite_group_creation_p));
        pageParam.setPageUrl("/app/favorite/game/group/create");
        pageParam.setPageDetailType("app_favorite_game_group_create");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.publish:
                // Checked first, so with no connection neither name rule runs and no request is
                // sent.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // Only the space character is stripped before the length test: "   " becomes ""
                // and is refused, while a name made of tabs passes.
                if (mTitleEdit != null && mTitleEdit.getText() != null && mTitleEdit.getText().toString()
                        .replaceAll
                        (" ", "").length() <= 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.group_name_cannot_be_blan));
                    return;
                }
                // The limit counts every character, spaces included: a 21-character name is
                // refused, and a 20-character one is accepted.
                if (mTitleEdit != null && mTitleEdit.getText() != null && mTitleEdit.getText().length() > 20) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.group_name_cannot_exceed_));
                    return;
                }
                if (mTitleEdit != null && mTitleEdit.getText() != null) {
                    // an existing group id means rename, otherwise a new group is created
                    if (groupId > 0) {
                        updateGroup(mTitleEdit.getText().toString());
                    } else {
                        createGroup(mTitleEdit.getText().toString());
                    }
                }
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_game_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePublishColor();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A non-empty groupName means rename mode. The old name is filled in, the inherited title
        // text switches to the rename string, and the cursor goes to the end so the user can keep
        // typing at once.
        if (!TextUtils.isEmpty(groupName)) {
            mTitleEdit.setText(groupName);
            titleText.setText(getString(R.string.rename));
            mTitleEdit.setSelection(groupName.length());
        }
        // The watcher only fires on edits. setText above fires it in rename mode, but an empty
        // field needs this call to get its grey colour.
        updatePublishColor();
        // The keyboard is requested 400 ms later, after the page is shown. Any exception from that
        // call is caught, so it cannot take the page down.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonUtil.showSoftInput(mTitleEdit, getActivity());
                    } catch (Exception e) {

                    }
                }
            }, 400L);
        }
    }

    /**
     * Sends the same PUT as createGroup but includes the id, which makes it a rename. On success
     * it posts GroupChangedEvent with 1, the returned id and the name that was sent, for any
     * subscriber, and then pops the page.
     */
    public void updateGroup(String data) {
        AddGameGroupParam param = new AddGameGroupParam();
        param.groupName = data;
        // The id is set only for a positive groupId; otherwise param.id keeps its default.
        if (groupId > 0) {
            param.id = groupId;
        }
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/game/favorite/group", new Gson().toJson(param), new
                ResultCallback<GameGroupChangeBean>() {

                    @Override
                    public void onResponse(GameGroupChangeBean responseBean) {
                        if (responseBean != null && responseBean.getData() != null) {
                            EventBus.getDefault().post(new GroupChangedEvent(1, responseBean.getData().getId(), data));
                            A13FragmentManager.getInstance().popTopFragment(CreateGameGroupFragment.this
                                    .getActivity());
                        } else if (responseBean != null && responseBean.getState() != null) {
                            ToastUtil.getInstance().toastCenter(responseBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });

    }

    /**
     * Implemented by whoever uses the listener constructor, to receive the server-assigned id of a
     * group that was just created.
     */
    public interface GroupCreatedListener {
        void onGroupCreated(long groupId);
    }

    @SuppressLint("ValidFragment")
    public CreateGameGroupFragment(GroupCreatedListener groupListener) {
        super();
        this.groupListener = groupListener;

    }

    /**
     * Rename constructor. The id makes click call updateGroup, and the name fills in the field in
     * onViewCreated.
     */
    @SuppressLint("ValidFragment")
    public CreateGameGroupFragment(long groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
