/*
 * Shows one post with a header (text, images or voice), a comment list that switches between
 * newest and hottest order, and a two-column grid of related posts taken from the paged base list.
 * loadData clears state and requests the first comment page. The response fills commentList, and
 * once mainLoaded and commentsLoaded are both true, showCommentsIfReady passes topicList to the
 * base showListData. The inner Adapter maps row 0 to the header, rows 1 to commentList.size() to
 * comments, the next row to a topic footer, then the related posts, then one closing row. EventBus
 * events keep topicDetail and the fromPageInfo flags current; initAdapter registers for them and
 * onDestroyView unregisters.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicCollectionBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.common.view.DynamicOperatePopView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.common.view.SuperMuteDialog;
import com.netease.avg.a13.common.view.TopicCommentItemView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVoiceFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;

import app.dialog.ConfirmDialog2;
import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.avg.a13.event.EssentialChangedEvent;
import com.netease.avg.a13.event.NoSeeBlockEvent;
import com.netease.avg.a13.event.PopupStateEvent;
import com.netease.avg.a13.event.RefreshEvent5;
import com.netease.avg.a13.event.TopChangedEvent;
import com.netease.avg.a13.event.TopicChangeEvent;
import com.netease.avg.a13.event.TopicDetailEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.VideoResolveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A paged list fragment whose base data holds only related posts. Comment, header and footer rows
 * are placed around them by index arithmetic in the inner Adapter, so adapter.getData() index 0 is
 * the first related post.
 */
public class PicTextDynamicDetailFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Mirrors whether the post is in the user's favorites. bindTopic copies it from topicDetail,
     * toggleCollect asks for its negation, and only a successful CollectStateListener writes the
     * new value back.
     */
    boolean favorited;
    private int picHeightPx;
    private int commentCount;
    private int picWidthPx;
    int favoriteCount;
    /**
     * Built in onViewCreated. When run, it ends the loading indicator and either shows the deleted
     * state or refreshes the list. onDestroyView removes any pending post of it from handler.
     */
    private Runnable checkDeletedRunnable;
    /**
     * Posted by ScrollToCommentsRunnable 50 ms after the list jumps to the top. It scrolls down by
     * the header height minus a fixed gap, so the comment section lands near the top of the
     * screen.
     */
    private Runnable scrollDownRunnable;
    /**
     * Height of the first visible window frame the global-layout listener sees. A later, different
     * height is treated as the frame with the soft keyboard open, and the difference gives the
     * keyboard height.
     */
    private int baseWindowHeight;
    /**
     * Highest adapter position already passed to topicShow. Each scroll report starts just after
     * it, so a related post is logged as shown only once per pass down the list.
     */
    private int lastVisibleIndex;
    private boolean canModify;
    /**
     * Time of the last accepted reply tap. Taps within 300 ms of it are dropped, so a double tap
     * cannot open two comment editors.
     */
    private long lastCommentClickTime;
    /**
     * Read only by the start-up scroll in initAdapter, which jumps to position 0 only when this is
     * above 1.
     */
    private int initialPosition;
    /**
     * Time of the last recordShare that got through. Calls within 500 ms of it are ignored, so the
     * share result event and onResume cannot log the same share twice.
     */
    long lastShareTime;
    /**
     * Removed from handler in onDestroyView, together with the other pending runnables, so nothing
     * runs against a destroyed view.
     */
    Runnable pendingCommentRunnable;
    /**
     * Image JSON that the header last built its pager from. A bind with the same string within 500
     * ms of lastImageTime only refreshes the pager and does not rebuild its pages.
     */
    private String lastImageInfo;
    Runnable likeStateRunnable;
    private long lastImageTime;
    Runnable pendingNavRunnable;
    /**
     * Shared by the share popup and the operations menu; whichever opened last is held here. The
     * menu handlers dismiss it, so every handler that dismisses it needs it to be non-null.
     */
    private PopupWindow morePopup;
    /**
     * Built in initShareClick and used by the share popup, the operations menu and the header's
     * share buttons. The header captures the reference it finds when it is constructed, so this
     * must be set before the header holder is created.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Set by HeaderViewHolder to its rich-text view. shareClickListener returns at once while this
     * is null, so no share or menu action works until the header exists.
     */
    private A13RichView richView;
    private String firstImageUrl;
    /**
     * Popup listing the posts of the collection. It is opened from the header's content item and
     * closed by that view's close listener.
     */
    private PopupWindow collectionPopup;
    /**
     * Debounce time for opening the collection popup; taps within 500 ms of it are ignored.
     */
    private long lastCollectionClickTime;
    /**
     * Set when the previous or next collection button posts a VideoResolveEvent. A
     * TopicChangeEvent of type 5 is accepted only while this is set, and accepting it clears the
     * flag.
     */
    private boolean videoJumpPending;
    /**
     * Full adapter refresh posted 300 ms after scrolling stops past position 2. It is cancelled
     * when dragging or settling starts again, so refreshes never run mid-scroll.
     */
    private Runnable notifyRunnable;
    /**
     * Page state passed to the base showListData. resetPaging sets it back to 0 before each page.
     */
    private int pageState;
    @BindView(R.id.author_img)
    UserIconView mAuthorImg;
    @BindView(R.id.author_lv)
    ImageView mAuthorLv;
    @BindView(R.id.bottom_collect_layout)
    View mBottomCollectLayout;
    @BindView(R.id.bottom_like_layout)
    View mBottomLikeLayout;
    @BindView(R.id.bottom_comment_layout_new)
    View mBottomView;
    @BindView(R.id.bottom_collect_num)
    CommonTextView mCollectNum;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;
    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;
    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.ic_share)
    ImageView mIcShare;
    @BindView(R.id.cover_img)
    ImageView mImgCoverImg;
    @BindView(R.id.job)
    CommonTextView mJob;
    @BindView(R.id.job_layout)
    LinearLayout mJobLayout;
    @BindView(R.id.left_icon_text)
    LeftIconText mLeftIconText;
    @BindView(R.id.bottom_like_num)
    CommonTextView mLikeNum;
    @BindView(R.id.like_status)
    CommonTextView mLikeStatus;
    @BindView(R.id.reply)
    View mReply;
    @BindView(R.id.right_icon_text)
    RightIconText mRightIconText;
    @BindView(R.id.title_text_1)
    CommonTextView mTitle1;
    @BindView(R.id.title_text_layout)
    View mTitleTextLayout;
    @BindView(R.id.bottom_comment_num)
    CommonTextView mTopCommentNum;
    /**
     * Delete confirmation. confirmDeleteTopic replaces it each time it is opened.
     */
    private ConfirmDialog2 confirmDialog;
    /**
     * Two-column vertical staggered layout. Full-span flags set in onViewAttachedToWindow let only
     * related posts sit in columns; the scroll code asks it for first and last visible positions
     * per span.
     */
    protected StaggeredGridLayoutManager staggeredManager;
    private AlertDialog alertDialog;
    /**
     * Live comment editor. It is non-null only between openEditor in click and closeCommentEditor,
     * and handleBackPressed uses that to decide whether Back closes the editor.
     */
    private CommentEditor commentEditor;
    private VoicePlayLineView1 voicePlayLine;
    /**
     * Full-screen overlay inflated for the comment editor and added to mContainer. Tapping the
     * overlay closes the editor.
     */
    private View commentEditLayout;
    /**
     * Ensures countLikeAction raises the guide's like counter at most once per fragment, however
     * often the like is toggled.
     */
    private boolean likeCounted;
    /**
     * Draft key "topic_comment_" plus the post id, set in showCommentsIfReady. It is given to
     * CommentEditor, and its entry in UserSession.commentDrafts is removed in onDestroyView.
     */
    private String commentCacheKey;
    /**
     * Share-credit hint. onViewCreated hides it when today's share status list already holds a
     * type 1 entry with shared equal to 1.
     */
    View shareCreditView;
    /**
     * True once a first comment page has been cached by preloadComments. The hottest tab then
     * swaps lists locally instead of fetching; loadData and a type 3 change event reset it.
     */
    private boolean hotCommentsLoaded;
    /**
     * 1 when a later comment page came back empty, unblocked, while the list was still empty; the
     * header then shows its no-reply view. A first-page response resets it to 0.
     */
    private int commentEmptyStatus;
    /**
     * 1 when the server flags the comments as blocked and nothing is listed. The header then shows
     * its list-bottom row, which requests the next page.
     */
    private int blockedEmptyState;
    /**
     * 1 once any response since the last first page reported blocked comments. The last comment
     * then shows bottom state 4 instead of the plain end state 1.
     */
    private int blockedState;
    /**
     * Channel code sent with the share logs: 6, 8 or 7 for the three social channels. It stays -1
     * until a channel is chosen.
     */
    private int shareType = -1;
    /**
     * When set, onResume calls recordShare and then clears the flag.
     */
    private boolean pendingShareLog = false;
    private String title = "";
    /**
     * Set by ScrollToCommentsRunnable and cleared by scrollDownRunnable. initAdapter skips its
     * start-up scroll while it is set.
     */
    private boolean scrolledToTop = false;
    Bitmap shareBitmap = null;
    private boolean shareReported = false;
    /**
     * Session id taken when a share starts. recordShare reuses it, so the start log and the result
     * log carry the same id.
     */
    private String shareSession = "";
    private int tempIndex = -1;
    /**
     * Passed unchanged to DynamicOperatePopView; setMenuSource sets it.
     */
    private int menuSource = -1;
    /**
     * Set by any like, comment or share. onDestroyView resets the guide browse counter when it is
     * set, and otherwise adds one to that counter.
     */
    boolean actionTaken = false;
    /**
     * The header re-parses and re-renders the rich content only while this is true, then clears
     * it. Changed content, type 1 or 5 change events, and binding any row past position 6 set it
     * again.
     */
    private boolean contentDirty = true;
    /**
     * Comment rows shown at adapter positions 1 to size(). Response callbacks replace or append to
     * it, and the adapter reads it by index. The synchronized wrapper makes each single call
     * atomic.
     */
    volatile List<TopicCommentBean.DataBean> commentList = Collections.synchronizedList(new ArrayList<>());
    /**
     * List handed to showListData when the first page is shown.
     */
    private volatile List<TopicListBean.DataBean.ListBean> topicList = new ArrayList<>();
    /**
     * Cached first page of hottest comments. Switching to the hottest tab copies it into
     * commentList.
     */
    private volatile List<TopicCommentBean.DataBean> hotCommentList = new ArrayList<>();
    /**
     * Cached first page of newest comments, used the same way by the newest tab.
     */
    private volatile List<TopicCommentBean.DataBean> newestCommentList = new ArrayList<>();
    private boolean loadStarted = false;
    /**
     * True after any first-page comment response, success or failure. Together with mainLoaded it
     * decides whether the adapter shows real rows or only the header and a skeleton.
     */
    private boolean commentsLoaded = false;
    /**
     * Marks the related-post part as ready. loadData and resetPaging set it; both it and
     * commentsLoaded must hold before showCommentsIfReady shows anything.
     */
    private boolean mainLoaded = true;
    /**
     * When true, the last comment shows an end state; otherwise it shows a button that loads the
     * next page. Sort switches set it when the cached page is shorter than pageSize.
     */
    private boolean commentsEnded = false;
    /**
     * Offset of the most recently requested comment page. It grows by pageSize per tap, and sort
     * switches, loadData and type 3 change events reset it to 0.
     */
    private long commentOffset = 0L;
    private int firstItemHeight = 0;
    /**
     * Comment order sent as the sort parameter: 2 is newest and is the default, 1 is hottest.
     * bindTopic colors the two tabs from it.
     */
    private int sortType = 2;
    /**
     * Size of the current image inside its page, rebuilt on each bindImageItem call.
     */
    private RelativeLayout.LayoutParams imageLayoutParams = null;
    /**
     * Pager-sized box built when image 0 is bound and reused for every later page. Later pages
     * need image 0 to be bound first.
     */
    private RelativeLayout.LayoutParams containerLayoutParams = null;
    /**
     * Pager height in pixels, fixed by the first image. Later images are fitted inside it.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    /**
     * Index of the shown image page, used for the "n/total" label.
     */
    private int currentImageIndex = 0;
    /**
     * The post being shown. It comes from the constructor and is replaced by TopicChangeEvent and
     * TopicDetailEvent; most handlers read it without re-fetching.
     */
    TopicDetailBean.DataBean topicDetail;
    /**
     * When true, getItemCount returns 0 and checkDeletedRunnable shows the deleted state instead
     * of content.
     */
    private boolean deleted;
    private int topicId;
    /**
     * Passed to the operations menu as its index, but only when fromPageInfo belongs to this post.
     */
    private int listIndex;
    /**
     * Id passed to UserDeleteManager.remove when the post is taken out of that place.
     */
    private int removeFromId;
    /**
     * Collection the post belongs to, used for the header's previous, next and favorite controls.
     * It is null when the post has no collection or no collection has loaded yet.
     */
    private TopicCollectionBean.DataBean collection;

    /**
     * Empty constructor; topicDetail stays null and topicId stays 0 until a change event supplies
     * a post.
     */
    @SuppressLint("ValidFragment")
    public PicTextDynamicDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public PicTextDynamicDetailFragment(boolean deleted, TopicDetailBean.DataBean topicDetail, int listIndex, int removeFromId) {
        // Keeps the given detail, copies its id when present, and takes the embedded collection
        // only when the collection id is positive and the collection object is present.
        this.topicDetail = topicDetail;
        this.deleted = deleted;
        if (topicDetail != null) {
            this.topicId = topicDetail.getId();
        }
        this.listIndex = listIndex;
        this.removeFromId = removeFromId;
        if (this.topicDetail != null && this.topicDetail.getTopicCollectionId() > 0 && this.topicDetail.getCollection() != null) {
            this.collection = this.topicDetail.getCollection();
        }
    }

    /**
     * Finds this post in the collection, then walks backward past null entries and type 3 entries,
     * returning the first id it meets. For example, with entries A (type 1), B (type 3) and C,
     * standing on C returns A's id. It returns -1 when there is no collection, the post is not in
     * it, or nothing valid lies before it.
     */
    private int prevTopicId() {
        int curIndex = -1;
        if (this.collection == null || this.collection.getTopics() == null) {
            return -1;
        }
        for (int i = 0; i < this.collection.getTopics().size(); i++) {
            TopicCollectionBean.DataBean.TopicsBean data = (TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(i);
            if (data != null && data.getId() == topicId) {
                curIndex = i;
                break;
            }
        }
        if (curIndex < 0) {
            return -1;
        }
        curIndex--;
        while (curIndex >= 0) {
            TopicCollectionBean.DataBean.TopicsBean curTopic = (TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(curIndex);
            if (curTopic != null && curTopic.getType() != 3) {
                return curTopic.getId();
            }
            curIndex--;
        }
        return -1;
    }

    /**
     * Runs operations-menu items by their click tag (2 report, 3 edit, 4 delete, 5 remove, 6
     * featured toggle, 7 user delete, 8 pin toggle, 9 hide author, 10 block author, 11 edit
     * themes). Most helpers dismiss morePopup themselves; cases 6 and 11 dismiss it here.
     */
    private void handleMoreClick(View view) {
        // Unboxing the tag would fail on null; shareClickListener calls this only after checking
        // that the tag is set and lies between 2 and 11.
        int id = (int) view.getTag(R.id.id_click_tag);
        switch (id) {
            case 2:
                reportTopic();
                break;
            case 3: {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        editTopic();
                    }
                };
                // Editing runs at once only when isGrantExternalRW returns true; otherwise the
                // runnable is handed to that call instead.
                if (CommonUtil.isGrantExternalRW(this.getActivity(), true, runnable)) {
                    runnable.run();
                }
                break;
            }
            case 4:
                confirmDeleteTopic();
                break;
            case 5:
                confirmRemove();
                break;
            case 6:
                // Sends the flipped featured flag: (isEssential + 1) % 2 turns 0 into 1 and 1 into
                // 0. The local flag is updated later by EssentialChangedEvent, not here.
                if (fromPageInfo != null && fromPageInfo.getCanAddEssential() == 1) {
                    UserLikeManager.getInstance().topicEssential(getActivity(), fromPageInfo.getGameId(), topicId, (fromPageInfo.getIsEssential() + 1) % 2);
                }
                morePopup.dismiss();
                break;
            case 7:
                userDelete();
                break;
            case 8:
                toggleTopped();
                break;
            case 9:
                toggleNotLook();
                break;
            case 10:
                blockAuthor();
                break;
            case 11:
                editThemes();
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts a like once toward the guide prompts and resets the browse streak. actionTaken makes
     * onDestroyView reset the browse counter too.
     */
    final void countLikeAction() {
        if (!likeCounted) {
            GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
            GuideWordsUtil.setBrowse(0);
            actionTaken = true;
        }
        likeCounted = true;
    }

    /**
     * Fetches the collection when the post names one by id or carries one inline. The response
     * first clears collection, then keeps it only if its id is positive and refreshes the list. A
     * failure leaves the current value alone.
     */
    private void loadCollection() {
        if (topicDetail != null && (topicDetail.getTopicCollectionId() > 0 || topicDetail.getCollection() != null)) {
            int id = topicId;
            Map<String, String> params = new HashMap<>();
            OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/topic/" + id + "/collection", params, new ResultCallback<TopicCollectionBean>() {
                @Override
                public void onResponse(TopicCollectionBean response) {
                    // Clearing first means a response without a valid collection hides the
                    // collection block on the next header bind.
                    collection = null;
                    if (response != null && response.getData() != null && response.getData().getId() > 0) {
                        collection = response.getData();
                        notifyAdapter();
                    }
                }

                @Override
                public void onFailure(String str) {
                }
            });
        }
    }

    /**
     * Fetches a first comment page in the given order into the hot or newest cache, without
     * touching commentList, then runs callback on the handler thread. The hottest tab uses this
     * when nothing has been cached yet.
     */
    private void preloadComments(final long offset, final long size, final int sort, final Runnable callback) {
        String url = "http://app.example/avg-portal-api/topic/" + topicId + "/comment/new/v2";
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(size));
        params.put("childrenLimit", String.valueOf(3));
        params.put("sort", String.valueOf(sort));
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicCommentBean>() {
            @Override
            public void onResponse(TopicCommentBean data) {
                if (data != null && data.getData() != null && data.getData().getList() != null) {
                    try {
                        // Only offset 0 is cached. Any cached first page, in either order, marks
                        // hotCommentsLoaded, and exceptions from the callback are swallowed.
                        if (offset == 0) {
                            if (sort == 1) {
                                hotCommentList.clear();
                                hotCommentList.addAll(data.getData().getList());
                            } else {
                                newestCommentList.clear();
                                newestCommentList.addAll(data.getData().getList());
                            }
                            hotCommentsLoaded = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.run();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String str) {
                // On failure only a toast appears, and the callback never runs, so the tab keeps
                // its previous order.
                ToastUtil.getInstance().toast(str);
            }
        });
    }

    /**
     * Loads one comment page in the current sortType. Offset 0 replaces commentList and refreshes
     * the matching cache; later offsets append. needScrollToTop refreshes and scrolls to the
     * comment header. A first page otherwise goes through showCommentsIfReady, and later pages
     * only refresh the adapter.
     */
    private void loadComments(final long offset, final long size, final boolean needScrollToTop) {
        String url = "http://app.example/avg-portal-api/topic/" + topicId + "/comment/new/v2";
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(size));
        params.put("childrenLimit", String.valueOf(3));
        params.put("sort", String.valueOf(sortType));
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicCommentBean>() {
            @Override
            public void onResponse(TopicCommentBean data) {
                // Set before any check, so even an empty or failed response lets the adapter leave
                // the skeleton state.
                commentsLoaded = true;
                // A first page clears the blocked and empty markers left from earlier pages.
                if (offset == 0) {
                    commentEmptyStatus = 0;
                    blockedEmptyState = 0;
                    blockedState = 0;
                }
                if (data != null && data.getData() != null && data.getData().getList() != null) {
                    int blocked = data.getData().getBlocked();
                    // Blocked with nothing listed, for example blocked 1, an empty list and an
                    // empty page, sets the marker that shows the header's load-next row. Any other
                    // result clears it.
                    if (blocked != 0 && commentList.size() == 0 && data.getData().getList().size() == 0) {
                        blockedEmptyState = 1;
                    } else {
                        blockedEmptyState = 0;
                    }
                    if (blocked != 0) {
                        blockedState = 1;
                    }
                    // The no-reply marker is only set from later pages; for a first page the
                    // header relies on the post's comment count.
                    if (offset != 0 && blocked == 0) {
                        if (commentList.size() == 0 && data.getData().getList().size() == 0) {
                            commentEmptyStatus = 1;
                        }
                    }
                    // An empty page that is not blocked ends paging. A blocked empty page keeps
                    // paging open so the user can ask again.
                    if (data.getData().getList().size() == 0 && blocked == 0) {
                        commentsEnded = true;
                    }
                    try {
                        if (offset == 0) {
                            commentList.clear();
                        }
                        commentList.addAll(data.getData().getList());
                        if (offset == 0) {
                            if (sortType == 1) {
                                hotCommentList.clear();
                                hotCommentList.addAll(data.getData().getList());
                            } else {
                                newestCommentList.clear();
                                newestCommentList.addAll(data.getData().getList());
                            }
                        }
                    } catch (Exception e) {
                    }
                    // After a type 3 change event the list is refreshed and scrolled 100 ms later,
                    // so the new comments come into view.
                    if (needScrollToTop) {
                        notifyAdapter();
                        postScrollToContent(100, true);
                    } else {
                        if (offset == 0) {
                            showCommentsIfReady((int) offset, null, blocked, 0);
                        } else {
                            notifyAdapter();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                commentsLoaded = true;
                if (offset == 0) {
                    showCommentsIfReady((int) offset, null, 0, 0);
                } else if (commentOffset == offset) {
                    // A failed later page gives back its step so the next tap asks for it again.
                    commentOffset -= size;
                }
            }
        });
    }

    /**
     * Re-fetches the post before opening the operations menu so its options match the server. The
     * menu opens on the handler thread only while the fragment is attached. It falls back to the
     * cached topicDetail when the response has no data; a failure shows only a toast.
     */
    private void loadTopicDetail(final int type) {
        String url = "http://app.example/avg-portal-api/topic/" + topicId;
        OkHttpManager.getInstance().getAsyn(url, null, new ResultCallback<TopicDetailBean>() {
            @Override
            public void onResponse(final TopicDetailBean data) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PicTextDynamicDetailFragment.this.isAdded() && !PicTextDynamicDetailFragment.this.isDetached()) {
                                if (data != null && data.getData() != null) {
                                    showMoreMenu(data.getData());
                                } else {
                                    showMoreMenu(topicDetail);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String str) {
                ToastUtil.getInstance().toast(str);
            }
        });
    }

    /**
     * Marks the related-post part as loaded and resets the page state to 0.
     */
    private void resetPaging(long offset, long size) {
        this.mainLoaded = true;
        pageState = 0;
    }

    /**
     * Reads the hide-author flag only when fromPageInfo describes this post, otherwise treating it
     * as 0. It then calls delNotLook when the flag is 1, else putNotLook. The local flag is
     * updated later through NoSeeBlockEvent.
     */
    private void toggleNotLook() {
        morePopup.dismiss();
        int authorId = topicDetail != null ? topicDetail.getAuthorId() : 0;
        int isNoSee = fromPageInfo != null && topicId == fromPageInfo.getTopicId() ? fromPageInfo.getIsNoSee() : 0;
        if (isNoSee == 1) {
            UserLikeManager.getInstance().delNotLook(authorId, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String result) {
                }

                @Override
                public void fail(String errorMsg) {
                }
            });
        } else {
            UserLikeManager.getInstance().putNotLook(getActivity(), authorId, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String result) {
                }

                @Override
                public void fail(String errorMsg) {
                }
            });
        }
    }

    private void confirmRemove() {
        // The dialog cannot be dismissed by touching outside it. On success it shows a toast,
        // posts TopicRemovedEvent for the post id, and pops this fragment.
        alertDialog = new AlertDialog.Builder(getContext()).setTitle(getString(R.string.remove_status))
                .setMessage(getString(R.string.remove_this_status_from_t_2))
                .setPositiveButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserDeleteManager.getInstance().remove(getActivity(), topicId, removeFromId, new UserDeleteManager.UserDeleteListener() {
                            @Override
                            public void success(String result) {
                                ToastUtil.getInstance().toast(getString(R.string.removal_successful));
                                EventBus.getDefault().post(new TopicRemovedEvent(topicId));
                                A13FragmentManager.getInstance().popTopFragment(getActivity());
                            }

                            @Override
                            public void fail(String errorMsg) {
                                ToastUtil.getInstance().toast(errorMsg);
                            }
                        });
                    }
                }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The dialog's button and message views are looked up after show(); a null lookup throws
        // and is swallowed, so the default colors remain.
        try {
            ((Button) alertDialog.findViewById(android.R.id.button1)).setTextColor(Color.parseColor("#FF4958"));
            ((Button) alertDialog.findViewById(android.R.id.button2)).setTextColor(Color.parseColor("#999999"));
            ((CommonTextView) alertDialog.findViewById(android.R.id.message)).setTextColor(Color.parseColor("#999999"));
        } catch (Exception e) {
        }
        // The menu closes as soon as the dialog is up, so both are never on screen together.
        morePopup.dismiss();
    }

    /**
     * Schedules ScrollToCommentsRunnable after delay ms. With scrollToComments it then follows up
     * with scrollDownRunnable; nothing happens when handler is null.
     */
    final void postScrollToContent(int delay, boolean scrollToComments) {
        if (handler != null) {
            handler.postDelayed(new ScrollToCommentsRunnable(this, scrollToComments), delay);
        }
    }

    /**
     * Jumps to row 0 after delay ms. The layout-manager cast and scroll are wrapped, so a missing
     * view is ignored. Used when a type 5 change event switches to another post.
     */
    private void scrollToTopDelayed(int delay, boolean unused) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    } catch (Exception e) {
                    }
                }
            }, delay);
        }
    }

    /**
     * Called on every scroll. When the list is near its top it shows the author bar, share and
     * more icons and the bottom bar, and refreshes the follow button. Otherwise it shows only the
     * bold plain title and hides the bottom bar and both guide bubbles.
     */
    private void setHeaderVisible(boolean visible) {
        if (visible) {
            mAuthorImg.setVisibility(View.VISIBLE);
            mIcShare.setVisibility(View.VISIBLE);
            mIcMore.setVisibility(View.VISIBLE);
            mTitleTextLayout.setVisibility(View.VISIBLE);
            mTitle1.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            updateFollowButton(topicDetail, mLikeStatus);
        } else {
            mAuthorImg.setVisibility(View.GONE);
            mIcShare.setVisibility(View.GONE);
            mIcMore.setVisibility(View.GONE);
            mTitleTextLayout.setVisibility(View.GONE);
            mTitle1.setVisibility(View.VISIBLE);
            CommonUtil.boldText(mTitle1);
            mBottomView.setVisibility(View.GONE);
            mRightIconText.setVisibility(View.GONE);
            mLeftIconText.setVisibility(View.GONE);
            mLikeStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the operations menu for data. Pin, featured, hide and block flags, the game id and the
     * list index are taken from fromPageInfo only when it refers to this post, else all are 0.
     * removed is true for a deleted post or one with review status -1.
     */
    private void showMoreMenu(TopicDetailBean.DataBean data) {
        int canModifyFlag = topicDetail != null && topicDetail.isCanModify() ? 1 : 0;
        boolean removed = topicDetail != null && (topicDetail.getIsDelete() == 1 || topicDetail.getReviewStatus() == -1);
        int canTop;
        int isTop;
        int isNoSee;
        int isBlock;
        int index;
        int gameId;
        int canAddEssential;
        int isEssential;
        if (fromPageInfo != null && topicId == fromPageInfo.getTopicId()) {
            canAddEssential = fromPageInfo.getCanAddEssential();
            isEssential = fromPageInfo.getIsEssential();
            canTop = fromPageInfo.getCanTop();
            isTop = fromPageInfo.getIsTop();
            isNoSee = fromPageInfo.getIsNoSee();
            isBlock = fromPageInfo.getIsBlock();
            index = this.listIndex;
            gameId = fromPageInfo.getGameId();
        } else {
            index = 0;
            canAddEssential = 0;
            isEssential = 0;
            canTop = 0;
            isTop = 0;
            isNoSee = 0;
            isBlock = 0;
            gameId = 0;
        }
        int authorId = topicDetail != null ? topicDetail.getAuthorId() : 0;
        DynamicOperatePopView popView = new DynamicOperatePopView(getActivity(), shareClickListener, canModifyFlag, removed, index, canAddEssential,
                isEssential, topicId, canTop, isTop, isNoSee, isBlock, gameId, authorId, menuSource, data);
        morePopup = CommonUtil.getSharePopupView(getActivity(), popView);
        if (morePopup != null) {
            CommonUtil.setBackgroundAlpha(getActivity(), 0.3F);
            // The popup sits at the bottom over a dimmed window.
            morePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Hides the menu, then, when the author is not blocked, opens SuperMuteDialog to choose a
     * block. When the author is blocked, it calls userBlock with 0 and false at once, without a
     * dialog. The game id is used only when fromPageInfo matches this post.
     */
    private void blockAuthor() {
        morePopup.dismiss();
        int gameId = fromPageInfo != null && topicId == fromPageInfo.getTopicId() ? fromPageInfo.getGameId() : 0;
        int authorId = topicDetail != null ? topicDetail.getAuthorId() : 0;
        int isBlock = fromPageInfo != null && topicId == fromPageInfo.getTopicId() ? fromPageInfo.getIsBlock() : 0;
        if (isBlock == 0) {
            new SuperMuteDialog(getActivity(), authorId, gameId, getString(R.string.block_1), new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String result) {
                }

                @Override
                public void fail(String errorMsg) {
                }
            }).show();
        } else {
            UserLikeManager.getInstance().userBlock(authorId, gameId, 0, false, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String result) {
                }

                @Override
                public void fail(String errorMsg) {
                }
            });
        }
    }

    /**
     * Opens the theme editor for the post's id and current themes. Without a network connection it
     * shows a toast and opens nothing.
     */
    private void editThemes() {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
            return;
        }
        if (topicDetail != null) {
            A13FragmentManager.getInstance().startActivity(getActivity(), new AddThemeFragment(topicDetail.getId(), topicDetail.getThemes()).setFromPage(pageParam));
        }
    }

    /**
     * The cast is valid because tag 8 only comes from the operations menu, so morePopup then holds
     * a DynamicOperatePopView.
     */
    private void toggleTopped() {
        ((DynamicOperatePopView) morePopup.getContentView()).toggleTop();
        morePopup.dismiss();
    }

    /**
     * Sends userDel with kind 3 for this post. On success it shows a toast, posts RefreshEvent5
     * with the game ids of the post's themes, and pops the fragment. A failure leaves the page as
     * it is.
     */
    private void userDelete() {
        morePopup.dismiss();
        UserLikeManager.getInstance().userDel(3, topicId, new UserLikeManager.UserLikeManagerListener() {
            @Override
            public void success(String result) {
                ToastUtil.getInstance().toast(getString(R.string.operation_successful_1));
                if (topicDetail != null) {
                    String gameIds = "";
                    if (topicDetail.getThemes() != null) {
                        for (ThemeTopicBean.DataBean data : topicDetail.getThemes()) {
                            if (data != null && data.getGameId() > 0) {
                                // Builds a comma-led list: themes with game ids 12 and 34 give
                                // ",12,34". Themes without a positive game id are skipped.
                                gameIds += "," + data.getGameId();
                            }
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent5(gameIds));
                }
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }

            @Override
            public void fail(String errorMsg) {
            }
        });
    }

    /**
     * Requests the opposite of favorited. The icon, label and flag change only in
     * CollectStateListener.success.
     */
    private void toggleCollect() {
        boolean newValue = !favorited;
        UserCollectManager.getInstance().userCollect(secondaryPageParam, getActivity(), 1, newValue, topicId, new CollectStateListener(this, newValue));
    }

    /**
     * Requests the opposite of the post's like flag, tagged with the source game id when there is
     * one. Does nothing while topicDetail is null.
     */
    private void toggleLike() {
        if (topicDetail != null) {
            boolean newValue = !topicDetail.isLike();
            int gameId = fromPageInfo != null ? fromPageInfo.getGameId() : 0;
            UserLikeManager.getInstance().userLike(secondaryPageParam, getActivity(), 1, newValue, topicId, gameId, new LikeStateListener(this, newValue));
        }
    }

    /**
     * Hides the follow button on the user's own post. Otherwise it shows a grey "following" style
     * when the author is followed and a red outlined "follow" style when not. It does nothing
     * while the fragment is detached or topicDetail is null.
     */
    final void updateFollowButton(TopicDetailBean.DataBean data, CommonTextView tv) {
        if (data != null && tv != null && isAdded() && topicDetail != null) {
            UserCenterInfoBean.DataBean.UserInfoBean user = UserSession.currentUser;
            if (user != null && user.getId() == topicDetail.getAuthorId()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                if (data.getIsAuthorFocus() == 1) {
                    tv.setBackgroundResource(R.drawable.bg_cc_50);
                    tv.setTextColor(Color.parseColor("#CCCCCC"));
                    tv.setText(getString(R.string.following));
                } else {
                    tv.setBackgroundResource(R.drawable.xml_sdk_theme_stroke_50);
                    tv.setTextColor(Color.parseColor("#FF4958"));
                    tv.setText(getString(R.string.follow));
                }
            }
        }
    }

    /**
     * Synchronized because response callbacks from both loaders can reach it. It sets the draft
     * key, then shows the first page from topicList, or a later page from addData, only when both
     * loaded flags are true. Callers here always pass offset 0 and a null addData.
     */
    private synchronized void showCommentsIfReady(final int offset, final List<TopicListBean.DataBean.ListBean> addData, int blocked, int reserved) {
        try {
            commentCacheKey = "topic_comment_" + topicId;
            if (mainLoaded && commentsLoaded) {
                if (offset == 0) {
                    showListData(pageState, offset, topicList);
                } else {
                    showListData(pageState, offset, addData);
                }
            }
        } catch (Exception e) {
        }
    }

    private void confirmDeleteTopic() {
        // On OK it deletes the post with kind 1. On success it posts RefreshEvent5 with the theme
        // game ids and pops the fragment; the toast is shown only if the fragment is still
        // attached after the pop.
        confirmDialog = new ConfirmDialog2(getContext(), getString(R.string.delete_this_status), new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void ok() {
                UserDeleteManager.getInstance().delete(getActivity(), 1, topicId, 0, new UserDeleteManager.UserDeleteListener() {
                    @Override
                    public void success(String result) {
                        if (topicDetail != null) {
                            String gameIds = "";
                            if (topicDetail.getThemes() != null) {
                                for (ThemeTopicBean.DataBean data : topicDetail.getThemes()) {
                                    if (data != null && data.getGameId() > 0) {
                                        gameIds += "," + data.getGameId();
                                    }
                                }
                            }
                            EventBus.getDefault().post(new RefreshEvent5(gameIds));
                        }
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                        if (isAdded() && !isDetached()) {
                            ToastUtil.getInstance().toast(getString(R.string.deleted_successfully));
                        }
                    }

                    @Override
                    public void fail(String errorMsg) {
                        ToastUtil.getInstance().toast(errorMsg);
                    }
                });
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        morePopup.dismiss();
    }

    /**
     * Undoes what the reply handler set up: closes the editor panels, removes the overlay,
     * releases and clears the editor, restores the status-bar spacer and the 0.2 dark-font
     * setting, and zeroes the bottom bar margin. It then refreshes the list and posts
     * PopupStateEvent(false).
     */
    private void closeCommentEditor() {
        try {
            // With no editor open this line throws and the catch skips everything, so calling this
            // while closed does nothing. Only commentEditor is cleared here; commentEditLayout
            // keeps its old view.
            this.commentEditor.togglePanel(false);
            this.commentEditor.switchPanel(false, false, false);
            this.mContainer.removeView(this.commentEditLayout);
            this.commentEditor.release();
            this.commentEditor = null;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (statusBarFix != null) {
                    ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
                    layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
                    statusBarFix.setLayoutParams(layoutParams);
                }
                if (mBottomView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    mBottomView.setLayoutParams(layoutParams);
                }
                ImmersionBar.with(activity).statusBarDarkFont(true, 0.2F).init();
            }
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new PopupStateEvent(false));
        } catch (Exception e) {
        }
    }

    private void editTopic() {
        // Sets the theme editor's static game id to the source game, or 0, before an editor opens.
        AddThemeFragment.secondaryId = 0;
        if (fromPageInfo != null) {
            AddThemeFragment.secondaryId = fromPageInfo.getGameId();
        }
        // Type 2 opens the picture editor, type 4 the voice editor, and any other type the
        // picture-and-text editor.
        if (topicDetail.getType() == 2) {
            A13FragmentManager.getInstance().startActivity(getActivity(), new AddPicsFragment(topicDetail));
        } else if (topicDetail.getType() == 4) {
            A13FragmentManager.getInstance().startActivity(getActivity(), new AddVoiceFragment(topicDetail));
        } else {
            A13FragmentManager.getInstance().startActivity(getActivity(), new AddPicTextFragment(topicDetail));
        }
        morePopup.dismiss();
    }

    /**
     * Opens a report of kind 4 carrying the post id and content, tagged with the source game id
     * when there is one, and closes the menu.
     */
    private void reportTopic() {
        ReportFragment reportFragment = new ReportFragment(4, topicId, topicDetail.getContent());
        if (fromPageInfo != null) {
            reportFragment.setFromGameId(fromPageInfo.getGameId());
        }
        A13FragmentManager.getInstance().startActivity(getContext(), reportFragment);
        morePopup.dismiss();
    }

    /**
     * Shows the right guide bubble once the like-comment counter reaches 4, then resets that
     * counter. For example, a count of 4 shows it and sets the count to 0; a count of 3 keeps it
     * hidden. A bubble already showing is left alone.
     */
    private void updateGuideVisibility() {
        if (mRightIconText.getVisibility() == View.VISIBLE) {
            return;
        }
        if (GuideWordsUtil.getLike_comment() >= 4) {
            mRightIconText.setVisibility(View.VISIBLE);
            GuideWordsUtil.setLike_comment(0);
        } else {
            mRightIconText.setVisibility(View.GONE);
        }
    }

    /**
     * Finds this post in the collection, then walks forward past null entries and type 3 entries
     * to the first usable id. For example, entries A, B (type 3) and C, standing on A, return C's
     * id. It returns -1 with no collection, an unknown post, or nothing valid after it.
     */
    private int nextTopicId() {
        int curIndex = -1;
        if (this.collection == null || this.collection.getTopics() == null) {
            return -1;
        }
        for (int i = 0; i < this.collection.getTopics().size(); i++) {
            TopicCollectionBean.DataBean.TopicsBean data = (TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(i);
            if (data != null && data.getId() == topicId) {
                curIndex = i;
                break;
            }
        }
        if (curIndex < 0) {
            return -1;
        }
        curIndex++;
        while (curIndex < this.collection.getTopics().size()) {
            TopicCollectionBean.DataBean.TopicsBean curTopic = (TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(curIndex);
            if (curTopic != null && curTopic.getType() != 3) {
                return curTopic.getId();
            }
            curIndex++;
        }
        return -1;
    }

    /**
     * 1: in the middle, 2: last, 3: first, 4: single or no collection.
     */
    private int collectionPosition() {
        // For example, with ids 5, 7 and 9, post 5 gives 3, post 9 gives 2, and post 7 gives 1. A
        // post missing from the list also gives 1, and a null collection or null topic list gives
        // 4.
        int pos = 1;
        if (this.collection == null || this.collection.getTopics() == null) {
            pos = 4;
        } else {
            if (this.collection.getTopics().size() <= 1) {
                return 4;
            }
            if (((TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(0)).getId() == topicId) {
                pos = 3;
            }
            if (((TopicCollectionBean.DataBean.TopicsBean) this.collection.getTopics().get(this.collection.getTopics().size() - 1)).getId() == topicId) {
                pos = 2;
            }
        }
        return pos;
    }

    /**
     * Logs a completed share: an increment of the post's share count, then logShare with
     * completion flag 1 and the stored session. The fifth argument is 1 when logged in, else 0.
     * Repeats within 500 ms are dropped, and nothing is logged once the fragment has no activity.
     */
    public void recordShare() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 500L) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        shareReported = true;
        if (getActivity() == null) {
            return;
        }
        A13LogManager.getInstance().topicShare(topicId);
        if (!TextInfoUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(1, topicId, shareType, 1, 0, shareSession);
        } else {
            A13LogManager.getInstance().logShare(1, topicId, shareType, 1, 1, shareSession);
        }
    }

    /**
     * Central ButterKnife click handler for the top bar, bottom bar, author area and follow
     * button. Collect and like first check network and login; when login is needed, the action
     * runs in the login callback instead.
     */
    @OnClick({R.id.reply, R.id.bottom_comment_layout, R.id.ic_share, R.id.ic_back, R.id.bottom_like_layout, R.id.bottom_collect_layout, R.id.author_img, R.id.author_table,
            R.id.like_status, R.id.ic_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.author_img:
            case R.id.author_table:
                // Opens the author's profile; nothing happens while the post detail is missing.
                if (topicDetail != null) {
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(topicDetail.getAuthorId()));
                }
                break;
            case R.id.bottom_collect_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            toggleCollect();
                        }
                    });
                    break;
                }
                toggleCollect();
                break;
            case R.id.bottom_comment_layout:
                // Comment-count tap: jumps to the top after 300 ms, then scrolls down to the
                // comment section.
                postScrollToContent(300, true);
                break;
            case R.id.bottom_like_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            toggleLike();
                        }
                    });
                    return;
                }
                toggleLike();
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_more:
                // Does not open the menu directly. It re-fetches the post, and loadTopicDetail
                // opens the menu from the response.
                loadTopicDetail(0);
                break;
            case R.id.ic_share: {
                // Opens the share popup in the shared morePopup slot over a window dimmed to 0.3
                // alpha.
                SharePopView sharePopView = new SharePopView(getContext(), shareClickListener);
                morePopup = CommonUtil.getSharePopupView(getActivity(), sharePopView);
                if (morePopup != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3F);
                    morePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            case R.id.like_status: {
                UserCenterInfoBean.DataBean.UserInfoBean user = UserSession.currentUser;
                // Tapping follow on the user's own post does nothing. The listener receives the
                // old follow state, so success can set its opposite.
                if (user != null && user.getId() == topicDetail.getAuthorId()) {
                    return;
                }
                boolean focused = topicDetail.getIsAuthorFocus() != 0;
                UserLikeManager.getInstance().userFoucs((Activity) getContext(), !focused, topicDetail.getAuthorId(), new FollowStateListener(this, focused));
                break;
            }
            case R.id.reply: {
                // Drops taps within 300 ms of the last one, and hides both guide bubbles before
                // any other check.
                if (Math.abs(System.currentTimeMillis() - lastCommentClickTime) <= 300L) {
                    return;
                }
                lastCommentClickTime = System.currentTimeMillis();
                mRightIconText.setVisibility(View.GONE);
                mLeftIconText.setVisibility(View.GONE);
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // Counts a comment action for the guides, then builds the full-screen editor
                // overlay. The status-bar spacer is collapsed to 0 and the status bar uses dark
                // text with 0.9 strength while it is open; closeCommentEditor reverses both.
                final Runnable openEditor = new Runnable() {
                    @Override
                    public void run() {
                        GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
                        GuideWordsUtil.setBrowse(0);
                        actionTaken = true;
                        if (secondaryPageParam == null) {
                            secondaryPageParam = new PageParamBean();
                        }
                        commentEditLayout = layoutInflater.inflate(R.layout.comment_edit_view_layout, null, false);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            if (statusBarFix != null) {
                                ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
                                layoutParams.height = 0;
                                statusBarFix.setLayoutParams(layoutParams);
                            }
                            ImmersionBar.with(activity).statusBarDarkFont(true, 0.9F).init();
                        }
                        commentEditLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeCommentEditor();
                            }
                        });
                        int gameId = fromPageInfo != null ? fromPageInfo.getGameId() : 0;
                        commentEditor = new CommentEditor(getActivity(), -1, topicId, -1, commentCacheKey, gameId, secondaryPageParam, commentEditLayout);
                        mContainer.addView(commentEditLayout, params);
                        EventBus.getDefault().post(new PopupStateEvent(true));
                        adapter.notifyDataSetChanged();
                    }
                };
                // Order of checks: login first if needed, then the speech permission through
                // canSpeech, which receives openEditor to run.
                Runnable checkSpeech = new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.canSpeech(getActivity(), openEditor);
                    }
                };
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), checkSpeech);
                    break;
                }
                checkSpeech.run();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 answered with result 1001 closes this page.
        if (requestCode == 1000 && resultCode == 1001) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (UserSession.commentDrafts != null && !TextUtils.isEmpty(commentCacheKey)) {
            UserSession.commentDrafts.remove(commentCacheKey);
        }
        if (handler != null && checkDeletedRunnable != null) {
            handler.removeCallbacks(checkDeletedRunnable);
        }
        if (handler != null && pendingCommentRunnable != null) {
            handler.removeCallbacks(pendingCommentRunnable);
        }
        if (handler != null && pendingNavRunnable != null) {
            handler.removeCallbacks(pendingNavRunnable);
        }
        if (handler != null && scrollDownRunnable != null) {
            handler.removeCallbacks(scrollDownRunnable);
        }
        if (handler != null && likeStateRunnable != null) {
            handler.removeCallbacks(likeStateRunnable);
        }
        if (!actionTaken) {
            GuideWordsUtil.setBrowse(GuideWordsUtil.getBrowse() + 1);
        } else {
            GuideWordsUtil.setBrowse(0);
        }
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniShareResultEvent event) {
        if (event != null && event.mResult == 1) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            Log.e("WWWWWWWWW", "dsd" + PicTextDynamicDetailFragment.this.toString());
                            recordShare();
                        }
                    }
                }, 100L);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EssentialChangedEvent event) {
        if (event != null && event.topicId == topicId && fromPageInfo != null) {
            fromPageInfo.setIsEssential(event.isEssential);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayLine != null) {
            voicePlayLine.setScrollNoStop(false);
            voicePlayLine.stopPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingShareLog) {
            recordShare();
            pendingShareLog = false;
        }
        try {
            if (commentEditor != null) {
                commentEditor.restoreKeyboard();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title, true);
        checkDeletedRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingDelayed(600);
                if (isAdded() && getActivity() != null && deleted) {
                    setEmptyText(getString(R.string.status_has_been_deleted));
                    setEmptyImage(R.drawable.empty_3);
                    showStateView(true, 0);
                    return;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        scrollDownRunnable = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
                    // The first child is the header; its height is measured once and kept for
                    // later use.
                    if (firstItemHeight <= 0) {
                        firstItemHeight = mRecyclerView.getChildAt(0).getHeight();
                    }
                    // With comments, the scroll stops 37 sp short of the header's end so the sort
                    // tabs stay visible; with none it stops 268 sp short. For example, a 1500 px
                    // header and a 111 px gap scroll by 1389 px.
                    if (commentList != null && commentList.size() > 0) {
                        mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(0).getHeight() - CommonUtil.sp2px(getActivity(), 37.0F));
                    } else {
                        mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(0).getHeight() - CommonUtil.sp2px(getActivity(), 268.0F));
                    }
                    scrolledToTop = false;
                }
            }
        };

        // Repaints the like icon and like-count color from topicDetail.isLike(); does nothing
        // while the post or the views are missing.
        likeStateRunnable = new Runnable() {
            @Override
            public void run() {
                if (topicDetail != null) {
                    boolean likeStatus = topicDetail.isLike();
                    if (mIcLike != null && mLikeNum != null) {
                        if (likeStatus) {
                            mIcLike.setSelected(true);
                            mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                        } else {
                            mIcLike.setSelected(false);
                            mLikeNum.setTextColor(getResources().getColor(R.color.text_color_33));
                        }
                    }
                }
            }
        };

        setTitle(title, true);
        if (UserSession.currentUser != null
                && UserSession.currentUser.getTodayCreditShareStatusList() != null) {
            List<UserCenterInfoBean.DataBean.UserInfoBean.TodayCreditShareStatusListBean> list =
                    UserSession.currentUser.getTodayCreditShareStatusList();
            if (list != null) {
                // Any type 1 entry with shared equal to 1 hides the hint; the loop keeps going but
                // only hides again.
                for (UserCenterInfoBean.DataBean.UserInfoBean.TodayCreditShareStatusListBean bean : list) {
                    if (bean != null && bean.getType() == 1 && bean.getShared() == 1) {
                        if (shareCreditView != null) {
                            shareCreditView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        initShareClick();
        hideLoadingNow();
        // Marks comments as ended until loadData starts a new load.
        commentsEnded = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rotates the view back and forth through plus and minus 30 degrees over 1 s. With one repeat
     * it plays twice, about 2 s in total.
     */
    public void shakeView(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 30, -30, 30, -30, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(1);
        objectAnimator.start();
    }

    @Override
    protected void initAdapter() {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = r.height();
                    // For example, a first frame of 2200 px and a later one of 1400 px store a
                    // keyboard height of 800 px. Only the first measured height is kept.
                    if (baseWindowHeight == 0) {
                        baseWindowHeight = screenHeight;
                    } else if (baseWindowHeight != screenHeight) {
                        // the visible frame shrank: remember the soft keyboard height once
                        int keyHeight = baseWindowHeight - screenHeight;
                        if (UserSession.keyboardHeight == 0) {
                            UserSession.keyboardHeight = keyHeight;
                        }
                    }
                }
            }
        };

        // The listener is added only while no keyboard height is known yet.
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null
                && getActivity().getWindow().getDecorView().getViewTreeObserver() != null && UserSession.keyboardHeight == 0) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        CommonUtil.setClickRippleFg(getActivity(), mLikeStatus, 15.0F);
        CommonUtil.setClickRippleFg(getActivity(), mIcMore, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mIcShare, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mIcBack, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mBottomView, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mBottomCollectLayout, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mBottomLikeLayout, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mReply, 15.0F);
        updateGuideVisibility();
        mRightIconText.setText(GuideWordsUtil.getComments());
        mLeftIconText.setText(GuideWordsUtil.getTips());
        // Page size used both for comment pages and for the related-post offset step.
        pageSize = 10L;
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        } catch (Exception e) {
        }

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new Adapter(getActivity());
        staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.oops_this_topic_has_been_));
        setEmptyImage(R.drawable.empty_1);
        // Retry hides the empty view, shows loading and reloads through the base class.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });

        // Skipped when a scroll-to-comments jump has already happened.
        if (!scrolledToTop) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mRecyclerView != null && initialPosition > 1) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 10L);
        }

        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Span count is 2, so two slots are read and the larger is taken as the last
                    // visible position.
                    int[] lastVisibleItemPositions = new int[2];
                    staggeredManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                    int position = lastVisibleItemPositions[1];
                    if (lastVisibleItemPositions[0] > lastVisibleItemPositions[1]) {
                        position = lastVisibleItemPositions[0];
                    }

                    List<Integer> ids = new ArrayList<>();
                    // Related post i sits at adapter row i - 2 - commentList.size(), after the
                    // header, the comments and the topic footer. For example, with 3 comments, row
                    // 7 is data index 2. The loop does not run while its start row is still in the
                    // header or comment part.
                    for (int i = lastVisibleIndex + 1; i <= position && i > commentList.size() + 1; i++) {
                        if (adapter.getDataSize() > i - 2 - commentList.size()) {
                            ids.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i - 2 - commentList.size())).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(secondaryPageParam, ids);
                    if (position >= 0) {
                        lastVisibleIndex = position;
                    }

                    int[] firstVisibleItemPositions = new int[2];
                    staggeredManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                    // The smaller first-visible slot is used, so the refresh waits until both
                    // columns are past row 2.
                    int firstIndex = firstVisibleItemPositions[0];
                    if (firstVisibleItemPositions[0] > firstVisibleItemPositions[1]) {
                        firstIndex = firstVisibleItemPositions[1];
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && handler != null && notifyRunnable != null && firstIndex > 2) {
                        handler.removeCallbacks(notifyRunnable);
                        handler.postDelayed(notifyRunnable, 300L);
                    } else if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                            && handler != null && notifyRunnable != null) {
                        handler.removeCallbacks(notifyRunnable);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] firstVisibleItemPositions = new int[2];
                staggeredManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                try {
                    // The header controls are hidden once the second column's first visible row
                    // reaches the topic footer at commentList.size() + 1.
                    if (firstVisibleItemPositions[1] >= commentList.size() + 1) {
                        setHeaderVisible(false);
                    } else {
                        setHeaderVisible(true);
                    }

                    int[] lastVisibleItemPositions = new int[2];
                    staggeredManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                    int position = lastVisibleItemPositions[1];
                    if (lastVisibleItemPositions[0] > lastVisibleItemPositions[1]) {
                        position = lastVisibleItemPositions[0];
                    }

                    List<Integer> ids = new ArrayList<>();
                    for (int i = lastVisibleIndex + 1; i <= position && i > commentList.size() + 1; i++) {
                        if (adapter.getDataSize() > i - 2 - commentList.size()) {
                            ids.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i - 2 - commentList.size())).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(secondaryPageParam, ids);
                    if (position >= 0) {
                        lastVisibleIndex = position;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadStarted = true;
        commentsEnded = false;
        mainLoaded = true;
        commentsLoaded = false;
        pageOffset = 0L;

        // A deleted post is marked fully loaded, although getItemCount still returns 0 for it.
        if (deleted) {
            commentsLoaded = true;
            mainLoaded = true;
        }

        commentOffset = 0L;
        firstItemHeight = 0;
        commentList.clear();
        BaseRecyclerViewAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.clearData();
        }
        hotCommentsLoaded = false;
        loadComments(0L, pageSize, false);
        resetPaging(0L, pageSize);
        loadCollection();
    }

    /**
     * Returns true when Back was used to close an open comment editor, false when the caller
     * should handle it.
     */
    public boolean handleBackPressed() {
        if (commentEditLayout != null && commentEditor != null) {
            closeCommentEditor();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSeeBlockEvent event) {
        if (event != null && topicDetail != null && topicDetail.getAuthorId() == event.userId) {
            if (fromPageInfo != null) {
                if (event.type == 1) {
                    fromPageInfo.setIsNoSee(event.status);
                } else if (event.type == 2) {
                    fromPageInfo.setIsBlock(event.status);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopChangedEvent event) {
        if (event != null && event.id == topicId && fromPageInfo != null) {
            fromPageInfo.setIsTop(event.isTop);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicChangeEvent event) {
        if (event != null && event.topic != null && topicDetail != null && (topicDetail.getId() == event.topic.getId() || event.type == 5)) {
            // Any open editor is closed first, because it is bound to the old post.
            closeCommentEditor();
            if (event.type == 5) {
                if (!videoJumpPending) {
                    return;
                }
                videoJumpPending = false;
            }
            topicDetail = event.topic;
            topicId = topicDetail.getId();
            if (topicDetail != null && topicDetail.getTopicCollectionId() > 0 && topicDetail.getCollection() != null) {
                collection = topicDetail.getCollection();
            } else {
                collection = null;
            }
            int type = event.type;
            if (type != 1 && type != 5) {
                if (type == 3) {
                    sortType = 2;
                    commentOffset = 0L;
                    hotCommentsLoaded = false;
                    loadComments(0L, pageSize, true);
                }
            } else {
                contentDirty = true;
                if (type == 5) {
                    scrollToTopDelayed(0, false);
                }
                loadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailEvent event) {
        if (event != null && event.topic != null && topicDetail != null && topicDetail.getId() == event.topic.getId()) {
            contentDirty = false;
            if (!TextUtils.isEmpty(event.topic.getContent()) && !event.topic.getContent().equals(topicDetail.getContent())) {
                contentDirty = true;
            }
            if (!TextUtils.isEmpty(event.topic.getImageInfo()) && !event.topic.getImageInfo().equals(topicDetail.getImageInfo())) {
                contentDirty = true;
            }
            if (!TextUtils.isEmpty(event.topic.getAudioInfo()) && !event.topic.getAudioInfo().equals(topicDetail.getAudioInfo())) {
                contentDirty = true;
            }
            if (event.topic.getCreateTime() != topicDetail.getCreateTime()) {
                contentDirty = true;
            }
            topicDetail = event.topic;
            topicId = topicDetail.getId();
            if (topicDetail != null && topicDetail.getTopicCollectionId() > 0 && topicDetail.getCollection() != null) {
                collection = topicDetail.getCollection();
            } else {
                collection = null;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the listener shared by the share popup, the operations menu and the header share
     * buttons. It first prepares a link-type share with the title or a default text.
     */
    private void initShareClick() {
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topicDetail == null || richView == null) return;
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType("TYPE_LINK");
                shareInfo.setTitle("1");
                if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                    shareInfo.setText(topicDetail.getTitle());
                } else {
                    shareInfo.setText(getString(R.string.ive_found_something_inter_1));
                }
                shareInfo.setDesc("2");
                // tags 2..11 come from the operation menu
                if (view.getTag(R.id.id_click_tag) != null && (int) view.getTag(R.id.id_click_tag) >= 2 && (int) view.getTag(R.id.id_click_tag) <= 11) {
                    // Menu items are handled by handleMoreClick and skip the share steps below.
                    handleMoreClick(view);
                    return;
                }
                String platform = "";
                switch (view.getId()) {
                    case R.id.cancel:
                    case R.id.cancel_share:
                        morePopup.dismiss();
                        return;
                    // Copies the post's web address and closes the popup; nothing is logged for
                    // this action.
                    case R.id.copy_link:
                        try {
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(CommonUtil.checkUrl("http://app.example/topic/detail/" + topicId));
                            ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                            morePopup.dismiss();
                        } catch (Exception e) {
                        }
                        return;
                    // Each social channel sets its log code and channel id, counts an action for
                    // the guides, appends that channel's suffix from UserSession to the mobile
                    // link, and names the platform for the SDK.
                    case R.id.facebook:
                        shareType = 6;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        actionTaken = true;
                        shareInfo.setShareChannel(108);
                        shareInfo.setLink(CommonUtil.checkUrl("http://app.example/m/topic/detail/" + topicDetail.getId() + UserSession.facebookShare));
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        platform = "facebook";
                        break;
                    case R.id.line:
                        shareType = 8;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        actionTaken = true;
                        shareInfo.setShareChannel(114);
                        shareInfo.setLink(CommonUtil.checkUrl("http://app.example/m/topic/detail/" + topicDetail.getId() + UserSession.lineShare));
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        platform = "line";
                        break;
                    case R.id.twitter:
                        shareType = 7;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        actionTaken = true;
                        shareInfo.setShareChannel(111);
                        shareInfo.setLink(CommonUtil.checkUrl("http://app.example/m/topic/detail/" + topicDetail.getId() + UserSession.twitterShare));
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        platform = "twitter";
                        break;
                    default:
                        break;
                }
                // Outside the main activity, a UniSdkManager is created first, before shareContent
                // is called.
                if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                    new UniSdkManager(getActivity(), MainActivity.mNetType);
                }
                UniSdkManager.shareContent(getActivity(), platform, shareInfo);
                // Starts the share session and logs the start with completion flag 0; recordShare
                // later logs completion with flag 1 and the same session.
                shareSession = DeviceUtils.getShareSession();
                if (TextInfoUtil.hasLogin()) {
                    A13LogManager.getInstance().logShare(1, topicId, shareType, 0, 1, shareSession);
                } else {
                    A13LogManager.getInstance().logShare(1, topicId, shareType, 0, 0, shareSession);
                }
            }
        };
    }

    private void showLeftIconGuide() {
        // After 200 ms, lines up the left guide with the like icon by setting its right margin to
        // screen width - icon x - 46 sp. For example, 1080 - 200 - 138 gives 742. The bubble shows
        // once the browse count reaches 9, and that count is reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] location = new int[2];
                    mIcLike.getLocationInWindow(location);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftIconText.getLayoutParams();
                    params.rightMargin = A13LogManager.mWidth - location[0] - CommonUtil.sp2px(PicTextDynamicDetailFragment.this.getActivity(), 46.0F);
                    mLeftIconText.setLayoutParams(params);
                    if (mLeftIconText.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (GuideWordsUtil.getBrowse() >= 9) {
                        mLeftIconText.setVisibility(View.VISIBLE);
                        GuideWordsUtil.setBrowse(0);
                    } else {
                        mLeftIconText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }, 200L);
    }

    /**
     * Must be called before the menu opens, because showMoreMenu reads the value.
     */
    public void setMenuSource(int menuSource) {
        this.menuSource = menuSource;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_pic_text_layout, container, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void hideLoadingNow() {
        hideLoadingDelayed(600);
    }

    @Override
    protected void initView() {
    }

    /**
     * Scrolls to the top and, when asked, schedules scrollDownRunnable 50 ms later. A pending
     * scroll-down is removed first, so repeated taps leave only one.
     */
    static class ScrollToCommentsRunnable implements Runnable {
        private final PicTextDynamicDetailFragment fragment;
        private final boolean scrollToComments;

        ScrollToCommentsRunnable(PicTextDynamicDetailFragment fragment, boolean scrollToComments) {
            this.fragment = fragment;
            this.scrollToComments = scrollToComments;
        }

        @Override
        public void run() {
            try {
                if (fragment.mRecyclerView == null) {
                    return;
                }
                fragment.scrolledToTop = true;
                ((StaggeredGridLayoutManager) fragment.mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                if (scrollToComments && fragment.handler != null && fragment.scrollDownRunnable != null) {
                    fragment.handler.removeCallbacks(fragment.scrollDownRunnable);
                    fragment.handler.postDelayed(fragment.scrollDownRunnable, 50L);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies a favorite change only after the server confirms it; a failure leaves the icon and
     * label unchanged. Does nothing once the fragment is detached.
     */
    static class CollectStateListener implements UserCollectManager.UserFavoriteListener {
        private final PicTextDynamicDetailFragment fragment;
        private final boolean newValue;

        CollectStateListener(PicTextDynamicDetailFragment fragment, boolean newValue) {
            this.fragment = fragment;
            this.newValue = newValue;
        }

        @Override
        public void success(String result) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.favorited = newValue;
            fragment.mIcCollect.setSelected(newValue);
            if (newValue) {
                fragment.mCollectNum.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                fragment.mCollectNum.setText(fragment.getString(R.string.received));
            } else {
                fragment.mCollectNum.setTextColor(fragment.getResources().getColor(R.color.text_color_33));
                fragment.mCollectNum.setText(fragment.getString(R.string.favorite_1));
            }
        }

        @Override
        public void fail(String errorMsg) {
        }
    }

    /**
     * After a confirmed like or unlike, stores the flag on the post and recolors the icon and
     * count. A new like also counts for the guides and shakes the icon. The count text is not
     * changed here.
     */
    static class LikeStateListener implements UserLikeManager.UserLikeManagerListener {
        private final PicTextDynamicDetailFragment fragment;
        private final boolean newValue;

        LikeStateListener(PicTextDynamicDetailFragment fragment, boolean newValue) {
            this.fragment = fragment;
            this.newValue = newValue;
        }

        @Override
        public void success(String result) {
            if (fragment.topicDetail == null || !fragment.isAdded()) {
                return;
            }
            fragment.topicDetail.setLike(newValue);
            if (newValue) {
                fragment.countLikeAction();
                fragment.mIcLike.setSelected(true);
                fragment.shakeView(fragment.mIcLike);
                fragment.mLikeNum.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
            } else {
                fragment.mIcLike.setSelected(false);
                fragment.mLikeNum.setTextColor(fragment.getResources().getColor(R.color.text_color_33));
            }
        }

        @Override
        public void fail(String errorMsg) {
        }
    }

    /**
     * After a confirmed follow change, stores the opposite of the old state on the post and
     * redraws the button.
     */
    static class FollowStateListener implements UserLikeManager.UserLikeManagerListener {
        private final PicTextDynamicDetailFragment fragment;
        private final boolean wasFocused;

        FollowStateListener(PicTextDynamicDetailFragment fragment, boolean wasFocused) {
            this.fragment = fragment;
            this.wasFocused = wasFocused;
        }

        @Override
        public void success(String result) {
            if (fragment.topicDetail != null) {
                fragment.topicDetail.setIsAuthorFocus(wasFocused ? 0 : 1);
                fragment.updateFollowButton(fragment.topicDetail, fragment.mLikeStatus);
            }
        }

        @Override
        public void fail(String errorMsg) {
        }
    }

    /**
     * Row layout: 0 is the header, 1 to commentList.size() are comments, then the topic footer,
     * then related posts, then one closing row. Before both loads finish there are two rows: the
     * header and a skeleton.
     */
    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            try {
                if (holder instanceof CommentViewHolder) {
                    // Comment index is position - 1, because of the header row.
                    TopicCommentBean.DataBean data = commentList.get(position - 1);
                    ((CommentViewHolder) holder).bind(data, position - 1);
                } else if (holder instanceof DynamicItemViewHolder) {
                    // Related index skips the header, the comments and the topic footer. For
                    // example, with 2 comments, row 5 is data index 2.
                    TopicListBean.DataBean.ListBean data = this.data.get(position - commentList.size() - 1 - 1);
                    ((DynamicItemViewHolder) holder).bind(data, position + 3);
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindTopic(topicDetail, position);
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what advances paging, so paging follows how far
                    // the user has scrolled.
                    loadMore();
                } else if (holder instanceof TopicFooterViewHolder) {
                    ((TopicFooterViewHolder) holder).updateVisibility();
                } else if (holder instanceof ContentFooterViewHolder) {
                    ((ContentFooterViewHolder) holder).updateVisibility();
                } else if (holder instanceof SkeletonViewHolder) {
                    ((SkeletonViewHolder) holder).updateVisibility();
                } else if (holder instanceof BlockFooterViewHolder) {
                    ((BlockFooterViewHolder) holder).bind();
                }
                // Once deeper rows are bound, the header's content is marked for re-render on its
                // next bind.
                if (position > 6) {
                    contentDirty = true;
                }
            } catch (Exception e) {
            }
            // Shakes the like icon on every bind while the first-post-of-the-day check is true.
            if (GuideWordsUtil.isTodayFirstDynamic()) {
                shakeView(mIcLike);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder;
            switch (viewType) {
                case 0:
                    holder = new HeaderViewHolder(inflater.inflate(R.layout.pic_text_detail_header_layout_2, parent, false));
                    break;
                case 1:
                    holder = new CommentViewHolder(new TopicCommentItemView(PicTextDynamicDetailFragment.this.getContext(), true));
                    break;
                case 2:
                    holder = new LoadMoreViewHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
                    break;
                case 3:
                    holder = new BlockFooterViewHolder(inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false));
                    break;
                case 5:
                    holder = new DynamicItemViewHolder(new DynamicItemView(PicTextDynamicDetailFragment.this.getContext(), 12));
                    break;
                case 6:
                    holder = new TopicFooterViewHolder(inflater.inflate(R.layout.topic_detail_fotter1, parent, false));
                    break;
                case 7:
                    holder = new ContentFooterViewHolder(inflater.inflate(R.layout.topic_detail_fotter_2, parent, false));
                    break;
                case 8:
                    holder = new SkeletonViewHolder(inflater.inflate(R.layout.skeleton_topic_detail_comment_layout, parent, false));
                    break;
                default:
                    holder = new CommentViewHolder(inflater.inflate(R.layout.test_fragment_item_layout, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    // only related topics sit in the two-column grid, everything else spans the full width
                    if (holder.getLayoutPosition() != 0 && !(holder instanceof LoadMoreViewHolder)
                            && holder.getLayoutPosition() > commentList.size()
                            && !(holder instanceof TopicFooterViewHolder) && !(holder instanceof ContentFooterViewHolder)
                            && !(holder instanceof SkeletonViewHolder) && !(holder instanceof BlockFooterViewHolder)) {
                        ViewGroup.MarginLayoutParams marginParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (marginParams != null) {
                            if (params.getSpanIndex() == 0) {
                                marginParams.leftMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                                marginParams.rightMargin = CommonUtil.sp2px(getActivity(), 2.0F);
                            } else {
                                marginParams.leftMargin = CommonUtil.sp2px(getActivity(), 2.0F);
                                marginParams.rightMargin = CommonUtil.sp2px(getActivity(), 4.0F);
                            }
                            holder.itemView.setLayoutParams(marginParams);
                        }
                        params.setFullSpan(false);
                    } else {
                        params.setFullSpan(true);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Hands the list to the shared optimizer whenever a row is recycled.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            if (deleted) {
                return 0;
            }
            hasFooter();
            adapter.getData();
            if (mainLoaded && commentsLoaded) {
                // header + comments + topic footer + related topics + bottom item
                if (!hasMore()) {
                    return data.size() + commentList.size() + 1 + 2;
                }
                return data.size() + commentList.size() + 2 + 1;
            }
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            if (mainLoaded && commentsLoaded) {
                if (position == getItemCount() - 1) {
                    if (hasFooter()) {
                        return 3;
                    }
                    if (hasMore()) {
                        return 2;
                    }
                    if (position <= commentList.size()) {
                        return 1;
                    }
                    return 7;
                }
                if (position <= commentList.size()) {
                    return 1;
                }
                if (position == commentList.size() + 1) {
                    return 6;
                }
                return 5;
            }
            return 8;
        }

        /**
         * Moves the related-post offset on by one page and resets the page state.
         */
        public void loadMore() {
            PicTextDynamicDetailFragment.this.pageOffset += PicTextDynamicDetailFragment.this.pageSize;
            resetPaging(PicTextDynamicDetailFragment.this.pageOffset, PicTextDynamicDetailFragment.this.pageSize);
        }

        @Override
        public boolean hasFooter() {
            // The base noData flag turns the last row into a block footer.
            return PicTextDynamicDetailFragment.this.noData;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return PicTextDynamicDetailFragment.this.hasMore;
        }

        /**
         * Closing row shown when there is no more data. Tapping it swaps to its loading view,
         * re-enables hasMore and asks for the next page. bind checks only normalView, so
         * loadingView is assumed present with it.
         */
        protected class BlockFooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View normalView;
            View loadingView;

            public BlockFooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    normalView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            public void bind() {
                if (normalView != null) {
                    normalView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            normalView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            PicTextDynamicDetailFragment.this.hasMore = true;
                            Adapter.this.loadMore();
                        }
                    });
                }
            }
        }
    }

    /**
     * Header row: image pager or voice line, rich content, title, themes, collection controls,
     * sort tabs and counts. The constructor also publishes its voice line and rich view to the
     * fragment fields, and shareClickListener depends on the latter.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        final PicTextDynamicDetailFragment fragment = PicTextDynamicDetailFragment.this;
        long lastClickTime;
        List<View> pageViews = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        List<ImageInfoBean> imageInfos = new ArrayList<>();
        View bottomShareLayout;
        View qqZoneShare;
        View weiboShare;
        View qqShare;
        View shareMore;
        ViewPager viewPager;
        View picLayout;
        CommonTextView positionText;
        CommonTextView titleText;
        A13RichView detailView;
        CommonTextView timeText;
        MaxLineFlowLayout tagView;
        CommonTextView commentNumTag;
        CommonTextView commentNum;
        View noReplyView;
        View listBottom;
        View warningLayout;
        CommonTextView warningInfo;
        VoicePlayLineView1 voiceLine;
        CommonTextView hottestText;
        CommonTextView newestText;
        CommonEditText aiDesEdit;
        View tagBottomView;
        View collectionLayout;
        CommonTextView collectionTitle;
        View collectionInfo;
        ImageView collectionStatusIcon;
        CommonTextView collectionText;
        CommonTextView preItem;
        CommonTextView contentItem;
        CommonTextView nextItem;
        public View commentHeaderLayout;
        CommonTextView pageView;
        View line1;
        View line2;
        CommonTextView wordLength;
        HeaderImagePagerAdapter pagerAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bottomShareLayout = itemView.findViewById(R.id.bottom_right_share_layout);
            qqZoneShare = itemView.findViewById(R.id.qqzn);
            weiboShare = itemView.findViewById(R.id.wb);
            qqShare = itemView.findViewById(R.id.qqhy);
            shareMore = itemView.findViewById(R.id.share_more);
            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            picLayout = itemView.findViewById(R.id.pic_layout);
            positionText = (CommonTextView) itemView.findViewById(R.id.position);
            titleText = (CommonTextView) itemView.findViewById(R.id.title);
            detailView = (A13RichView) itemView.findViewById(R.id.detail);
            timeText = (CommonTextView) itemView.findViewById(R.id.time);
            tagView = (MaxLineFlowLayout) itemView.findViewById(R.id.tag_view);
            commentNumTag = (CommonTextView) itemView.findViewById(R.id.comment_num_tag);
            commentNum = (CommonTextView) itemView.findViewById(R.id.comment_num);
            noReplyView = itemView.findViewById(R.id.no_reply);
            listBottom = itemView.findViewById(R.id.list_bottom);
            warningLayout = itemView.findViewById(R.id.warning_layout);
            warningInfo = (CommonTextView) itemView.findViewById(R.id.warning_info);
            voiceLine = (VoicePlayLineView1) itemView.findViewById(R.id.voice_line);
            hottestText = (CommonTextView) itemView.findViewById(R.id.hottest);
            newestText = (CommonTextView) itemView.findViewById(R.id.newest);
            aiDesEdit = (CommonEditText) itemView.findViewById(R.id.ai_des);
            tagBottomView = itemView.findViewById(R.id.tag_bottom_view);
            collectionLayout = itemView.findViewById(R.id.collection_layout);
            collectionTitle = (CommonTextView) itemView.findViewById(R.id.collection_title);
            CommonUtil.boldText(collectionTitle);
            collectionInfo = itemView.findViewById(R.id.collection_info);
            collectionStatusIcon = (ImageView) itemView.findViewById(R.id.collection_status_icon);
            collectionText = (CommonTextView) itemView.findViewById(R.id.collection_text);
            preItem = (CommonTextView) itemView.findViewById(R.id.pre_item);
            contentItem = (CommonTextView) itemView.findViewById(R.id.content_item);
            nextItem = (CommonTextView) itemView.findViewById(R.id.next_item);
            commentHeaderLayout = itemView.findViewById(R.id.comment_header_layout);
            pageView = (CommonTextView) itemView.findViewById(R.id.page_view);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            wordLength = (CommonTextView) itemView.findViewById(R.id.word_length);
            voicePlayLine = voiceLine;
            CommonUtil.boldText(titleText);
            CommonUtil.boldText(commentNumTag);
            // The rich view draws into the top-bar cover image, which bindTopic also fills with
            // the first picture or the voice icon.
            richView = detailView;
            richView.setImageView(mImgCoverImg);
            pagerAdapter = new HeaderImagePagerAdapter();
            // Keeps up to 5 pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(5);

            // Takes the listener present at construction; a later replacement is not seen by these
            // buttons.
            qqShare.setOnClickListener(shareClickListener);
            qqZoneShare.setOnClickListener(shareClickListener);
            weiboShare.setOnClickListener(shareClickListener);
            newestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to newest uses only the cached first page, with no request, and
                    // marks paging ended when that page held fewer than pageSize items. For
                    // example, 7 cached with a page size of 10 ends paging.
                    if (sortType == 2) return;
                    sortType = 2;
                    commentOffset = 0L;
                    newestText.setTextColor(Color.parseColor("#FF4958"));
                    hottestText.setTextColor(Color.parseColor("#999999"));
                    commentsEnded = false;
                    if (newestCommentList.size() < pageSize) {
                        commentsEnded = true;
                    }
                    commentList.clear();
                    commentList.addAll(newestCommentList);
                    notifyAdapter();
                    postScrollToContent(100, true);
                }
            });
            // Switching to hottest reuses the cache once any first page has been cached. Otherwise
            // it fetches the hot page first and switches in the callback; on failure the tab stays
            // as it was.
            hottestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sortType == 1) return;
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            sortType = 1;
                            commentOffset = 0L;
                            hottestText.setTextColor(Color.parseColor("#FF4958"));
                            newestText.setTextColor(Color.parseColor("#999999"));
                            commentsEnded = false;
                            if (hotCommentList.size() < pageSize) {
                                commentsEnded = true;
                            }
                            commentList.clear();
                            commentList.addAll(hotCommentList);
                            notifyAdapter();
                            postScrollToContent(100, true);
                        }
                    };
                    if (hotCommentsLoaded) {
                        run.run();
                    } else {
                        preloadComments(0L, pageSize, 1, run);
                    }
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Updates the "n/total" label and rebinds the page so its size is recomputed,
                    // for example "2/5" on page index 1.
                    if (position < imageUrls.size()) {
                        currentImageIndex = position;
                        positionText.setText((currentImageIndex + 1) + "/" + pageViews.size());
                        bindImageItem(pageViews.get(position), position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            // Requests the next comment page; shown only when comments are blocked and nothing is
            // listed.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentOffset = commentOffset + pageSize;
                    loadComments(commentOffset, pageSize, false);
                }
            });
        }

        /**
         * Requests the opposite favorite state, (isFavorite + 1) % 2. The local flag is flipped
         * only when TopicFavoriteListener succeeds.
         */
        private void favoriteCollection(TopicCollectionBean.DataBean data) {
            if (data == null) {
                return;
            }
            int isFavorite = (data.getIsFavorite() + 1) % 2;
            UserLikeManager.getInstance().userCollections((Activity) PicTextDynamicDetailFragment.this.getContext(), isFavorite, data.getId(),
                    "topic_theme_detail", A13LogManager.TOPIC_SESSION_ID, new TopicFavoriteListener(this, data));
        }

        /**
         * Sizes one image page. Image width and height are converted with sp2px and compared with
         * the screen width. Image 0 fixes the pager size, while later images are fitted inside
         * that size. Image 0 must be bound first, because later pages reuse its container params.
         */
        private void bindImageItem(View view, final int index) {
            if (view != null && imageInfos.size() > index) {
                picWidthPx = CommonUtil.sp2px(PicTextDynamicDetailFragment.this.getContext(), imageInfos.get(index).getW());
                picHeightPx = CommonUtil.sp2px(PicTextDynamicDetailFragment.this.getContext(), imageInfos.get(index).getH());

                DisplayMetrics outMetric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetric);
                int sWidth = outMetric.widthPixels;
                int newHeight;
                int newWidth;

                // Wide image 0 is fitted to the screen width. With a 1080 px screen, 1200x2000 is
                // taller than 4:3 and gives 864x1440 in a 1080x1440 pager. 1200x1000 gives
                // 1080x900 in a 900 px pager. 1200x600 gives 1080x540 inside an 810 px pager.
                if (index == 0) {
                    // the first image decides the size of the pager
                    if (picWidthPx * 2 > sWidth) {
                        if (picHeightPx >= picWidthPx * 4 / 3) {
                            newHeight = sWidth * 4 / 3;
                            newWidth = (picWidthPx * newHeight) / picHeightPx;
                            imageHeight = newHeight;
                        } else if (picHeightPx >= picWidthPx * 3 / 4) {
                            newHeight = (picHeightPx * sWidth) / picWidthPx;
                            newWidth = sWidth;
                            imageHeight = newHeight;
                        } else {
                            newHeight = (picHeightPx * sWidth) / picWidthPx;
                            newWidth = sWidth;
                            imageHeight = sWidth * 3 / 4;
                        }
                        imageWidth = sWidth;
                    } else {
                        // Narrow image 0 keeps its size unless taller than 4/3 of the screen
                        // width. For example, 400x2000 on 1080 px becomes 288x1440; 400x300 stays
                        // as is in a 1080x810 pager.
                        if (picHeightPx > sWidth * 4 / 3) {
                            newWidth = (picWidthPx * ((sWidth * 4) / 3)) / picHeightPx;
                            newHeight = sWidth * 4 / 3;
                            imageHeight = newHeight;
                            imageWidth = sWidth;
                        } else {
                            newWidth = picWidthPx;
                            newHeight = picHeightPx;
                            imageHeight = sWidth * 3 / 4;
                            imageWidth = sWidth;
                        }
                    }

                    containerLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    params.width = imageWidth;
                    params.height = imageHeight;
                    viewPager.setLayoutParams(params);
                } else {
                    // Small later images, up to half the screen width and two thirds of it in
                    // height, keep their own size. Larger ones are fitted by comparing aspect
                    // ratios through cross-multiplication. For example, 2000x1000 in a 1080x810
                    // pager gives 1080x540.
                    if (picWidthPx <= sWidth / 2 && picHeightPx <= sWidth * 2 / 3) {
                        newHeight = picHeightPx;
                        newWidth = picWidthPx;
                    } else if (picWidthPx * imageHeight >= picHeightPx * imageWidth) {
                        newHeight = (picHeightPx * imageWidth) / picWidthPx;
                        newWidth = imageWidth;
                    } else {
                        newWidth = (picWidthPx * imageHeight) / picHeightPx;
                        newHeight = imageHeight;
                    }
                }

                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_item_layout);
                layout.setLayoutParams(containerLayoutParams);

                imageLayoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setLayoutParams(imageLayoutParams);
                // Loads the picture at the computed size, passing the raw width and height from
                // the image info.
                ImageLoadManager.getInstance().loadImgPicsTopic(getActivity(), imageInfos.get(index).getRes(), imageView, imageInfos.get(index).getW(), imageInfos.get(index).getH());
            }
        }

        /**
         * Fills the header from a post. It stops any voice playback, then sets the description,
         * collection controls, sort tabs, word count, images or voice, warnings, rich content,
         * themes, counts and author. Finally it syncs the bottom bar and the favorite fields.
         * Nothing happens for a null post or a detached fragment.
         */
        public void bindTopic(final TopicDetailBean.DataBean topicDetail, int position) {
            if (topicDetail == null || !isAdded()) {
                return;
            }
            if (voicePlayLine != null) {
                voicePlayLine.setScrollNoStop(false);
                voicePlayLine.stopPlaying();
            }
            // The description prefix, which is the format string with an empty argument, is
            // painted grey. A long press copies only the raw description; returning false leaves
            // the event unconsumed.
            if (!TextUtils.isEmpty(topicDetail.getAiDesc())) {
                aiDesEdit.setVisibility(View.VISIBLE);
                String aiDesText = getString(R.string.description_x, topicDetail.getAiDesc());
                String aiDesDefaultText = getString(R.string.description_x, "");
                SpannableString spannableString = new SpannableString(aiDesText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                spannableString.setSpan(foregroundColorSpan, 0, aiDesDefaultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                aiDesEdit.setText(spannableString);

                aiDesEdit.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommonUtil.copyString(getActivity(), topicDetail.getAiDesc());
                        return false;
                    }
                });
            } else {
                aiDesEdit.setVisibility(View.GONE);
            }
            CommonUtil.setGradientBackground(aiDesEdit, getActivity(), 5.0F, "#F6F7F9");

            if (voiceLine != null) {
                voiceLine.setScrollNoStop(false);
                voiceLine.stopPlaying();
            }
            CommonUtil.setGradientBackground(collectionLayout, getActivity(), 4.0F, "#F6F7F9");
            CommonUtil.setGradientBackground(preItem, getActivity(), 3.3F, "#FFFFFF");
            CommonUtil.setGradientBackground(contentItem, getActivity(), 3.3F, "#FFFFFF");
            CommonUtil.setGradientBackground(nextItem, getActivity(), 3.3F, "#FFFFFF");
            collectionLayout.setVisibility(View.GONE);
            // The title margin depends on the fragment's current post type rather than the
            // argument.
            if (PicTextDynamicDetailFragment.this.topicDetail.getType() == 5) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.topMargin = CommonUtil.sp2px(getActivity(), 9.7F);
                titleText.setLayoutParams(layoutParams);
            }

            // Previous and next post a VideoResolveEvent for the neighbour id and set
            // videoJumpPending, so the type 5 change event that follows is accepted. Without a
            // neighbour, a toast is shown instead.
            preItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevTopicId() > 0) {
                        videoJumpPending = true;
                        EventBus.getDefault().post(new VideoResolveEvent(1, prevTopicId()));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.please_find_video_updates));
                    }
                }
            });
            nextItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextTopicId() > 0) {
                        videoJumpPending = true;
                        EventBus.getDefault().post(new VideoResolveEvent(1, nextTopicId()));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.please_find_video_updates));
                    }
                }
            });
            // The collection block appears only when the post names a collection and one is
            // loaded. Both buttons start grey; collectionPosition then darkens the usable ones and
            // replaces a missing side's text and listener.
            if (topicDetail.getTopicCollectionId() > 0 && collection != null) {
                collectionLayout.setVisibility(View.VISIBLE);
                collectionTitle.setText(collection.getName());
                preItem.setTextColor(Color.parseColor("#CCCCCC"));
                nextItem.setTextColor(Color.parseColor("#CCCCCC"));
                preItem.setText(getString(R.string.previous));
                nextItem.setText(getString(R.string.next_1));
                int pos = collectionPosition();
                switch (pos) {
                    case 1:
                        preItem.setTextColor(Color.parseColor("#333333"));
                        nextItem.setTextColor(Color.parseColor("#333333"));
                        break;
                    case 2:
                        preItem.setTextColor(Color.parseColor("#333333"));
                        nextItem.setText(getString(R.string.already_at_the_end));
                        nextItem.setOnClickListener(null);
                        break;
                    case 3:
                        nextItem.setTextColor(Color.parseColor("#333333"));
                        preItem.setText(getString(R.string.already_at_the_top));
                        preItem.setOnClickListener(null);
                        break;
                    case 4:
                        preItem.setText(getString(R.string.already_at_the_top));
                        nextItem.setText(getString(R.string.already_at_the_end));
                        preItem.setOnClickListener(null);
                        nextItem.setOnClickListener(null);
                        break;
                }
                if (collection.getIsFavorite() == 1) {
                    collectionStatusIcon.setSelected(true);
                    collectionText.setText(getString(R.string.favorited_2));
                    collectionText.setTextColor(Color.parseColor("#FF4958"));
                } else {
                    collectionStatusIcon.setSelected(false);
                    collectionText.setText(getString(R.string.favorite_collection));
                    collectionText.setTextColor(Color.parseColor("#999999"));
                }
            }
            collectionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startShareActivity(PicTextDynamicDetailFragment.this.getContext(), new CollectionDetailFragment(topicDetail.getTopicCollectionId(), false));
                }
            });
            collectionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favorite taps within 1 s are ignored. The network is checked, then login if
                    // needed, and the collection loaded at tap time is used.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000L) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (NetWorkUtils.getNetWorkType(PicTextDynamicDetailFragment.this.getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    if (!TextInfoUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                favoriteCollection(PicTextDynamicDetailFragment.this.collection);
                            }
                        });
                    } else {
                        favoriteCollection(PicTextDynamicDetailFragment.this.collection);
                    }
                }
            });
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the collection contents popup, with taps within 500 ms ignored, over a
                    // window dimmed to 0.6 alpha.
                    if (v.getId() == R.id.content_item) {
                        if (Math.abs(System.currentTimeMillis() - lastCollectionClickTime) < 500L) {
                            return;
                        }
                        lastCollectionClickTime = System.currentTimeMillis();
                        CollectionContentView contentView = new CollectionContentView(PicTextDynamicDetailFragment.this.getContext(), PicTextDynamicDetailFragment.this, topicDetail.getTopicCollectionId(), topicDetail.getId());
                        contentView.setPageParamBean(secondaryPageParam);
                        contentView.setCloseListenner(new View.OnClickListener() {
                            @Override
                            public void onClick(View closeView) {
                                if (collectionPopup != null && collectionPopup.isShowing()) {
                                    collectionPopup.dismiss();
                                }
                            }
                        });

                        collectionPopup = CommonUtil.getSharePopupView(getActivity(), contentView);
                        if (collectionPopup != null) {
                            CommonUtil.setBackgroundAlpha(getActivity(), 0.6F);
                            collectionPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }
            };
            contentItem.setOnClickListener(clickListener);
            if (sortType == 2) {
                newestText.setTextColor(Color.parseColor("#FF4958"));
                hottestText.setTextColor(Color.parseColor("#999999"));
            } else {
                hottestText.setTextColor(Color.parseColor("#FF4958"));
                newestText.setTextColor(Color.parseColor("#999999"));
            }
            // The word count shows only for type 1 posts that have content and a positive count.
            if (topicDetail.getType() == 1 && !TextUtils.isEmpty(topicDetail.getContent()) && topicDetail.getWordCount() > 0) {
                line2.setVisibility(View.VISIBLE);
                wordLength.setText(CommonUtil.buildNum(topicDetail.getWordCount()) + getString(R.string.word));
                wordLength.setVisibility(View.VISIBLE);
            } else {
                line2.setVisibility(View.GONE);
                wordLength.setVisibility(View.GONE);
            }

            if (topicDetail.getType() == 2 && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
                // skip rebuilding the pager when the same images were bound just now
                boolean newImages = true;
                // A repeat bind of the same image JSON within 500 ms only refreshes the existing
                // pager.
                if (topicDetail.getImageInfo().equals(lastImageInfo) && Math.abs(System.currentTimeMillis() - lastImageTime) < 500L) {
                    newImages = false;
                }
                if (!newImages) {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (newImages) {
                    pageViews.clear();
                    imageUrls.clear();
                    imageInfos.clear();
                    currentImageIndex = 0;
                    lastImageInfo = topicDetail.getImageInfo();
                    lastImageTime = System.currentTimeMillis();
                    picLayout.setVisibility(View.VISIBLE);
                    tagBottomView.setVisibility(View.GONE);

                    List<ImageInfoBean> tempList = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        // Parses the image JSON array with Gson and keeps only entries that have a
                        // resource. A parse failure leaves the list empty, and an empty pager
                        // results.
                        for (JsonElement item : new JsonParser().parse(topicDetail.getImageInfo()).getAsJsonArray()) {
                            ImageInfoBean bean = gson.fromJson(item, ImageInfoBean.class);
                            if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                tempList.add(bean);
                            }
                        }
                    } catch (Exception e) {
                    }
                    int index = 0;
                    for (ImageInfoBean data : tempList) {
                        if (data == null || TextUtils.isEmpty(data.getRes())) {
                            continue;
                        }
                        if (index == 0) {
                            firstImageUrl = data.getRes();
                        }
                        View view = layoutInflater.inflate(R.layout.pic_dynamic_pic_item, null, false);
                        pageViews.add(view);
                        imageUrls.add(data.getRes());
                        imageInfos.add(data);

                        final int finalIndex = index;
                        // Opens the picture viewer with all image addresses, starting at the
                        // tapped one.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clicked) {
                                if (finalIndex < imageUrls.size()) {
                                    List<BigCardBean> list = new ArrayList<>();
                                    for (String url : imageUrls) {
                                        BigCardBean item = new BigCardBean();
                                        item.setCardUrl(url);
                                        list.add(item);
                                    }
                                    A13FragmentManager.getInstance().openBiPicActivityNew(getActivity(), clicked, list, finalIndex);
                                }
                            }
                        });
                        // The first picture also fills the top-bar cover image.
                        if (index == 0) {
                            ImageLoadManager.getInstance().loadImgPicsTopic(getActivity(), data.getRes(), mImgCoverImg, data.getW(), data.getH());
                        }

                        bindImageItem(view, index);
                        index++;
                    }
                    try {
                        viewPager.setAdapter(pagerAdapter);
                    } catch (Exception e) {
                    }
                    positionText.setText((currentImageIndex + 1) + "/" + pageViews.size());
                    CommonUtil.setGradientBackground(positionText, getActivity(), 50.0F, "#60000000");
                    // The page label is hidden for a single image or none.
                    if (pageViews.size() <= 1) {
                        positionText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                picLayout.setVisibility(View.GONE);
                tagBottomView.setVisibility(View.INVISIBLE);
            }

            if (topicDetail.getType() == 4) {
                mImgCoverImg.setImageResource(R.drawable.message_voice_icon);
            }

            // Uses the first audio entry that has a resource and stops; the voice line then stays
            // playing while the list scrolls.
            if (topicDetail.getType() == 4 && !TextUtils.isEmpty(topicDetail.getAudioInfo())) {
                voiceLine.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                try {
                    for (JsonElement item : new JsonParser().parse(topicDetail.getAudioInfo()).getAsJsonArray()) {
                        AudioInfoBean bean = gson.fromJson(item, AudioInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            voiceLine.setVoice(topicDetail.getId(), bean.getRes(), bean.getDuration());
                            voiceLine.setScrollNoStop(true);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                voiceLine.setVisibility(View.GONE);
            }

            warningLayout.setVisibility(View.GONE);
            if (topicDetail.getReviewStatus() == -1) {
                warningLayout.setVisibility(View.VISIBLE);
                warningLayout.setPadding(0, CommonUtil.sp2px(getActivity(), 8.0F), 0, CommonUtil.sp2px(getActivity(), 8.0F));
                warningInfo.setText(getString(R.string.this_status_has_violated__1));
            }
            // A deleted post's notice replaces a review notice, because this check runs after it.
            if (topicDetail.getIsDelete() == 1) {
                warningLayout.setVisibility(View.VISIBLE);
                warningLayout.setPadding(0, CommonUtil.sp2px(getActivity(), 12.0F), 0, CommonUtil.sp2px(getActivity(), 12.0F));
                warningInfo.setText(getString(R.string.this_status_has_been_dele_1));
            }
            canModify = topicDetail.isCanModify();
            mAuthorImg.setVisibility(View.VISIBLE);
            mIcShare.setVisibility(View.VISIBLE);
            mIcMore.setVisibility(View.VISIBLE);
            mLikeStatus.setVisibility(View.VISIBLE);

            String content = topicDetail.getContent();
            // An empty paragraph counts as no content. The content is re-rendered only when dirty;
            // the flag is cleared whenever there is content, even when it was not re-rendered.
            if ("<p></p>".equals(content)) {
                content = "";
            }
            detailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(CommonUtil.fromHtml(content))) {
                if (contentDirty) {
                    detailView.clearContent();
                    detailView.parseAndRenderHtml(content, 55, secondaryPageParam);
                    detailView.setVisibility(View.VISIBLE);
                }
                contentDirty = false;
            } else {
                detailView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                titleText.setText(topicDetail.getTitle());
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (topicDetail.getThemes() != null && topicDetail.getThemes().size() > 0) {
                tagView.removeAllViews();
                for (int i = 0; i < topicDetail.getThemes().size(); i++) {
                    // Rebuilds the theme tags; game-linked themes get the blue icon, and a tap
                    // opens that theme's page.
                    View view = layoutInflater.inflate(R.layout.pict_ext_topic_detail_theme_tag, tagView, false);
                    CommonTextView title = (CommonTextView) view.findViewById(R.id.title);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    final ThemeTopicBean.DataBean themeTopic = (ThemeTopicBean.DataBean) topicDetail.getThemes().get(i);
                    if (themeTopic != null) {
                        if (TextUtils.isEmpty(themeTopic.getName())) {
                            themeTopic.setName("");
                        }
                        title.setText(themeTopic.getName());
                        if (themeTopic.getGameId() > 0) {
                            image.setImageResource(R.drawable.blue_game_tag);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clicked) {
                                A13FragmentManager.getInstance().startShareActivity(getActivity(), new TopicDetailFragment(themeTopic.getId(), false));
                            }
                        });
                        tagView.addView(view);
                    }
                }
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // No-reply shows when the post has no comments or a later page found none.
            if (topicDetail.getCommentCount() > 0 && commentEmptyStatus != 1) {
                noReplyView.setVisibility(View.GONE);
            } else {
                noReplyView.setVisibility(View.VISIBLE);
            }
            if (blockedEmptyState == 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }
            commentNum.setText("(" + topicDetail.getCommentCount() + ")");
            timeText.setText(CommonUtil.longTimeToDate1(topicDetail.getCreateTime()));
            // The view count shows only above 0; once shown, it is not hidden again by later
            // binds.
            if (topicDetail.getViewCount() > 0) {
                line1.setVisibility(View.VISIBLE);
                pageView.setText(PicTextDynamicDetailFragment.this.getContext().getString(R.string.x_views_3, String.valueOf(topicDetail.getViewCount())));
                pageView.setVisibility(View.VISIBLE);
            }
            if (topicDetail.getAuthor() != null && !TextUtils.isEmpty(topicDetail.getAuthor().getUserTitle())) {
                mJobLayout.setVisibility(View.VISIBLE);
                mJob.setText(topicDetail.getAuthor().getUserTitle());
            } else {
                mJobLayout.setVisibility(View.GONE);
            }

            int vipLv = 0;
            if (topicDetail.getAuthor() != null) {
                vipLv = topicDetail.getAuthor().getVip();
            }
            mAuthorImg.setAvatarAndPendant(topicDetail.getAuthorAvatar(), topicDetail.getAuthorAvatarAttachmentUrl(), vipLv);
            updateFollowButton(topicDetail, mLikeStatus);
            mTitleTextLayout.setVisibility(View.VISIBLE);
            setTitle(topicDetail.getAuthorName(), true);
            if (topicDetail.getAuthor() != null) {
                CommonUtil.bindAuthorLv(mAuthorLv, topicDetail.getAuthor().getLv());
            }
            if (topicDetail.isLike()) {
                mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                mLikeNum.setTextColor(getResources().getColor(R.color.text_color_33));
            }
            // Favorited sets the theme color. Unfavorited changes only the label and keeps the
            // current color.
            if (topicDetail.isFavorite()) {
                mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                mCollectNum.setText(getString(R.string.received));
            } else {
                mCollectNum.setText(getString(R.string.favorite_1));
            }
            if (topicDetail.getLikeCount() > 0) {
                mLikeNum.setText(CommonUtil.buildNum(topicDetail.getLikeCount()));
            } else {
                mLikeNum.setText(getString(R.string.like_2));
            }
            if (topicDetail.getCommentCount() > 0) {
                mTopCommentNum.setText(CommonUtil.buildNum(topicDetail.getCommentCount()));
            } else {
                mTopCommentNum.setText(getString(R.string.comment_1));
            }
            mIcLike.setSelected(topicDetail.isLike());
            mTopCommentNum.setVisibility(View.VISIBLE);
            // The like guide is considered only while the post is not liked.
            if (!topicDetail.isLike()) {
                showLeftIconGuide();
            }
            mIcCollect.setSelected(topicDetail.isFavorite());

            favorited = topicDetail.isFavorite();
            favoriteCount = topicDetail.getFavoriteCount();
            commentCount = topicDetail.getCommentCount();
        }

        /**
         * Serves the prebuilt page views directly; each page's key object is its own view. Add and
         * remove errors are swallowed.
         */
        class HeaderImagePagerAdapter extends PagerAdapter {

            @Override
            public Object instantiateItem(View container, int position) {
                try {
                    ((ViewPager) container).addView(pageViews.get(position));
                } catch (Exception e) {
                }
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                try {
                    ((ViewPager) container).removeView(pageViews.get(position));
                } catch (Exception e) {
                }
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }
    }

    /**
     * Flips the collection's local favorite flag after the server confirms, then redraws the
     * header; failures show the server message.
     */
    class TopicFavoriteListener implements UserLikeManager.UserLikeManagerListener {
        HeaderViewHolder holder;
        TopicCollectionBean.DataBean data;

        public TopicFavoriteListener(HeaderViewHolder holder, TopicCollectionBean.DataBean data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public void success(String result) {
            try {
                data.setIsFavorite((data.getIsFavorite() + 1) % 2);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        public void fail(String errorMsg) {
            ToastUtil.getInstance().toast(errorMsg);
        }
    }

    /**
     * Related-post row. It passes the fragment, the post, a position number and the index of the
     * last adapter row to DynamicItemView.
     */
    class DynamicItemViewHolder extends BaseRecyclerViewHolder {

        public DynamicItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean data, int position) {
            if (data != null && contentView != null && isAdded()) {
                ((DynamicItemView) contentView).bindFragment(PicTextDynamicDetailFragment.this, data, position, adapter.getItemCount() - 1);
                ((DynamicItemView) contentView).setFromPageParamInfo(secondaryPageParam);
            }
        }
    }

    /**
     * Comment row. The comment count is refreshed from the post before binding, and the last
     * comment carries the list's end or load-more state.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicCommentBean.DataBean bean, int position) {
            if (topicDetail != null) {
                commentCount = topicDetail.getCommentCount();
            }
            int gameId = fromPageInfo != null ? fromPageInfo.getGameId() : 0;
            ((TopicCommentItemView) contentView).bindData(bean, position, commentCount, null, gameId);
            ((TopicCommentItemView) contentView).setPageParamBean(secondaryPageParam);

            // When paging has ended, the last comment shows state 4 if comments were blocked, else
            // 1. When paging is open, it shows state 2, and a tap there requests the next page.
            // All other comments show state 0.
            if (commentsEnded) {
                if (position == commentList.size() - 1) {
                    ((TopicCommentItemView) contentView).setBottomState(blockedState == 1 ? 4 : 1, null);
                } else {
                    ((TopicCommentItemView) contentView).setBottomState(0, null);
                }
            } else {
                if (position == commentList.size() - 1) {
                    ((TopicCommentItemView) contentView).setBottomState(2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentOffset = commentOffset + pageSize;
                            loadComments(commentOffset, pageSize, false);
                        }
                    });
                } else {
                    ((TopicCommentItemView) contentView).setBottomState(0, null);
                }
            }
        }
    }

    /**
     * Footer text under the related grid, hidden while there are no related posts.
     */
    class ContentFooterViewHolder extends BaseRecyclerViewHolder {
        CommonTextView contentText;

        public ContentFooterViewHolder(View itemView) {
            super(itemView);
            contentText = (CommonTextView) itemView.findViewById(R.id.content);
        }

        public void updateVisibility() {
            if (contentText != null) {
                if (adapter != null && adapter.getDataSize() == 0) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Placeholder row shown while comments load. It is only visible when the post has comments,
     * otherwise it keeps its space but stays blank.
     */
    class SkeletonViewHolder extends BaseRecyclerViewHolder {
        View skeletonView;

        public SkeletonViewHolder(View itemView) {
            super(itemView);
            skeletonView = itemView;
        }

        public void updateVisibility() {
            if (skeletonView != null && topicDetail != null) {
                if (topicDetail.getCommentCount() > 0) {
                    skeletonView.setVisibility(View.VISIBLE);
                } else {
                    skeletonView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Heading between the comments and the related grid, hidden while there are no related posts.
     */
    class TopicFooterViewHolder extends BaseRecyclerViewHolder {
        CommonTextView contentText;

        public TopicFooterViewHolder(View itemView) {
            super(itemView);
            contentText = (CommonTextView) itemView.findViewById(R.id.content);
        }

        public void updateVisibility() {
            if (contentText != null) {
                if (adapter != null && adapter.getDataSize() == 0) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Load-more row. Its content is static; binding it in onBindViewHolder triggers the next page.
     */
    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
