/*
 * Shows a lucky bag in a full-screen dialog, opens it on request, and animates one of three states
 * kept in openState. State 0 is the unopened bag: a frame animation plays, the content fades in
 * after 1100 ms, and the votes toast and tap-to-dismiss are armed after 2400 ms. Pressing OK calls
 * openBox, which debounces, shows a delayed loading dialog, and sends the open request. A response
 * with data sets state 1 and shows the first returned item; a specific failure code sets state 2
 * and shows the no-badge layout. Both re-run showOpenResult on handler. All delayed work goes
 * through one Handler, and dismiss cancels all of it and stops the frame animation.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.OpenFuDaiBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.util.AnimationHelper;
import app.media.UserSession;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.CardBoxEmptyEvent;
import com.netease.avg.a13.event.LuckyBagOpenResultEvent;
import com.netease.avg.a13.event.ShareCardEvent;
import com.netease.a13.base.net.ResultCallback;

public class OpenLuckyBagDialog extends Dialog {

    /**
     * Starts as the bag passed in. After a successful open it holds the first item of the
     * response, which showOpenResult displays.
     */
    private OpenFuDaiBean.DataBean boxData;
    private PageCardView cardImageView;
    private CommonTextView infoView;
    private CommonTextView okButton;
    private CommonTextView cardNameView;
    private View contentView;
    private int boxId;
    private Context context;
    /**
     * Time of the last click accepted by openBox, used for its 100 ms debounce. It starts at 0, so
     * the first click always passes.
     */
    private long lastClickTime;
    private LoadingDialog2 loadingDialog;
    private Handler handler;
    /**
     * Read by loadingRunnable when it runs, not when it is scheduled, so the text from the latest
     * showLoading call is shown.
     */
    private String loadingText;
    private Runnable loadingRunnable;
    private ImageView aniImageView;
    /**
     * Created only in the state-0 branch of showOpenResult and started later by
     * playAnimationRunnable.
     */
    private ObjectAnimator contentFadeAnimator;
    private Runnable playAnimationRunnable;
    /**
     * 0 means unopened, 1 means opened with a result, and 2 means the open request returned the
     * no-badge code. Set before each showOpenResult call and read again in votesToastRunnable.
     */
    private int openState;
    private View mainContentView;
    private View noBadgeLayout;
    private View noBadgeInfo;
    private View noBadgeOkButton;
    private View noBadgeImage;
    /**
     * Shows the votes toast and installs the tap-to-dismiss listeners after the delay chosen in
     * showOpenResult.
     */
    private Runnable votesToastRunnable;
    private int votes;
    private View imageLayout;

    /**
     * context must be an Activity, because onCreate and the login path cast it to Activity.
     */
    public OpenLuckyBagDialog(Context context, OpenFuDaiBean.DataBean boxData, int votes, int boxId) {
        super(context);
        this.context = context;
        this.boxData = boxData;
        this.votes = votes;
        this.boxId = boxId;
    }

    /**
     * Fills in the name and card image from boxData, then switches layouts and animations by
     * openState. It ends by rescheduling votesToastRunnable. When boxData or the name view is
     * missing it dismisses, but it still runs the state branch below.
     */
    private void showOpenResult() {
        //先把待开的盲盒信息展示出来
        if (boxData != null && cardNameView != null) {
            cardNameView.setText(boxData.getName());
            GameBoxBean.DataBean.BoxesBean.CardsBean boxBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            boxBean.setId(boxData.getId());
            boxBean.setCover(boxData.getCover());
            boxBean.setFileType(boxData.getFileType());
            boxBean.setProperty(boxData.getProperty());
            cardImageView.bindCard(boxBean, 192);
        }
        else {
            dismiss();
        }
        // Cancels a toast still pending from an earlier call, so the initial call and the
        // post-open call never both fire it.
        if(handler != null && votesToastRunnable != null){
            handler.removeCallbacks(votesToastRunnable);
        }
        // 2400 ms is kept only in state 0. States 1 and 2 replace it with 1000 ms.
        int toastDelay = 2400;
        if(openState == 1){
            //可以开盲盒,播放已获得动画
            aniImageView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            noBadgeLayout.setVisibility(View.GONE);
            contentView.setAlpha(1f);
            // Starts the looping result animation before the scale and fade set below.
            playOpenAnimation();

            // The result image shrinks from 1.3× to normal size while fading in from 0.2, and the
            // button and info text fade in, all started together.
            ObjectAnimator a1 = ObjectAnimator.ofFloat(imageLayout, "scaleX", 1.3f, 1.0f);//x 轴缩放
            a1.setDuration(200);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(imageLayout, "scaleY", 1.3f, 1.0f); // y 轴缩放
            a2.setDuration(200);
            //透明度
            ObjectAnimator a3 = ObjectAnimator.ofFloat(imageLayout, "alpha", 0.2f, 1);
            a3.setDuration(120);

            ObjectAnimator a4 = ObjectAnimator.ofFloat(okButton, "alpha", 0f, 1f);
            a4.setDuration(200);

            ObjectAnimator a5 = ObjectAnimator.ofFloat(infoView, "alpha", 0f, 1f);
            a5.setDuration(200);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(a1, a2, a3, a4, a5);
            set.start();
            toastDelay = 1000;
        }
        else if(openState == 2){
            toastDelay = 1000;
            //已开无盲盒
            aniImageView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            noBadgeLayout.setVisibility(View.VISIBLE);

            ObjectAnimator a1 = ObjectAnimator.ofFloat(noBadgeImage, "scaleX", 1.2f, 1.0f);//x 轴缩放
            a1.setDuration(200);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(noBadgeImage, "scaleY", 1.2f, 1.0f); // y 轴缩放
            a2.setDuration(200);
            //透明度
            ObjectAnimator a3 = ObjectAnimator.ofFloat(noBadgeImage, "alpha", 0.2f, 1);
            a3.setDuration(120);

            ObjectAnimator a4 = ObjectAnimator.ofFloat(noBadgeInfo, "alpha", 0f, 1f);
            a4.setDuration(200);

            ObjectAnimator a5 = ObjectAnimator.ofFloat(noBadgeOkButton, "alpha", 0f, 1f);
            a5.setDuration(200);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(a1, a2, a3, a4, a5);
            set.start();
        }
        else {
            //播放开盒动画，内容稍后淡入
            aniImageView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            noBadgeLayout.setVisibility(View.GONE);
            // Alpha starts at 0 so the delayed fade in playAnimationRunnable has something to
            // reveal.
            contentView.setAlpha(0f);
            contentFadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            contentFadeAnimator.setDuration(600);
            // Both callbacks are empty. The content fade is timed by the handler below, not by the
            // animation's own events.
            AnimationHelper.playFrameAnimation(R.drawable.open_box_ani, aniImageView, new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
            if(handler != null && playAnimationRunnable != null){
                // The content fade starts 1100 ms after the opening frame animation begins.
                handler.postDelayed(playAnimationRunnable, 1100);
            }
        }
        if(openState != 0){
            toastDelay = 1000;
        }
        if(handler != null && votesToastRunnable != null){
            handler.postDelayed(votesToastRunnable, toastDelay);
        }
    }

    /**
     * Cancels a loading show that has not run yet, so a reply within 500 ms never shows the
     * loading dialog. A posted close then hides it if it is already visible.
     */
    private void dismissLoading() {
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        if (handler != null) {
            handler.post(new Runnable() {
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
     * Does nothing except show a toast when there is no network. Clicks within 100 ms of the last
     * accepted one are ignored. Otherwise it sends a PUT with an empty body to this bag's open
     * endpoint.
     */
    private void openBox() {
        //开盲盒
        if (NetWorkUtils.getNetWorkType(context) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 100) {
            showLoading(getContext().getString(R.string.opening_lucky_bag));
            lastClickTime = System.currentTimeMillis();
            OkHttpManager.getInstance().putAsyn("http://api.example/portal-api/luck-bag/" + boxId + "/open", "", new ResultCallback<OpenFuDaiBean>() {
                @Override
                public void onResponse(OpenFuDaiBean response) {
                    dismissLoading();
                    if (response != null && response.getData() != null) {
                        //开盲盒成功
                        EventBus.getDefault().post(new BoxChangedEvent());
                        EventBus.getDefault().post(new CardBoxEmptyEvent(1));
                        EventBus.getDefault().post(new LuckyBagOpenResultEvent(response));
                        // Both branches take the first item and need it to be non-null. An empty
                        // list or a null first item leaves boxData unchanged, but state 1 is still
                        // shown.
                        if (response.getData().size() == 1 && response.getData().get(0) != null) {
                            boxData = response.getData().get(0);
                        } else if (response.getData().size() > 1 && response.getData().get(0) != null) {
                            boxData = response.getData().get(0);
                        }
                        if (handler != null) {
                            // The state change and redraw run through handler so they happen on
                            // the thread that created it in onCreate.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        openState = 1;
                                        showOpenResult();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } else if (response != null && response.getState() != null && response.getState().getCode() == 548206) {
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        openState = 2;
                                        showOpenResult();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } else if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed request only clears the loading dialog, and the dialog stays open
                    // for another attempt.
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Replaces any pending show with one 500 ms from now, so the loading dialog appears only for
     * requests slower than that. Before onCreate, handler is null and this does nothing.
     */
    private void showLoading(String message) {
        loadingText = message;
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
            handler.postDelayed(loadingRunnable, 500);
        }
    }

    /**
     * Calls super.dismiss first, then cancels every scheduled runnable and anything else queued on
     * handler, so no toast, fade or loading dialog fires after closing. It also releases the
     * animation image and stops the helper's animation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(handler != null && votesToastRunnable != null){
            handler.removeCallbacks(votesToastRunnable);
        }
        if(handler != null && playAnimationRunnable != null){
            handler.removeCallbacks(playAnimationRunnable);
        }
        if(handler != null && loadingRunnable != null){
            handler.removeCallbacks(loadingRunnable);
        }
        if(handler != null){
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        CommonUtil.releaseImageViewResouce(aniImageView);

        AnimationHelper.stopAnimation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_one_page_layout_new);
        loadingText = getContext().getString(R.string.sending_candies);
        // Sizes the window to the whole display and dims what is behind it. This requires context
        // to be an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoView = (CommonTextView) findViewById(R.id.info);

        cardImageView = (PageCardView) findViewById(R.id.image);
        okButton = (CommonTextView) findViewById(R.id.ok);
        cardNameView = (CommonTextView) findViewById(R.id.card_name);
        contentView = findViewById(R.id.content);
        mainContentView = findViewById(R.id.main_content);
        aniImageView = (ImageView) findViewById(R.id.ani_img);
        imageLayout = findViewById(R.id.image_layout);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBox();
            }
        });
        // An empty listener makes the card clickable, so taps on it are consumed and do not reach
        // mainContentView's dismiss listener.
        cardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //已开无盲盒布局
        noBadgeLayout = findViewById(R.id.no_badge_layout);
        noBadgeImage = findViewById(R.id.no_badge_image);
        noBadgeInfo = findViewById(R.id.no_badge_info);
        noBadgeOkButton = findViewById(R.id.no_badge_ok);
        noBadgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Closes the dialog first. With boxId 0 it stops there. Otherwise it opens the card box
        // detail, or signals the detail page if it is already resumed. When the user is not logged
        // in, the same step runs after login.
        noBadgeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(boxId == 0){
                    return;
                }
                if (TextInfoUtil.hasLogin()) {
                    if(UserSession.cardBoxDetailResumed){
                        EventBus.getDefault().post(new ShareCardEvent());
                    }
                    else {
                        A13FragmentManager.getInstance().startShareActivity(context, new CardBoxDetailFragment(boxId));
                    }
                } else {
                    LoginManager.getInstance().loginIn((Activity) context, new Runnable() {
                        @Override
                        public void run() {
                            if(UserSession.cardBoxDetailResumed){
                                EventBus.getDefault().post(new ShareCardEvent());
                            }
                            else {
                                A13FragmentManager.getInstance().startShareActivity(context, new CardBoxDetailFragment(boxId));
                            }
                        }
                    });
                }
            }
        });

        // One loading dialog is reused for every request. Only loadingRunnable shows it, and only
        // dismissLoading hides it.
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.setMessage(loadingText);
        loadingDialog.setCanceledOnTouchOutside(false);
        handler = new Handler();
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(loadingText);
                } catch (Exception e) {

                }
            }
        };
        // Starts the content fade that showOpenResult prepared in state 0. It does nothing if that
        // state never ran.
        playAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if(contentFadeAnimator != null){
                        contentFadeAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        // The toast appears only for a positive vote count. Tap-to-dismiss on the animation and
        // main content is installed only here, so the dialog cannot be tapped closed before this
        // delay. In state 0 it also hides the opening animation.
        votesToastRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if(votes > 0){
                        ToastUtil.getInstance().toastTop(getContext().getString(R.string.gained_x_votes_lets_vote__1,String.valueOf(votes)));
                    }
                    if(aniImageView != null && mainContentView != null){
                        if(openState == 0){
                            aniImageView.setVisibility(View.INVISIBLE);
                        }
                        aniImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                        mainContentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        };
        // The first render always uses the unopened state.
        openState = 0;
        showOpenResult();
    }

    /**
     * The end callback calls this method again, so the result animation repeats for as long as the
     * helper keeps calling it back.
     */
    private void playOpenAnimation() {
        AnimationHelper.playFrameAnimation(R.drawable.open_box_ani_1, aniImageView, null, new Runnable() {
            @Override
            public void run() {
                playOpenAnimation();
            }
        });
    }


}
