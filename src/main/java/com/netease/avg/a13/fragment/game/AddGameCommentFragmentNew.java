/*
 * Lets a user write a comment on a game (gameId) or on a topic (topicId > 0) and post it. A
 * comment combines rich text with emoji, @mentions, an optional bulletin flag for the author, and
 * up to 9 cards picked from per-bag pages. onViewCreated binds the editor, builds the adapters and
 * the runnables that UI work is posted through on mainHandler, then calls loadAvailBags; its
 * response makes loadBagsRunnable build one CardPageView per tab, while loadCards fills cardsByTab
 * and refreshPageRunnable pushes those cards into the visible page. panelMode, togglePanel and
 * updatePanels decide which of keyboard, emoji panel and card panel is open. A publish tap runs
 * startPublishing, submitComment, buildContentHtml and publishComment, and ends in stopPublishing
 * or, for certain result codes, in a captcha that reposts the same content.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AddCommentBean;
import com.netease.avg.a13.bean.AddTopicCommentBean;
import com.netease.avg.a13.bean.EditAvailBagBean;
import com.netease.avg.a13.bean.EditBagCardsBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.MyRelativeLayout;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.fragment.dynamic.add.AtUserFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.CardPreviewEvent;
import com.netease.avg.a13.event.CommentPublishedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * The onCloseImage callback from RichTextEditor is registered in onViewCreated but does nothing
 * here. Nearly all state lives in fields shared between the click handlers, the network callbacks
 * and the runnables posted on mainHandler, so they are all read and written on the main thread.
 */
public class AddGameCommentFragmentNew extends BaseFragment implements
        RichTextEditor.CloseImageListener
{
    /**
     * Built lazily on the first CardPreviewEvent from popupView and then reused; its content is
     * bigCardView, which is rebound for each newly previewed card.
     */
    private PopupWindow bigCardPopup;
    private View popupView;
    private PageCardView bigCardView;
    /**
     * Index of the card the popup currently shows, or -1 when none. Repeated preview events with
     * the same index skip rebinding and re-showing the popup.
     */
    int lastBigCardIndex = -1;

    @BindView(R.id.edit_text)
    CommonEditText mCommonEditText;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;
    @BindView(R.id.add_pic)
    ImageView mAddCard;
    @BindView(R.id.add_enjoy)
    ImageView mFace;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.text_num)
    CommonTextView mTextNum;
    @BindView(R.id.edit_layout)
    RelativeLayout mEditLayout;
    @BindView(R.id.is_author_layout)
    View mIsAuthorLayout;
    @BindView(R.id.author_check)
    ImageView mAuthorCheck;
    @BindView(R.id.choose_view)
    RecyclerView mScrollView;

    @BindView(R.id.card_layout)
    MyRelativeLayout mCardLayout;
    @BindView(R.id.bag_recyclerview)
    RecyclerView mBagRecyclerView;
    @BindView(R.id.page_viewpager)
    ViewPager mPageViewPager;

    /**
     * Serves the prebuilt views in cardPages as pager pages; it creates no views of its own.
     */
    private CardPagerAdapter pageAdapter;
    private BagTabAdapter bagAdapter;
    private LinearLayoutManager bagLayoutManager;
    /**
     * Holds one CardPageView per non-null bag tab, appended in tab order by loadBagsRunnable. The
     * same list backs CardPagerAdapter, so a page's position here is its pager position.
     */
    private List<CardPageView> cardPages = new ArrayList<>();
    /**
     * Index of the selected pager page. It is restored from the last picked tab id in
     * loadBagsRunnable, updated in onPageSelected, read by BagTabHolder for highlighting and by
     * refreshPageRunnable to choose which page to refresh.
     */
    private int currentPage = 0;

    private SelectedCardAdapter selectedCardAdapter;

    /**
     * Cards chosen for the comment, in pick order. Card clicks cap it at 9 entries, and it is kept
     * in the same order as selectedCardAdapter's data, because the delete button removes the same
     * position from both lists.
     */
    private List<EditBagCardsBean.CardBean> selectedCards = new ArrayList<>();

    @BindView(R.id.empty_view_11)
    CommonTextView mEmptyView11;

    /**
     * Stays 0 when the no-argument constructor is used. A positive value raises maxLength to 3000
     * and hides the @ button. A value of 0 is not sent as a query parameter when loading bags.
     */
    private int gameId;
    int topicId;
    private InputMethodManager inputMethodManager = null;
    /**
     * onViewCreated and stopPublishing set this to true, and startPublishing sets it to false. It
     * is false only while a publish is under way, and the progress dialog's dismiss listener reads
     * it.
     */
    private boolean publishing = false;
    /**
     * Width of the first tab window loadCards fetches after the bag list arrives: tab indices 0 up
     * to 14.
     */
    private int pageSize = 15;
    /**
     * Either 0 or 1, flipped by the is_author_layout row and sent unchanged as isBulletin in
     * publishComment.
     */
    private int bulletinFlag = 0;
    private boolean isTopicDetail = false;
    /**
     * Character limit for the editor: 1000 by default and 3000 once onViewCreated sees gameId > 0.
     * It drives the counter text, the warning colour, the @ cut-off and the truncation in the text
     * watcher.
     */
    private int maxLength = 1000;
    private boolean pendingFlag = false;
    private int authorUserId;
    private LinearLayoutManager selectedLayoutManager;
    private int panelMode = 0; // 0=键盘 1=表情 2=卡片
    /**
     * Bag tab list from the last successful loadAvailBags response. Its data list is copied into a
     * fresh ArrayList before being stored here.
     */
    EditAvailBagBean availBags;

    // tabId → 卡片列表
    HashMap<Integer, List<EditBagCardsBean.CardBean>> cardsByTab = new HashMap<>();

    /**
     * Leaves gameId, topicId and authorUserId at 0 and isTopicDetail false. ensurePageParams then
     * takes the game-comment branch, and publishComment builds its URL from gameId.
     */
    @SuppressLint("ValidFragment")
    public AddGameCommentFragmentNew()
    {
    }

    /**
     * Only this constructor supplies the ids. topicId > 0 selects topic mode in ensurePageParams
     * and publishComment. authorUserId is compared with the signed-in user to decide whether the
     * bulletin checkbox is shown.
     */
    @SuppressLint("ValidFragment")
    public AddGameCommentFragmentNew(int gameId, int topicId, int authorUserId,
                                     boolean isTopicDetail)
    {
        this.gameId = gameId;
        this.topicId = topicId;
        this.authorUserId = authorUserId;
        this.isTopicDetail = isTopicDetail;
    }

    /**
     * Single ButterKnife click target for the back button, publish button, the three toolbar
     * icons, the bulletin row and the edit area, dispatched by view id.
     */
    @OnClick({R.id.ic_back, R.id.publish, R.id.add_pic, R.id.add_enjoy, R.id.add_at,
            R.id.is_author_layout, R.id.edit_layout})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.publish:
                // The publish button's alpha doubles as its enabled state: 0.5 means nothing to
                // send and 1 means there is text or at least one card. The text watcher and the
                // card pick/delete handlers set it.
                if (mPublish.getAlpha() < 1)
                {
                    return;
                }
                if (NetWorkUtils.getNetWorkType(
                        getContext()) == NetWorkUtils.NetWorkType.NONE)
                {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // canCommit is checked before the commit time is recorded, so taps during the
                // throttle window return silently without a toast.
                if (!TextInfoUtil.canCommit())
                {
                    return;
                }
                // The time is stored before the login check, so an attempt that first has to go
                // through login also counts toward the throttle.
                TextInfoUtil.setLastCommitTime(System.currentTimeMillis());
                // Both branches run the same pair: startPublishing shows the progress dialog, then
                // submitComment starts uploading and posting. When not signed in, the pair is
                // handed to LoginManager as a Runnable instead of being run directly.
                if (TextInfoUtil.hasLogin())
                {
                    startPublishing();
                    submitComment();
                }
                else
                {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startPublishing();
                            submitComment();
                        }
                    });
                }
                break;

            // add_pic calls togglePanel with 1, which is the card branch, and add_enjoy calls it
            // with 0, the emoji branch. The argument is a button selector, not a panelMode value.
            case R.id.add_pic:
                togglePanel(1);
                break;
            case R.id.add_enjoy:
                togglePanel(0);
                break;

            // -1 is passed as the insertion position. The text watcher passes the index of a typed
            // '@' instead.
            case R.id.add_at:
                BaseFragment atFragment = new AtUserFragment(-1,
                        mRichTextEditor.currentEditText);
                atFragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        atFragment);
                break;
            case R.id.is_author_layout:
                // Each tap inverts bulletinFlag and swaps the checkbox image to match, so the
                // image always reflects the value that will be sent.
                if (bulletinFlag == 0)
                {
                    bulletinFlag = 1;
                    mAuthorCheck.setImageResource(
                            R.drawable.ic_common_select2_selected_3);
                }
                else
                {
                    bulletinFlag = 0;
                    mAuthorCheck.setImageResource(
                            R.drawable.ic_common_select2_normal);
                }
                break;

            // A tap on the edit area gives focus back to the current edit text and resets both
            // toolbar icons to their non-keyboard images.
            case R.id.edit_layout:
                mRichTextEditor.currentEditText.setFocusable(true);
                mRichTextEditor.currentEditText.setFocusableInTouchMode(true);
                mRichTextEditor.currentEditText.requestFocus();
                mFace.setImageResource(R.drawable.edit_emoji_new);
                mAddCard.setImageResource(R.drawable.edit_card_new);
                // updatePanels is called only when the keyboard looks hidden and an emoji or card
                // panel is open, so it closes that panel and raises the keyboard. panelMode is
                // reset to 0 either way.
                if (!isKeyboardShown() && panelMode != 0)
                {
                    updatePanels(false, true, false);
                }
                panelMode = 0;
                break;

            default:
                break;
        }
    }

    /**
     * The message starts as inserting_image; showDialogRunnable replaces it with
     * publishing_comment when a publish starts. The dialog cannot be cancelled until
     * enableCancelRunnable runs 30 s after startPublishing.
     */
    private void initProgressDialog()
    {
        progressDialog = new LoadingDialog2(getActivity());
        progressDialog.setMessage(getString(R.string.inserting_image));
        progressDialog.getWindow().setDimAmount(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // A dismiss while publishing is false, for example a back-key cancel after the 30 s delay,
        // finishes the host activity. stopPublishing sets publishing to true before posting
        // dismissDialogRunnable, so its own dismissal leaves the activity open.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                if (!publishing && getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        });
    }

    private LoadingDialog2 progressDialog;

    @Override
    public void onCloseImage()
    {
    }

    /**
     * The keyboard counts as shown when the bottom of the visible window frame sits above two
     * thirds of the decor view height. With integer maths and a height of 2400 the threshold is
     * 1600: a visible bottom of 1500 gives true, 2300 gives false.
     */
    private boolean isKeyboardShown()
    {
        int screenHeight = getActivity().getWindow()
                .getDecorView()
                .getHeight();
        // 获取可见区域高度
        Rect rect = new Rect();
        getActivity().getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom;

        int ratio = screenHeight * 2 / 3;
        if (ratio > visibleHeight)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Fills pageParam for logging and for the request body: a game comment when topicId <= 0,
     * otherwise a topic-detail or community-reply page depending on isTopicDetail.
     */
    @Override
    public void ensurePageParams()
    {
        super.ensurePageParams();
        if (topicId <= 0)
        {
            pageParam.setPageName(getString(R.string.add_game_comment));
            pageParam.setPageUrl("/game/comment");
            pageParam.setPageDetailType("game_comment");
            pageParam.setPageType("WEBSITE");
        }
        else
        {
            if (isTopicDetail)
            {
                pageParam.setPageName("动态详情页");
                pageParam.setPageUrl("/topic/detail/" + topicId);
                pageParam.setPageDetailType("topic_detail");
            }
            else
            {
                pageParam.setPageName(getString(R.string.add_status_comment));
                pageParam.setPageUrl("/community/reply");
                pageParam.setPageDetailType("community_reply");
            }
            pageParam.setPageType("COMMUNITY");
            // A new session is created only in the topic branches. publishComment sends
            // A13LogManager.TOPIC_SESSION_ID only for topics.
            CommonUtil.createSession();
        }
    }

    /**
     * A fresh captcha manager is built on every resume and replaces the previous reference.
     * publishComment reads its validate value, and the captcha retry path uses whichever instance
     * is current.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        captchaManager = new A13CaptchaManager(getContext(), this);
    }

    // ===== 验证码 =====
    A13CaptchaManager captchaManager;

    /**
     * Unregisters from EventBus to pair with the register call in onViewCreated, so
     * CardPreviewEvent no longer reaches this fragment once its views are gone.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Every runnable posted on mainHandler is removed here, so none of them touches views after
        // they are destroyed.
        if (mainHandler != null && showKeyboardRunnable != null)
        {
            mainHandler.removeCallbacks(showKeyboardRunnable);
        }
        if (mainHandler != null && dismissDialogRunnable != null)
        {
            mainHandler.removeCallbacks(dismissDialogRunnable);
        }
        if (mainHandler != null && showDialogRunnable != null)
        {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
        if (mainHandler != null && pendingTask != null)
        {
            mainHandler.removeCallbacks(pendingTask);
        }
        if (mainHandler != null && enableCancelRunnable != null)
        {
            mainHandler.removeCallbacks(enableCancelRunnable);
        }
        // Only the captcha manager created by the most recent onResume is destroyed here.
        if (captchaManager != null)
        {
            captchaManager.destroy();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_topic_comment_layout, container,
                false);
    }

    /**
     * Drives the enlarged card preview while a card is dragged across the card panel. event.index
     * indexes the cards of the pager's current page, and event.x and event.y position the popup
     * relative to the pager's bottom-left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardPreviewEvent event)
    {
        if (event != null)
        {
            // popupView is inflated in onViewCreated, so the popup can be built here as soon as
            // the first preview event arrives.
            if (bigCardPopup == null)
            {
                bigCardPopup = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bigCardPopup.setBackgroundDrawable(new ColorDrawable(0));
            }
            // Needs a CardPageView for the pager's current item. Its cards are copied so the
            // bounds check and the reads below all use one snapshot.
            List<EditBagCardsBean.CardBean> currentCards = new ArrayList<>();
            currentCards.addAll(
                    cardPages.get(mPageViewPager.getCurrentItem()).cards);
            // A negative index, one past the end or a null card ends the drag state and hides any
            // showing popup.
            if (event.index < 0 || currentCards.size() <= event.index || currentCards.get(
                    event.index) == null)
            {
                MyRelativeLayout.isDragging = false;
                if (bigCardPopup.isShowing())
                {
                    lastBigCardIndex = -1;
                    bigCardPopup.dismiss();
                }
            }
            else
            {
                // For a new index the card fields are copied into the CardsBean type that
                // PageCardView binds. A popup already showing is dismissed first, then shown again
                // at the new coordinates.
                if (lastBigCardIndex != event.index)
                {
                    GameBoxBean.DataBean.BoxesBean.CardsBean bigCard = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bigCard.setId(currentCards.get(event.index)
                            .getId());
                    bigCard.setCover(currentCards.get(event.index)
                            .getCover());
                    bigCard.setFileType(currentCards.get(event.index)
                            .getFileType());
                    bigCard.setProperty(currentCards.get(event.index)
                            .getProperty());
                    bigCardView.bindCard(bigCard, 64 + 64 + 3);
                    if (bigCardPopup.isShowing())
                    {
                        lastBigCardIndex = -1;
                        bigCardPopup.dismiss();
                    }
                    bigCardPopup.showAtLocation(mPageViewPager,
                            Gravity.LEFT | Gravity.BOTTOM, event.x,
                            event.y);
                }
                // Stored even when unchanged, so the next event with the same index does nothing
                // visible.
                lastBigCardIndex = event.index;
            }
            // This check runs after the one above. Only index -1 leaves
            // MyRelativeLayout.isDragging false; any other index, including an out-of-range one,
            // ends with it set to true.
            if (event.index == -1)
            {
                MyRelativeLayout.isDragging = false;
                if (bigCardPopup.isShowing())
                {
                    lastBigCardIndex = -1;
                    bigCardPopup.dismiss();
                }
            }
            else
            {
                MyRelativeLayout.isDragging = true;
            }
        }
    }

    /**
     * Order matters: the views and adapters are set up first, then mainHandler and the runnables
     * that use it, and loadAvailBags comes last, because its response posts loadBagsRunnable and
     * refreshPageRunnable through mainHandler.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Publish starts disabled, and publishing starts true so that no dismissal of the progress
        // dialog finishes the activity before a publish begins.
        mPublish.setAlpha(0.5f);
        publishing = true;
        mRichTextEditor.setCloseImageLister(this);
        // The limit is applied before the counter text and the editor's own maximum are set, so
        // both show 3000 for game comments and 1000 otherwise.
        if (gameId > 0)
        {
            maxLength = 3000;
        }
        mTextNum.setText("0/" + maxLength);
        mRichTextEditor.setMaxNum(maxLength);
        mRichTextEditor.currentEditText.setHint(
                getString(R.string.please_enter_your_comment));
        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);

        // 卡包 Tab 列表
        bagAdapter = new BagTabAdapter(getActivity());
        bagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        bagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBagRecyclerView.setLayoutManager(bagLayoutManager);
        bagAdapter = new BagTabAdapter(getActivity());
        mBagRecyclerView.setAdapter(bagAdapter);

        // 大卡预览 popup
        popupView = LayoutInflater.from(getContext())
                .inflate(R.layout.choose_card_big_pop, null);
        bigCardView = popupView.findViewById(R.id.big_img);

        selectedCardAdapter = new SelectedCardAdapter(getActivity());
        selectedLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mScrollView.setLayoutManager(selectedLayoutManager);
        selectedCardAdapter = new SelectedCardAdapter(getActivity());
        mScrollView.setAdapter(selectedCardAdapter);

        // The bulletin checkbox appears only when the signed-in user's id equals authorUserId.
        // When no user is signed in it stays hidden.
        UserCenterInfoBean.DataBean.UserInfoBean currentUser = UserSession.currentUser;
        if (currentUser != null && currentUser.getId() == authorUserId)
        {
            mIsAuthorLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mIsAuthorLayout.setVisibility(View.GONE);
        }

        // The @ button is hidden only for gameId > 0. With gameId 0 the button shows, but typing
        // '@' opens the picker only when gameId < 0.
        if (gameId > 0)
        {
            mAddAt.setVisibility(View.GONE);
        }
        else
        {
            mAddAt.setVisibility(View.VISIBLE);
        }

        pageAdapter = new CardPagerAdapter();
        mPageViewPager.setAdapter(pageAdapter);
        mPageViewPager.addOnPageChangeListener(
                new androidx.viewpager.widget.ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels)
                    {
                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // notifyDataSetChanged only schedules the rebind, so BagTabHolder.bind
                        // sees the currentPage value assigned on the next line.
                        mBagRecyclerView.smoothScrollToPosition(position);
                        bagAdapter.notifyDataSetChanged();
                        currentPage = position;
                        // The saved id is what loadBagsRunnable searches for when it picks the
                        // starting page.
                        if (availBags != null && availBags.getData() != null
                                && availBags.getData().size() > position && availBags.getData().get(position) != null)
                        {
                            TextInfoUtil.setLastPickCardId(
                                    availBags.getData().get(position).getId());
                        }
                        // Refreshing through the handler lets the newly selected page show cached
                        // cards, or start a fetch for its window of tabs.
                        if (mainHandler != null && refreshPageRunnable != null)
                        {
                            mainHandler.post(refreshPageRunnable);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                    }
                });
        // Runs once the bag list has arrived. It picks the starting page, fills the tab strip and
        // builds the pages. The pager is not moved here; hideCardsRunnable calls
        // setCurrentItem(currentPage) when the card panel opens.
        loadBagsRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (mBagRecyclerView == null || bagAdapter == null || !isAdded())
                {
                    return;
                }

                if (availBags == null || availBags.getData() == null || mPageViewPager == null)
                {
                    return;
                }

                // The first tab whose id equals the last picked id becomes currentPage. With no
                // match, currentPage keeps its previous value, 0 at first.
                for (int i = 0; i < availBags.getData().size(); i++)
                {
                    if (availBags.getData().get(i) != null)
                    {
                        if (availBags.getData().get(i).getId() == TextInfoUtil.getLastPickCardId())
                        {
                            currentPage = i;
                            break;
                        }
                    }
                }
                // The tab adapter gets every entry, nulls included, while the loop below builds
                // pages only for non-null entries.
                bagAdapter.clearData();
                bagAdapter.addData(availBags.getData());
                for (int i = 0; i < availBags.getData().size(); i++)
                {
                    EditAvailBagBean.DataBean bagItem = availBags.getData().get(i);
                    if (bagItem == null)
                    {
                        continue;
                    }
                    // pageIndex is the position i in availBags, so it equals the page's pager
                    // position only while no earlier entry is null. refreshCards centres its fetch
                    // window on it.
                    cardPages.add(
                            new CardPageView(getContext(), bagItem.getId(), i));
                }
                pageAdapter.notifyDataSetChanged();
            }
        };

        // Refreshes only the page at currentPage, after a bounds check. Both onPageSelected and
        // every loadCards response post it.
        refreshPageRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (cardPages != null && cardPages.size() > currentPage && cardPages.get(currentPage) != null)
                {
                    cardPages.get(currentPage)
                            .refreshCards();
                }
            }
        };

        // Handles @-mention triggering, publish enabling, the character counter and truncation to
        // maxLength after every edit.
        mRichTextEditor.setTextWatcher(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Fires only when a single '@' is inserted, and only for gameId < 0. It opens
                // AtUserFragment at that index while the text is under maxLength - 1 and fewer
                // than 50 mentions are present.
                if (gameId < 0 && count == 1 && '@' == s.charAt(start))
                {
                    if (mRichTextEditor.getEditStringNum() < (maxLength - 1)
                            && mRichTextEditor.getAtNum() < 50)
                    {
                        BaseFragment fragment = new AtUserFragment(start,
                                mRichTextEditor.currentEditText);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getActivity(),
                                fragment);
                    }
                }

                //Limit the number of input characters
                if (mRichTextEditor.getEditString()
                        .replaceAll("\n", "").length() == 0 && selectedCards.size() == 0)
                {
                    // Newlines are stripped before the length test but spaces are not, so spaces
                    // alone enable publish. A selected card enables it even with empty text.
                    mPublish.setAlpha(0.5f);
                }
                else
                {
                    mPublish.setAlpha(1f);
                }
                if (mTextNum != null)
                {
                    // The counter shows characters used out of maxLength. Above maxLength - 10 it
                    // turns the theme colour; with 1000 that starts at 991.
                    mTextNum.setText(mRichTextEditor.getEditStringNum() + "/"
                            + maxLength);
                    if (mRichTextEditor.getEditStringNum() > maxLength - 10)
                    {
                        mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }
                    else
                    {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }

                    // With maxLength 1000 the @ button hides from 999 characters. It only comes
                    // back for gameId < 0, which matches the '@' trigger above.
                    if (mRichTextEditor.getEditStringNum() >= (maxLength - 1))
                    {
                        mAddAt.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gameId < 0)
                        {
                            mAddAt.setVisibility(View.VISIBLE);
                        }
                    }

                    // AtDeletableEditText.ignoreChange is a static one-shot flag: when set, this
                    // edit skips the truncation below and the flag is cleared. It is cleared again
                    // on the normal path so it never carries over.
                    if (AtDeletableEditText.ignoreChange)
                    {
                        AtDeletableEditText.ignoreChange = false;
                        return;
                    }
                    AtDeletableEditText.ignoreChange = false;
                    // Only insertions (count > 0) that push the length past maxLength are trimmed,
                    // and the trim removes the overflow from the end of the inserted run.
                    if (mRichTextEditor.getEditStringNum() > maxLength && count > 0)
                    {
                        try
                        {
                            Editable txt = mRichTextEditor.currentEditText.getText();
                            // Example: maxLength 1000, five characters inserted at start 998,
                            // length now 1003. The overflow is 3, so characters 1000 to 1003 are
                            // deleted and the first two inserted characters stay. Any exception
                            // from the delete is swallowed.
                            txt.delete(start + count - (mRichTextEditor.getEditStringNum() - maxLength),
                                    start + count);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // The dialog and mainHandler must exist before any runnable is created or posted.
        // mainHandler is made on the main thread, so it posts to that thread's looper.
        initProgressDialog();
        mainHandler = new Handler();
        mRichTextEditor.currentEditText.setFocusable(true);
        mRichTextEditor.currentEditText.setFocusableInTouchMode(true);
        mRichTextEditor.currentEditText.requestFocus();
        // A tap inside the editor switches back to the keyboard. It hides both panels directly
        // instead of going through updatePanels.
        mRichTextEditor.setListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleSoftInput(true);
                panelMode = 0;
                mA13EmojiView.setVisibility(View.GONE);
                mCardLayout.setVisibility(View.GONE);
                mFace.setImageResource(R.drawable.edit_emoji_new);
                mAddCard.setImageResource(R.drawable.edit_card_new);
            }
        });
        // Initial layout: both panels closed and the keyboard requested, matching panelMode 0.
        updatePanels(false, true, false);
        showKeyboardRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                CommonUtil.showSoftInput(mRichTextEditor.currentEditText,
                        getActivity());
            }
        };
        // A second, delayed keyboard request follows the immediate one in updatePanels.
        mainHandler.postDelayed(showKeyboardRunnable, 300);

        // Runnables are created after mainHandler exists. Their posts are all guarded by null checks
        // on both the handler and the runnable.
        if (statusBarFix != null)
        {
            // statusBarFix is collapsed to height 0. Layout params are created when none exist yet
            // so the height can be set.
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = 0;
            statusBarFix.setLayoutParams(params);
        }
        // Posted 30 s after a publish starts by scheduleCancelEnable. From then on the back key
        // can cancel the dialog, and that dismissal, with publishing still false, finishes the
        // activity.
        enableCancelRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null)
                    {
                        progressDialog.setCancelable(true);
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
        // Posted by stopPublishing. It dismisses only a showing dialog, and exceptions during
        // dismissal are ignored.
        dismissDialogRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
        // Posted by startPublishing. It shows the dialog only if it is hidden, locks it against
        // cancel and switches the message to publishing_comment.
        showDialogRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && !progressDialog.isShowing())
                    {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(
                                false);
                        progressDialog.setMessage(
                                getString(R.string.publishing_comment));
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
        // Loading starts only after every runnable the response path uses has been created.
        loadAvailBags();
    }

    /**
     * which == 0 means the emoji button, anything else the card button. Pressing the button of the
     * panel that is already open returns to the keyboard (mode 0); otherwise that button's panel
     * opens. Emoji goes 0→1, 1→0, 2→1; cards go 0→2, 1→2, 2→0.
     */
    private void togglePanel(int which)
    {
        if (which == 0)
        {
            // 点击表情按钮
            switch (panelMode)
            {
                case 0:
                    setPanelMode(1);
                    updatePanels(true, false, false);
                    break;
                case 1:
                    setPanelMode(0);
                    updatePanels(false, true, false);
                    break;
                case 2:
                    setPanelMode(1);
                    updatePanels(true, false, false);
                    break;
            }
        }
        else
        {
            // 点击卡片按钮
            switch (panelMode)
            {
                case 0:
                    setPanelMode(2);
                    updatePanels(false, false, true);
                    break;
                case 1:
                    setPanelMode(2);
                    updatePanels(false, false, true);
                    break;
                case 2:
                    setPanelMode(0);
                    updatePanels(false, true, false);
                    break;
            }
        }
    }

    /**
     * The button whose panel is open shows the keyboard icon, telling the user that pressing it
     * returns to typing. Mode 0 shows neither keyboard icon.
     */
    private void setPanelMode(int mode)
    {
        panelMode = mode;
        switch (mode)
        {
            case 0:
                mFace.setImageResource(R.drawable.edit_emoji_new);
                mAddCard.setImageResource(R.drawable.edit_card_new);
                break;
            case 1:
                mFace.setImageResource(R.drawable.edit_keyboard_new);
                mAddCard.setImageResource(R.drawable.edit_card_new);
                break;
            case 2:
                mFace.setImageResource(R.drawable.edit_emoji_new);
                mAddCard.setImageResource(R.drawable.edit_keyboard_new);
                break;
        }
    }

    /**
     * Exactly one of the three flags is true in every call here. Panels open 200 ms after the
     * call, while the keyboard show or hide happens at the end of the same call.
     */
    private void updatePanels(boolean emoji, boolean keyboard, boolean cards)
    {
        // Rebinding on every call points the emoji panel at whatever edit text is current now,
        // together with the current maxLength.
        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);
        mA13EmojiView.setRichTextEditor(mRichTextEditor, maxLength);

        // Built once and reused, so removeCallbacks below can cancel the pending instance.
        if (hideCardsRunnable == null)
        {
            hideCardsRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // The card layout first becomes INVISIBLE; 100 ms later the pager jumps to
                    // currentPage, and 150 ms later the layout is shown, so the page switch
                    // happens while the layout is hidden.
                    mCardLayout.setVisibility(View.INVISIBLE);
                    if (mainHandler != null)
                    {
                        mainHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mPageViewPager != null)
                                {
                                    try
                                    {
                                        mPageViewPager.setCurrentItem(currentPage);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }, 100);
                    }
                    if (mainHandler != null)
                    {
                        mainHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mPageViewPager != null)
                                {
                                    try
                                    {
                                        mCardLayout.setVisibility(View.VISIBLE);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }, 150);
                    }
                    // With two or fewer tabs, loadAvailBags builds no pages, so the pager and tab
                    // strip are hidden and the empty view is shown instead.
                    if (availBags != null && availBags.getData() != null && availBags.getData().size() <= 2
                            && mPageViewPager != null && mEmptyView11 != null && mBagRecyclerView != null)
                    {
                        mPageViewPager.setVisibility(View.INVISIBLE);
                        mBagRecyclerView.setVisibility(View.INVISIBLE);
                        mEmptyView11.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        if (emoji)
        {
            if (showEmojiRunnable == null)
            {
                showEmojiRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mA13EmojiView.setVisibility(View.VISIBLE);
                        mFace.setImageResource(R.drawable.edit_keyboard_new);
                    }
                };
            }
            // The pending show is removed before a new one is posted, so rapid toggles leave at
            // most one pending emoji show.
            if (mainHandler != null && showEmojiRunnable != null)
            {
                mainHandler.removeCallbacks(showEmojiRunnable);
                mainHandler.postDelayed(showEmojiRunnable, 200);
            }
        }
        else
        {
            if (mainHandler != null && showEmojiRunnable != null)
            {
                mainHandler.removeCallbacks(showEmojiRunnable);
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }

        // Closing the card panel cancels a pending open as well as hiding the layout. Without
        // that, a show posted less than 200 ms earlier would still run.
        if (cards)
        {
            if (mainHandler != null && hideCardsRunnable != null)
            {
                mainHandler.removeCallbacks(hideCardsRunnable);
                mainHandler.postDelayed(hideCardsRunnable, 200);
            }
        }
        else
        {
            if (mainHandler != null && hideCardsRunnable != null)
            {
                mainHandler.removeCallbacks(hideCardsRunnable);
            }
            mCardLayout.setVisibility(View.GONE);
        }

        // CommonUtil handles the keyboard against the current edit text, not the whole editor
        // view.
        if (keyboard)
        {
            CommonUtil.showSoftInput(mRichTextEditor.currentEditText,
                    getActivity());
        }
        else
        {
            CommonUtil.hideSoftInput(mRichTextEditor.currentEditText,
                    getActivity());
        }
    }

    /**
     * Null before onViewCreated, which is why every post and removal is guarded by a null check.
     */
    Handler mainHandler;
    private Runnable dismissDialogRunnable;
    private Runnable enableCancelRunnable;
    private Runnable showDialogRunnable;
    private Runnable showKeyboardRunnable;
    private Runnable showEmojiRunnable;

    /**
     * Ends the publishing state on success, failure or captcha hand-off. It cancels a show or
     * cancel-enable still pending, then posts the dismissal.
     */
    final void stopPublishing()
    {
        // Set before the dismissal is posted, so the dismiss listener sees true and leaves the
        // activity open.
        publishing = true;
        if (mainHandler != null && enableCancelRunnable != null)
        {
            mainHandler.removeCallbacks(enableCancelRunnable);
        }
        if (mainHandler != null && showDialogRunnable != null)
        {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
        // Posted instead of dismissed directly, so it runs after any showDialogRunnable already
        // queued ahead of it.
        if (mainHandler != null && dismissDialogRunnable != null)
        {
            mainHandler.post(dismissDialogRunnable);
        }
    }

    /**
     * Records the keyboard state in the editor's view tag: 1 when opened, null when closed. Only
     * the editor click listener calls it, always with true.
     */
    private void toggleSoftInput(boolean isOpen)
    {
        if (isOpen)
        {
            inputMethodManager.showSoftInput(mRichTextEditor, 0);
            mRichTextEditor.setTag(Integer.valueOf(1));
        }
        else
        {
            inputMethodManager.hideSoftInputFromWindow(
                    mRichTextEditor.getWindowToken(), 0);
            mRichTextEditor.setTag(null);
        }
    }

    /**
     * Card ids in pick order, with null entries skipped. The card click handlers do not reject
     * repeats, so a card picked twice appears twice.
     */
    private List<Integer> getSelectedCardIds()
    {
        List<Integer> ids = new ArrayList<>();
        for (EditBagCardsBean.CardBean card : selectedCards)
        {
            if (card != null)
            {
                ids.add(card.getId());
            }
        }
        return ids;
    }

    /**
     * Image paths come back in editor order. buildContentHtml matches uploaded URLs to images by
     * position in this same order.
     */
    private List<String> getLocalImagePaths()
    {
        List<RichTextEditor.RichItem> items = mRichTextEditor.getItems();
        List<String> imagePaths = new ArrayList<>();
        if (items != null)
        {
            for (RichTextEditor.RichItem item : items)
            {
                if (item.imagePath != null)
                {
                    imagePaths.add(item.imagePath);
                }
            }
        }
        return imagePaths;
    }

    /**
     * Turns the editor items into the HTML comment body. Text goes through buildA13Html and each
     * image becomes an img tag using the uploaded URL at the next imgIndex; the whole string then
     * passes through changeHtml.
     */
    private String buildContentHtml(List<String> uploadedUrls)
    {
        if (mRichTextEditor == null)
        {
            return "";
        }
        List<RichTextEditor.RichItem> items = mRichTextEditor.getItems();
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        int imgIndex = 0;
        for (RichTextEditor.RichItem item : items)
        {
            // isFirst is true for the first text item and for the first text after each image.
            // Items [text a, image, text b] call buildA13Html(a, true) and buildA13Html(b, true).
            if (item.text != null)
            {
                sb.append(CommonUtil.buildA13Html(item.text, isFirst));
                isFirst = false;
            }
            else if (item.imagePath != null && uploadedUrls != null
                    && uploadedUrls.size() > imgIndex
                    && !TextUtils.isEmpty(uploadedUrls.get(imgIndex)))
            {
                // A sized image gets both attributes and an inline style. For 300×200 with URL u
                // the output is <img src="u" width="300" height="200"
                // style="width:300px;height:200px"/>.
                if (item.width > 0 && item.height > 0)
                {
                    StringBuilder style = new StringBuilder();
                    style.append("width:")
                            .append(item.width)
                            .append("px")
                            .append(";")
                            .append("height:")
                            .append(item.height)
                            .append("px");
                    sb.append("<img src=\"")
                            .append(uploadedUrls.get(imgIndex))
                            .append("\" width=\"")
                            .append(item.width)
                            .append("\" height=\"")
                            .append(item.height)
                            .append("\" style=\"");
                    sb.append(style);
                    sb.append("\"/>");
                }
                else
                {
                    sb.append("<img src=\"");
                    sb.append(uploadedUrls.get(imgIndex));
                    sb.append("\"/>");
                }
                // imgIndex advances only for images that got a tag. An image whose URL is missing
                // or empty, or every image when uploadedUrls is null, is left out and the next
                // image reuses the same index.
                imgIndex++;
                isFirst = true;
            }
        }
        return CommonUtil.changeHtml(sb.toString());
    }

    /**
     * Fetches the list of bag tabs, sending gameId only when it is non-zero. Failures are ignored,
     * which leaves availBags null and the card panel without pages.
     */
    private void loadAvailBags()
    {
        HashMap<String, String> params = new HashMap<>();
        if (gameId != 0)
        {
            params.put("gameId", String.valueOf(gameId));
        }
        OkHttpManager.getInstance().getAsyn(
                "https://portal.example/avg-portal-api/user/cards/available/tab",
                params, new ResultCallback<EditAvailBagBean>()
                {
                    @Override
                    public void onResponse(EditAvailBagBean response)
                    {
                        if (response == null || response.getData() == null)
                        {
                            return;
                        }
                        // The response list is copied into a new ArrayList before availBags takes
                        // it.
                        List<EditAvailBagBean.DataBean> list = new ArrayList<>();
                        list.addAll(response.getData());
                        response.setData(list);
                        availBags = response;

                        // Pages are built and the first tab window (0 to pageSize) is fetched only
                        // with more than two tabs. availBags is still stored with two or fewer, so
                        // hideCardsRunnable can show the empty view.
                        if (availBags.getData()
                                .size() > 2)
                        {
                            if (mainHandler != null && loadBagsRunnable != null)
                            {
                                mainHandler.post(loadBagsRunnable);
                            }
                            loadCards(0, pageSize);
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                    }
                });
    }

    private Runnable loadBagsRunnable;
    private Runnable refreshPageRunnable;

    /**
     * Fetches card contents for tab indices startIndex up to endIndex - 1, capped at the list
     * size, as one comma-separated tabIds parameter. The response is merged into cardsByTab.
     */
    private void loadCards(int startIndex, int endIndex)
    {
        StringBuilder tabIds = new StringBuilder();
        if (availBags == null || availBags.getData() == null)
        {
            return;
        }
        // Example with 20 tabs and the window 0 to 15: the ids of tabs 0 to 14 are joined by
        // commas with none after the last. Null entries are skipped.
        for (int i = startIndex; i < endIndex && i < availBags.getData()
                .size(); i++)
        {
            if (availBags.getData()
                    .get(i) != null)
            {
                tabIds.append(availBags.getData()
                        .get(i)
                        .getId());
                // A comma goes after every id except the one at endIndex - 1 or at the last list
                // position.
                if (i != endIndex - 1 && i != availBags.getData()
                        .size() - 1)
                {
                    tabIds.append(",");
                }
            }
        }
        final int start = startIndex;
        HashMap<String, String> params = new HashMap<>();
        params.put("tabIds", tabIds.toString());
        OkHttpManager.getInstance()
                .getAsyn(
                        "https://portal.example/avg-portal-api/user/cards/available/tab/content",
                        params, new ResultCallback<EditBagCardsBean>()
                        {
                            @Override
                            public void onResponse(EditBagCardsBean response)
                            {
                                if (response == null || response.getData() == null)
                                {
                                    return;
                                }
                                // putAll adds or replaces entries per tab id, so overlapping
                                // windows overwrite earlier lists for the same tab.
                                cardsByTab.putAll(response.getData());
                                // Every window, including one starting at 0, posts a refresh so
                                // the current page reads cardsByTab once this response has filled
                                // it.
                                if (mainHandler != null && refreshPageRunnable != null)
                                {
                                    mainHandler.post(refreshPageRunnable);
                                }
                            }

                            @Override
                            public void onFailure(String msg)
                            {
                            }
                        });
    }

    private Runnable hideCardsRunnable;

    /**
     * One pager page for one tab. It lists that tab's cards four per row and accumulates vertical
     * scroll into scrollOffset for the drag logic.
     */
    class CardPageView extends LinearLayout
    {
        public List<EditBagCardsBean.CardBean> cards = new ArrayList<>();
        private Activity activity;
        private int pageIndex = 0;
        private int tabId = 0;
        private RecyclerView cardRecycler;
        private CardGridAdapter cardAdapter;
        private LinearLayoutManager cardLayoutManager;
        private CommonTextView emptyView;

        public CardPageView(Context context, int tabId,
                            int pageIndex)
        {
            super(context);
            // The context must be an Activity because of this cast; loadBagsRunnable passes the
            // fragment's getContext().
            activity = (Activity) context;
            this.pageIndex = pageIndex;
            this.tabId = tabId;
            LayoutInflater.from(context)
                    .inflate(R.layout.card_page_item_view_layout, this);
            cardRecycler = findViewById(R.id.card_recyclerview);
            emptyView = findViewById(R.id.empty_view);
            cardAdapter = new CardGridAdapter(context);
            cardLayoutManager = new WrapContentLinearLayoutManager(context);
            cardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            cardRecycler.setLayoutManager(cardLayoutManager);
            cardAdapter = new CardGridAdapter(context);
            cardRecycler.setAdapter(cardAdapter);

            // scrollOffset adds up every dy the list reports, giving the page's current vertical
            // scroll that long-press drags hand to MyRelativeLayout.
            scrollOffset = 0;
            cardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView,
                                       int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dy;
                }
            });
        }

        private int scrollOffset = 0;

        /**
         * Shows the cached cards for tabId, or, when none are cached yet, fetches a window of tabs
         * around this page. The fetch response posts refreshPageRunnable, which refreshes the
         * current page, not necessarily this one.
         */
        public void refreshCards()
        {
            if (cardsByTab == null || cardsByTab.get(tabId) == null)
            {
                // The window runs from pageIndex - 7, clamped at 0, to pageIndex + 7. For
                // pageIndex 3 that is tabs 0 to 9; for pageIndex 10 it is tabs 3 to 16.
                int begin = pageIndex - 7;
                if (begin < 0)
                {
                    begin = 0;
                }
                loadCards(begin, pageIndex + 7);
            }
            else
            {
                // cards is rebuilt from the cache each time; the row holders read it directly,
                // while the adapter's copy only sets the row count.
                cards.clear();
                cards.addAll(cardsByTab.get(tabId));
                cardAdapter.clearData();
                cardAdapter.addData(cards);
                // Only tab -2 swaps to the empty view when it has no cards. Other empty tabs show
                // an empty list.
                if (tabId == -2 && cards.size() == 0)
                {
                    cardRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    cardRecycler.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Each adapter item is a row of four cards, so its data is used for the row count while
         * the row holder reads the enclosing page's cards list.
         */
        class CardGridAdapter
                extends BasePageRecyclerViewAdapter<EditBagCardsBean.CardBean>
        {
            public CardGridAdapter(Context context)
            {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType)
            {
                switch (viewType)
                {
                    default:
                        return new CardRowHolder(inflater.inflate(
                                R.layout.edit_card_item_4, parent,
                                false));
                }
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder baseHolder,
                                         int position)
            {
                if (baseHolder instanceof CardRowHolder)
                {
                    ((CardRowHolder) baseHolder).bindRow(position);
                }
            }

            /**
             * Row count is the card count divided by 4, rounded up: 8 cards give 2 rows, 10 give
             * 3.
             */
            @Override
            public int getItemCount()
            {
                if (data == null)
                {
                    return 0;
                }
                else if (data.size() % 4 == 0)
                {
                    return data.size() / 4;
                }
                else
                {
                    return data.size() / 4 + 1;
                }
            }

            @Override
            public boolean hasHeader()
            {
                return false;
            }

            @Override
            public boolean hasFooter()
            {
                return false;
            }

            @Override
            public boolean hasMore()
            {
                return false;
            }
        }

        /**
         * A recycled row of four card slots. Which slots are shown and their listeners are reset
         * on every bind.
         */
        class CardRowHolder extends BaseRecyclerViewHolder
        {
            PageCardView cardView1;
            PageCardView cardView2;
            PageCardView cardView3;
            PageCardView cardView4;
            View divider;

            public CardRowHolder(View itemView)
            {
                super(itemView);
                contentView = itemView;
                cardView1 = itemView.findViewById(R.id.img_1);
                cardView2 = itemView.findViewById(R.id.img_2);
                cardView3 = itemView.findViewById(R.id.img_3);
                cardView4 = itemView.findViewById(R.id.img_4);
                divider = itemView.findViewById(R.id.line);
            }

            /**
             * Binds cards position*4 to position*4+3 into slots 1 to 4 and shows the divider only
             * on the last row.
             */
            public void bindRow(int position)
            {
                if (cards == null)
                {
                    return;
                }

                // Every slot is hidden and its click listener cleared first, so a recycled row
                // never keeps a card or listener from its previous row.
                cardView1.setVisibility(View.INVISIBLE);
                cardView1.setOnClickListener(null);
                cardView2.setVisibility(View.INVISIBLE);
                cardView2.setOnClickListener(null);
                cardView3.setVisibility(View.INVISIBLE);
                cardView3.setOnClickListener(null);
                cardView4.setVisibility(View.INVISIBLE);
                cardView4.setOnClickListener(null);

                // count is the number of cards in this row: 4 when at least four remain, else the
                // remainder. With 10 cards, row 2 has 10 - 8 = 2.
                int count = (cards.size() - position * 4) % 4;
                if (cards.size() - position * 4 >= 4)
                {
                    count = 0;
                }
                // Full rows show the divider only when they end the list: with 8 cards row 1 shows
                // it, with 10 cards rows 0 and 1 do not. A partial row is always the last and
                // always shows it.
                if (count == 0)
                {
                    count = 4;
                    if ((position + 1) * 4 == cards.size())
                    {
                        divider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        divider.setVisibility(View.GONE);
                    }
                }
                else
                {
                    divider.setVisibility(View.VISIBLE);
                }

                // Slot 1 holds card position*4. Its fields are copied into the CardsBean type that
                // PageCardView binds.
                if (count >= 1)
                {
                    cardView1.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(cards.get(position * 4)
                            .getId());
                    card.setCover(cards.get(position * 4)
                            .getCover());
                    card.setFileType(cards.get(position * 4)
                            .getFileType());
                    card.setProperty(cards.get(position * 4)
                            .getProperty());
                    cardView1.bindCard(card, 64 + 11);
                    // A long press copies scrollOffset into MyRelativeLayout.screenWidth and sets
                    // the static isDragging flag before telling the card layout, so the layout can
                    // relate touch positions to this page's scroll.
                    cardView1.setOnLongClickListener(new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            MyRelativeLayout.screenWidth = scrollOffset;
                            MyRelativeLayout.isDragging = true;
                            mCardLayout.notifyPosition();
                            return true;
                        }
                    });
                    // A tap appends the card to the comment, showing the selected strip and
                    // enabling publish.
                    cardView1.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            int currentSize = selectedCards.size();
                            // The limit is checked before adding, so the tenth tap only shows the
                            // toast.
                            if (currentSize >= 9)
                            {
                                ToastUtil.getInstance().toast(getString(R.string.up_to_9_can_be_added));
                                return;
                            }
                            // The card is appended to selectedCards and to the adapter in the same
                            // step, which keeps the two lists in the same order for position-based
                            // deletion.
                            selectedCards.add(cards.get(position * 4));
                            List<EditBagCardsBean.CardBean> selectedImage = new ArrayList<>();
                            selectedImage.add(cards.get(position * 4));
                            selectedCardAdapter.addData(selectedImage);
                            selectedCardAdapter.notifyDataSetChanged();
                            mScrollView.smoothScrollToPosition(
                                    selectedCards.size() - 1);
                            mScrollView.setVisibility(View.VISIBLE);
                            // Makes room below the editor for the now visible selected-card strip.
                            setEditorBottomMargin(true);
                            mPublish.setAlpha(1f);
                        }
                    });
                }
                // Same as slot 1, for card position*4+1.
                if (count >= 2)
                {
                    cardView2.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(cards.get(position * 4 + 1)
                            .getId());
                    card.setCover(cards.get(position * 4 + 1)
                            .getCover());
                    card.setFileType(cards.get(position * 4 + 1)
                            .getFileType());
                    card.setProperty(cards.get(position * 4 + 1)
                            .getProperty());
                    cardView2.bindCard(card, 64 + 11);
                    cardView2.setOnLongClickListener(new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            MyRelativeLayout.screenWidth = scrollOffset;
                            MyRelativeLayout.isDragging = true;
                            mCardLayout.notifyPosition();
                            return true;
                        }
                    });
                    cardView2.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            int currentSize = selectedCards.size();
                            if (currentSize >= 9)
                            {
                                ToastUtil.getInstance().toast(getString(R.string.up_to_9_can_be_added));
                                return;
                            }
                            selectedCards.add(cards.get(position * 4 + 1));
                            List<EditBagCardsBean.CardBean> selectedImage = new ArrayList<>();
                            selectedImage.add(cards.get(position * 4 + 1));
                            selectedCardAdapter.addData(selectedImage);
                            selectedCardAdapter.notifyDataSetChanged();
                            mScrollView.smoothScrollToPosition(
                                    selectedCards.size() - 1);
                            mScrollView.setVisibility(View.VISIBLE);
                            setEditorBottomMargin(true);
                            mPublish.setAlpha(1f);
                        }
                    });
                }
                // Same as slot 1, for card position*4+2.
                if (count >= 3)
                {
                    cardView3.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(cards.get(position * 4 + 2)
                            .getId());
                    card.setCover(cards.get(position * 4 + 2)
                            .getCover());
                    card.setFileType(cards.get(position * 4 + 2)
                            .getFileType());
                    card.setProperty(cards.get(position * 4 + 2)
                            .getProperty());
                    cardView3.bindCard(card, 64 + 11);
                    cardView3.setOnLongClickListener(new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            MyRelativeLayout.screenWidth = scrollOffset;
                            MyRelativeLayout.isDragging = true;
                            mCardLayout.notifyPosition();
                            return true;
                        }
                    });
                    cardView3.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            int currentSize = selectedCards.size();
                            if (currentSize >= 9)
                            {
                                ToastUtil.getInstance().toast(getString(R.string.up_to_9_can_be_added));
                                return;
                            }
                            selectedCards.add(cards.get(position * 4 + 2));
                            List<EditBagCardsBean.CardBean> selectedImage = new ArrayList<>();
                            selectedImage.add(cards.get(position * 4 + 2));
                            selectedCardAdapter.addData(selectedImage);
                            selectedCardAdapter.notifyDataSetChanged();
                            mScrollView.smoothScrollToPosition(
                                    selectedCards.size() - 1);
                            mScrollView.setVisibility(View.VISIBLE);
                            setEditorBottomMargin(true);
                            mPublish.setAlpha(1f);
                        }
                    });
                }
                // Same as slot 1, for card position*4+3.
                if (count >= 4)
                {
                    cardView4.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(cards.get(position * 4 + 3)
                            .getId());
                    card.setCover(cards.get(position * 4 + 3)
                            .getCover());
                    card.setFileType(cards.get(position * 4 + 3)
                            .getFileType());
                    card.setProperty(cards.get(position * 4 + 3)
                            .getProperty());
                    cardView4.bindCard(card, 64 + 11);
                    cardView4.setOnLongClickListener(new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            MyRelativeLayout.screenWidth = scrollOffset;
                            MyRelativeLayout.isDragging = true;
                            mCardLayout.notifyPosition();
                            return true;
                        }
                    });
                    cardView4.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            int currentSize = selectedCards.size();
                            if (currentSize >= 9)
                            {
                                ToastUtil.getInstance().toast(getString(R.string.up_to_9_can_be_added));
                                return;
                            }
                            selectedCards.add(cards.get(position * 4 + 3));
                            List<EditBagCardsBean.CardBean> selectedImage = new ArrayList<>();
                            selectedImage.add(cards.get(position * 4 + 3));
                            selectedCardAdapter.addData(selectedImage);
                            selectedCardAdapter.notifyDataSetChanged();
                            mScrollView.smoothScrollToPosition(
                                    selectedCards.size() - 1);
                            mScrollView.setVisibility(View.VISIBLE);
                            setEditorBottomMargin(true);
                            mPublish.setAlpha(1f);
                        }
                    });
                }
            }
        }
    }

    /**
     * Horizontal tab strip with one tab per bag. The tab at currentPage is highlighted, and
     * tapping a tab moves the pager.
     */
    class BagTabAdapter
            extends BasePageRecyclerViewAdapter<EditAvailBagBean.DataBean>
    {
        public BagTabAdapter(Context context)
        {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType)
        {
            switch (viewType)
            {
                default:
                    return new BagTabHolder(inflater.inflate(
                            R.layout.edit_card_tab_item,
                            parent, false));
            }
        }

        /**
         * The row's bag and the total tab count are passed on so bind can hide the separator after
         * the last tab.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder baseHolder,
                                     int position)
        {
            if (baseHolder instanceof BagTabHolder)
            {
                EditAvailBagBean.DataBean data = this.data.get(position);
                ((BagTabHolder) baseHolder).bind(data, position, this.data.size());
            }
        }

        @Override
        public boolean hasHeader()
        {
            return false;
        }

        @Override
        public boolean hasFooter()
        {
            return false;
        }

        @Override
        public boolean hasMore()
        {
            return false;
        }

        class BagTabHolder extends BaseRecyclerViewHolder
        {
            CommonTextView tabName;
            View tabLine;

            public BagTabHolder(View itemView)
            {
                super(itemView);
                contentView = itemView;
                tabName = itemView.findViewById(R.id.tab_name);
                tabLine = itemView.findViewById(R.id.bag_line);
            }

            /**
             * Returns early for null entries or a detached fragment. Otherwise it sets the
             * highlight, separator, label and click action.
             */
            public void bind(EditAvailBagBean.DataBean item, int position, int count)
            {
                if (item == null || !isAdded())
                {
                    return;
                }

                // Highlight follows currentPage, which onPageSelected updates before the rebind it
                // scheduled runs.
                if (position == currentPage)
                {
                    tabName.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    tabName.setTextColor(Color.parseColor("#666666"));
                }
                else
                {
                    tabName.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tabName.setTextColor(Color.parseColor("#999999"));
                }

                // The separator line is hidden only after the last tab.
                if (position == count - 1)
                {
                    tabLine.setVisibility(View.INVISIBLE);
                }
                else
                {
                    tabLine.setVisibility(View.VISIBLE);
                }

                // Every bind of tab 0 refreshes page 0, showing cached cards or starting a fetch.
                // This needs a page at index 0; loadBagsRunnable builds the pages in the same
                // main-thread run in which it hands the tabs to this adapter.
                if (position == 0)
                {
                    cardPages.get(0)
                            .refreshCards();
                }

                // Tab id -2 shows the recently_used string and -1 the recently_obtained string;
                // other tabs show the bag's game name.
                if (item.getId() == -2)
                {
                    tabName.setText(getString(R.string.recently_used));
                }
                else if (item.getId() == -1)
                {
                    tabName.setText(getString(R.string.recently_obtained));
                }
                else
                {
                    tabName.setText(item.getGameName());
                }

                // A tap saves the tab id for the next restore and moves the pager, which fires
                // onPageSelected and its refresh, then rebinds the tabs.
                tabName.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TextInfoUtil.setLastPickCardId(item.getId());
                        if (mPageViewPager != null)
                        {
                            mPageViewPager.setCurrentItem(position);
                        }
                        if (bagAdapter != null)
                        {
                            bagAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Serves the prebuilt views in cardPages as pages, so each page keeps its adapter, cards and
     * scrollOffset when swiped away and back.
     */
    class CardPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return cardPages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        /**
         * The cached view for this position is attached and returned as its own key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = cardPages.get(position);
            container.addView(view);
            return view;
        }

        /**
         * The view is detached but kept in cardPages, so the next instantiateItem reuses it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(cardPages.get(position));
        }
    }

    /**
     * Selected-card strip. Its data list mirrors selectedCards, item for item and in the same
     * order.
     */
    class SelectedCardAdapter
            extends BasePageRecyclerViewAdapter<EditBagCardsBean.CardBean>
    {
        public SelectedCardAdapter(Context context)
        {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType)
        {
            switch (viewType)
            {
                default:
                    return new SelectedCardHolder(inflater.inflate(
                            R.layout.edit_choose_item_layout, parent,
                            false));
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder baseHolder,
                                     int position)
        {
            if (baseHolder instanceof SelectedCardHolder)
            {
                EditBagCardsBean.CardBean data = this.data.get(position);
                ((SelectedCardHolder) baseHolder).bind(data, position,
                        this.data.size());
            }
        }

        @Override
        public boolean hasHeader()
        {
            return false;
        }

        @Override
        public boolean hasFooter()
        {
            return false;
        }

        @Override
        public boolean hasMore()
        {
            return false;
        }

        /**
         * The whole list is rebound after a removal, so every holder's delete listener, which
         * captured its position at bind time, gets the new position.
         */
        @Override
        public void deleteOneItem(int position)
        {
            // An out-of-range position larger than the size returns without removing anything.
            if (data == null || data.size() < position)
            {
                return;
            }
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * One chosen card in the strip, with a delete button that removes it from both the adapter and
     * selectedCards.
     */
    class SelectedCardHolder extends BaseRecyclerViewHolder
    {
        PageCardView cardView;
        ImageView deleteButton;

        public SelectedCardHolder(View itemView)
        {
            super(itemView);
            contentView = itemView;
            cardView = itemView.findViewById(R.id.img);
            deleteButton = itemView.findViewById(R.id.del);
        }

        /**
         * Margins depend on the position: 12 left for the first item, 4 left and 12 right for the
         * last, 4 left for the rest. A single item takes the first branch (12 left, 0 right).
         */
        public void bind(EditBagCardsBean.CardBean item, int position, int count)
        {
            if (item == null || !isAdded())
            {
                return;
            }
            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            card.setId(item.getId());
            card.setCover(item.getCover());
            card.setFileType(item.getFileType());
            card.setProperty(item.getProperty());
            cardView.bindCard(card, 64);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();

            if (position == 0)
            {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            }
            else if (position == count - 1)
            {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 12);
            }
            else
            {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            }
            cardView.setLayoutParams(params);

            // position is the value from this bind. It stays correct because deleteOneItem rebinds
            // the whole list after each removal.
            deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The same index is removed from the adapter and from selectedCards, which
                    // only works while both lists are in the same order.
                    selectedCardAdapter.deleteOneItem(position);
                    selectedCards.remove(position);
                    // When the last card goes, publish drops to 0.5 alpha and the strip hides
                    // until the next text change recomputes the alpha from text and cards.
                    if (selectedCards.size() == 0)
                    {
                        mPublish.setAlpha(0.5f);
                        mScrollView.setVisibility(View.GONE);
                        setEditorBottomMargin(false);
                    }
                    else
                    {
                        setEditorBottomMargin(true);
                    }
                }
            });
        }
    }

    /**
     * Adds a bottom margin of 75, converted with sp2px, below the editor while the selected-card
     * strip is visible, and removes it when the strip hides.
     */
    private void setEditorBottomMargin(boolean show)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRichTextEditor.getLayoutParams();
        if (params != null)
        {
            if (show)
            {
                params.bottomMargin = CommonUtil.sp2px(getActivity(), 75);
            }
            else
            {
                params.bottomMargin = CommonUtil.sp2px(getActivity(), 0);
            }
            mRichTextEditor.setLayoutParams(params);
        }
    }

    /**
     * Marks a publish as under way, queues the progress dialog and arms the 30 s cancel delay.
     * stopPublishing undoes each step.
     */
    private void startPublishing()
    {
        publishing = false;
        if (mainHandler != null && showDialogRunnable != null)
        {
            mainHandler.post(showDialogRunnable);
        }
        scheduleCancelEnable();
    }

    /**
     * Any pending instance is removed first, so only the most recent publish's 30 s delay is
     * pending.
     */
    private void scheduleCancelEnable()
    {
        if (mainHandler != null && enableCancelRunnable != null)
        {
            mainHandler.removeCallbacks(enableCancelRunnable);
            mainHandler.postDelayed(enableCancelRunnable, 30000L);
        }
    }

    /**
     * With local images, upload comes first: success builds the HTML with the returned URLs and
     * publishes, and failure ends the publishing state with a toast. Without images the HTML is
     * built with no URLs and posted at once.
     */
    private void submitComment()
    {
        List<String> imagePaths = getLocalImagePaths();
        // Card ids are read when the HTML is built, so cards picked while images upload are
        // included.
        if (imagePaths.size() > 0)
        {
            ImageLoadManager.getInstance().upLoadImage(imagePaths,
                    new ImageLoadManager.UploadImageListener()
            {
                @Override
                public void success(List<String> list)
                {
                    String content = buildContentHtml(list);
                    publishComment(content, getSelectedCardIds());
                }

                @Override
                public void progress(int progress)
                {
                }

                @Override
                public void fail(String message)
                {
                    stopPublishing();
                    ToastUtil.getInstance().toast(getString(R.string.failed_to_upload_the_imag));
                }
            });
        }
        else
        {
            // With null URLs buildContentHtml skips image items, which is fine here because the
            // editor holds no image paths.
            String content = buildContentHtml(null);
            List<Integer> cardIdList = getSelectedCardIds();
            publishComment(content, cardIdList);
        }
    }

    /**
     * Posts the comment as JSON to the topic or game endpoint and handles three outcomes: success,
     * a captcha request that retries with the same content and cards, or an error message.
     */
    final void publishComment(final String content,
                              final List<Integer> cardIds)
    {
        String url;
        // topicId > 0 wins: a comment posts to the topic even when gameId is also set.
        if (topicId > 0)
        {
            url = "https://portal.example/avg-portal-api/topic/" + topicId + "/comment";
        }
        else
        {
            url = "https://portal.example/avg-portal-api/game/" + gameId + "/comment";
        }
        AddTopicCommentBean params = new AddTopicCommentBean();
        // Page, origin page and session fields are sent only for topics. Without a from-page the
        // origin falls back to COMMUNITY and topic_detail.
        if (topicId > 0)
        {
            if (pageParam != null)
            {
                params.setPageType(pageParam.getPageType());
                params.setPageDetailType(pageParam.getPageDetailType());
            }
            if (pageParam != null && pageParam.getFromPage() != null)
            {
                params.setFromPageType(pageParam.getFromPage()
                        .getPageType());
                params.setFromPageDetailType(pageParam.getFromPage()
                        .getPageDetailType());
            }
            else
            {
                params.setFromPageDetailType("topic_detail");
                params.setFromPageType("COMMUNITY");
            }
            params.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        }
        params.setContent(content);
        params.setCardIds(cardIds);

        params.setIsBulletin(bulletinFlag);
        // The dun token is always empty. The captcha validate value comes from the current captcha
        // manager and is filled once a captcha has passed.
        params.setDunToken("");
        if (captchaManager != null)
        {
            params.setValidate(captchaManager.getmValidate());
        }
        // Mentioned names come from the editor, with empty names skipped. atUsers is left unset
        // when there are none.
        if (mRichTextEditor != null && mRichTextEditor.getAtNames() != null && mRichTextEditor.getAtNames()
                .size() > 0)
        {
            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
            for (String userName : mRichTextEditor.getAtNames())
            {
                if (!TextUtils.isEmpty(userName))
                {
                    AddTopicCommentBean.AtUserBean atUser = new AddTopicCommentBean.AtUserBean();
                    atUser.setUserName(userName);
                    atUsers.add(atUser);
                }
            }
            params.setAtUsers(atUsers);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping()
                .create();
        String postStr = gson.toJson(params);
        OkHttpManager.getInstance()
                .postAsyn(url, postStr, new ResultCallback<AddCommentBean>()
                {

                    // On a network failure the message is shown and the publishing state ends; the
                    // activity stays open.
                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.getInstance().toast(msg);
                        stopPublishing();
                    }

                    @Override
                    public void onResponse(AddCommentBean bean)
                    {
                        // Code 200000 with a data object counts as success. The picker cache is
                        // cleared and publishing stopped before the activity check, so those
                        // happen even when the fragment is already detached.
                        if (bean != null && bean.getState() != null && bean.getState()
                                .getCode() == 200000 && bean.getData() != null)
                        {
                            ImageLoadManager.sFilePickerCache.clear();
                            stopPublishing();
                            // The toasts, file cleanup, event post and navigation need an
                            // activity, so they are skipped when the fragment has none.
                            if (getActivity() == null)
                            {
                                return;
                            }
                            if (topicId > 0)
                            {
                                if (bean.getData()
                                        .getExp() > 0)
                                {
                                    ToastUtil.getInstance()
                                            .toast(getString(R.string.experience_info2,
                                                    GuideWordsUtil.getComments(),
                                                    String.valueOf(bean.getData()
                                                            .getExp())));
                                }
                                else
                                {
                                    ToastUtil.getInstance()
                                            .toast(GuideWordsUtil.getComments());
                                }
                            }
                            else
                            {
                                if (bean.getData()
                                        .getExp() > 0)
                                {
                                    ToastUtil.getInstance()
                                            .toast(getString(R.string.published_successfully_ex_1,
                                                    String.valueOf(
                                                            bean.getData()
                                                                    .getExp())));
                                }
                                else
                                {
                                    ToastUtil.getInstance()
                                            .toast(getString(R.string.comment_successful));
                                }
                            }
                            SDCardUtil.deleteAllPic();
                            EventBus.getDefault()
                                    .post(new CommentPublishedEvent());
                            CommonUtil.hideSoftInput(mCommonEditText,
                                    getActivity());
                            A13FragmentManager.getInstance()
                                    .popTopFragment(getActivity());
                        }
                        else if (bean != null && bean.getState() != null && (bean.getState()
                                .getCode() == 522008 || bean.getState()
                                .getCode() == 522009 || bean.getState()
                                .getCode() == 533003))
                        {
                            // Codes 522008, 522009 and 533003 go to the captcha. The server
                            // message is toasted for the first two but not for 533003.
                            if (bean.getState()
                                    .getCode() != 533003)
                            {
                                ToastUtil.getInstance().toast(bean.getState()
                                        .getMessage());
                            }
                            // The captcha is started from a posted task after publishing stops. A
                            // passed captcha calls publishComment again with the same HTML and
                            // card ids, without re-uploading images or reshowing the dialog.
                            pendingTask = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    stopPublishing();
                                    if (captchaManager != null && isAdded())
                                    {
                                        captchaManager.setDoAgainListener(
                                                new A13CaptchaManager.DoAgainListener()
                                                {
                                                    @Override
                                                    public void doAgain()
                                                    {
                                                        publishComment(content, cardIds);
                                                    }
                                                });
                                        captchaManager.startCaptcha();
                                    }
                                }
                            };
                            if (mainHandler != null)
                            {
                                mainHandler.post(pendingTask);
                            }
                        }
                        else if (bean != null && bean.getState() != null)
                        {
                            // Any other state ends publishing and shows the server message. A null
                            // bean or state matches no branch, so the dialog stays up until
                            // enableCancelRunnable allows cancelling it.
                            stopPublishing();
                            ToastUtil.getInstance().toast(bean.getState()
                                    .getMessage());
                        }
                    }
                });
    }
}
