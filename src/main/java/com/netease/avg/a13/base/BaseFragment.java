/*
 * Base fragment that gives its subclasses shared loading, empty-state, progress-dialog and
 * pull-to-refresh overlays, plus page-view logging. Every overlay change is wrapped in a Runnable
 * and posted to one Handler, so each method first removes the pending task it would replace and
 * the most recent call wins. The Handler, the inflater, the common views and several tasks are
 * created in onViewCreated, so posting methods called before that, or after onDestroy, find null
 * and do nothing. Logging runs through the lifecycle: onCreate sets up the session and logs the
 * page click, onResume starts a two-minute heartbeat loop, and onPause sends one final heartbeat
 * and stops the loop. onDestroyView drops all queued callbacks and clears image caches, and
 * onDestroy nulls the fields.
 */
package com.netease.avg.a13.base;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.GoRefresh.GoRefreshLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.hvp.HeaderScrollHelper;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
import com.netease.avg.a13.fragment.dynamic.add.AiDrawingFragment;
import com.netease.avg.a13.fragment.game.FansRankItemFragment;
import com.netease.avg.a13.fragment.login.DeleteAccountSuccessFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import app.dialog.LoadingDialog2;
import app.media.GlideFacade;

/**
 * The three interfaces are met with defaults that subclasses override: getContentView returns
 * null, captchaFinish does nothing and onRefresh does nothing.
 */
public abstract class BaseFragment extends Fragment implements
        HeaderScrollHelper.ScrollableContainer, A13CaptchaManager.InitListener,
        SwipeRefreshLayout.OnRefreshListener {

  protected View statusBarFix;
  protected View headerLayout;

  protected CommonTextView titleText;

  /**
   * Built fresh by each showStateView run and set back to null when that run hides the state view,
   * so outside code must check it for null.
   */
  public RelativeLayout emptyView;
  protected ImageView emptyImage;
  protected CommonTextView emptyTextView;
  protected CommonTextView emptyButton;
  protected String emptyText;
  /**
   * Image for state 0 only; the other states choose their own drawables.
   */
  protected int emptyImageRes = R.drawable.empty_1;

  protected RelativeLayout loadingView;
  protected LottieAnimationView loadingAnimation;
  /**
   * Loops from 0 to 1 for as long as the loading view is shown, writing its value into
   * loadingAnimation as Lottie progress; hideLoadingDelayed cancels it.
   */
  private ValueAnimator loadingAnimator;
  protected ViewGroup loadingContainer;

  private LoadingDialog2 progressDialog;

  private Unbinder unbinder;

  /**
   * Replaced on every showStateView call, after any still-queued earlier instance has been removed
   * from the handler.
   */
  protected Runnable showEmptyTask;
  protected Runnable hideLoadingTask;
  protected Runnable showLoadingTask;
  /**
   * Neither task is posted in this class; onDestroyView removes delayedTask from the handler, and
   * onDestroy nulls both.
   */
  protected Runnable delayedTask;
  public Runnable pendingTask;

  protected Runnable showNewEmptyTask;
  protected Runnable clearNewLoadingTask;
  protected Runnable showNewLoadingTask;
  protected Runnable clearNewLoadingAnimTask;
  private Runnable stopRefreshTask;
  private Runnable progressDialogTask;

  /**
   * Created in onViewCreated and nulled in onDestroy; every method that posts checks it for null
   * first, so calls outside that window are ignored.
   */
  public Handler handler;

  private View.OnClickListener retryListener;
  private View.OnClickListener emptyClickListener;

  protected String pageKey;
  protected String pageName;
  protected int pageIndex;

  public String loadingMessage;

  private Runnable heartbeatTask;

  /**
   * Start of the interval reported by the next heartbeat; reset by recordPageStartTime.
   */
  protected long pageStartTime;
  /**
   * Time of the last isRequestTooFrequent call, whatever it returned; starts at 0, so the first
   * call always passes.
   */
  public long lastRequestTime;

  protected GoRefreshLayout refreshLayout;

  protected boolean isRefreshing;
  protected boolean isLoading;

  protected int retryCount;

  protected boolean loaded;

  /**
   * True when no topic session id existed as this fragment was created; only such a fragment
   * clears the global id again in onDestroyView.
   */
  protected boolean ownsSession = false;

  protected View newLoadingView;
  protected ImageView newLoadingImage;
  protected View newEmptyView;
  private Animation newLoadingAnimation;
  protected ViewGroup newLoadingContainer;

  protected boolean refreshEnabled;
  protected boolean isResumed;
  protected boolean pageVisible = true;

  public PageParamBean pageParam = new PageParamBean();
  /**
   * Only stored here; nothing in this class reads it.
   */
  private String pageTag = "";

  public PageParamBean secondaryPageParam = new PageParamBean();

  protected SwipeRefreshLayout swipeRefreshLayout;
  protected boolean autoLoad = true;
  protected int scrollOffset;
  protected Runnable refreshRunnable;

  private boolean inited = true;

  /**
   * Base delay for showLoadingWithDefaultDelay, which adds 500 ms, giving 800 ms by default.
   */
  protected int loadDelay = 300;

  /**
   * Taken from getContext in onViewCreated and used by every task that inflates an overlay.
   */
  public LayoutInflater layoutInflater;

  /**
   * Looks up the optional common views. A subclass layout may lack any of them, so later code
   * checks each one for null. Both overlay containers start GONE, so an overlay only appears once
   * a posted task makes its container visible.
   */
  private void initViews(View view) {
    try {
      statusBarFix = view.findViewById(R.id.status_bar_fix);
      headerLayout = view.findViewById(R.id.header_layout);

      titleText = view.findViewById(R.id.title_text);
      loadingContainer = view.findViewById(R.id.loading_container_layout);
      if (loadingContainer != null) {
        loadingContainer.setVisibility(View.GONE);
      }

      newLoadingContainer = view.findViewById(R.id.new_loading_container_layout);
      if (newLoadingContainer != null) {
        newLoadingContainer.setVisibility(View.GONE);
      }
    } catch (Exception e) {

    }

    if (titleText != null) {
      CommonUtil.boldText(titleText);
    }

    // The status bar height is kept only for two fragment types. Every other fragment collapses
    // the spacer to 0, so a layout with status_bar_fix still draws from the top edge.
    if (statusBarFix != null) {
      ViewGroup.LayoutParams params1 = statusBarFix.getLayoutParams();
      params1.height = CommonUtil.getStatusBarHeight(getActivity());
      if (!(this instanceof DeleteAccountSuccessFragment) && !(this instanceof AiDrawingFragment)) {
        params1.height = 0;
      }
      statusBarFix.setLayoutParams(params1);
    }

    // Created here rather than at declaration, so stopRefreshing does nothing until the view
    // exists. refreshLayout is read when the task runs, not when it is built.
    stopRefreshTask = new Runnable() {
      @Override
      public void run() {
        GoRefreshLayout refreshLayout1 = refreshLayout;
        if (refreshLayout1 != null) {
          try {
            refreshLayout1.refreshComplete();
          } catch (Exception e) {

          }
        }
      }
    };


    // Setting a listener makes the root clickable, so taps on its empty areas are consumed instead
    // of passing to views behind the fragment.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  // 完全隐藏 loading 的延迟任务
  protected void hideLoadingDelayed(int delay) {
    // 取消之前的显示和隐藏任务
    if (handler != null && showLoadingTask != null) {
      handler.removeCallbacks(showLoadingTask);
    }

    if (handler != null && hideLoadingTask != null) {
      handler.removeCallbacks(hideLoadingTask);
    }

    hideLoadingTask = new Runnable() {
      @Override
      public void run() {
        try {
          // Returns when an earlier hide has already dropped the view or the fragment is detached.
          if (!isAdded() || loadingView == null || loadingAnimation == null) {
            return;
          }
          loadingAnimation.playAnimation();

          // The animator is stopped and loses its listener before the view is detached, so it no
          // longer writes progress into a Lottie view that is gone.
          if (loadingAnimator != null) {
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.cancel();
          }

          // 完全移除视图，释放资源
          loadingView.setVisibility(View.GONE);
          if (loadingContainer != null) {
            loadingContainer.removeView(loadingView);

            loadingContainer.setVisibility(View.GONE);
          }
          // Clearing these makes a repeated run return early and makes the next show task inflate
          // a new view.
          loadingView = null;
          loadingAnimation = null;
          loadingAnimator = null;

        } catch (Exception e) {

        }
      }
    };
    if (handler != null) {
      handler.postDelayed(hideLoadingTask, delay);
    }
  }

  // 恢复新版加載效果
  protected void resetNewLoading() {
    if (handler != null && clearNewLoadingTask != null) {
      handler.removeCallbacks(clearNewLoadingTask);
    }

    // Built once and reused; the removeCallbacks above keeps at most one copy queued.
    if (clearNewLoadingTask == null) {
      clearNewLoadingTask = new Runnable() {
        @Override
        public void run() {
          try {
            newLoadingContainer.removeAllViews();
            newLoadingContainer.setVisibility(View.GONE);
          } catch (Exception e) {

          }
        }
      };
    }

    if (handler != null) {
      handler.post(clearNewLoadingTask);
    }

    showNewLoadingView();
  }

  // 清除新版加載效果
  public void clearNewLoadingView() {
    if (handler != null && showNewLoadingTask != null) {
      handler.removeCallbacks(showNewLoadingTask);
    }

    if (clearNewLoadingAnimTask == null) {
      clearNewLoadingAnimTask = new Runnable() {
        @Override
        public void run() {
          try {
            newLoadingContainer.removeAllViews();
            newLoadingContainer.setVisibility(View.GONE);
            // newLoadingAnimation is null when the show task never ran. The exception then lands
            // in the catch after the container has already been emptied and hidden.
            newLoadingAnimation.cancel();
            newLoadingAnimation = null;
          } catch (Exception e) {

          }
        }
      };
    }

    if (handler != null) {
      handler.post(clearNewLoadingAnimTask);
    }
  }

  // 结束下拉刷新
  protected void stopRefreshing() {
    if (handler != null && stopRefreshTask != null) {
      handler.post(stopRefreshTask);
    }
  }

  // 关闭 loading
  protected void dismissProgressDialog() {
    if (handler != null && progressDialogTask != null) {
      handler.removeCallbacks(progressDialogTask);
    }
    if (getActivity() != null && isAdded()) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          } catch (Exception e) {

          }
        }
      });
    }
  }

  /**
   * The offsets and the drag distance of 300 are in pixels. Refresh gestures come back to this
   * fragment's onRefresh.
   */
  protected void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
    this.swipeRefreshLayout = refreshLayout;
    if (this.swipeRefreshLayout != null) {

      this.swipeRefreshLayout.setProgressViewEndTarget(false, 300);
      this.swipeRefreshLayout.setProgressViewOffset(false, 0, 300);
      this.swipeRefreshLayout.setDistanceToTriggerSync(300);

      int color = getResources().getColor(R.color.refresh_color);
      this.swipeRefreshLayout.setColorSchemeColors(color);
      this.swipeRefreshLayout.setOnRefreshListener(this);
      setRefreshLayout(null);

    }
  }

  // 判断请求是否过于频繁
  protected boolean isRequestTooFrequent(long requestSpace) {
    long currentTimeMillis = System.currentTimeMillis();
    if (Math.abs(currentTimeMillis - lastRequestTime) > requestSpace) {
      lastRequestTime = System.currentTimeMillis();
      return false;
    } else {
      lastRequestTime = System.currentTimeMillis();
      return true;
    }
  }

  // 显示网络状态视图
  public void showNetworkState() {
    NetWorkUtils.NetWorkType netWorkType = NetWorkUtils.getNetWorkType(getContext());
    if (netWorkType == NetWorkUtils.NetWorkType.NONE) {
      showStateView(true, 2);
    } else {
      showStateView(true, 1);
    }
  }

  // 发送心跳
  public void sendHeartbeat() {
    if (pageParam != null && pageParam.isIsCurrentPage() && !TextUtils
        .isEmpty(pageParam.getPageDetailType())) {
      A13LogManager.getInstance()
          .heartHeat(Math.abs(System.currentTimeMillis() - pageStartTime), pageParam);
      startPageTracking();
    }
  }

  // 开始页面跟踪
  public void startPageTracking() {
    if (pageParam != null && !TextUtils.isEmpty(pageParam.getPageDetailType())) {
      recordPageStartTime();
    }

  }

  // 设置空数据提示
  public void setEmptyText(String str) {
    if (emptyText != null) {
      emptyText = str;
    }
  }

  /**
   * 设置来源页面参数
   *
   * @param pageParam 来源页面参数
   * @return BaseFragment
   */
  public BaseFragment setFromPage(PageParamBean pageParam) {
    // Copies the source into the existing pageParam instead of replacing it; a null argument, or a
    // pageParam already nulled by onDestroy, leaves it unchanged.
    if (pageParam != null && this.pageParam != null) {
      this.pageParam.setFromPage(pageParam);
    }
    return this;
  }

  /**
   * Recreates the holders that onDestroy nulls. onCreate calls it before it reads pageParam.
   */
  public void ensurePageParams() {
    if (pageParam == null) {
      pageParam = new PageParamBean();
    }
    if (secondaryPageParam == null) {
      secondaryPageParam = new PageParamBean();
    }

    if (fromPageInfo == null) {
      fromPageInfo = new FromPageInfo();
    }
  }

  // 设置进度对话框文字并延迟显示
  protected void updateProgressMessage(String message) {
    loadingMessage = message;

    // 取消之前的显示任务
    if (handler != null && progressDialogTask != null) {
      handler.removeCallbacks(progressDialogTask);
    }

    if (handler != null && progressDialogTask != null) {
      handler.postDelayed(progressDialogTask, 500);
    }
  }

  // 显示状态视图
  public void showStateView(boolean show, int state) {
    if (handler != null && showEmptyTask != null) {
      handler.removeCallbacks(showEmptyTask);
    }

    showEmptyTask = new Runnable() {
      @Override
      public void run() {
        try {

          // Ends any pull-to-refresh animation so it does not keep spinning over the state view.
          GoRefreshLayout refreshLayout1 = refreshLayout;
          if (refreshLayout1 != null) {
            try {
              refreshLayout1.refreshComplete();
            } catch (Exception e) {

            }
          }

          // 创建空数据view
          emptyView = createEmptyView();

          if (BaseFragment.this instanceof FansRankItemFragment) {
            CommonUtil.setTopGradientBackground(emptyView, getActivity(), 11, "#FFFFFF");
          }
          emptyTextView = emptyView.findViewById(R.id.empty_text);
          emptyImage = emptyView.findViewById(R.id.empty_img);
          emptyButton = emptyView.findViewById(R.id.empty_button);

          // With no loading container in the layout, this throws, the catch swallows it and no
          // state view is shown.
          loadingContainer.removeAllViews();
          loadingContainer.addView(emptyView);
          loadingContainer.setVisibility(View.VISIBLE);

          switch (state) {
            case 0:
              // 普通
              if (emptyTextView != null) {
                emptyTextView.setText(emptyText);
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(emptyImageRes);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
              }
              if (emptyView != null) {
                // Clears a retry listener left over from an earlier state-1 run, because emptyView
                // is rebuilt but listeners are set per case.
                emptyView.setOnClickListener(null);
              }
              break;
            case 1:
              // 失败
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.loading_failed_please_tap));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.img_loading_fail);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
              }
              // Here the whole view is the retry target and the button stays hidden; state 2 does
              // the opposite.
              if (emptyView != null && retryListener != null) {
                emptyView.setOnClickListener(retryListener);
              }
              break;
            case 2:
              // 网络断开
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.cant_find_the_way_to_doki_1));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_2);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.reload));
                emptyButton.setTextColor(Color.parseColor("#999999"));
                emptyButton.setBackgroundResource(R.drawable.no_net_bt_bg);
              }
              if (emptyButton != null && retryListener != null) {
                emptyButton.setOnClickListener(retryListener);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 3:
              // 未登录
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.please_log_in_to_view_the));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.tao_here_to_log_in));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null) {
                emptyButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    LoginManager.getInstance().loginIn(getActivity(), null);
                  }
                });
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 4:
              // 未登录
              finishSwipeRefresh();
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.please_log_in_first));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_collection);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.login_now));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null) {
                emptyButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    LoginManager.getInstance().loginIn(getActivity(), null);
                  }
                });
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 5:
              // 未登录
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.please_log_in_to_view_you));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.tao_here_to_log_in));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null) {
                emptyButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    LoginManager.getInstance().loginIn(getActivity(), null);
                  }
                });
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 6:
              // 无关注内容
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.no_content_followed));
                // A non-empty emptyText takes precedence over this case's own string; cases 7, 8
                // and 9 apply the same rule.
                if (!TextUtils.isEmpty(emptyText)) {
                  emptyTextView.setText(emptyText);
                }
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
                emptyButton.setText(getString(R.string.find_out_exciting_content));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null && retryListener != null) {
                emptyButton.setOnClickListener(retryListener);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 7:
              // 无发布内容
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.no_content_published));
                if (!TextUtils.isEmpty(emptyText)) {
                  emptyTextView.setText(emptyText);
                }
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.publish_now));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null && retryListener != null) {
                emptyButton.setOnClickListener(retryListener);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 8:
              // 无徽章
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.no_badges_received));
                if (!TextUtils.isEmpty(emptyText)) {
                  emptyTextView.setText(emptyText);
                }
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.view_all_badges));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null && retryListener != null) {
                emptyButton.setOnClickListener(retryListener);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case 9:
              // 作者创作中
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.the_author_is_still_worki));
                if (!TextUtils.isEmpty(emptyText)) {
                  emptyTextView.setText(emptyText);
                }
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_3);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
                emptyButton.setText(getString(R.string.view_all_badges));
                emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                CommonUtil
                    .setGradientBackground(emptyButton, getActivity(), 33.0F, "#FF4958",
                        0);
              }
              if (emptyButton != null) {
                emptyButton.setOnClickListener(null);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
            case -1:
              // 下架
              if (emptyTextView != null) {
                emptyTextView.setText(getString(R.string.game_already_delisted));
              }
              if (emptyImage != null) {
                emptyImage.setImageResource(R.drawable.empty_1);
              }
              if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
              }
              if (emptyView != null) {
                emptyView.setOnClickListener(null);
              }
              break;
          }
          if (emptyView != null) {
            // When show is false the view is removed again at once and all its references are
            // cleared, so the next call starts from nothing.
            if (show) {
              emptyView.setVisibility(View.VISIBLE);
            } else {
              emptyView.setVisibility(View.GONE);
              emptyView.removeView(emptyImage);

              loadingContainer.removeView(emptyView);
              loadingContainer.setVisibility(View.GONE);
              emptyView = null;
              emptyImage = null;
              emptyTextView = null;
              emptyButton = null;
            }
          }
        } catch (Exception e) {

        }
      }
    };
    // The hide is queued before showEmptyTask on the same handler with no delay, so the loading
    // view is gone before the state view is added.
    hideLoadingNow();
    if (handler != null) {
      handler.post(showEmptyTask);
    }
  }

  // 延迟显示加载视图的任务
  protected void showLoadingDelayed(int delay) {
    // 取消之前的延迟任务
    if (handler != null && showLoadingTask != null) {
      handler.removeCallbacks(showLoadingTask);
    }

    // 取消隐藏任务
    if (handler != null && hideLoadingTask != null) {
      handler.removeCallbacks(hideLoadingTask);
    }
    if (showLoadingTask == null) {
      showLoadingTask = new Runnable() {
        @Override
        public void run() {
          try {
            loadingView = (RelativeLayout) layoutInflater
                .inflate(R.layout.common_loading_layout, loadingContainer, false);

            if (BaseFragment.this instanceof FansRankItemFragment) {
              CommonUtil.setTopGradientBackground(loadingView, getActivity(), 11, "#FFFFFF");
            }

            loadingAnimation = loadingView.findViewById(R.id.animation_view);

            loadingContainer.removeAllViews();
            loadingContainer.addView(loadingView);

            loadingContainer.setVisibility(View.VISIBLE);

            if (loadingView != null && loadingAnimation != null) {
              loadingView.setVisibility(View.VISIBLE);

              // 循环驱动加载动画的进度
              loadingAnimator = ValueAnimator.ofFloat(0, 1);
              // One 0-to-1 sweep takes 1000 ms and repeats without end until hideLoadingDelayed
              // cancels it.
              loadingAnimator.setDuration(1000); // 1000ms
              loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                  float progress = (float) animation.getAnimatedValue();
                  if (loadingAnimation != null) {
                    loadingAnimation.setProgress(interpolate(0f, 1f, progress));
                  }
                }
              });

              loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);

              loadingAnimator.start();
            }
          } catch (Exception e) {

          }
        }
      };
    }
    if (handler != null) {
      handler.postDelayed(showLoadingTask, delay);
    }
  }

  // 线性插值函数
  protected float interpolate(float start, float end, float progress) {
    return start + progress * (end - start);
  }

  // 显示新版空数据视图
  protected void showNewEmptyView() {
    if (showNewEmptyTask == null) {
      showNewEmptyTask = new Runnable() {
        @Override
        public void run() {
          try {
            newEmptyView = layoutInflater
                .inflate(R.layout.new_common_empty_layout,
                    newLoadingContainer, false);

            newLoadingContainer.removeAllViews();
            newLoadingContainer.addView(newEmptyView);

            newLoadingContainer.setVisibility(View.VISIBLE);
            newEmptyView.setOnClickListener(emptyClickListener);
          } catch (Exception e) {

          }
        }
      };
    }
    if (handler != null) {
      handler.post(showNewEmptyTask);
    }
  }

  // 显示新版加载动画视图
  protected void showNewLoadingView() {
    if (handler != null && showNewLoadingTask != null) {
      handler.removeCallbacks(showNewLoadingTask);
    }

    if (showNewLoadingTask == null) {
      showNewLoadingTask = new Runnable() {
        @Override
        public void run() {
          try {
            newLoadingView = layoutInflater
                .inflate(R.layout.new_common_loading_layout,
                    newLoadingContainer, false);
            newLoadingImage = newLoadingView
                .findViewById(R.id.loading_img);

            newLoadingContainer.removeAllViews();
            newLoadingContainer.addView(newLoadingView);

            newLoadingContainer.setVisibility(View.VISIBLE);

            newLoadingAnimation = AnimationUtils
                .loadAnimation(getActivity(),
                    R.anim.ani_new_loading_img);
            LinearInterpolator lin = new LinearInterpolator();
            newLoadingAnimation.setInterpolator(lin);
            newLoadingImage.startAnimation(newLoadingAnimation);
          } catch (Exception e) {

          }
        }
      };
    }
    if (handler != null) {
      handler.postDelayed(showNewLoadingTask, 500);
    }
  }

  // 优化RecyclerView
  protected void optimizeRecyclerView(RecyclerView recyclerView) {
    try {
      recyclerView.setItemViewCacheSize(2); // 只缓存2个ViewHolder
      recyclerView.getRecycledViewPool().clear(); // 清理旧池

      if (getActivity() != null) {
        GlideFacade.withApplicationContext(getActivity()).clearMemory();
      }

    } catch (Exception e) {

    }
  }

  // 优化RecyclerView
  protected void optimizeRecyclerViewWithPool(RecyclerView recyclerView, int viewType) {
    // Same as optimizeRecyclerView, except that the pool is kept and holders of the given viewType
    // are limited to one.
    try {
      recyclerView.setItemViewCacheSize(2); // 只缓存2个ViewHolder
      recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 1); // 限制该类型的复用数量

      if (getActivity() != null) {
        GlideFacade.withApplicationContext(getActivity()).clearMemory();
      }

    } catch (Exception e) {

    }
  }

  /**
   * 显示或隐藏默认空布局
   */
  public void showEmptyView(boolean show) {
    showStateView(show, 0);
  }

  /**
   * Hook with no behaviour here.
   */
  public void onPageVisibilityChanged(boolean visible) {
  }

  /**
   * With the default loadDelay of 300, the loader appears after 800 ms.
   */
  protected void showLoadingWithDefaultDelay() {
    showLoadingDelayed(loadDelay + 500); // 在 loadDelay 基础上再延迟500ms
  }

  protected void showLoadingNow() {
    showLoadingDelayed(0); // 立即
  }

  /**
   * A hide with zero delay is still posted, so it runs after the work already queued on the
   * handler.
   */
  protected void hideLoadingNow() {
    hideLoadingDelayed(0); // 立即
  }

  /**
   * showStateView fills whatever this returns through the ids empty_text, empty_img and
   * empty_button, so an override must supply those ids or accept their absence. The container is
   * passed only for layout params, and the caller adds the view itself.
   */
  protected RelativeLayout createEmptyView() {
    RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_layout,
        loadingContainer, false);
    return emptyView;
  }

  @Override
  public View getContentView() {
    return null;
  }

  public PageParamBean getPageParam() {
    return pageParam;
  }

  /**
   * Default style value returned when a subclass does not override it.
   */
  public int getPageStyle() {
    return 1;
  }

  /**
   * setUserVisibleHint forwards visibility to the fragment returned here; null means no
   * forwarding.
   */
  public Fragment getChildFragment() {
    return null;
  }

  protected void recordPageStartTime() {
    pageStartTime = System.currentTimeMillis();
  }

  /**
   * Base layout whose ids initViews looks up; subclasses that inflate their own layout skip the
   * shared overlays unless it contains those ids.
   */
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_base_layout, container, false);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // ownsSession is decided before createSession may fill the id, so only the first community
    // fragment to start a session owns it.
    if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
      ownsSession = true;
    }
    recordPageStartTime();

    ensurePageParams();
    if (pageParam != null && "COMMUNITY".equals(pageParam.getPageType())) {
      if (pageParam.isIsCurrentPage()) {
        // The community home fragment starts a session only when its entryType is 1; any other
        // current community page always starts one.
        if (this instanceof DynamicHomeMainFragment) {
          DynamicHomeMainFragment mainFragment = ((DynamicHomeMainFragment) this);
          if (mainFragment.entryType == 1) {
            CommonUtil.createSession();
          }
        } else {
          CommonUtil.createSession();
        }
      }
    }
    // The session id is stamped after any new session exists, so the page-click log carries it.
    if (pageParam != null) {
      pageParam.setSessionId(A13LogManager.TOPIC_SESSION_ID);
      A13LogManager.getInstance().logPageClick(pageParam, pageParam.getFromPage());
    }
  }

  /**
   * Drops references to views, tasks and the handler. Later calls that check these fields for null
   * become no-ops, and ensurePageParams restores the page holders.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    unbinder = null;
    emptyText = null;
    statusBarFix = null;
    headerLayout = null;
    emptyView = null;

    emptyTextView = null;
    titleText = null;
    emptyImage = null;
    emptyButton = null;
    loadingView = null;
    loadingContainer = null;
    loadingAnimation = null;
    loadingAnimator = null;
    delayedTask = null;
    refreshLayout = null;
    showEmptyTask = null;
    showLoadingTask = null;
    hideLoadingTask = null;
    pendingTask = null;
    handler = null;
    retryListener = null;
    pageKey = null;
    pageName = null;
    stopRefreshTask = null;
    progressDialogTask = null;
    progressDialog = null;
    loadingMessage = null;
    layoutInflater = null;
    heartbeatTask = null;
    newLoadingView = null;
    newLoadingImage = null;
    newEmptyView = null;
    newLoadingAnimation = null;
    newLoadingContainer = null;
    showNewEmptyTask = null;
    clearNewLoadingTask = null;
    showNewLoadingTask = null;
    clearNewLoadingAnimTask = null;
    emptyClickListener = null;
    pageParam = null;
    secondaryPageParam = null;
    swipeRefreshLayout = null;
    refreshRunnable = null;
    fromPageInfo = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is set in onViewCreated; this relies on that having run.
    unbinder.unbind();

    // Only the fragment that found no session id at creation clears the global community session.
    if (ownsSession && null != this.pageParam && "COMMUNITY"
        .equals(this.pageParam.getPageType())) {
      A13LogManager.TOPIC_SESSION_ID = "";
    }

    if (handler != null && showLoadingTask != null) {
      handler.removeCallbacks(showLoadingTask);
    }

    if (handler != null && heartbeatTask != null) {
      handler.removeCallbacks(heartbeatTask);
    }
    if (handler != null && delayedTask != null) {
      handler.removeCallbacks(delayedTask);
    }
    if (handler != null && showEmptyTask != null) {
      handler.removeCallbacks(showEmptyTask);
    }
    if (handler != null && stopRefreshTask != null) {
      handler.removeCallbacks(stopRefreshTask);
    }
    if (handler != null && hideLoadingTask != null) {
      handler.removeCallbacks(hideLoadingTask);
    }

    if (handler != null) {
      handler.removeCallbacks(null);
      // Removes every callback and message still queued on this handler, including those not
      // removed by name above, such as progressDialogTask and the new-style loading tasks.
      handler.removeCallbacksAndMessages(null);
    }

    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (Exception e) {

    }

    // Listeners are detached so the animator no longer writes into the Lottie view being released.
    if (loadingAnimator != null) {
      loadingAnimator.removeAllUpdateListeners();
      loadingAnimator = null;
    }

    if (loadingAnimation != null) {
      loadingAnimation = null;
    }
    try {
      // Clears both Fresco's and Glide's memory caches each time any fragment's view is destroyed.
      Fresco.getImagePipeline().clearCaches();
      if (getActivity() != null) {
        GlideFacade.withApplicationContext(getActivity()).clearMemory();
      }
    } catch (Exception e) {

    }
  }

  /**
   * Hook with no behaviour here.
   */
  public void onPageReset() {

  }

  /**
   * Order matters: the handler, inflater and default strings must exist before any task that uses
   * them is posted, and initViews must run before the overlay methods can find their containers.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    layoutInflater = LayoutInflater.from(getContext());

    emptyText = getString(R.string.no_content_for_now_1);
    loadingMessage = getString(R.string.sending_candies);

    // Bound to the looper of the thread running onViewCreated, which is the main thread, so posted
    // tasks may touch views.
    handler = new Handler();
    initViews(view);

    // Each run dismisses any dialog still showing and creates a new one with the current
    // loadingMessage, so the shown text is the one set last. isAdded is checked just before show,
    // since the fragment may have detached during the 500 ms delay.
    progressDialogTask = new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          progressDialog = new LoadingDialog2(getContext());
          progressDialog.setMessage(loadingMessage);
          progressDialog.setCanceledOnTouchOutside(false);
          if (progressDialog != null && isAdded()) {  // 再次检查
            progressDialog.show();
            progressDialog.setMessage(loadingMessage);
          }
        } catch (Exception e) {

        }
      }
    };

    // Reposts itself every 2 * 60 * 1000 = 120000 ms while the fragment is attached; once detached
    // it stops rescheduling. onPause removes it.
    heartbeatTask = new Runnable() {
      @Override
      public void run() {
        if (isAdded()) {
          sendHeartbeat();
          if (handler != null && heartbeatTask != null) {
            handler.postDelayed(heartbeatTask, 2 * 60 * 1000);
          }
        }
      }
    };
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  /**
   * A null listener is ignored and the previous one kept. showStateView reads the field when its
   * task runs, so the listener must be set before that.
   */
  protected void setRetryListener(View.OnClickListener retryListener) {
    if (retryListener != null) {
      this.retryListener = retryListener;
    }
  }

  public void setEmptyImage(int emptyImageRes) {
    this.emptyImageRes = emptyImageRes;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Removing before posting keeps exactly one heartbeat queued; the first fires two minutes
    // after resume.
    isResumed = true;
    startPageTracking();
    if (handler != null && heartbeatTask != null) {
      handler.removeCallbacks(heartbeatTask);
    }
    if (handler != null && heartbeatTask != null) {
      handler.postDelayed(heartbeatTask, 2 * 60 * 1000);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // 页面暂停时发送心跳
    sendHeartbeat();
    isResumed = false;

    if (handler != null && heartbeatTask != null) {
      handler.removeCallbacks(heartbeatTask);
    }
    // Pauses the shared audio player whenever any fragment pauses.
    A13AudioPlayManager.getInstance(null).pause();

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Log.e("sdsddd", this.toString() + " ：" + isVisibleToUser);
    try {
      // Glide requests bound to this fragment are paused while it is hidden and resumed when it
      // becomes visible, and the same hint is passed to the child fragment.
      if (isAdded() && !isDetached()) {
        if (isVisibleToUser) {
          GlideFacade.withFragment(this).onStart();   // 恢复请求
        } else {
          GlideFacade.withFragment(this).onStop();    // 停止请求
        }
        if (getChildFragment() != null) {
          getChildFragment().setUserVisibleHint(isVisibleToUser);
        }
      }
    } catch (Exception e) {
      Log.e("sdsddd", e.toString());
    }

  }

  @Override
  public void captchaFinish() {

  }

  /**
   * 来源页面信息
   */
  protected FromPageInfo fromPageInfo = new FromPageInfo();


  /**
   * Replaces the whole holder; unlike setSecondaryPageParam, null is stored as given.
   */
  public void setFromPageInfo(FromPageInfo fromPageInfo) {
    this.fromPageInfo = fromPageInfo;
  }


  /**
   * Changes only showLoadingWithDefaultDelay, which adds 500 ms to this value.
   */
  protected void setLoadDelay(int loadDelay) {
    this.loadDelay = loadDelay;
  }

  protected void setEmptyClickListener(View.OnClickListener emptyClickListener) {
    this.emptyClickListener = emptyClickListener;
  }

  /**
   * A null argument keeps the current holder; returns this so calls can be chained.
   */
  public BaseFragment setSecondaryPageParam(PageParamBean secondaryPageParam) {
    if (null != secondaryPageParam) {
      this.secondaryPageParam = secondaryPageParam;
    }
    return this;
  }

  /**
   * Null is ignored, so once a layout has been set this method cannot clear it; the stopRefresh
   * and state-view tasks call refreshComplete on it.
   */
  protected void setRefreshLayout(GoRefreshLayout refreshLayout) {
    if (refreshLayout != null) {
      this.refreshLayout = refreshLayout;
    }
  }

  /**
   * Posted so it runs after the work already queued. A refresh layout that is not visible, or a
   * fragment that is detached, is left alone.
   */
  protected void finishSwipeRefresh() {
    if (this.handler != null) {
      this.handler.post(new Runnable() {
        @Override
        public void run() {
          if (isAdded() && !isDetached()) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() == View.VISIBLE) {
              swipeRefreshLayout.setRefreshing(false);
              swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
          }

        }
      });

    }
  }


  @Override
  public void onRefresh() {

  }

  public void setPageTag(String pageTag) {
    this.pageTag = pageTag;
  }

  /**
   * Only stored here; nothing in this class reads it.
   */
  public void setScrollOffset(int scrollOffset) {
    this.scrollOffset = scrollOffset;
  }
}
