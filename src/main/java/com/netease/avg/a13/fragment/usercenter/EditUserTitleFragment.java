/*
 * Shows the user's titles as a list of rows and lets the user equip one or unequip the current
 * one. On view creation it builds a loading dialog and two Runnables that show or hide it, then
 * fetches the list. The reply goes through showTitles to TitleListRunnable on the handler, which
 * builds the rows and gives each one a TitleClickListener. Equip and unequip send the chosen
 * title's id and type as JSON, post the show task with a 500 ms delay and call hideLoading on any
 * reply, so the dialog appears only for slow requests; on success they update the cached session
 * user's title and pop this fragment.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.EquipUserTitle;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.UserTitleListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.a13.base.net.ResultCallback;

import java.util.List;

public class EditUserTitleFragment extends BaseFragment {

    /**
     * Container the title rows are appended to; it is assigned by the binding class and read
     * directly by TitleListRunnable, so it must stay package-visible rather than private.
     */
    @BindView(R.id.list_content)
    LinearLayout mListContent;
    private LoadingDialog2 loadingDialog;

    /**
     * Fixed page metadata for this screen, set on the pageParam provided by the base class.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.edit_title));
        pageParam.setPageUrl("/me/edit/user/title");
        pageParam.setPageDetailType("edit_user_title");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Only the back icon is wired here; it removes this fragment from the top of the fragment
     * stack.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Both tasks are created in onViewCreated and stay null until then, which is why every post or
     * removeCallbacks below checks them as well as handler.
     */
    private Runnable hideLoadingDialogTask;
    private Runnable showLoadingDialogTask;
    /**
     * The show task reads this when it runs, not when it is posted, so the last value set before
     * the 500 ms delay elapses is the message the dialog shows.
     */
    private String loadingText;

    /**
     * Drops any pending show or hide task so neither reaches the dialog after the view is gone;
     * the tasks also check isAdded and isDetached themselves.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && hideLoadingDialogTask != null) {
            handler.removeCallbacks(hideLoadingDialogTask);
        }
        if (handler != null && showLoadingDialogTask != null) {
            handler.removeCallbacks(showLoadingDialogTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial fetch uses the base class's loading state, which loadTitles ends with
        // hideLoadingNow; loadingDialog below is used only by equip and unequip.
        showLoadingDelayed(500);
        loadingText = getString(R.string.title_equipped);
        loadingDialog = new LoadingDialog2(getActivity());
        // No dimming behind the dialog, and touches outside it do not dismiss it.
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setMessage(loadingText);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Checking isShowing makes posting this harmless when the dialog was never shown.
        hideLoadingDialogTask = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null &&
                        loadingDialog.isShowing() &&
                        isAdded() &&
                        !isDetached()) {
                    loadingDialog.dismiss();
                }
            }
        };
        // The message is applied again after show so the dialog reflects whatever loadingText
        // holds at run time.
        showLoadingDialogTask = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null &&
                        isAdded() &&
                        !isDetached()) {
                    loadingDialog.show();
                    loadingDialog.setMessage(loadingText);
                }
            }
        };
        // Retry hides the empty view, restarts the loading state and fetches the list again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingDelayed(500);
                loadTitles();
            }
        });
        loadTitles();
    }

    /**
     * GET with no parameters; rows are built only when the data and its list are both non-null,
     * otherwise the page stays without rows, and a failed request switches to the network-state
     * view.
     */
    private void loadTitles() {
        OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/user/info/titles", null, new
                ResultCallback<UserTitleListBean>() {
                    @Override
                    public void onResponse(final UserTitleListBean response) {
                        hideLoadingNow();
                        if (response != null &&
                                response.getData() != null &&
                                response.getData().getList() != null) {
                            showTitles(response.getData().getList());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Removing the pending show task first means a reply inside the 500 ms window never shows the
     * dialog: a reply at 200 ms cancels the show, and the hide task then finds the dialog not
     * showing and does nothing.
     */
    private void hideLoading() {
        if (handler != null && showLoadingDialogTask != null) {
            handler.removeCallbacks(showLoadingDialogTask);
        }
        if (handler != null && hideLoadingDialogTask != null) {
            handler.post(hideLoadingDialogTask);
        }
    }

    /**
     * Reached from UnequipConfirmListener.ok after the user confirms; with no network it only
     * shows a toast, sending no request and posting no dialog.
     */
    final void unequipTitle(UserTitleListBean.DataBean.ListBean bean) {
        if (com.netease.avg.a13.util.NetWorkUtils.getNetWorkType(getContext()) == com.netease
                .avg.a13.util.NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Posted before loadingText is changed on the next line; the 500 ms delay and the read at
        // run time mean the unequip text is still the one shown.
        if (handler != null && showLoadingDialogTask != null) {
            handler.postDelayed(showLoadingDialogTask, 500);
        }
        loadingText = getString(R.string.unequip);
        // Resolved before the request so the callback only needs the stored string.
        final String cancelledText = getString(R.string.cancelled_successfully);
        // The request body is the title's id and type as JSON, sent with DELETE to the equip path.
        EquipUserTitle equipUserTitle = new EquipUserTitle(bean.getId(), bean.getTitleType());
        Gson gson = new Gson();
        String params = gson.toJson(equipUserTitle);
        OkHttpManager.getInstance().deleteAsyn("http://app.example/avg-portal-api/user/info/title/equip",
                params, new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(final BaseBean response) {
                        hideLoading();
                        // Success means a state code equal to NORMAL_CODE: the cached session
                        // user's title is cleared, a toast confirms and the fragment closes. Any
                        // other state with a message shows that message, and any other reply only
                        // hides the dialog.
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == Constant.NORMAL_CODE) {
                            UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession
                                    .currentUser;
                            if (userInfoBean != null) {
                                userInfoBean.setUserTitle("");
                            }
                            ToastUtil.getInstance().toast(cancelledText);
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else if (response != null && response.getState() != null && response
                                .getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                    }
                });
    }

    /**
     * Same flow as unequipTitle but sent with PUT to the same path; on success it stores the
     * item's name as the cached title and closes without a toast.
     */
    final void equipTitle(UserTitleListBean.DataBean.ListBean item) {
        if (com.netease.avg.a13.util.NetWorkUtils.getNetWorkType(getContext()) == com.netease
                .avg.a13.util.NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Here the text is set before the show task is posted.
        loadingText = getString(R.string.title_equipped);
        if (handler != null && showLoadingDialogTask != null) {
            handler.postDelayed(showLoadingDialogTask, 500);
        }
        EquipUserTitle equipUserTitle = new EquipUserTitle(item.getId(), item.getTitleType());
        Gson gson = new Gson();
        String params = gson.toJson(equipUserTitle);
        OkHttpManager.getInstance().putAsyn("http://app.example/avg-portal-api/user/info/title/equip", params,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(final BaseBean response) {
                        hideLoading();
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == Constant.NORMAL_CODE) {
                            UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession
                                    .currentUser;
                            if (userInfoBean != null) {
                                userInfoBean.setUserTitle(item.getName());
                            }
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else if (response != null && response.getState() != null && response
                                .getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                    }
                });
    }

    /**
     * Row building is deferred through the handler; nothing happens when the handler or the list
     * is null.
     */
    private void showTitles(List<UserTitleListBean.DataBean.ListBean> titles) {
        if (handler != null && titles != null) {
            handler.post(new TitleListRunnable(this, titles));
        }
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment.
     */
    @SuppressLint("ValidFragment")
    public EditUserTitleFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_edit_user_title_layout, container, false);
    }
}
