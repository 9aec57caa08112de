/*
 * Opens a lucky bag on the server and shows the outcome. openGitBox checks the network and a 100
 * ms repeat guard, then schedules a loading dialog through showLoading and sends a PUT request.
 * The reply first goes through doFinish to cancel or hide the loading dialog. It then posts
 * EventBus events and opens a result dialog that can start the same request again. The handler,
 * the pending show runnable and mLastOpenTime are shared across calls, and delete() cuts the
 * handler out.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import app.dialog.LoadingDialog2;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OpenFuDaiBean;

import app.dialog.BoxCardsDialog;
import app.dialog.NoBagDialog;
import app.dialog.OpenLuckyBagDialog;
import app.dialog.SingleCardDialog;
import app.media.UserSession;

import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BoxOpenedEvent;
import com.netease.avg.a13.event.CardBoxEmptyEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import com.netease.avg.a13.util.ScreenUtil;

public class OpenBoxUtil {
    private LoadingDialog2 loadingDialog;
    /**
     * Time the last request was sent; openGitBox ignores calls within 100 ms of it.
     */
    private long mLastOpenTime;
    private Handler mHandler;
    private Runnable mShowDialogRunnable;
    private String mLoadingString;
    Activity mActivity;
    
    /**
     * The loading dialog and its runnable are built only when both an activity and a handler are
     * given; without them no loading UI ever appears.
     */
    public OpenBoxUtil(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        mLoadingString = ScreenUtil.getContext().getString(R.string.sending_candies);
        if (mActivity != null && mHandler != null) {
            loadingDialog = new LoadingDialog2(mActivity);
            loadingDialog.setMessage(mLoadingString);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Reads mLoadingString when it runs, so it shows whatever message showLoading set
            // last.
            mShowDialogRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                        loadingDialog.setMessage(mLoadingString);
                    } catch (Exception e1) {
                    }
                }
            };
        }
    }

    /**
     * Cancels a pending show, so a reply within 500 ms never flashes the dialog. It then dismisses
     * any shown dialog on the UI thread, whichever thread calls this.
     */
    final void doFinish() {
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The dialog appears only if the request is still running 500 ms later; removing the runnable
     * first keeps a single pending show.
     */
    private void showLoading(String msg) {
        mLoadingString = msg;
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
            mHandler.postDelayed(mShowDialogRunnable, 500);
        }
    }

    /**
     * Opens the bag with a PUT request. dialog is the one that triggered this call; it is
     * dismissed once the server answers with data or reaches the state-code 548206 branch. gameId
     * is only passed on to repeat calls.
     */
    public void openGitBox(final Dialog dialog, final int bagId, final int gameId) {
        if (NetWorkUtils.getNetWorkType(mActivity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        // 防止短时间内重复请求
        if (Math.abs(System.currentTimeMillis() - mLastOpenTime) <= 100) {
            return;
        }
        // The timestamp is taken after showLoading, and Math.abs keeps the 100 ms guard working if
        // the clock moves back.
        showLoading(ScreenUtil.getContext().getString(R.string.opening_lucky_bag));
        mLastOpenTime = System.currentTimeMillis();
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/luck-bag/" + bagId + "/open", "",
                new ResultCallback<OpenFuDaiBean>() {
                    @Override
                    public void onResponse(final OpenFuDaiBean bean) {
                        // Runs before any branch; if bean is null, closing the loading dialog is
                        // all that happens.
                        doFinish();
                        if (bean != null && bean.getData() != null) {
                            // These three events go out whenever data is present, even when the
                            // list is empty and no result dialog follows.
                            EventBus.getDefault().post(new BoxChangedEvent());
                            EventBus.getDefault().post(new CardBoxEmptyEvent(1));
                            EventBus.getDefault().post(new BoxOpenedEvent(bean));
                            if (mActivity != null) {
                                if (bean.getData().size() == 1 && bean.getData().get(0) != null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Dialog dialog;
                                                // With UserSession.retryTimes at 0 the single card
                                                // shows in OpenLuckyBagDialog. Otherwise it shows in
                                                // SingleCardDialog, whose confirm opens the same bag
                                                // again and passes itself in, so the next successful
                                                // reply dismisses it.
                                                if (UserSession.retryTimes == 0) {
                                                    dialog = new OpenLuckyBagDialog(mActivity, bean.getData().get(0),
                                                            bean.getData().get(0).getVoteCount(), bagId);
                                                } else {
                                                    dialog = new SingleCardDialog(mActivity, bean.getData().get(0),
                                                            new SingleCardDialog.CardConfirmListener() {
                                                                @Override
                                                                public void ok(Dialog dialog) {
                                                                    openGitBox(dialog, bagId, gameId);
                                                                }
                                                            }, bean.getData().get(0).getVoteCount());
                                                }
                                                dialog.show();
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(true);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } else if (bean.getData().size() > 1) {
                                    // Several cards show together in BoxCardsDialog, whose confirm
                                    // likewise opens the bag again.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                BoxCardsDialog dialog = new BoxCardsDialog(mActivity, bean,
                                                        new BoxCardsDialog.BoxConfirmListener() {
                                                            @Override
                                                            public void ok(Dialog dialog) {
                                                                openGitBox(dialog, bagId, gameId);
                                                            }
                                                        });
                                                dialog.show();
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(true);
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                                // Posted after the result dialog, so the calling dialog closes
                                // only after its replacement is queued or shown.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } else if (bean != null && bean.getState() != null
                                && bean.getState().getCode() == 548206) {
                            // Closes the calling dialog, then shows NoBagDialog for this bag; both
                            // posts run in this order on the UI thread.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NoBagDialog dialog = new NoBagDialog(mActivity, bagId);
                                            dialog.show();
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                            }
                        } else if (bean != null && bean.getState() != null) {
                            // Any other server state only shows its message as a toast.
                            ToastUtil.getInstance().toast(bean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request only hides the loading dialog; no message is shown and
                        // the calling dialog stays open.
                        doFinish();
                    }
                });

    }

    /**
     * Drops the handler, so later showLoading and doFinish calls skip scheduling and cancelling;
     * the dismiss in doFinish still runs through the activity.
     */
    public void delete() {
        mHandler = null;
    }

}
