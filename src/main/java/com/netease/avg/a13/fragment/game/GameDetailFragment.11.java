package com.netease.avg.a13.fragment.game;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CommonBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.util.ImageCatchUtil;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.RefreshEvent5;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {

    private int gameId;
    private String gameLink;
    private GameDetailBean.DataBean gameDetail;
    private int mLoadState=-1;    //上下拉刷新是否正在请求
    private GameDetailBean gameDetailBean;

    private GameTotalConfigBean mTotalConfig;

    private PageParamBean mPageParam;
    private GameTopicsFragmentNew mTopicsFragment;
    @BindView(R.id.download_game)
    DownloadProgressButton mDownLoadButton;
    @BindView(R.id.play_play)
    CommonTextView mPlayPlay;
    private DownLoadManager.OperateListener downloadListener;
    private List<View> coverViews = new ArrayList<>();
    private List<BaseFragment> mPageFragments = new ArrayList<>();
    private int gameVersion=-1;
    private long fileSize=0L;
    private boolean cancelLoadingAllowed=false;
    private boolean configRequesting=false;

    boolean loadDone=true;

    /**
     * Reads this game's cached download config off the main thread and applies it to the download
     * and play buttons. The fragment is held weakly, so a pending task does not keep a closed page
     * alive, and every step first checks that the fragment is still there.
     */
    static class ConfigLoadTask extends AsyncTask<String, Void, GameConfigBean> {
        private WeakReference<GameDetailFragment> fragmentRef;

        public ConfigLoadTask(GameDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected GameConfigBean doInBackground(String... strings) {
            // If the fragment is already collected, this returns null, and onPostExecute skips
            // everything because the same check fails there.
            if(fragmentRef!=null&&fragmentRef.get()!=null) {
                return DBCacheManager.getInstance().getGameConfigBean(fragmentRef.get().gameId);
            }else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(GameConfigBean gameConfigBean) {
            super.onPostExecute(gameConfigBean);
            if(fragmentRef!=null&&fragmentRef.get()!=null) {
                // loadDone is reset before the view check, so it becomes true even when the button
                // is gone.
                fragmentRef.get().loadDone=true;
                if(fragmentRef.get().mDownLoadButton==null){
                    return ;
                }

                // The buttons are first reset to the plain download state, with play hidden and
                // updatePlayButtons(-1). The branches below only override that default.
                if (fragmentRef.get().isAdded()&&fragmentRef.get().mDownLoadButton!=null) {
                    fragmentRef.get().mDownLoadButton.setVisibility(View.VISIBLE);
                    fragmentRef.get().mDownLoadButton.setState(0);
                    fragmentRef.get().mDownLoadButton.setCurrentText(fragmentRef.get().getString(R.string.download));
                }
                fragmentRef.get().mPlayPlay.setVisibility(View.GONE);
                fragmentRef.get().updatePlayButtons(-1);

                // A missing cached row or a featureVersion of 0 counts as not downloaded. The size
                // is shown only when fileSize is above 0, and the closing parenthesis is appended
                // after the formatted size.
                if(gameConfigBean==null||gameConfigBean.getFeatureVersion()==0){   //没有相关的信息就直接显示下载
                    fragmentRef.get().mDownLoadButton.setState(0);
                    if(fragmentRef.get().fileSize<=0){
                        fragmentRef.get().mDownLoadButton.setCurrentText(fragmentRef.get().getString(R.string.download));
                    }else{
                        fragmentRef.get().mDownLoadButton.setCurrentText(fragmentRef.get().getString(R.string.download_)+ImageCatchUtil.getFormatSize1(fragmentRef.get().fileSize)+")");
                    }
                }else{
                    // While gameVersion is still -1, this passes only for a cached version below
                    // -1, so the switch decides instead.
                    if(gameConfigBean.status==2&&gameConfigBean.getGameVersion()<fragmentRef.get().gameVersion){ //已经安装了旧版游戏
                        fragmentRef.get().mDownLoadButton.setCurrentText(fragmentRef.get().getString(R.string.update));
                    }else {
                        // Status 2 shows play, 4 is paused, 1, 5 and 6 are downloading, and 7 is
                        // waiting. Any other status keeps the default download button. Every case
                        // returns, so nothing after the switch runs.
                        switch (gameConfigBean.getStatus()) {
                            case 2:
                                fragmentRef.get().mPlayPlay.setVisibility(View.VISIBLE);
                                fragmentRef.get().updatePlayButtons(1);
                                return;
                            case 4:
                                fragmentRef.get().mDownLoadButton.setState(2);
                                fragmentRef.get().mDownLoadButton.setProgressText(fragmentRef.get().getString(R.string.paused), gameConfigBean.getBaiFen());
                                return;
                            case 1:
                            case 5:
                            case 6:
                                fragmentRef.get().mDownLoadButton.setState(1);
                                fragmentRef.get().mDownLoadButton.setProgressText(fragmentRef.get().getString(R.string.downloading), gameConfigBean.getBaiFen());
                                return;
                            case 7:
                                fragmentRef.get().mDownLoadButton.setState(2);
                                fragmentRef.get().mDownLoadButton.setProgressText(fragmentRef.get().getString(R.string.waiting), gameConfigBean.getBaiFen());
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @SuppressLint("ValidFragment")
    public GameDetailFragment(GameDetailBean.DataBean dataBean) {
        // With a null dataBean, gameId stays 0 and gameLink stays null.
        if(dataBean!=null){
            gameDetailBean=new GameDetailBean();
            gameDetailBean.setData(dataBean);
            gameId=dataBean.getId();
            gameLink=dataBean.getGameName();
            retryCount=dataBean.getId();
        }
    }

    @SuppressLint("ValidFragment")
    public GameDetailFragment(int id,String link) {
        gameId=id;
        gameLink=link;
        retryCount=id;
    }

    /**
     * This acts only when the event's id list holds this game's id as a string. The handler for
     * RefreshEvent5 below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if(event!=null&&event.gameIds!=null&& event.gameIds.contains(String.valueOf(gameId))) {
            mLoadState = 2;
            loadTabContent();
            if(mTopicsFragment!=null){
                if(mTopicsFragment.loadedSorts!=null){
                    mTopicsFragment.loadedSorts.clear();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent5 event) {
        if(event!=null&&event.gameIds!=null&&event.gameIds.contains(String.valueOf(gameId))) {
            mLoadState = 2;
            loadTabContent();
            if(mTopicsFragment!=null){
                if(mTopicsFragment.loadedSorts!=null){
                    mTopicsFragment.loadedSorts.clear();
                }
            }
        }
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_detail_layout, container, false);
    }

    @Override
    public void onRefresh() {
        loadTabContent();
    }

    /**
     * The pages come straight from mPageFragments. Only Fragment objects are passed to
     * super.setPrimaryItem, because the base adapter treats the object as a Fragment.
     */
    class FragmentPageAdapter extends FragmentPagerAdapter {

        public FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof Fragment) {
                super.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mPageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mPageFragments.get(position);
        }
    }

    /**
     * Cover pages are plain Views taken from coverViews. With zero or one cover the count is the
     * list size. With more covers the count is Integer.MAX_VALUE and the position wraps by modulo,
     * so with 3 covers position 7 shows cover 1.
     */
    class CoverPagerAdapter extends FragmentPageAdapter {

        public CoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (coverViews.size() <= 1) {
                return coverViews.size();
            }
            // endless looping of the cover views
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // One View serves many positions, so it is detached from this container before
                // being added again. An empty list or a failed add yields null.
                if (coverViews.size() > 0) {
                    View view = coverViews.get(position % coverViews.size());
                    if (container.equals(view.getParent())) {
                        container.removeView(view);
                    }
                    container.addView(view);
                    return view;
                } else {
                    return null;
                }

            } catch (Exception e) {
                return null;
            }
        }

        /**
         * This is left empty on purpose: views stay attached until instantiateItem reuses them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This holds because instantiateItem returns the View itself as the page object.
            return arg0 == arg1;
        }
    }

    /**
     * Requests the game's total config; when {@code download} is set and the game info is known,
     * the game is added to the download DB afterwards.
     */
    private void requestGameConfig(boolean download, GameConfigBean gameConfigBean) {
        // On failure or empty data, both configRequesting and cancelLoadingAllowed are cleared. On
        // the parse path, only configRequesting is cleared.
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/"+gameId+"/config/total", null, new callback.ResponseCallback<CommonBean>() {

            @Override
            public void onFailure(String text) {
                cancelLoadingAllowed=false;
                configRequesting=false;
                rescheduleCallbacks();
            }

            @Override
            public void onResponse(CommonBean grid) {
                if (grid != null && grid.getData() != null) {
                    Gson gson = new Gson();
                    try{
                        // If parsing throws, mTotalConfig keeps its previous value.
                        GameTotalConfigBean bean = gson.fromJson(grid.getData(), GameTotalConfigBean.class);
                        mTotalConfig=bean;
                        if(download){
                            // The download is queued only when the manager exists, the detail is
                            // loaded and gameVersion is above 0, which excludes the default of -1.
                            // Otherwise rescheduleCallbacks runs instead.
                            if(DownLoadService.getDownLoadManager()!=null&&gameDetail!=null&&gameVersion>0) {
                                DownLoadService.getDownLoadManager().addGameInfoToDB(gameDetail.getId(), gameVersion, gameDetail.getGameName(), gameDetail.getCover(), 0, downloadListener, true);
                            }else {
                                rescheduleCallbacks();
                            }
                        }else {
                            rescheduleCallbacks();
                        }
                    }catch (Exception e){
                        rescheduleCallbacks();
                    }
                    configRequesting=false;
                } else {
                    configRequesting=false;
                    cancelLoadingAllowed=false;
                    rescheduleCallbacks();
                }

            }
        });
    }
}
