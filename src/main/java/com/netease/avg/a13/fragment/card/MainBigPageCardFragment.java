/*
 * Shows a full-screen pager of sticker cards that opens at a given index, with a header, a
 * position counter, the title, artist, ID, owned count and a collapsible description for the
 * current card. The constructor copies the cards and joins their ids into a comma list.
 * onViewCreated registers for events, makes the pager square and calls loadCardInfo, whose
 * response fills in each card's amount before setupViewPager builds one child page per card. The
 * static currentPosition is state shared by page changes, clicks, saving and refresh events, and
 * updateCardView redraws the panel from the card at that index. A bottom popup saves the current
 * cover as a GIF or PNG, and the sticker button opens either a dismantle dialog or a box detail
 * screen, going through login first when needed.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PageCardsInfoBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog.DismantleStickerDialog;

import com.bumptech.glide.request.target.SimpleTarget;

import com.gyf.immersionbar.ImmersionBar;

import com.bumptech.glide.request.transition.Transition;

import app.media.GlideFacade;

import org.greenrobot.eventbus.EventBus;

import com.netease.avg.a13.event.CardBoxRefreshEvent;

@SuppressLint("ValidFragment")
public class MainBigPageCardFragment extends BaseFragment {

    /**
     * Static, so one value is shared by every instance of this fragment. The constructor writes
     * the starting index and onPageSelected keeps it in step with the pager, so checks against
     * cards.size() come before each cards.get(currentPosition).
     */
    public static int currentPosition;
    /**
     * Its displayed text, set in updateCardView, is what the get_sticker click compares against to
     * choose between dismantling and opening the box detail.
     */
    @BindView(R.id.get_sticker)
    CommonTextView mPayImg;
    @BindView(R.id.position)
    CommonTextView mPositionView;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.author_id)
    CommonTextView mAuthorId;
    @BindView(R.id.author_name)
    CommonTextView mAuthorName;
    @BindView(R.id.author_line)
    View mAuthorLine;
    @BindView(R.id.card_info)
    ExpandTextView mCardInfo;
    @BindView(R.id.mask_view)
    View mMaskView;
    @BindView(R.id.mask_view_1)
    View mMaskView1;
    @BindView(R.id.mask_view_2)
    View mMaskView2;
    @BindView(R.id.sticker_num)
    CommonTextView mStickerNum;
    @BindView(R.id.num_line)
    View mNumLine;
    @BindView(R.id.liner_layout)
    LinearLayout mLinearLayout;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.scroll_view)
    ScrollView mScrollLayout;
    private LinearLayout.LayoutParams linearLayoutParams;
    private RelativeLayout.LayoutParams infoLayoutParams;
    private int gameId;
    /**
     * Built on the first ic_top_more click and reused on later clicks.
     */
    private PopupWindow sharePopup;
    /**
     * One BigPageInfoFragment per non-null card, rebuilt by initPages; the adapter's count and
     * items come straight from this list.
     */
    private List<BaseFragment> pageFragments = new ArrayList<>();
    private PageFragmentAdapter pagerAdapter;
    /**
     * The fragment's own list of the cards passed in; loadCardInfo and refresh events change the
     * amounts on these beans in place.
     */
    List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards = new ArrayList<>();
    // 1: owned cards can be disassembled; 3: the sticker button is hidden
    public int mode = 0;

    /**
     * Comma-separated card ids, sent as the cardIds parameter of the info request; for example ids
     * 5, 9 and 12 give "5,9,12".
     */
    private StringBuilder cardIds = new StringBuilder();

    /**
     * Leaves cards empty and mode at 0, so initPages returns early and no pages are created.
     */
    public MainBigPageCardFragment() {
    }

    /**
     * A null list gives zero cards; otherwise the references are added to this fragment's own
     * list, and the position is written to the shared static field.
     */
    public MainBigPageCardFragment(List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards, int position, int mode) {
        if (cards != null) {
            this.cards.addAll(cards);
        }
        currentPosition = position;
        this.mode = mode;
        if (this.cards != null) {
            for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : this.cards) {
                if (bean != null) {
                    // The first id is appended without a separator and null beans are skipped, so
                    // a list of 5, null and 9 gives "5,9" with no empty entries.
                    if (TextUtils.isEmpty(cardIds.toString())) {
                        cardIds.append(bean.getId());
                    } else {
                        cardIds.append(",");
                        cardIds.append(bean.getId());
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_big_page_layout, container, false);
    }

    /**
     * Taps on the description, info area or mask toggle the text between collapsed and expanded,
     * but only when canExpand is set. Back pops the fragment, more shows the save popup, and the
     * sticker button runs its action once the user is logged in.
     */
    @OnClick({R.id.ic_back, R.id.ic_top_more, R.id.get_sticker, R.id.mask_view
            , R.id.card_info, R.id.info_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_info:
            case R.id.info_layout:
            case R.id.mask_view:
                if (canExpand) {
                    // Stops before cards.get when the shared index is past the end of this list.
                    if (cards == null || cards.size() <= currentPosition) {
                        return;
                    }
                    infoLayoutParams = (RelativeLayout.LayoutParams) mInfoLayout.getLayoutParams();
                    linearLayoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                    // A visible mask means the text is expanded. This branch collapses it back to
                    // two lines, shows mMaskView1, sets the window dim to 1.0 and pins the info
                    // block under the pager at wrap-content height.
                    if (mMaskView.getVisibility() == View.VISIBLE) {
                        mMaskView.setVisibility(View.GONE);
                        mMaskView1.setVisibility(View.VISIBLE);
                        // Text width is the screen width minus 11sp on each side; on a 1080px
                        // screen where 11sp is 33px that gives 1080 - 66 = 1014.
                        int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getContext(), 11) * 2;
                        mCardInfo.setLayoutWidth(width);
                        mCardInfo.setMaxLines(2);
                        mCardInfo.setTextWithPageInfo(cards.get(currentPosition).getDescription(), false);
                        getActivity().getWindow().setDimAmount(1.0f);
                        if (linearLayoutParams != null) {
                            linearLayoutParams.gravity = Gravity.TOP;
                            mLinearLayout.setGravity(Gravity.TOP);
                            mLinearLayout.setLayoutParams(linearLayoutParams);
                        }
                        if (infoLayoutParams != null) {
                            infoLayoutParams.addRule(RelativeLayout.BELOW, R.id.viewpager);
                            infoLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            mInfoLayout.setLayoutParams(infoLayoutParams);
                        }
                    } else {
                        // Expanding: the mask is shown, mMaskView1 is hidden and the line limit is
                        // raised to 70000, which removes any practical cap, and the full
                        // description is set.
                        mMaskView.setVisibility(View.VISIBLE);
                        mMaskView1.setVisibility(View.GONE);
                        int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getContext(), 11) * 2;
                        mCardInfo.setLayoutWidth(width);
                        mCardInfo.setMaxLines(70000);
                        mCardInfo.setExpandText(cards.get(currentPosition).getDescription());
                        getActivity().getWindow().setDimAmount(0.6f);
                        // Anchor the expanded text below the header only when it overflows the scroll view
                        mInfoLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // canScrollVertically(1) is true when the content runs past
                                    // the bottom of the scroll view, which can only be known after
                                    // layout, hence the post.
                                    if (mScrollLayout.canScrollVertically(1)) {
                                        infoLayoutParams.addRule(RelativeLayout.BELOW, R.id.header_layout);
                                    } else {
                                        infoLayoutParams.addRule(RelativeLayout.BELOW, R.id.viewpager);
                                    }
                                    if (infoLayoutParams != null) {
                                        mInfoLayout.setLayoutParams(infoLayoutParams);
                                    }
                                    // When the text overflows, the inner layout is aligned to the
                                    // bottom; otherwise to the top, matching the anchor chosen
                                    // just above.
                                    if (mScrollLayout.canScrollVertically(1)) {
                                        linearLayoutParams.gravity = Gravity.BOTTOM;
                                        mLinearLayout.setGravity(Gravity.BOTTOM);
                                    } else {
                                        linearLayoutParams.gravity = Gravity.TOP;
                                        mLinearLayout.setGravity(Gravity.TOP);
                                    }
                                    mLinearLayout.setLayoutParams(linearLayoutParams);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_top_more:
                // The popup is only built on the first click; later clicks reuse the same instance
                // and its listener.
                if (sharePopup == null) {
                    BottomPopView popView = new BottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int i = view.getId();
                            // Saving dismisses the popup after savePicture starts; cancel only
                            // dismisses it.
                            if (i == R.id.save_pic) {
                                savePicture();
                                sharePopup.dismiss();
                            } else if (i == R.id.cancel) {
                                sharePopup.dismiss();
                            }
                        }
                    });
                    popView.titleText.setText(getString(R.string.save_1));
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), popView);
                }
                if (sharePopup != null) {
                    // Dims the activity background to 0.3 alpha while the popup is shown.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.get_sticker:
                // The action is chosen from the button's current text, so it follows whatever
                // updateCardView last displayed. Both branches also re-check the activity or
                // context and the index bounds, because the runnable may run later from the login
                // flow.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (getString(R.string.disassemble_sticker_1).equals(mPayImg.getText().toString()) && getActivity() != null && cards.size() > currentPosition) {
                            DismantleStickerDialog dialog = new DismantleStickerDialog(getActivity(), cards.get(currentPosition));
                            dialog.show();
                        } else if (getString(R.string.get_this_sticker).equals(mPayImg.getText().toString()) && getContext() != null && cards.size() > currentPosition) {
                            CardBoxDetailFragment fragment = new CardBoxDetailFragment(cards.get(currentPosition).getGameCardBoxId());
                            A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                        }
                    }
                };

                // When logged in, the action runs at once; otherwise the runnable is handed to
                // LoginManager.loginIn.
                if (TextInfoUtil.hasLogin()) {
                    runnable.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), runnable);
                }

                break;
        }
    }

    /**
     * Uses Glide to download the URL to a file, and Integer.MIN_VALUE for both sizes asks for the
     * original size. future.get() blocks until the download finishes, so this is called from the
     * worker thread in downloadGif. On any failure it shows a toast and returns null.
     */
    private static String downloadCover(String coverUrl, Context context) {
        String path = null;
        Future<File> future = Glide.with(context).download(coverUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File file = future.get();
            path = file.getAbsolutePath();

        } catch (Exception e) {
            if (context != null) {
                ToastUtil.getInstance().toast(context.getString(R.string.saving_failed));
            }
        }
        return path;
    }

    /**
     * Fetches current data for every card id in cardIds. The callback moves onto the UI thread
     * before touching views or the list, and a null response, null data or missing activity skips
     * the update.
     */
    private void loadCardInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardIds", cardIds.toString());
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box/card/info", params, new ResultCallback<PageCardsInfoBean>() {
            @Override
            public void onResponse(PageCardsInfoBean response) {
                if (response != null && response.getData() != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been removed while the request was in flight,
                            // so views are not touched unless it is still added.
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            if (cards != null) {
                                for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : cards) {
                                    if (bean != null && response.getData() != null) {
                                        // Matches response entries to cards by id. Cards with no
                                        // matching entry keep their old amount, and if ids repeat,
                                        // the last matching entry wins.
                                        for (PageCardsInfoBean.DataBean dataBean : response.getData()) {
                                            if (dataBean != null && dataBean.getId() == bean.getId()) {
                                                bean.setAmount(dataBean.getAmount());
                                            }
                                        }
                                    }
                                }
                            }
                            // The pager is only set up here after a successful response; onFailure
                            // does nothing, so a failed request leaves the pager without pages.
                            setupViewPager();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Set from the result of setTextWithPageInfo in updateCardView, and gates the expand and
     * collapse handling in click.
     */
    private boolean canExpand = false;

    /**
     * Skips everything when the views are not bound. It draws the current card, fills the pager,
     * and listens for page changes so the panel follows swipes.
     */
    private void setupViewPager() {
        if (mViewPager == null) {
            return;
        }
        updateCardView();
        initPages();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the shared index before redrawing, since updateCardView reads
                // currentPosition.
                currentPosition = position;
                updateCardView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Redraws the panel from cards.get(currentPosition) and does nothing when the index is out of
     * range or the card is null. Each call resets the description to its collapsed two-line form.
     */
    private void updateCardView() {
        if (cards != null && cards.size() > currentPosition && cards.get(currentPosition) != null) {
            gameId = cards.get(currentPosition).getGameId();
            // For the third of five cards this shows "3/5"; with a single card the counter is
            // cleared.
            mPositionView.setText((currentPosition + 1) + "/" + cards.size());
            if (cards.size() == 1) {
                mPositionView.setText("");
            }
            mTitle.setText(cards.get(currentPosition).getName());
            int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getContext(), 11) * 2;
            mMaskView.setVisibility(View.GONE);
            mCardInfo.setLayoutWidth(width);
            mCardInfo.setMaxLines(2);
            // With an owned amount above zero, mode 1 shows the dismantle text, any other mode
            // shows the get text, and the count row is shown. With zero or less, the get text is
            // always used and the count row is hidden.
            if (cards.get(currentPosition).getAmount() > 0) {
                if (mode == 1) {
                    mPayImg.setText(getString(R.string.disassemble_sticker_1));
                } else {
                    mPayImg.setText(getString(R.string.get_this_sticker));
                }
                mStickerNum.setVisibility(View.VISIBLE);
                mNumLine.setVisibility(View.VISIBLE);
                mStickerNum.setText(getString(R.string.more) + "" + cards.get(currentPosition).getAmount());
            } else {
                mPayImg.setText(getString(R.string.get_this_sticker));
                mStickerNum.setVisibility(View.GONE);
                mNumLine.setVisibility(View.GONE);
            }
            // The return value of setTextWithPageInfo decides whether taps may expand the
            // description for this card.
            canExpand = mCardInfo.setTextWithPageInfo(cards.get(currentPosition).getDescription(), false);
            if (!TextUtils.isEmpty(cards.get(currentPosition).getUserName())) {
                mAuthorLine.setVisibility(View.VISIBLE);
                mAuthorName.setVisibility(View.VISIBLE);
                mAuthorName.setText(getString(R.string.artist_, cards.get(currentPosition).getUserName()));
            } else {
                // Without a user name, the divider and artist line are hidden.
                mAuthorLine.setVisibility(View.GONE);
                mAuthorName.setVisibility(View.GONE);
                mAuthorName.setText(getString(R.string.artist) + cards.get(currentPosition).getUserName());
            }
            mAuthorId.setText("ID：" + cards.get(currentPosition).getId());
        }
    }


    /**
     * Returns with no pages when there are no cards. Null cards are skipped, so with nulls in the
     * list the page indexes no longer line up with indexes into cards.
     */
    private void initPages() {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        pageFragments.clear();
        for (GameBoxBean.DataBean.BoxesBean.CardsBean year : cards) {
            if (year != null) {
                // A background tap on any page hides or restores this fragment's overlay through
                // toggleInfoVisibility.
                pageFragments.add(new BigPageInfoFragment(year, new BigPageInfoFragment.BackgroundClickListener() {
                    @Override
                    public void onBackgroundClick() {
                        toggleInfoVisibility();
                    }
                }));
            }
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new PageFragmentAdapter(getChildFragmentManager());
        if (isAdded() && mViewPager != null && !isDetached()) {
            mViewPager.setAdapter(pagerAdapter);
            // Keeps up to four pages on each side of the current one alive, then jumps to the
            // starting index.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Copies oldPath to newPath in 1444-byte chunks until read returns -1, then announces the new
     * file. If oldPath does not exist, nothing happens and no toast is shown; any exception shows
     * the save-failed toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    byteSum += byteRead;
                    // byteSum is the running total of bytes copied, printed after each chunk.
                    System.out.println(byteSum);
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                broadcastSavedPicture(new File(newPath));
            }
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getString(R.string.saving_failed));
        }
    }

    /**
     * copyFile runs on a worker thread, so the media broadcast is posted to the UI thread. If the
     * activity is already gone, nothing is sent.
     */
    private void broadcastSavedPicture(final File file) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.savePicBroadcast(getActivity(), file);
                }
            });
        }
    }

    /**
     * Writes the bitmap as a lossless PNG named "pic" plus the current milliseconds into the
     * picture directory, creating the directory if needed. It then calls SDCardUtil.saveToAlbum,
     * deletes the local file and sends the broadcast. Any exception shows the save-failed toast.
     */
    public void saveBitmap(Bitmap mBitmap) {
        try {
            File saveFile = new File(SDCardUtil.getPictureDir());
            if (!saveFile.exists()) {
                saveFile.mkdir();
            }
            String filename = "pic" + System.currentTimeMillis() + ".png";
            File file = new File(saveFile, filename);
            FileOutputStream fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            SDCardUtil.saveToAlbum(getActivity(), file);
            file.delete();
            broadcastSavedPicture(file);
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getString(R.string.saving_failed));
        }
    }

    /**
     * Runs the blocking download and the copy on a new thread, so the UI thread does not wait on
     * the network.
     */
    public void downloadGif(final String coverUrl, final Context context, final String newPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oldPath = downloadCover(coverUrl, context);
                    copyFile(oldPath, newPath);
                } catch (Exception e) {
                    ToastUtil.getInstance().toast(getString(R.string.saving_failed));
                }
            }
        }).start();
    }

    /**
     * Does nothing if the activity is not alive or the index is out of range. A file type of "gif"
     * in any letter case takes the GIF download path; every other type is loaded as a bitmap and
     * saved as PNG.
     */
    private void savePicture() {
        if (!CommonUtil.isActivityLived(getActivity())) {
            return;
        }
        if (cards != null && cards.size() > currentPosition) {
            if (!TextUtils.isEmpty(cards.get(currentPosition).getFileType()) && cards.get(currentPosition).getFileType().toLowerCase().equals("gif")) {
                try {
                    File saveFile = new File(SDCardUtil.getPictureDir());
                    if (!saveFile.exists()) {
                        saveFile.mkdir();
                    }
                    // GIFs are saved under "pic" plus the current milliseconds with a .gif
                    // extension, in the same directory as PNG saves.
                    String filename = "pic" + System.currentTimeMillis() + ".gif";
                    File file = new File(saveFile, filename);
                    downloadGif(cards.get(currentPosition).getCover(), getActivity(), file.getPath());
                } catch (Exception e) {

                }
            } else {
                // Glide loads the cover as a bitmap tied to this fragment's lifecycle; a ready
                // bitmap goes to saveBitmap and a failed load shows the save-failed toast.
                GlideFacade.withFragment(this).asBitmap().load(cards.get(currentPosition).getCover()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        saveBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtil.getInstance().toast(getString(R.string.saving_failed));
                    }
                });
            }
        }
    }

    /**
     * Releases the ImmersionBar state that toggleInfoVisibility sets up; errors from it are
     * ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with the register in onViewCreated, so events stop once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches between the full overlay and an image-only view. Visibility of the position counter
     * is the flag: when it is visible, the counter, info and header are hidden, mMaskView2 is
     * shown and the status bar uses dark font; otherwise all of these are restored.
     */
    private void toggleInfoVisibility() {
        if (mPositionView.getVisibility() == View.VISIBLE) {
            mPositionView.setVisibility(View.INVISIBLE);
            mInfoLayout.setVisibility(View.INVISIBLE);
            mHeaderView.setVisibility(View.INVISIBLE);
            mMaskView2.setVisibility(View.VISIBLE);
            mMaskView1.setVisibility(View.GONE);
            try {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
            } catch (Exception e) {
            }
        } else {
            mPositionView.setVisibility(View.VISIBLE);
            mMaskView2.setVisibility(View.GONE);
            mMaskView1.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            try {
                ImmersionBar.with(this).statusBarDarkFont(false, 1f).init();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers for events and starts the info request once the bound views exist. Mode 3 hides
     * the sticker button, and all other modes show it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mTitle);
        EventBus.getDefault().register(this);
        if (mode != 3) {
            mPayImg.setVisibility(View.VISIBLE);
        } else {
            mPayImg.setVisibility(View.GONE);
        }
        loadCardInfo();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Screen width comes from A13LogManager.mWidth when it is positive, otherwise from the
        // default display, and finally falls back to 360sp.
        int sWidth = A13LogManager.mWidth > 0 ? A13LogManager.mWidth : getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (sWidth <= 0) {
            sWidth = CommonUtil.sp2px(getActivity(), 360);
        }
        if (params != null && sWidth > 0) {
            // Setting the pager height equal to the screen width makes the card area square.
            params.height = sWidth;
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * Serves the pageFragments list to the ViewPager, one page per non-null card.
     */
    class PageFragmentAdapter extends FragmentPagerAdapter {
        public PageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 gets the trending title and every other page the latest title.
            if (position == 0) {
                return getResources().getString(R.string.trending);
            } else {
                return getResources().getString(R.string.latest_1);
            }
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return pageFragments.get(i);
        }
    }

    /**
     * Runs on the main thread. It only reacts when the event's card id and count are positive and
     * the id matches the card now shown. For example, an amount of 3 and a count of 1 leave 2;
     * when the amount reaches 0, updateCardView switches the button to the get text and hides the
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxRefreshEvent event) {
        if (cards != null && event != null && event.cardId > 0 && event.count > 0 && cards.size() > currentPosition
                && event.cardId == cards.get(currentPosition).getId()) {
            cards.get(currentPosition).setAmount(cards.get(currentPosition).getAmount() - event.count);
            updateCardView();
        }
    }
}
