/*
 * Shows the device's cached games as a list with download progress, play and update buttons, batch
 * edit and delete, and start-all, pause-all and update-all actions. Loading runs as a chain:
 * reloadCacheList reads the local database on a worker thread and fills cacheGameList on the main
 * thread. fetchGameStatus then asks the server about those ids and merges its data into the same
 * rows, after which collectUpdatableGames counts outdated games. Download work goes through
 * DownLoadService's manager on background threads and reports back through operateListener, which
 * hides the processing dialog. EventBus handlers, registered in initAdapter and unregistered in
 * onDestroyView, keep rows in step with download changes, and a handler loop refreshes the storage
 * summary every six seconds.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonLineDialog;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameStatusBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.ConfirmDialog2;

import com.netease.avg.a13.event.CacheListChangeEvent;
import com.netease.avg.a13.event.DeleteFinishEvent;
import com.netease.avg.a13.event.DownloadStopEvent;
import com.netease.avg.a13.event.FavoriteOptionEvent;
import com.netease.avg.a13.event.GameItemActionEvent;
import com.netease.avg.a13.event.GameStatusChangeEvent;
import com.netease.avg.a13.event.NetworkDialogDismissEvent;
import com.netease.avg.a13.event.RefreshEvent3;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.UpdateCountEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


import app.dialog.LoadingDialog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are GameConfigBean records. The inherited adapter, handler, mRecyclerView, hasMore,
 * clearOnLoad and showLoadMoreData are used to push the whole list at once with paging turned off.
 */
public class GameCacheFragment extends BasePageRecyclerViewFragment<GameConfigBean> {

    @BindView(R.id.have_size)
    protected CommonTextView mHaveSize;
    @BindView(R.id.top_more_text)
    protected CommonTextView mUpdateAll;
    @BindView(R.id.top_more_text2)
    protected CommonTextView mStartAllGame;
    @BindView(R.id.start_all)
    protected ImageView mStartAll;
    @BindView(R.id.top_more)
    protected View mTopMore;
    @BindView(R.id.edit)
    protected CommonTextView mEditAll;
    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    @BindView(R.id.check_all)
    protected CommonTextView mCheckAll;
    @BindView(R.id.delete_all)
    protected CommonTextView mDelAll;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Maps a game id, as a string, to the status name the server sent. An empty string is stored
     * when the server sent none, so a key being present means that id came back in a response.
     */
    private Map<String, String> gameStatusTextMap = new HashMap<>();
    private Map<Integer, Integer> gameIndexMap = new HashMap<>();
    private String gameIdList = "";
    /**
     * Set by updateStartAllButton: 0 when nothing can start or pause, 1 when only startable tasks
     * exist, and 2 when at least one task has status 1 or 6. stopOrStartAll reads it to choose
     * between start and stop, and bind reads it for the last row's margin.
     */
    public int startAllState = 0;
    /**
     * Last full server response. getStatusById, getLatestVersionId and getGameSize search its
     * data, and they return null or -1 until the first response arrives.
     */
    private GameStatusBean gameStatus;
    /**
     * Single-thread pool for storage summaries, created lazily in loadCacheSize. Its queue holds
     * 10 tasks, and DiscardOldestPolicy drops the oldest queued task when the queue is full, so a
     * backlog of six-second ticks cannot grow without limit.
     */
    private ThreadPoolExecutor executor;
    private boolean initialized = true;
    private long lastGameId = 0;

    private boolean shouldRefresh = true;

    /**
     * The rows currently shown. reloadCacheList clears it on the main thread and refills it from a
     * worker thread, and the CacheListChangeEvent handler replaces its contents. fetchGameStatus
     * writes server data into these same objects.
     */
    private List<GameConfigBean> cacheGameList = new ArrayList<>();
    /**
     * Rows ticked in edit mode, holding row objects taken from the adapter's data. Package-private
     * so the row holder and its click listener can change it.
     */
    List<GameConfigBean> selectedGames = new ArrayList<>();
    /**
     * Games to update. collectUpdatableGames fills it with fresh beans built from server data, and
     * the upgrade dialog's ok button refills it with the rows that need a redownload.
     * updateAllGames hands it to the download manager.
     */
    private List<GameConfigBean> updateGames = new ArrayList<>();
    private AlertDialog mobileDataDialog;
    /**
     * Built on the first delete and reused afterwards. Its title is refreshed through updateTitle
     * on each show, because the count in the constructor text is fixed when the dialog is created.
     */
    private ConfirmDialog2 deleteDialog;

    @SuppressLint("ValidFragment")
    public GameCacheFragment() {

    }

    /**
     * Time of the last handled CacheListChangeEvent; events that arrive within 500 ms of it are
     * dropped.
     */
    private long lastEventTime;
    /**
     * Calls loadCacheSize and reposts itself after 6000 ms. It is started in initAdapter, and
     * removing it in onDestroyView ends the loop.
     */
    private Runnable periodicRefreshRunnable;

    /**
     * Builds the "cached X, Y available" summary on the executor thread and posts the text to
     * mHaveSize. It does nothing while the deletion dialog is up, because deleteGames is then
     * changing the files being measured. When SDCardUtil.hasMorSize is false it only redraws the
     * list; when it is true it calls startLackStorageGame on the download manager.
     */
    private void loadCacheSize() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(10),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The queued task can run after the fragment is gone. getString below throws once
                // the fragment is detached, so the task stops here first.
                if(!isAdded() || isDetached()){
                    return;
                }
                if (!SDCardUtil.hasMorSize()){
                    if(handler != null && isAdded()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null && isAdded()) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else {
                    // Any error from the download manager is swallowed, so the size summary is
                    // still produced.
                    try {
                        if (DownLoadService.getDownLoadManager() != null) {
                            DownLoadService.getDownLoadManager().startLackStorageGame(null);
                        }
                    } catch (Exception e){

                    }
                }
                // video holds the byte count from SDCardUtil.getHaveSize, shown as the available
                // amount; size collects the cached total in megabytes.
                long video = 0;
                double size = 0;
                try {
                    List<GameConfigBean> gameConfigBeans = DBCacheManager.getInstance().getGameConfigBeanList();
                    if (gameConfigBeans != null && gameConfigBeans.size() > 0) {
                        for (GameConfigBean item : gameConfigBeans) {
                            if (item != null) {
                                // A finished game (status 2) counts at its full size, and any
                                // other status counts at its downloaded share. Example: a 200 MB
                                // game at baiFen 25 adds about 50 MB, from size × 25 / 100 before
                                // conversion.
                                if(item.status == 2){
                                    size += ImageCatchUtil.getSizeInMegabytes(item.getSize());
                                } else {
                                    size += ImageCatchUtil.getSizeInMegabytesLessOne((double) item.getSize() * item.getBaiFen() / 100);
                                }

                            }
                        }
                    }
                    video = SDCardUtil.getHaveSize();
                } catch (Exception e){

                }
                String text = "";

                // Totals of 1 MB or less show the zero-cached text. Free space at or under
                // 10485760 bytes (10 MiB) is shown as zero available.
                if(size <= 1){
                    if(video <= 10485760L){
                        text = getString(R.string.cached_0_mb) + getString(R.string.k_0_mb_available);
                    } else {
                        text = getString(R.string.cached_0_mb) + getString(R.string.k_available) + ImageCatchUtil.getShortFormatSize(video) + getString(R.string.available);
                    }
                } else {
                    String totalSize;
                    // Totals over 1024 MB are shown in gigabytes with one decimal, rounded half
                    // up, so 1536 MB gives "1.5G". Smaller totals keep one truncated decimal with
                    // ".0" stripped: 12.97 gives "12.9M" and 12.0 gives "12M".
                    if(size > 1024){
                        BigDecimal bg1 = new BigDecimal(Double.toString(size / 1024));
                        String formatted = bg1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
                        totalSize = formatted + "G";
                    } else {
                        BigDecimal bg2 = new BigDecimal(Double.toString(size));

                        String formatted = bg2.setScale(1, BigDecimal.ROUND_DOWN).toPlainString() + "M";
                        totalSize = formatted.replace(".0", "");
                    }
                    if(video <= 10485760L){
                        text = getContext().getString(R.string.already_cached_x_x_availa_1, totalSize, "0M");
                    } else {
                        text = getContext().getString(R.string.already_cached_x_x_availa_1, totalSize, ImageCatchUtil.getShortFormatSize(video));
                    }
                }
                // The text is built off the main thread, so the view is touched only in the posted
                // runnable, after a check that the fragment is still attached.
                if (handler != null && isAdded() && !isDetached()) {
                    final String text2 = text;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHaveSize != null && isAdded() && !isDetached()) {
                                mHaveSize.setText(text2);
                            }
                        }
                    });
                }
            }
        });

    }

    private Runnable cacheRefreshRunnable;

    private Runnable pullRefreshRunnable;

    private Runnable deleteFinishRunnable;

    /**
     * Unregisters from EventBus, which initAdapter registered. It also removes the periodic,
     * reload, delete-finish and loading-dialog runnables, so none of these runs against a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && periodicRefreshRunnable != null) {
            handler.removeCallbacks(periodicRefreshRunnable);
        }
        if (handler != null && cacheRefreshRunnable != null) {
            handler.removeCallbacks(cacheRefreshRunnable);
        }
        if (handler != null && pullRefreshRunnable != null) {
            handler.removeCallbacks(pullRefreshRunnable);
        }
        if (handler != null && deleteFinishRunnable != null) {
            handler.removeCallbacks(deleteFinishRunnable);
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
    }

    /**
     * Time of the last accepted row click; ItemClickListener ignores any click within 200 ms of
     * it.
     */
    long lastClickTime = 0;

    /**
     * Handles the header and edit-bar buttons. An alpha below 1 marks these buttons as disabled,
     * so each case checks its own button's alpha before acting.
     */
    @OnClick({R.id.top_more_text2, R.id.top_more_text,
            R.id.ic_back,
            R.id.edit, R.id.delete_all, R.id.check_all, R.id.start_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_more_text:
                if(mUpdateAll.getAlpha() < 1f){
                    return;
                }
                updateAllWithNetworkCheck();
                break;
            case R.id.top_more_text2:
            case R.id.start_all:
                if(mStartAllGame.getAlpha() < 1f){
                    return;
                }
                stopOrStartAll();
                break;
            // In edit mode, the back button first leaves edit mode and clears the selection. Only
            // a second press pops the fragment.
            case R.id.ic_back:
                if (mBottomDel.getVisibility() != View.GONE) {
                    mBottomDel.setVisibility(View.GONE);
                    mEditAll.setText(getString(R.string.edit_2));
                    selectedGames.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            // Toggles edit mode. The selection is cleared in both directions, so the bar starts at
            // zero: the delete button is dimmed and its label shows the count 0.
            case R.id.edit:
                if(mEditAll.getAlpha() < 1f){
                    return;
                }
                selectedGames.clear();
                mCheckAll.setText(getString(R.string.select_all_));
                if (mBottomDel.getVisibility() == View.GONE) {
                    mBottomDel.setVisibility(View.VISIBLE);
                    mEditAll.setText(getString(R.string.cancel_3));
                } else {
                    mBottomDel.setVisibility(View.GONE);
                    mEditAll.setText(getString(R.string.edit_2));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if(selectedGames.size() == 0){
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1f);
                }
                mDelAll.setText(getString(R.string.delete_) + selectedGames.size() + ")");
                break;
            // A full selection is detected by size alone. When the selection size equals the row
            // count, everything is deselected; otherwise every adapter row is added after a clear,
            // so no row appears twice.
            case R.id.check_all:
                // 判断是否是全选
                if (selectedGames.size() == adapter.getDataSize()) {
                    // 全不选
                    selectedGames.clear();
                    mCheckAll.setText(getString(R.string.select_all_));
                } else {
                    // 全选
                    selectedGames.clear();
                    for (int i = 0; i < adapter.getDataSize(); i++) {
                        selectedGames.add((GameConfigBean) adapter.getData().get(i));
                    }
                    mCheckAll.setText(getString(R.string.unselect_all_1));
                }
                adapter.notifyDataSetChanged();
                if(selectedGames.size() == 0){
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1f);
                }
                mDelAll.setText(getString(R.string.delete_) + selectedGames.size() + ")");
                break;
            // Does nothing when the selection is empty. The confirmed dialog passes the live
            // selectedGames list to deleteGames.
            case R.id.delete_all:
                if (selectedGames.size() == 0){
                    return;
                }
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog2(getContext(), getContext().getString(R.string.delete_x_cache_records_1, selectedGames.size() + ""), new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void ok() {
                            deleteDialog.dismiss();
                            deleteGames(selectedGames);
                        }

                        @Override
                        public void cancel() {
                            deleteDialog.dismiss();
                        }
                    });
                }

                deleteDialog.show();
                deleteDialog.updateTitle(getContext().getString(R.string.delete_x_cache_records_1, String.valueOf(selectedGames.size())));
                break;
        }
    }

    /**
     * Leaves edit mode if it is on and returns true. When the edit bar is already hidden, it
     * returns false and changes nothing.
     */
    public boolean exitEditMode() {
        if (mBottomDel != null && mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            if (mEditAll != null) {
                mEditAll.setText(getString(R.string.edit_2));
            }
            selectedGames.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 500) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        clearOnLoad = true;
        reloadCacheList();
    }

    /**
     * Shows the processing dialog, then runs startAllGame on a new thread with operateListener,
     * whose finish hides the dialog. Without a manager it calls finish at once and shows an error
     * toast.
     */
    private void startAllDownloads() {
        showProcessingDialog();
        if (DownLoadService.getDownLoadManager() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().startAllGame(operateListener);
                    }
                }
            }).start();
        } else {
            operateListener.finish();
            ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
        }
    }

    /**
     * Receives update(0, true) after a reload that finds no rows and update(0, false) otherwise.
     * The calls are skipped while it is null.
     */
    private ListUpdateCallback stateListener;

    /**
     * Derives startAllState from the row statuses and sets the header button's label and alpha.
     * Status 1 is checked in both loops, so the second loop decides. Examples: rows with statuses
     * {4, 6} give 1 and then 2, showing pause_all; a lone {7} gives 1 and start_all; only finished
     * rows leave 0 and a dimmed button.
     */
    private synchronized void updateStartAllButton() {
        startAllState = 0;
        try {
            if (!isAdded() || mStartAll == null) {
                return;
            }
            if(cacheGameList != null) {
                // 1 when a task can be started, 2 when one is downloading or lacks space
                for (GameConfigBean item : cacheGameList) {
                    if (item != null && (item.getStatus() == 1 || item.getStatus() == 4 || item.getStatus() == 7)) {
                        startAllState = 1;
                        break;
                    }
                }
                for (GameConfigBean item: cacheGameList) {
                    if(item != null && (item.getStatus() == 1 || item.getStatus() == 6)) {
                        startAllState = 2;
                        break;
                    }
                }
            }

            // The label and icon are reset first, so nothing from an earlier call lingers. Case 0
            // dims the button, and click then ignores it.
            mStartAllGame.setText(getString(R.string.start_all));
            mStartAll.setVisibility(View.GONE);
            switch (startAllState) {

                case 0:
                    mStartAllGame.setAlpha((float) 0.5);
                    mStartAll.setVisibility(View.GONE);
                    break;
                case 1:
                    mStartAllGame.setAlpha((float) 1);
                    mStartAllGame.setText(getString(R.string.start_all));
                    break;
                case 2:
                    mStartAllGame.setAlpha((float) 1);
                    mStartAllGame.setText(getString(R.string.pause_all));
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills updateGames with each finished game (status 2) whose local gameVersion is below the
     * server's latest version. It then lights or dims the update-all button and posts
     * UpdateCountEvent with the count. getLatestVersionId returns -1 for ids the server did not
     * list, and a local version of 0 or more is never below that, so such games are not counted.
     */
    private void collectUpdatableGames() {
        try {
            updateGames.clear();
            int count = 0;
            if (cacheGameList != null) {
                for (GameConfigBean item : cacheGameList) {
                    if (item != null && item.status == 2) {
                        int latestVersionId1 = getLatestVersionId(item.getGameId());
                        if (item.gameVersion < latestVersionId1) {
                            count++;

                            // A new bean is built instead of reusing the row. The download manager
                            // gets the server's latest version, name, size and cover while the
                            // displayed row stays unchanged; the GIF cover is preferred when
                            // present.
                            GameConfigBean bean = new GameConfigBean();
                            bean.setGameId(item.gameId);
                            GameStatusBean.DataBean dataBean = getStatusById(item.gameId);
                            if (dataBean != null) {
                                bean.setGameVersion(dataBean.getLatestVersionId());
                                bean.setGameName(dataBean.getGameName());
                                bean.setSize(dataBean.getSize());
                                String cover = dataBean.getCover();
                                if (!TextUtils.isEmpty(dataBean.getCoverGif())) {
                                    cover = dataBean.getCoverGif();
                                }
                                bean.setGameCover(cover);
                            }
                            updateGames.add(bean);
                        }
                    }
                }
            }
            final int count1 = count;
            // Callers include network and download callbacks, so the button change is posted to
            // the handler rather than made here.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!isAdded() || isDetached()){
                                return;
                            }
                            if (mUpdateAll != null) {
                                if (count1 > 0) {
                                    mUpdateAll.setAlpha((float) 1);
                                } else {
                                    mUpdateAll.setAlpha((float) 0.5);
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                });

            }
            EventBus.getDefault().post(new UpdateCountEvent(1, count));

        } catch (Exception e) {

        }
    }

    /**
     * Deletes the given games behind a dialog that cannot be cancelled. A worker thread stops the
     * current download, has DBCacheManager delete the files, removes each game's task from the
     * download service and restarts pending downloads. Only then is deleteFinishRunnable posted to
     * the main thread. An empty list goes straight to that runnable.
     */
    private void deleteGames(List<GameConfigBean> games) {
        if (loadingDialog == null && isAdded()) {
            loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.setMessage(getString(R.string.deleting_game));
            loadingDialog.getWindow().setDimAmount(0f);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if(isAdded() && loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.deleting_game));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Runs on the main thread when deletion ends. It warns if the list held games needing a
        // redownload, posts DeleteFinishEvent, reloads the list and closes the dialog. It is kept
        // in a field so onDestroyView can cancel it.
        deleteFinishRunnable = new Runnable() {
            @Override
            public void run() {
                if(needsRedownload) {
                    ToastUtil.getInstance().toast(getString(R.string.already_deleted_please_re));
                }
                // 刷新缓存显示
                EventBus.getDefault().post(new DeleteFinishEvent());
                reloadCacheList();
                if(isAdded() && loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(games.size() > 0){
                    // 停止正在进行的下载
                    if (DownLoadService.getDownLoadManager() != null) {
                        // The running download is stopped before any file is deleted, so it is not
                        // still writing while its files are removed.
                        DownLoadService.getDownLoadManager().stopCurrentGameDownload();
                    }
                    DBCacheManager.getInstance().deleteFile(games, new DBCacheManager.DeleteFileListener() {
                        @Override
                        public void finish() {
                            // 删除服务中
                            for (GameConfigBean item: games) {
                                if (DownLoadService.getDownLoadManager() != null) {
                                    DownLoadService.getDownLoadManager().deleteGameTask(item);
                                }
                            }
                            if (DownLoadService.getDownLoadManager() != null) {
                                // Pending downloads are restarted only after the tasks are
                                // removed. The finish callback of that restart is what posts the
                                // completion runnable.
                                DownLoadService.getDownLoadManager().startPendingGame(new DownLoadManager.OperateListener() {
                                    @Override
                                    public void finish() {
                                        if(handler != null && deleteFinishRunnable != null) {
                                            handler.post(deleteFinishRunnable);
                                        }
                                    }
                                });
                            } else {
                                if(handler != null && deleteFinishRunnable != null) {
                                    handler.post(deleteFinishRunnable);
                                }
                            }
                        }
                    });



                } else {
                    if(handler != null && deleteFinishRunnable != null) {
                        handler.post(deleteFinishRunnable);
                    }
                }
            }
        }).start();
    }

    /**
     * The config from the most recent GameStatusChangeEvent, used to copy its fields into the
     * matching row.
     */
    private GameConfigBean selectedBean;

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {

    }

    /**
     * Six-digit prefix for pinned rows. A pinned row's time is this number followed by its
     * 13-digit millisecond time, so pinned values have more than 13 digits. reloadCacheList
     * reseeds it from the first row's prefix.
     */
    private long sequenceBase = 100000;

    /**
     * Handles a row action (type -1). Action 1 asks to delete the row. Any other action toggles the
     * row's pinned state by rewriting its time and saving it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameItemActionEvent event) {
        if (event != null && event.businessType == -1) {
            if (adapter != null && adapter.getData() != null) {
                if(event.action == 1) {
                    GameConfigBean gameConfigBean = null;
                    for(GameConfigBean item: (List<GameConfigBean>) adapter.getData()) {
                        if(item != null && item.getGameId() == event.businessId) {
                            gameConfigBean = item;
                            break;
                        }
                    }
                    if(gameConfigBean == null) {
                        return;
                    }
                    confirmDelete(gameConfigBean);
                    return;
                }
                GameConfigBean gameConfigBean = null;
                for(GameConfigBean item: (List<GameConfigBean>) adapter.getData()) {
                    if(item != null && item.getGameId() == event.businessId) {
                        gameConfigBean = item;
                        break;
                    }
                }
                if(gameConfigBean != null) {
                    // A time longer than 13 digits means the row is pinned, so dropping the first
                    // six characters unpins it. Otherwise sequenceBase grows by one and is
                    // prepended: base 100000 and time 1234567890123 become 1000011234567890123.
                    // That is 19 digits, which still fits in a long.
                    if(String.valueOf(gameConfigBean.time).length() > 13){
                        gameConfigBean.time = Long.parseLong(String.valueOf(gameConfigBean.time).substring(6));
                    } else {
                        sequenceBase += 1;
                        gameConfigBean.time = Long.parseLong(String.valueOf(sequenceBase) + String.valueOf(gameConfigBean.time));
                    }
                    // A result shorter than 13 digits cannot be a valid time, so it is replaced by
                    // the current millisecond time.
                    if(String.valueOf(gameConfigBean.time).length() < 13){
                        gameConfigBean.time = System.currentTimeMillis();
                    }
                    // Saves the changed time, then empties the shared DBCacheManager.list before
                    // calling reloadData.
                    DBCacheManager.getInstance().updateOneBean(gameConfigBean, 0, true);
                    DBCacheManager.list.clear();
                }
                reloadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent3 event) {
        if (event != null) {
            reloadData();
        }
    }

    /**
     * Shown only while deleteGames runs. While it is showing, loadCacheSize and
     * GameStatusChangeEvent handling both return early.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Built once in initAdapter and shown and hidden only through the posted showLoadingRunnable
     * and hideLoadingRunnable.
     */
    private LoadingDialog2 processingDialog;

    boolean itemTouchReleased = true;

    /**
     * Sets the tracking name, path, detail type and page type reported for this screen.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__games__cache));
        pageParam.setPageUrl("/me/download");
        pageParam.setPageDetailType("me_download");
        pageParam.setPageType("WEBSITE");
    }

    private Runnable hideLoadingRunnable;

    /**
     * Removes a show that is still queued before queueing the hide. A fast start and finish
     * therefore cannot leave the dialog opening after it was closed.
     */
    private void hideProcessingDialog() {
        if(handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if(handler != null && hideLoadingRunnable != null) {
            handler.post(hideLoadingRunnable);
        }
    }

    /**
     * Server entries from the latest response. bind looks up discount and invalid flags here
     * through findStatusBean.
     */
    private List<GameStatusBean.DataBean> serverGameList = new ArrayList<>();

    /**
     * Linear search by id. Returns null when the list is empty, when no entry matches, or when the
     * loop throws.
     */
    private GameStatusBean.DataBean findStatusBean(int id) {
        GameStatusBean.DataBean result = null;
        try {
            if(serverGameList != null) {
                for (GameStatusBean.DataBean item : serverGameList) {
                    if(item != null && item.getId() == id) {
                        result = item;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same search as findStatusBean, but over gameStatus.getData(). Both sources are set from one
     * response in fetchGameStatus, so they agree once a response has arrived.
     */
    public GameStatusBean.DataBean getStatusById(long gameId) {
        if (gameStatus == null || gameStatus.getData() == null) {
            return null;
        }
        for (GameStatusBean.DataBean gameStatus : gameStatus.getData()) {
            if (gameStatus != null && gameStatus.getId() == gameId) {
                return gameStatus;
            }
        }
        return null;
    }

    /**
     * Shows the offline notice for an invalid game, using the server bulletin or a default text.
     * Confirming replaces selectedGames with a new list holding only this row, then deletes it.
     */
    final void showInvalidDialog(GameConfigBean bean, String bulletin) {
        StringBuilder title = null;
        if(!TextUtils.isEmpty(bulletin)) {
            title = new StringBuilder(bulletin);
        } else {
            title = new StringBuilder(getString(R.string.this_content_has_expired_));
        }
        GameDisReserveDialog dialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
            @Override
            public void ok() {
                selectedGames = new ArrayList<>();
                selectedGames.add(bean);
                deleteGames(selectedGames);
            }

            @Override
            public void cancel() {
            }
        }, title.toString(), 3);
        dialog.show();
    }

    /**
     * Reloads rows from the database. It returns early when views are not bound or the fragment is
     * detached. Edit mode is left first, because the selection refers to the rows being replaced.
     * The database read runs on a new thread and its results are handled in a posted runnable that
     * ends with fetchGameStatus. synchronized covers only this setup, not the worker.
     */
    private synchronized void reloadCacheList() {
        if (mBottomDel == null || mEditAll == null || !isAdded() || isDetached()) {
            return;
        }
        hasMore = false;
        clearOnLoad = true;
        cacheGameList.clear();
        if (mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            mEditAll.setText(getString(R.string.edit_2));
            selectedGames.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset before each scan; the posted runnable sets it again if any row has feature
                // version 0.
                needsRedownload = false;
                if (DBCacheManager.getInstance().getGameConfigBeanList() != null) {
                    cacheGameList.addAll(DBCacheManager.getInstance().getGameConfigBeanList());
                }
                if (handler != null && isAdded() && !isDetached()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded() || isDetached()){
                                return;
                            }
                            if (mEditAll != null && cacheGameList != null) {
                                StringBuilder gameIds = new StringBuilder("");
                                for (int i = 0; i < cacheGameList.size(); i++) {
                                    GameConfigBean item = cacheGameList.get(i);
                                    if(item != null) {
                                        // A single row with feature version 0 marks the whole list
                                        // as needing a redownload. That blocks fetchGameStatus and
                                        // lets NetworkDialogDismissEvent show the upgrade dialog.
                                        if(item.getFeatureVersion() == 0){
                                            needsRedownload = true;
                                        }
                                        // Times shorter than 13 digits are replaced with the
                                        // current millisecond time, in memory only, so the
                                        // digit-count pin test treats them as unpinned.
                                        if(String.valueOf(item.time).length() < 13) {
                                            item.time = System.currentTimeMillis();
                                        }
                                        // Only the first row seeds sequenceBase, from its first
                                        // six digits, so a new pin gets a prefix one above it.
                                        if(i==0 && String.valueOf(item.time).length() > 13){
                                            sequenceBase = Long.parseLong(String.valueOf(item.time).substring(0, 6));
                                        }
                                        // Builds the comma-separated id list for the server query;
                                        // rows 12, 34 and 56 give "12,34,56".
                                        gameIds.append(item.gameId);
                                        if (i != cacheGameList.size() - 1) {
                                            gameIds.append(",");
                                        }
                                    }
                                }
                                gameIdList = gameIds.toString();
                                // An empty list dims the edit button; bind restores full alpha as
                                // soon as any row is drawn.
                                if (cacheGameList.size() == 0) {
                                    mEditAll.setAlpha(0.5f);
                                    if (stateListener != null) {
                                        stateListener.update(0, true);
                                    }

                                } else {
                                    if (stateListener != null) {
                                        stateListener.update(0, false);
                                    }
                                }
                                showLoadMoreData(cacheGameList);
                                updateStartAllButton();
                                fetchGameStatus();
                            }
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Fetches server status for gameIdList. It merges cover (GIF preferred), word count, played
     * time, last online time and finish flag into the matching rows, then fills gameStatusTextMap.
     * It returns early while a redownload is needed, and with no ids it only refreshes the update
     * count. On success it recounts updatable games and posts cacheRefreshRunnable, which stops
     * the pull-to-refresh spinner and redraws; on failure it only stops the spinner.
     */
    private void fetchGameStatus() {
        if (needsRedownload) {
            return;
        }
        if (TextUtils.isEmpty(gameIdList)) {
            collectUpdatableGames();
            return;
        }
        // 获取网游状态
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameIdList));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/game/cache/list", params, new ResultCallback<GameStatusBean>() {
            @Override
            public void onResponse(GameStatusBean response) {
                if (response != null && response.getData() != null) {
                    try {
                        // Both fields are set from the same response: bind reads serverGameList
                        // through findStatusBean, and the version and size helpers read
                        // gameStatus.
                        serverGameList = response.getData();
                        gameStatus = response;
                        for(GameStatusBean.DataBean item: gameStatus.getData()){
                            if(item != null) {
                                // Each server entry updates at most one row, because the inner
                                // loop breaks on the first row whose id matches.
                                for (GameConfigBean configBean: cacheGameList) {
                                    if(configBean != null) {
                                        if(configBean.getGameId() == item.getId()) {
                                            configBean.setWordCount(item.getWordCount());
                                            String cover = item.getCover();
                                            if(!TextUtils.isEmpty(item.getCoverGif())) {
                                                cover = item.getCoverGif();
                                            }
                                            configBean.setGameCover(cover);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        for (GameStatusBean.DataBean gameStatus : response.getData()) {
                            if (gameStatus != null) {
                                for (GameConfigBean configBean: cacheGameList) {
                                    if(configBean != null) {
                                        if(configBean.getGameId() == gameStatus.getId()) {
                                            configBean.setPlayedTime(gameStatus.getPlayedTime());
                                            configBean.setLastOnlineTime(gameStatus.getLastOnlineTime());
                                            configBean.setIsFinish(gameStatus.getIsFinish());
                                            break;
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(gameStatus.getCurrentStatusName())) {
                                    gameStatusTextMap.put(String.valueOf(gameStatus.getId()), "");
                                } else {
                                    gameStatusTextMap.put(String.valueOf(gameStatus.getId()), gameStatus.getCurrentStatusName());
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    collectUpdatableGames();
                    // Stored in a field so onDestroyView can remove it if the response arrives
                    // while the view is being torn down.
                    cacheRefreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    };
                    if (handler != null) {

                        handler.post(cacheRefreshRunnable);

                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                stopRefreshing();
            }
        });
    }

    private Runnable refreshAdapterRunnable;

    /**
     * Posts the show to the handler, so callers on worker threads or in dialog callbacks can use
     * it. A later hideProcessingDialog removes it if it has not run yet.
     */
    final void showProcessingDialog() {
        if(handler != null && showLoadingRunnable != null) {
            handler.post(showLoadingRunnable);
        }
    }

    /**
     * Built in initAdapter and handed to the download manager's start, stop, update and add calls.
     * Its finish hides the processing dialog and recounts updatable games, and it is also called
     * directly when the manager is missing.
     */
    DownLoadManager.OperateListener operateListener;

    private Runnable showLoadingRunnable;

    /**
     * Asks what to do with rows whose feature version is 0. Ok puts them into updateGames and runs
     * updateAllWithNetworkCheck; cancel deletes them. A new dialog is built only when none is
     * showing, and setCancelable(false) stops the back key from dismissing it.
     */
    private void showUpgradeDialog() {
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            upgradeDialog = new CommonLineDialog(getActivity(), new CommonLineDialog.ClickListener() {
                @Override
                public void ok() {
                    if (cacheGameList != null && updateGames != null) {
                        updateGames.clear();
                        for (GameConfigBean item: cacheGameList) {
                            if(item != null) {
                                if(item.getFeatureVersion() == 0) {
                                    updateGames.add(item);
                                }
                            }
                        }
                        updateAllWithNetworkCheck();
                    }
                }

                @Override
                public void cancel() {
                    List<GameConfigBean> games = new ArrayList<>();
                    if (cacheGameList != null) {
                        for (GameConfigBean item: cacheGameList) {
                            if(item != null) {
                                if(item.getFeatureVersion() == 0) {
                                    games.add(item);
                                }
                            }
                        }
                        deleteGames(games);
                    }
                }
            }, getString(R.string.due_to_upgrades_of_the_ca),  getString(R.string.redownload), getString(R.string.clear_history_cache));
            upgradeDialog.show();
            upgradeDialog.setCancelable(false);
        }
    }
    private CommonLineDialog upgradeDialog;

    private long lastLoadTime;

    /**
     * Returns the server's latest version id for the game, or -1 before any response or when the
     * id is absent.
     */
    public int getLatestVersionId(long gameId) {
        if (gameStatus == null || gameStatus.getData() == null) {
            return -1;
        }
        for (GameStatusBean.DataBean gameStatus : gameStatus.getData()) {
            if (gameStatus != null && gameStatus.getId() == gameId) {
                return gameStatus.getLatestVersionId();
            }
        }
        return -1;
    }


    /**
     * Volatile because the worker thread in reloadCacheList resets it while main-thread code sets
     * and reads it.
     */
    private volatile boolean needsRedownload;

    /**
     * Returns the server size for the game, or -1 before any response or when the id is absent.
     * updateGameWithNetworkCheck subtracts the local size from it.
     */
    public long getGameSize(long gameId) {
        if (gameStatus == null || gameStatus.getData() == null) {
            return -1;
        }
        for (GameStatusBean.DataBean gameStatus : gameStatus.getData()) {
            if (gameStatus != null && gameStatus.getId() == gameId) {
                return gameStatus.getSize();
            }
        }
        return -1;
    }

    /**
     * Built once in initAdapter and shown in each no-network case. Both of its buttons post
     * NetworkDialogDismissEvent.
     */
    AlertDialog networkErrorDialog;

    /**
     * Confirms deleting a single row. Ok replaces selectedGames with a one-row list before
     * deleting.
     */
    private void confirmDelete(GameConfigBean gameConfigBean) {
        StringBuilder title = new StringBuilder(getString(R.string.are_you_sure_you_want_to__9));

        GameDisReserveDialog dialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
            @Override
            public void ok() {
                selectedGames = new ArrayList<>();
                selectedGames.add(gameConfigBean);
                deleteGames(selectedGames);
            }

            @Override
            public void cancel() {
            }
        }, title.toString(), 1);
        dialog.show();
    }

    /**
     * Starts all downloads only after a network check. With no network it shows
     * networkErrorDialog, on mobile data it asks first, and on any other network it starts at
     * once.
     */
    private void startAllWithNetworkCheck() {
        if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
            if (networkErrorDialog != null) {
                networkErrorDialog.show();
            }
            try {
                // An AlertDialog's buttons can be found only after show, so they are recoloured
                // here. The catch also covers networkErrorDialog being null.
                Button btn1 = (Button) networkErrorDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) networkErrorDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.MOBILE)) {
            // A new dialog is built each time and stored in mobileDataDialog, replacing the
            // previous reference.
            mobileDataDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.network_prompt))
                    .setMessage(getString(R.string.you_are_not_using_wifi_no_5))
                    .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startAllDownloads();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mobileDataDialog.show();
            try {
                Button btn1 = (Button) mobileDataDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) mobileDataDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else {
            startAllDownloads();
        }
    }

    /**
     * Adds the game to the download database through the manager, passing from and autoStart
     * along. Callers pass 0 with autoStart true to resume a paused or pending row, and 1 with
     * false to update. Without a manager it calls finish at once and shows an error toast.
     */
    final void downloadGame(GameConfigBean gameConfigBean, int from, boolean autoStart) {
        if (gameConfigBean != null) {
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager().addGameInfoToDB((int) gameConfigBean.gameId, gameConfigBean.getGameVersion()
                        , gameConfigBean.gameName, gameConfigBean.getGameCover(), from, operateListener, autoStart);
            } else {
                operateListener.finish();
                ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
            }

        }
    }

    /**
     * Runs the batch update for updateGames on a new thread, after clearing data through
     * DBCacheManager. operateListener is handed over so the processing dialog closes when the
     * manager finishes.
     */
    private void updateAllGames() {
        showProcessingDialog();
        if (DownLoadService.getDownLoadManager() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBCacheManager.getInstance().deleteAvgNetease();
                    if (DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().updateAllGame(operateListener, updateGames);
                    }
                }
            }).start();
        } else {
            operateListener.finish();
            ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
        }
    }

    /**
     * Uses the same network checks as startAllWithNetworkCheck, but the mobile prompt's cancel
     * posts NetworkDialogDismissEvent. While a redownload is still needed, that event reopens the
     * upgrade dialog, so the choice is offered again.
     */
    private void updateAllWithNetworkCheck() {
        if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
            if (networkErrorDialog != null) {
                networkErrorDialog.show();
            }
            try {
                Button btn1 = (Button) networkErrorDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) networkErrorDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.MOBILE)) {
            mobileDataDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.network_prompt))
                    .setMessage(getString(R.string.you_are_not_using_wifi_no_5))
                    .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            updateAllGames();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new NetworkDialogDismissEvent());

                        }
                    })
                    .create();
            mobileDataDialog.show();
            try {
                Button btn1 = (Button) mobileDataDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) mobileDataDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else {
            updateAllGames();
        }

    }

    /**
     * Updates one game after a network check. On mobile data, the prompt names the game in 《》 and
     * estimates traffic as server size minus local size. When that result is zero or less, it uses
     * a random 4, 8, 12 or 16 MiB (1 to 4 times 4 × 1024 × 1024 bytes). Cancel posts
     * DownloadStopEvent.
     */
    final void updateGameWithNetworkCheck(GameConfigBean gameConfigBean) {
        if (gameConfigBean == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
            if (networkErrorDialog != null) {
                networkErrorDialog.show();
            }
            try {
                Button btn1 = (Button) networkErrorDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) networkErrorDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.MOBILE)) {
            long size = getGameSize(gameConfigBean.gameId)- gameConfigBean.getSize();
            if(size <= 0){
                Random r = new Random();
                size = (r.nextInt(4)+1) *4 * 1024 *1024;
            }
            StringBuilder content = new StringBuilder(getString(R.string.you_are_not_using_wifi_no_3)).append("《").append(gameConfigBean.gameName).append("》").append(getString(R.string.updating_the_app_will_use)).append(ImageCatchUtil.getShortFormatSize(size)).append(getString(R.string.data_flow));
            mobileDataDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.network_prompt))
                    .setMessage(content.toString())
                    .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadGame(gameConfigBean, 1, false);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new DownloadStopEvent(null, false, 3));

                        }
                    })
                    .create();
            mobileDataDialog.show();
            try {
                Button btn1 = (Button) mobileDataDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#FF4958"));
                Button btn2 = (Button) mobileDataDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else {
            downloadGame(gameConfigBean, 1, false);
        }

    }

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_cache_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Waits 500 ms before reloading; the runnable is kept so onDestroyView can cancel it.
     */
    @Override
    public void onRefresh() {
        pullRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadCacheList();
            }
        };
        if (handler != null) {
            handler.postDelayed(pullRefreshRunnable, 500);
        }
    }

    /**
     * Wires up the screen. It registers for EventBus, sets the adapter with SwipeItemLayout's
     * touch listener for row swipes, and builds the processing dialog, network dialog and the
     * runnables that other methods post. It also starts the storage loop by posting
     * periodicRefreshRunnable at once. operateListener and the dialog runnables are set only here,
     * and the download paths rely on them.
     */
    @Override
    protected void initAdapter() {
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        initialized = true;
        EventBus.getDefault().register(this);
        adapter = new CacheListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager)layoutManager);

        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.cache_list), true);
        setEmptyText(getString(R.string.how_about_downloading_som_1));
        setEmptyImage(R.drawable.empty_3);
        processingDialog = new LoadingDialog2(getActivity());
        processingDialog.setMessage(getString(R.string.processing));
        processingDialog.getWindow().setDimAmount(0f);
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.setCancelable(false);
        operateListener = new DownLoadManager.OperateListener() {

            @Override
            public void finish() {
                if (getActivity() != null) {
                    hideProcessingDialog();
                    collectUpdatableGames();
                }

            }
        };

        hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (processingDialog != null) {
                        processingDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        };

        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (processingDialog != null && !processingDialog.isShowing()) {
                        processingDialog.show();
                        processingDialog.setMessage(getString(R.string.processing));
                        processingDialog.setCanceledOnTouchOutside(false);
                        processingDialog.setCancelable(false);
                    }
                } catch (Exception e) {

                }
            }
        };
        // Redraws all rows and recomputes the start-all state; it is posted after each download
        // status change.
        refreshAdapterRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateStartAllButton();
            }
        };
        periodicRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadCacheSize();
                if (handler != null && periodicRefreshRunnable != null) {
                    handler.postDelayed(periodicRefreshRunnable, 6000);
                }
            }
        };
        handler.post(periodicRefreshRunnable);
        networkErrorDialog = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.network_prompt)) /*设置对话框标题*/
                .setMessage(getContext().getString(R.string.no_network_connection_2)) /*设置显示的内容*/
                .setPositiveButton(getContext().getString(R.string.set_now_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings screen and posts NetworkDialogDismissEvent, as
                        // the close button does.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        EventBus.getDefault().post(new NetworkDialogDismissEvent());
                    }
                })
                .setNegativeButton(getContext().getString(R.string.close_2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new NetworkDialogDismissEvent());
                    }
                })
                .create();
    }


    /**
     * With startAllState 1, it starts every startable task after a network check; with any other
     * state, it stops all tasks on a new thread. Without a download manager it only calls finish
     * on the listener and shows an error.
     */
    public void stopOrStartAll() {
        if (DownLoadService.getDownLoadManager() != null) {
            if (startAllState == 1) {
                startAllWithNetworkCheck();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (DownLoadService.getDownLoadManager() != null) {
                            DownLoadService.getDownLoadManager().stopAllGame(operateListener);
                        }
                    }
                }).start();
            }
        } else {
            operateListener.finish();
            ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
        }

    }

    /**
     * Replaces the rows with DBCacheManager.list without touching the database or the server.
     * Events closer than 500 ms to the last handled one are dropped, so a burst redraws at most
     * about twice a second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CacheListChangeEvent event) {
        if (event != null && DBCacheManager.list != null && adapter != null && Math.abs(System.currentTimeMillis() - lastEventTime) > 500) {
            cacheGameList.clear();
            cacheGameList.addAll(DBCacheManager.list);
            hasMore = false;
            clearOnLoad = true;
            showLoadMoreData(cacheGameList);
            lastEventTime = System.currentTimeMillis();
        }
    }

    /**
     * Reopens the upgrade choice after a network dialog closes, but only while rows still need a
     * redownload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkDialogDismissEvent item) {
        if (item != null && needsRedownload && isAdded() && getActivity() != null) {
            showUpgradeDialog();

        }
    }

    /**
     * Only type 0 scrolls this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent item) {
        if (item != null && item.type == 0) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 item) {
        if (item != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Copies download progress and metadata from the event into the matching row. Events are
     * ignored while the delete dialog is showing, because deleteFinishRunnable will reload the
     * rows anyway. When a game reaches status 2, server status is fetched again so its update
     * button reflects the latest version. The redraw is posted rather than done inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameStatusChangeEvent item) {
        if (item != null && item.config != null) {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            lastGameId = item.config.gameId;
            selectedBean = item.config;
            try {
                for (GameConfigBean config : cacheGameList) {
                    if (config != null && config.gameId == selectedBean.gameId) {
                        config.status = selectedBean.status;
                        config.num = selectedBean.num;
                        config.gameVersion = selectedBean.gameVersion;
                        config.totalNum = selectedBean.totalNum;
                        config.gameName = selectedBean.gameName;
                        config.gameCover = selectedBean.gameCover;
                        config.hasNew = selectedBean.hasNew;
                        config.hasPlay = selectedBean.hasPlay;
                        if (selectedBean.status == 2) {
                            fetchGameStatus();
                        }
                        break;
                    }
                }
            } catch (Exception e) {

            }
            if(handler != null && refreshAdapterRunnable != null) {
                handler.post(refreshAdapterRunnable);
            }
        }
    }

    /**
     * Adapter with paging, header and footer turned off. View type 2 is the load-more row; any
     * other type is a cache row.
     */
    class CacheListAdapter extends BasePageRecyclerViewAdapter<GameConfigBean> {

        public CacheListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * A load-more holder only advances the page offset; cache rows are filled by
         * CacheItemHolder.bind.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CacheItemHolder) {
                GameConfigBean bean = data.get(position);

                ((CacheItemHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        /**
         * Calls the base implementation, then removes from data the last row with that id, if it
         * is still present, and redraws.
         */
        @Override
        public void deleteOneItem(int gameId) {
            super.deleteOneItem(gameId);
            GameConfigBean gameConfigBean = null;
            for (GameConfigBean item: data) {
                if(item != null && item.getGameId() == gameId) {
                    gameConfigBean = item;
                }
            }
            if(gameConfigBean != null && data.contains(gameConfigBean)) {
                data.remove(gameConfigBean);
                notifyDataSetChanged();
            }
        }

        /**
         * Only advances pageOffset by pageSize; no further page is requested.
         */
        public void loadMore() {
            pageOffset += pageSize;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 2) {
                view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            }
            view = inflater.inflate(R.layout.cache_list_item_layout, parent, false);
            return new CacheItemHolder(view);
        }
    }

    /**
     * Holds one row's views. bind fills them from a GameConfigBean and server data, and
     * ItemClickListener reads the same views.
     */
    class CacheItemHolder extends BaseRecyclerViewHolder {
        RoundImageView gameImage;
        CommonTextView gameName;
        CommonTextView speedText;
        CommonTextView sizeText;
        CommonTextView updateText;
        ProgressBar progressBar;
        View listBottom;
        View headerLayout;
        View contentLayout;
        ImageView checkBox;
        View doingLayout;
        View finishLayout;
        CommonTextView playTimeText;
        CommonTextView playButton;
        CommonTextView playSizeText;
        View newTag;
        View maskLayout;

        public CacheItemHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            speedText = itemView.findViewById(R.id.speed);
            sizeText = itemView.findViewById(R.id.size);
            updateText = itemView.findViewById(R.id.update_text);
            progressBar = itemView.findViewById(R.id.progress);
            listBottom = itemView.findViewById(R.id.list_bottom);
            contentLayout = itemView.findViewById(R.id.content);
            headerLayout = itemView.findViewById(R.id.header_layout);
            checkBox = itemView.findViewById(R.id.checkbox);
            doingLayout = itemView.findViewById(R.id.doing_layout);
            finishLayout = itemView.findViewById(R.id.finish_layout);
            playTimeText = itemView.findViewById(R.id.game_play_time);
            playButton = itemView.findViewById(R.id.play);
            maskLayout = itemView.findViewById(R.id.mask_layout);
            playSizeText = itemView.findViewById(R.id.play_size);
            newTag = itemView.findViewById(R.id.new_tag);
        }

        /**
         * Binds one row. The label shows the last update date, the complete text when the game is
         * finished, or the discount name when the server gives one; a discount also swaps the
         * background and height. Status picks the middle area: 2 shows play time and the finished
         * layout with the play or update button, while 1, 4, 6 and 7 show progress and a status
         * line. Rows whose time has more than 13 digits are shown as pinned.
         */
        public void bind(GameConfigBean bean, int position) {
            if(bean == null){
                return;
            }
            // Drawing any row undoes the dimming that reloadCacheList sets for an empty list.
            mEditAll.setAlpha(1f);
            if (mBottomDel.getVisibility() == View.VISIBLE) {
                this.headerLayout.setVisibility(View.VISIBLE);
                mStartAll.setVisibility(View.GONE);
            } else {
                this.headerLayout.setVisibility(View.GONE);
            }
            if(selectedGames.contains(bean)) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }

            StringBuilder updateTimeString = new StringBuilder(CommonUtil.longTimeToYearMonthDay(bean.getLastOnlineTime()));
            updateTimeString.append(" ").append(getString(R.string.update));
            String tempTime = updateTimeString.toString();
            if(bean.getIsFinish() == 1) {
                tempTime =  getString(R.string.complete);
            }
            updateText.setText(tempTime);
            // A last online time of 0 hides the label; the discount check below can show it again.
            if(bean.getLastOnlineTime() == 0) {
                updateText.setVisibility(View.GONE);
            } else {
                updateText.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams updateTextlp = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
            GameStatusBean.DataBean dataBean = findStatusBean((int) bean.gameId);
            if(dataBean != null && !TextUtils.isEmpty(dataBean.getDiscountName())) {
                updateText.setVisibility(View.VISIBLE);
                updateText.setBackgroundResource(R.drawable.discount_tag_bg);
                updateText.setText(dataBean.getDiscountName());
                updateText.setTextSize(11);
                updateTextlp.height = CommonUtil.sp2px(getActivity(), 16);

            } else {
                updateText.setTextSize(9.6f);
                updateText.setBackgroundResource(R.drawable.bg_label_update);
                updateTextlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            updateText.setLayoutParams(updateTextlp);
            // Only the last row shows listBottom. Its bottom margin is twice dp_24 when
            // startAllState is not 0 and the position is above 4. Example: with state 2 and 8
            // rows, row 7 gets the margin; with 4 rows or with state 0 the margin is 0.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                listBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listBottom.getLayoutParams();
                if (startAllState == 0 || position <= 4) {
                    lp.bottomMargin = 0;
                } else {
                    lp.bottomMargin = CommonUtil.getDimens(getContext(), R.dimen.dp_24) * 2;
                }
                listBottom.setLayoutParams(lp);
            } else {
                listBottom.setVisibility(View.GONE);
            }
            progressBar.setProgress(bean.getBaiFen());
            String tempTotalSize = ImageCatchUtil.getShortFormatSize(bean.getSize());
            // Downloaded megabytes come from the percent: a 400 MB game at baiFen 50 gives about
            // 200 M. Above 1024 M the text switches to G with one decimal, rounded half up.
            double tempDouble = ImageCatchUtil.getSizeInMegabytesLessOne((double) bean.getSize() * bean.getBaiFen() / 100);
            String tempHaveSize = "";
            if(tempDouble > 1024){
                BigDecimal bg1 = new BigDecimal(Double.toString(tempDouble / 1024));
                tempHaveSize = bg1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
            } else {
                tempHaveSize = (tempDouble + "M").replace(".0", "");
            }
            progressBar.setVisibility(View.VISIBLE);
            try {
                playButton.setText(getString(R.string.resume));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#43A4FF");
                // Finished games show the red update button when the server's latest version is
                // above the local one. The -1 from getLatestVersionId for unknown ids keeps the
                // resume label. ItemClickListener chooses between play and update by this label
                // text.
                if(bean.status == 2) {
                    int version = getLatestVersionId(bean.gameId);
                    if(version > bean.gameVersion) {
                        playButton.setText(getString(R.string.update));
                        CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
                    }
                }
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cache_progress_bar_bg_dark));
            } catch (Exception e) {

            }
            this.sizeText.setVisibility(View.VISIBLE);
            speedText.setTextColor(getResources().getColor(R.color.text_color_99));
            finishLayout.setVisibility(View.GONE);
            doingLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
            newTag.setVisibility(View.GONE);
            playTimeText.setVisibility(View.GONE);
            StringBuilder playTime = new StringBuilder(getString(R.string.read)).append(CommonUtil.buildPlayTime(bean.getPlayedTime()));
            playTimeText.setText(playTime);
            switch (bean.getStatus()) {
                case 1:
                    speedText.setText(getString(R.string.downloading));
                    lastGameId = bean.gameId;
                    try {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cache_progress_bar_bg));
                    } catch (Exception e) {

                    }

                    // Checks space off the main thread. If SDCardUtil.hasMorSize is false, the row
                    // is set to status 6 and saved through DBCacheManager.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!SDCardUtil.hasMorSize()) {
                                if (bean != null && isAdded()) {
                                    bean.setStatus(6);
                                    DBCacheManager.getInstance().updateOneBean(bean, 2, true);
                                }
                            }
                        }
                    }).start();
                    break;
                case 2:
                    if (TextUtils.isEmpty(tempTotalSize)) {
                        speedText.setText("58.3MB");
                        playSizeText.setText("58.3MB");
                    } else {
                        speedText.setText(tempTotalSize);
                        playSizeText.setText(tempTotalSize);
                    }
                    if(bean.hasNew == 1) {
                        newTag.setVisibility(View.VISIBLE);
                    }
                    playTimeText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    this.sizeText.setVisibility(View.GONE);
                    doingLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    maskLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    speedText.setText(getString(R.string.paused));
                    break;
                case 6:
                    speedText.setTextColor(Color.parseColor("#FF0000"));
                    speedText.setText(getString(R.string.insufficient_space_please_1));
                    break;
                case 7:
                    speedText.setText(getString(R.string.pending));
                    break;
            }



            // The size line reads "downloaded/total", with "0M" when the downloaded text is empty.
            StringBuilder sizeString = new StringBuilder("");
            if (TextUtils.isEmpty(tempTotalSize)) {
                sizeString.append("58.3MB");
                this.sizeText.setText(sizeString.toString());
            } else {
                if(TextUtils.isEmpty(tempHaveSize)) {

                    tempHaveSize = "0M";
                }
                sizeString.append(tempHaveSize).append("/").append(tempTotalSize);
                this.sizeText.setText(sizeString.toString());
            }
            // 是否已失效 0-否 1-是
            if (dataBean != null && dataBean.getIsInvalid() == 1) {
                gameImage.setImageResource(R.drawable.game_invalid);
            } else {
                ImageLoadManager.getInstance().loadGameCoverSmall(GameCacheFragment.this,
                        bean.getGameCover(), gameImage);
            }

            // Pinned rows, whose time has more than 13 digits, get their name through
            // CommonUtil.setTopName; other rows get plain text.
            if(String.valueOf(bean.time).length() > 13){
                CommonUtil.setTopName(bean.getGameName(), getActivity(), gameName);
            } else {
                gameName.setText(bean.getGameName());
            }
            ItemClickListener listener = new ItemClickListener(bean, dataBean);
            contentView.setOnClickListener(listener);
            maskLayout.setOnClickListener(listener);
            playButton.setOnClickListener(listener);
            // Outside edit mode, a long press posts FavoriteOptionEvent with mode 1 for pinned
            // rows and 0 otherwise. It returns true so no click follows the long press.
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemTouchReleased = true;
                    if (mBottomDel.getVisibility() != View.VISIBLE) {
                        int mode = 0;
                        if(String.valueOf(bean.time).length() > 13) {
                            mode = 1;
                        }
                        EventBus.getDefault().post(new FavoriteOptionEvent(-1, (int) bean.gameId, mode));
                    }
                    return true;
                }
            };
            contentView.setOnLongClickListener(longClickListener);
            maskLayout.setOnLongClickListener(longClickListener);
            playButton.setOnLongClickListener(longClickListener);
            // Tracks in itemTouchReleased whether a finger is down. Returning false leaves click
            // and long-press handling to the views.
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        {
                            itemTouchReleased = false;
                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        {

                            itemTouchReleased = true;
                            break;
                        }
                    }
                    return false;
                }
            };
            contentView.setOnTouchListener(touchListener);
            maskLayout.setOnTouchListener(touchListener);
            playButton.setOnTouchListener(touchListener);
        }

        /**
         * A new listener is made on each bind, capturing that row and its server entry, so a click
         * acts on the row it was bound to.
         */
        class ItemClickListener implements View.OnClickListener {
            final GameConfigBean bean;
            final GameStatusBean.DataBean dataBean;

            ItemClickListener(GameConfigBean bean, GameStatusBean.DataBean dataBean) {
                this.bean = bean;
                this.dataBean = dataBean;
            }
            @Override
            public void onClick(View v) {
                // Clicks within 200 ms of the last one, on any row, are dropped, because
                // lastClickTime belongs to the fragment.
                if(Math.abs(System.currentTimeMillis() - lastClickTime) <= 200){
                    return;
                }
                Log.e("stop", "--11");
                lastClickTime = System.currentTimeMillis();
                itemTouchReleased = true;
                // In edit mode, a click only toggles this row's selection and refreshes the
                // check-all and delete labels. The checkbox is updated directly rather than by
                // redrawing the list.
                if (mBottomDel.getVisibility() == View.VISIBLE) {
                    if (selectedGames.contains(bean)) {
                        selectedGames.remove(bean);
                        checkBox.setSelected(false);
                    } else {
                        selectedGames.add(bean);
                        checkBox.setSelected(true);
                    }
                    if(selectedGames.size() == 0){
                        mDelAll.setAlpha(0.5f);
                    } else {
                        mDelAll.setAlpha(1f);
                    }
                    if (selectedGames.size() == adapter.getDataSize()) {
                        mCheckAll.setText(getString(R.string.unselect_all_1));
                    } else {
                        mCheckAll.setText(getString(R.string.select_all_));
                    }
                    mDelAll.setText(getString(R.string.delete_) + selectedGames.size() + ")");
                } else {
                    // Outside edit mode, an invalid game only offers removal.
                    if (dataBean != null && dataBean.getIsInvalid() == 1) {
                        showInvalidDialog(bean, dataBean.getOfflineBulletin());
                        return;
                    }

                    if (maskLayout.equals(v)) {
                        A13FragmentManager.getInstance().playGame(getActivity(), (int) bean.gameId, bean.gameName, pageParam);

                    } else if (playButton.equals(v)) {
                        // The label set in bind decides the action. The resume label plays the
                        // game; any other label copies fresh server data into the row and then
                        // updates it, and nothing happens if the server entry is missing.
                        if (getString(R.string.resume).equals(playButton.getText())) {
                            A13FragmentManager.getInstance().playGame(getActivity(), (int) bean.gameId, bean.gameName, pageParam);
                        } else {
                            GameStatusBean.DataBean dataBean = getStatusById(bean.gameId);
                            if (dataBean != null) {
                                String cover = dataBean.getCover();
                                if(!TextUtils.isEmpty(dataBean.getCoverGif())) {
                                    cover = dataBean.getCoverGif();
                                }
                                bean.setGameCover(cover);
                                bean.setGameName(dataBean.getGameName());
                                bean.setGameVersion(dataBean.getLatestVersionId());
                                bean.setGameVersion1(dataBean.getLatestVersionId());
                                bean.setSize(dataBean.getSize());
                                updateGameWithNetworkCheck(bean);
                            }
                        }
                    } else {
                        // Elsewhere on the row, the status decides: 2 opens the game detail page,
                        // 1 and 6 stop the download, and 4 and 7 resume it after a network check.
                        // Other statuses do nothing.
                        switch (bean.getStatus()) {
                            case 2:
                                BaseFragment gameDetailFragment = new GameDetailFragment((int)bean.getGameId(), bean.getGameName());
                                gameDetailFragment.setFromPage(pageParam);
                                A13FragmentManager.getInstance().startShareActivity(getContext(), gameDetailFragment);
                                break;
                            case 1:
                            case 6:
                                Log.e("stop", "00");
                                showProcessingDialog();
                                new Thread(new StopDownloadRunnable()).start();
                                break;
                            case 4:
                            case 7:
                                if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
                                    if (networkErrorDialog != null) {
                                        networkErrorDialog.show();
                                    }
                                    try {
                                        Button btn1 = (Button) networkErrorDialog.findViewById(android.R.id.button1);
                                        btn1.setTextColor(Color.parseColor("#FF4958"));
                                        Button btn2 = (Button) networkErrorDialog.findViewById(android.R.id.button2);
                                        btn2.setTextColor(Color.parseColor("#999999"));
                                    } catch (Exception e) {

                                    }
                                    return;
                                }
                                showProcessingDialog();
                                downloadGame(bean, 0, true);
                                break;

                        }
                    }
                }
            }

            /**
             * Stops this row's download off the main thread, passing 4, the status that bind shows
             * as paused. The listener hides the processing dialog when the stop is done.
             */
            class StopDownloadRunnable implements Runnable {

                public StopDownloadRunnable() {
                }

                @Override
                public void run() {
                    if (DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().stopGameDownload((int) bean.gameId, 4, operateListener, 1);
                    } else {
                        operateListener.finish();
                        ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
                    }

                }
            }
        }
    }
}
