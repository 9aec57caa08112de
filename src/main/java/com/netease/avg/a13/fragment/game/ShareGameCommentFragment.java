/*
 * Builds a shareable picture of one game comment and hands it to a share SDK. onViewCreated starts
 * loadGameDetail, whose success posts refreshRunnable so fillShareContent can fill the scrollable
 * layout with the cover, score, rating, author, comment text and cards or inline images. One
 * second after the view is created, showShareRunnable opens the share popup. Tapping an image
 * channel before a bitmap exists stores the tapped view and runs ShareBitmapTask. Its pre- and
 * post-execute steps each post progressRunnable: the first shows the dialog, and the second
 * dismisses it and replays the tap. Share results arrive through EventBus and are logged by
 * logShareResult, and onDestroyView removes the stored runnables and deletes the PNG named from
 * shareFileId.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.willy.ratingbar.ScaleRatingBar;

import com.netease.avg.a13.manager.UniSdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes arguments. The
 * comment and names are kept in fields rather than in an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class ShareGameCommentFragment extends BaseFragment {
    @BindView(R.id.author_name)
    CommonTextView mAuthorName;
    @BindView(R.id.down_text)
    CommonTextView mDownText;
    @BindView(R.id.game_name)
    CommonTextView mGameName;
    @BindView(R.id.simpleRatingBar)
    ScaleRatingBar mRatingBar;
    @BindView(R.id.star_num)
    CommonTextView mGameNum;
    @BindView(R.id.star_num1)
    CommonTextView mGameNum1;
    @BindView(R.id.game_num_layout)
    View mGameNumLayout;
    @BindView(R.id.ic_share)
    View mIcShare;
    @BindView(R.id.img_share_watermark)
    View mIcShareWaterMark;
    @BindView(R.id.share_layout)
    ScrollView mPicLayout;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.image_vertical)
    ImageView mVerticalImage;
    @BindView(R.id.author_image)
    UserIconView mAuthorImage;
    @BindView(R.id.url_image)
    ImageView mUrlImage;
    @BindView(R.id.game_comment)
    A13RichView mComment;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.bg1)
    View mViewBg1;
    @BindView(R.id.bg)
    ImageView mViewBg;
    @BindView(R.id.view_layout)
    View mViewLayout;
    private ProgressDialog progressDialog;
    private GameDetailBean.DataBean gameDetail;
    /**
     * Set to the creation timestamp in onViewCreated. The same value names the PNG that
     * ShareBitmapTask renders, the path passed to the SDK and the file deleted in onDestroyView,
     * so all three build the identical "A13_<id>.PNG" path.
     */
    private String shareFileId = "";
    /**
     * Set to true by the delayed layout check in fillShareContent and read at the start of the
     * next fillShareContent pass. When it is set there, the blurred background is loaded and the
     * flag is cleared, so each setting triggers one background load.
     */
    private boolean backgroundPending = false;
    /**
     * Stays null until ShareBitmapTask finishes. Image channels in shareClickListener refuse to
     * share while it is null and start rendering instead.
     */
    Bitmap shareBitmap;
    private Handler handler;
    private PopupWindow sharePopup;
    /**
     * Time of the last logged share result. logShareResult drops any call within 500 ms of it.
     */
    private long lastShareTime;
    private long createTime;
    private int screenHeight;
    /**
     * Extra top margin for the watermark: the gap between screen height and content height,
     * measured once while it is still 0.
     */
    private int topOffset = 0;
    /**
     * Stays -1 until a channel is picked in shareClickListener. The chosen value is reused by
     * logShareResult so the result log names the same channel as the launch log.
     */
    private int shareType = -1;
    private boolean logOnResume = false;
    /**
     * Refreshed from DeviceUtils each time a share is launched. It is passed to both the launch
     * log and the result log so the two can be paired.
     */
    private String shareSession = "";
    private float defaultScore;
    private String gameName;
    private String extraText;
    private GameCommentBean.DataBean comment;
    private LayoutInflater inflater;
    private Runnable showShareRunnable;
    private Runnable progressRunnable;
    private Runnable refreshRunnable;
    private View.OnClickListener shareClickListener;
    /**
     * The popup button tapped before the bitmap existed. progressRunnable replays it after the
     * dialog closes, and each click clears it first so a tap is replayed at most once.
     */
    private View pendingClickView;

    /**
     * Nothing is loaded here. The comment's game id drives the detail request, and its content,
     * cards, score and author fill the layout later in fillShareContent.
     */
    public ShareGameCommentFragment(String gameName, String extraText, float defaultScore, GameCommentBean.DataBean comment) {
        this.comment = comment;
        this.gameName = gameName;
        this.extraText = extraText;
        this.defaultScore = 9.7f;
    }

    /**
     * Runs on the main thread, either via refreshRunnable after gameDetail is set or again from
     * its own delayed check when the content is shorter than the screen. gameDetail must already
     * be non-null, which holds because refreshRunnable is posted only after it is stored.
     */
    private void fillShareContent() {
        // Posted work can arrive after the fragment has detached, so this guard keeps it from
        // touching getString or the activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Each pass creates a new dialog and replaces the field, so progressRunnable always
        // toggles the most recent one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.generating_image));
        progressDialog.setCanceledOnTouchOutside(false);
        mDownText.setText(getString(R.string.long_press_to_scan_the_qr_1) + "\n" + getString(R.string.download_dokific_app));
        if (comment == null) {
            return;
        }

        // A coverPrior of 0 selects the vertical cover; any other value uses the horizontal cover.
        // Exactly one of the two image views is left visible.
        if (gameDetail.getCoverPrior() == 0) {
            ImageLoadManager.getInstance().loadUrlImage(this, gameDetail.getVerticalCover(), mVerticalImage);
            mImage.setVisibility(View.GONE);
            mVerticalImage.setVisibility(View.VISIBLE);
        } else {
            ImageLoadManager.getInstance().loadUrlImage(this, gameDetail.getCover(), mImage);
            mImage.setVisibility(View.VISIBLE);
            mVerticalImage.setVisibility(View.GONE);
        }
        mGameName.setText(gameDetail.getGameName());
        // Falls back to the detail's game name when the constructor received an empty one.
        if (TextUtils.isEmpty(gameName)) {
            gameName = gameDetail.getGameName();
        }
        mGameNumLayout.setVisibility(View.GONE);
        List<String> imageList = new ArrayList<>();
        String origin = comment.getContent();
        mComment.clearContent();
        // Renders the comment HTML into mComment and returns the image URLs it found. Those URLs
        // are used only when the comment has no cards.
        imageList = mComment.parseAndRenderHtml(origin, 11, pageParam);
        // Attached cards take precedence over inline images, and the grid is hidden when there are
        // neither.
        if (comment.getCards() != null && comment.getCards().size() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            String[] keys = {"image"};
            int[] ids = {R.id.image};
            // The SimpleAdapter rows only carry their index. CardAdapter.getView ignores the map
            // values and reads the card by position, so the row count is all that matters here.
            List<Map<String, Integer>> infoCardBeans = new ArrayList<>();
            for (int i = 0; i < comment.getCards().size(); i++) {
                Map<String, Integer> map = new HashMap<>();
                map.put("image", i);
                infoCardBeans.add(map);
            }
            CardAdapter cardAdapter = new CardAdapter(getContext(), infoCardBeans, R.layout.new_comment_card_item, keys, ids, comment.getCards());
            mGridView.setAdapter(cardAdapter);
        } else {
            if (imageList != null && imageList.size() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                String[] keys = {"image"};
                int[] ids = {R.id.image};
                List<Map<String, Integer>> infoCardBeans = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("image", i);
                    infoCardBeans.add(map);
                }
                // Each inline image is wrapped as a card with id -1, using its URL as both cover
                // and card URL. Empty URLs are skipped, so this list can be shorter than the row
                // list, and getView's size check leaves the extra rows unbound.
                List<GameCommentBean.DataBean.CardsBean> cards = new ArrayList<>();
                for (String url : imageList) {
                    if (!TextUtils.isEmpty(url)) {
                        GameCommentBean.DataBean.CardsBean cardsBean = new GameCommentBean.DataBean.CardsBean();
                        cardsBean.setCardUrl(url);
                        cardsBean.setCover(url);
                        cardsBean.setId(-1);
                        cards.add(cardsBean);
                    }
                }
                CardAdapter cardAdapter = new CardAdapter(getContext(), infoCardBeans, R.layout.new_comment_card_item, keys, ids, cards);
                mGridView.setAdapter(cardAdapter);
            } else {
                mGridView.setVisibility(View.GONE);
            }
        }
        // Splits the score around the dot, for example "8.5" becomes "8" and ".5". A
        // four-character string keeps only its first two characters, so "10.0" shows as "10". Any
        // exception is swallowed and leaves the previous text unchanged.
        try {
            String num = String.valueOf(gameDetail.getScore());
            if (num.length() >= 4) {
                num = num.substring(0, 2);
                mGameNum.setText(num);
                mGameNum1.setText("");
            } else {
                String[] nums = num.split("\\.");
                if (nums.length == 1) {
                    mGameNum.setText(nums[0]);
                    mGameNum1.setText("");
                } else {
                    mGameNum.setText(nums[0]);
                    mGameNum1.setText("." + nums[1]);
                }
            }
        } catch (Exception e) {
        }
        // A score of zero or below shows five full stars.
        if (comment.getScore() > 0) {
            mRatingBar.setRating(comment.getScore());
        } else {
            mRatingBar.setRating(5);
        }
        // Studio bulletins show the studio's name and avatar with no pendant. Everything else
        // shows the author, with the author's vip value as the icon type, or 0 when there is no
        // author.
        if (comment.getIsBulletin() == 1 && comment.getIsStudioComment() == 1) {
            mAuthorName.setText(comment.getStudioName());
            mAuthorImage.setAvatarAndPendant(comment.getStudioAvatar(), "", 0);
        } else {
            mAuthorName.setText(comment.getAuthorName());
            int customIconType = 0;
            if (comment.getAuthor() != null) {
                customIconType = comment.getAuthor().getVip();
            }
            mAuthorImage.setAvatarAndPendant(comment.getAuthorAvatar(), comment.getAuthorAvatarAttachmentUrl(), customIconType);
        }
        // Adds to the current margin rather than setting it. On the first pass topOffset is 0 so
        // nothing moves; on the rerun it adds the gap measured below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIcShareWaterMark.getLayoutParams();
        params.topMargin += topOffset;
        mIcShareWaterMark.setLayoutParams(params);
        // Consumes the flag set by an earlier delayed check, then clears it so the background is
        // requested only once per flag.
        if (backgroundPending && mViewBg1 != null && mViewBg != null && gameDetail != null) {
            ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment.this, gameDetail.getCover(), mViewBg);
            if (gameDetail.getCoverPrior() == 0) {
                ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment.this, gameDetail.getVerticalCover(), mViewBg);
            } else {
                ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment.this, gameDetail.getCover(), mViewBg);
            }
            mViewBg1.setVisibility(View.VISIBLE);
            backgroundPending = false;
        }
        // once laid out, push the watermark down to fill the screen, or load the blurred background
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed check can run after the views are gone, so it stops here when they
                // are.
                if (mIcShareWaterMark == null || mViewLayout == null) {
                    return;
                }
                // The flag is set before the height check so that a rerun of fillShareContent, or
                // the else branch below, picks it up.
                backgroundPending = true;
                // Example: with a screen of 2000 and content of 1600, topOffset becomes 400 and
                // the method reruns, pushing the watermark down 400 and loading the background.
                // Once topOffset is nonzero, a still-short layout cannot trigger another rerun.
                if (mViewLayout.getHeight() < screenHeight) {
                    if (topOffset == 0) {
                        topOffset = screenHeight - mViewLayout.getHeight();
                        fillShareContent();
                    }
                } else {
                    if (backgroundPending && mViewBg1 != null && mViewBg != null && gameDetail != null) {
                        if (gameDetail.getCoverPrior() == 0) {
                            ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment.this, gameDetail.getVerticalCover(), mViewBg);
                        } else {
                            ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment.this, gameDetail.getCover(), mViewBg);
                        }
                        mViewBg1.setVisibility(View.VISIBLE);
                        backgroundPending = false;
                    }
                }
            }
        }, 400);
    }

    /**
     * Fetches the game detail by the comment's game id. On success it stores the detail and posts
     * refreshRunnable on the main-thread handler, and a null response or null data is silently
     * ignored. Failure shows the network state, whose retry listener calls this method again.
     */
    private void loadGameDetail() {
        String url = "http://game-site.example/avg-portal-api/game/" + comment.getGameId();
        OkHttpManager.getInstance().getAsyn(url, null, new ResultCallback<GameDetailBean>() {
            @Override
            public void onResponse(final GameDetailBean response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                gameDetail = response.getData();
                if (handler != null && refreshRunnable != null) {
                    handler.post(refreshRunnable);
                }
            }

            @Override
            public void onFailure(final String error) {
                showNetworkState();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_comment_share_layout, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses SimpleAdapter only for its row count and inflates each row itself. It also keeps a
     * second list, boxCards, with full card data for the full-screen viewer that opens on tap.
     */
    class CardAdapter extends SimpleAdapter {

        private List<Map<String, Integer>> mapItems = new ArrayList<>();
        private List<GameCommentBean.DataBean.CardsBean> cards = new ArrayList<>();
        private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();

        public CardAdapter(Context context, List<Map<String, Integer>> data, int resource, String[] from,
                           int[] to, List<GameCommentBean.DataBean.CardsBean> cards) {
            super(context, data, resource, from, to);
            this.mapItems.addAll(data);
            this.cards.clear();
            this.cards.addAll(cards);
            if (this.cards != null) {
                for (GameCommentBean.DataBean.CardsBean cardsBean : this.cards) {
                    if (cardsBean != null) {
                        // Copies the name, description, owner and box fields as well, because the
                        // viewer needs more than the thumbnail uses.
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean1 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardsBean1.setId(cardsBean.getId());
                        cardsBean1.setCover(cardsBean.getCover());
                        cardsBean1.setFileType(cardsBean.getFileType());
                        cardsBean1.setProperty(cardsBean.getProperty());
                        cardsBean1.setCardUrl(cardsBean.getCardUrl());
                        cardsBean1.setUserName(cardsBean.getUserName());
                        cardsBean1.setGameCardBoxId(cardsBean.getGameCardBoxId());
                        cardsBean1.setName(cardsBean.getName());
                        cardsBean1.setDescription(cardsBean.getDescription());
                        this.boxCards.add(cardsBean1);
                    }
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates a new row with the
            // fragment's inflater and no parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            PageCardView imageView = (PageCardView) convertView.findViewById(R.id.image);
            if (imageView != null) {
                // A row is bound and made clickable only when a non-null card exists at its
                // position; the thumbnail receives just the id, cover, file type and property.
                if (cards != null && cards.size() > position && cards.get(position) != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(position).getId());
                    cardsBean.setCover(cards.get(position).getCover());
                    cardsBean.setFileType(cards.get(position).getFileType());
                    cardsBean.setProperty(cards.get(position).getProperty());
                    imageView.bindCard(cardsBean, 95);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer over the whole boxCards list, starting at this
                            // row's position.
                            A13FragmentManager.getInstance().startShareActivity(getActivity(),
                                    new MainBigPageCardFragment(boxCards, position,2));
                        }
                    });
                }
            }
            return convertView;
        }
    }

    @OnClick({R.id.ic_back, R.id.ic_share})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                getActivity().finish();
                break;
            case R.id.ic_share:
                showSharePopup();
                break;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        int gameId = 0;
        int commentId = 0;
        if (comment != null) {
            gameId = comment.getGameId();
            commentId = comment.getId();
        }
        pageParam.setPageName(getString(R.string.share_game_comment));
        pageParam.setPageUrl("/m/game/" + gameId + "/comment/detail/" + commentId + "/share");
        pageParam.setPageDetailType("game_comment_share");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Builds the popup once around shareClickListener, which onViewCreated assigns before this can
     * run. The share icon is hidden while the popup is open and restored by the dismiss listener,
     * which is re-set on every call.
     */
    private void showSharePopup() {
        mIcShare.setVisibility(View.GONE);
        if (sharePopup == null) {
            SharePopView sharePopView = new SharePopView(getContext(), shareClickListener);
            sharePopup = CommonUtil.getSharePopupView(getActivity(), sharePopView);
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mIcShare != null) {
                    mIcShare.setVisibility(View.VISIBLE);
                }
            }
        });
        if (sharePopup != null) {
            sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && showShareRunnable != null) {
            handler.removeCallbacks(showShareRunnable);
        }
        String imgPath = SDCardUtil.getSharePictureDir() + "A13_" + shareFileId + ".PNG";
        File file = new File(imgPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniShareResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.mResult == 1) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            Log.e("WWWWWWWWW", "dsd" + ShareGameCommentFragment.this.toString());
                            logShareResult();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (logOnResume) {
            logShareResult();
            logOnResume = false;
        }
    }

    public void logShareResult() {
        // Example: two calls 300 ms apart log only the first. The time is updated before the
        // activity check, so a call made with no activity still uses up the 500 ms window.
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 500 || comment == null) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        if (getActivity() == null) {
            return;
        }
        // Both branches send 1 as the fourth argument, where the launch log sends 0. The fifth
        // argument follows the login state: 1 when logged in, 0 otherwise.
        if (!TextInfoUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(2, comment.getId(), shareType,
                    1, 0, shareSession);
        } else {
            A13LogManager.getInstance().logShare(2, comment.getId(), shareType,
                    1, 1, shareSession);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingNow();
        // Sizes the status bar spacer to the real status bar height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // Registration must come before any share starts so UniShareResultEvent reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getContext());
        // The screen height is the target that fillShareContent's delayed check compares the
        // content height against.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        handler = new Handler();
        createTime = System.currentTimeMillis();
        shareFileId = String.valueOf(System.currentTimeMillis());

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGameDetail();
            }
        });

        // The QR image encodes the download page: its checked address is appended as the code
        // value of the generator endpoint, and the result is loaded into mUrlImage.
        String url = "http://game-site.example/avg-node-api/genQRCode?code=";
        url = CommonUtil.checkUrl(CommonUtil.checkUrl(url));
        url += CommonUtil.checkUrl("http://game-site.example/download/mobile/Findex.html");
        Log.e("WWWWWWW", url);

        ImageLoadManager.getInstance().loadOriImg(getActivity(), url, mUrlImage);

        // shows the dialog before the share image is rendered, hides it afterwards and replays the pending click
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The first post, from onPreExecute, shows the dialog. The second, from
                // onPostExecute, dismisses it and replays the stored tap, which now finds
                // shareBitmap set and continues to the SDK.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                    if (null != pendingClickView) {
                        pendingClickView.callOnClick();
                    }
                }
            }
        };
        loadGameDetail();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                fillShareContent();
            }
        };
        // Every tap is ignored until gameDetail exists. cancel_share closes the popup before the
        // bitmap check so it never starts rendering, and copy_link is exempt because it shares a
        // URL rather than the image.
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingClickView = null;
                if (gameDetail == null) {
                    return;
                }
                if (view.getId() == R.id.cancel_share) {
                    sharePopup.dismiss();
                    return;
                }
                // This must match the file ShareBitmapTask writes through viewSaveToImage with the
                // same shareFileId.
                String imgPath = SDCardUtil.getSharePictureDir() + "A13_" + shareFileId + ".PNG";
                if ((shareBitmap == null && view.getId() !=R.id.copy_link)) {
                    pendingClickView = view;
                    new ShareBitmapTask().execute();
                    return;
                }
                String name = "";
                ShareInfo info = new ShareInfo();
                info.setType("TYPE_IMAGE");
                switch (view.getId()) {
                    // Each image channel records its name, a shareType for logging and the SDK
                    // channel code, attaches the PNG path and closes the popup.
                    case R.id.facebook:
                        name = "facebook";
                        shareType = 6;
                        info.setShareChannel(108);
                        info.setImage(imgPath);
                        sharePopup.dismiss();
                        break;
                    case R.id.twitter:
                        name = "twitter";
                        shareType = 7;
                        info.setShareChannel(111);
                        info.setImage(imgPath);
                        sharePopup.dismiss();
                        break;
                    case R.id.line:
                        name = "line";
                        shareType = 8;
                        info.setShareChannel(114);
                        info.setImage(imgPath);
                        sharePopup.dismiss();
                        break;
                    case R.id.copy_link:
                        // Copies the web address of this comment, built from the game id and
                        // comment id, and returns early with no SDK call and no share log.
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        String url = "http://game-site.example/m/game/" + comment.getGameId() + "/comment/detail/" + comment.getId();
                        url = CommonUtil.checkUrl(url);
                        cmb.setText(url);
                        ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                        sharePopup.dismiss();
                        return;
                    case R.id.cancel:
                    case R.id.cancel_share:
                        sharePopup.dismiss();
                        return;
                }
                // A UniSdkManager is constructed here only when the host is not MainActivity, and
                // the instance is not kept.
                if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                    new UniSdkManager(getActivity(), MainActivity.mNetType);
                }
                // A fresh share session is taken right after launching, so the launch log below
                // and any later result log carry the same value.
                UniSdkManager.shareContent(getActivity(), name, info);
                shareSession = DeviceUtils.getShareSession();
                if (TextInfoUtil.hasLogin()) {
                    A13LogManager.getInstance().logShare(2, comment.getId(), shareType,
                            0, 1, shareSession);
                } else {
                    A13LogManager.getInstance().logShare(2, comment.getId(), shareType,
                            0, 0, shareSession);
                }
            }
        };
        // Opens the popup and hides the loading view one second after creation, whether or not the
        // details have arrived; taps stay ignored until gameDetail is set.
        showShareRunnable = new Runnable() {
            @Override
            public void run() {
                showSharePopup();
                hideLoadingNow();
            }
        };
        if (handler != null) {
            handler.postDelayed(showShareRunnable, 1000);
        }
    }

    /**
     * Renders mPicLayout to a PNG named by shareFileId, with the rendering done in doInBackground.
     * Both pre- and post-execute post progressRunnable, once to show the dialog and once to close
     * it and replay the pending tap.
     */
    private class ShareBitmapTask extends AsyncTask<String, Object, Bitmap> {
        public ShareBitmapTask() {
        }

        @Override
        protected Bitmap doInBackground(String... path) {
            return CommonUtil.viewSaveToImage(mPicLayout, shareFileId, true);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Stores the bitmap so later taps skip rendering; a null result leaves shareBitmap
            // null.
            shareBitmap = bitmap;
            if (handler != null && progressRunnable != null) {
                handler.post(progressRunnable);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (handler != null && progressRunnable != null) {
                handler.post(progressRunnable);
            }
        }
    }
}
