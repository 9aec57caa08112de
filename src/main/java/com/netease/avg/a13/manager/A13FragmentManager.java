/*
 * Central navigation helper that works against the activity in GlobalStatus.sActivity. It commits
 * fragment transactions, opens host activities for fragments, shows image previews with long-press
 * saving, and gates game launches. A fragment is not placed in the intent; the start methods store
 * it in the static sCurrentFragment just before starting an activity that carries only a target
 * class. playGame combines a tap debounce, the cached game config and the network type to decide
 * between an offline dialog, a mobile-data confirmation and an immediate launch. init() must run
 * before the delayed ForbidInfoFragment launch, because that path posts to the static handler.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.avg.a13.A13FragmentActivity;
import com.netease.avg.a13.PlatformFragmentActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.RechargeActivity;
import com.netease.avg.a13.ShowIpActivity;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.FirstOpenFragment;
import com.netease.avg.a13.fragment.ForbidInfoFragment;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddProductUrlFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.add.AtUserFragment;
import com.netease.avg.a13.fragment.dynamic.detail.DynamicActivity;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.game.ShareNewsActivity;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.fragment.usercenter.PlatformAgreeFragment;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.StatusBarUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import app.media.GlideFacade;
import app.media.UserSession;

import app.dialog.BigCardDialog;
import app.dialog.BigCardDialog2;

import com.netease.avg.a13.util.AlbumSaver;

import com.netease.avg.sdk.AvgSdkCore;

public class A13FragmentManager {
    /**
     * Holds the save popup currently on screen so the cancel and save clicks can dismiss it. It is
     * reset to null after each dismiss, so a late save callback finds null and does nothing.
     */
    private PopupWindow mSavePopView = null;
    /**
     * Created only by init(), using the Looper of the calling thread; it stays null until then.
     */
    private static Handler mHandler;

    public static Fragment getCurrentFragment() {
        return sCurrentFragment;
    }

    public static void setCurrentFragment(Fragment currentFragment) {
        sCurrentFragment = currentFragment;
    }

    /**
     * A static slot for handing a fragment to the next activity. Each start method overwrites it,
     * so the last caller wins.
     */
    public static Fragment sCurrentFragment;
    private FragmentManager mFragmentManager;
    /**
     * The AddThemeFragment and AtUserFragment debounces share this timestamp. For example, opening
     * AddTheme at t=0 and then AtUser at t=300 ms is blocked, because 300 < 400.
     */
    private long mLastOpenTime;
    private AlertDialog mPlayMobileNetDialog;
    private AlertDialog mNoNetDialog;
    /**
     * Timestamp of the last accepted playGame tap, used for its 2000 ms debounce.
     */
    long mLastClickTime;

    /**
     * Uses the holder idiom: the instance is built on first access, and the JVM's class
     * initialisation makes that thread-safe.
     */
    public static A13FragmentManager getInstance() {
        return A13FragmentManager.SingletonHolder.sInstance;
    }

    public static void init() {
        mHandler = new Handler();
    }

    private static class SingletonHolder {
        private static A13FragmentManager sInstance = new A13FragmentManager();
    }

    private A13FragmentManager() {

    }

    /**
     * Throws ClassCastException if GlobalStatus.sActivity is not a FragmentActivity. The fragment
     * manager is fetched again on every call, so it follows whichever activity is current.
     */
    public void addFragment(int layoutId, BaseFragment targetFragment, boolean addStack) {
        // Only GameDetailFragment gets a translucent status bar; every other fragment resets it to
        // opaque.
        if (targetFragment instanceof GameDetailFragment) {
            StatusBarUtil.setTranslucentStatus(GlobalStatus.sActivity, true);
        } else {
            StatusBarUtil.setTranslucentStatus(GlobalStatus.sActivity, false);
        }
        mFragmentManager = ((FragmentActivity) GlobalStatus.sActivity).getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // MainFragment and FirstOpenFragment appear without the slide-in animation.
        if (!(targetFragment instanceof MainFragment) && !(targetFragment instanceof FirstOpenFragment)) {
            transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
        }
        transaction.add(layoutId, targetFragment);
        if (addStack) {
            transaction.addToBackStack(null);
        }
        // MainFragment may commit after the state is saved. For other fragments, commit() throws
        // IllegalStateException if called after onSaveInstanceState.
        if (targetFragment instanceof MainFragment) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Finishes the whole activity rather than popping a back-stack entry. It hides the soft
     * keyboard first, while the focused view still exists.
     */
    public void popTopFragment(Activity activity) {
        if (activity != null) {
            CommonUtil.hideSoftInput(activity.getCurrentFocus(), activity);
            activity.finish();
        }
    }

    /**
     * Same status bar and animation rules as addFragment, but it replaces the container's content
     * and always commits allowing state loss.
     */
    public void replaceFragment(int layoutId, BaseFragment targetFragment, boolean addStack) {
        if (targetFragment instanceof GameDetailFragment) {
            StatusBarUtil.setTranslucentStatus(GlobalStatus.sActivity, true);
        } else {
            StatusBarUtil.setTranslucentStatus(GlobalStatus.sActivity, false);
        }
        mFragmentManager = ((FragmentActivity) GlobalStatus.sActivity).getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!(targetFragment instanceof MainFragment) && !(targetFragment instanceof FirstOpenFragment)) {
            transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
        }
        transaction.replace(layoutId, targetFragment);
        if (addStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * MainDynamicDetailFragment is routed to DynamicActivity; any other fragment goes to
     * ShareNewsActivity. A null context or fragment does nothing.
     */
    public void startShareNewsActivity(Context context, final Fragment fragment) {
        if (context != null && fragment != null) {
            Intent intent = new Intent();
            if (fragment instanceof MainDynamicDetailFragment) {
                intent.setClass(context, DynamicActivity.class);
            } else {
                intent.setClass(context, ShareNewsActivity.class);
            }
            // The fragment is passed through the static slot, not the intent.
            setCurrentFragment(fragment);
            context.startActivity(intent);
        }
    }

    /**
     * Same routing as startShareNewsActivity, but non-dynamic fragments go to ShareActivity.
     */
    public void startShareActivity(Context context, Fragment fragment) {
        if (context != null && fragment != null) {
            Intent intent = new Intent();
            if (fragment instanceof MainDynamicDetailFragment) {
                intent.setClass(context, DynamicActivity.class);
            } else {
                intent.setClass(context, ShareActivity.class);
            }
            setCurrentFragment(fragment);
            context.startActivity(intent);
        }
    }

    public void startRechargeActivity(Context context, Fragment fragment) {
        if (context != null && fragment != null) {
            Intent intent = new Intent();
            intent.setClass(context, RechargeActivity.class);
            setCurrentFragment(fragment);
            context.startActivity(intent);
        }
    }

    public void startIpActivity(Context context, Fragment fragment) {
        if (context != null && fragment != null) {
            Intent intent = new Intent();
            intent.setClass(context, ShowIpActivity.class);
            setCurrentFragment(fragment);
            context.startActivity(intent);
        }
    }

    public void startPersonActivity(Context context, Fragment fragment) {
        if (context != null && fragment != null) {
            Intent intent = new Intent();
            intent.setClass(context, PersonActivity.class);
            setCurrentFragment(fragment);
            context.startActivity(intent);
        }
    }

    /**
     * Routes a fragment to a host activity after these type-specific guards: a network check, two
     * debounces, a one-time forbid flow and an agreement gate.
     */
    public void startActivity(final Context context, Fragment fragment) {
        if (context != null && fragment != null) {
            if (fragment instanceof AddProductUrlFragment) {
                // Without a network, AddProductUrlFragment only shows a toast and nothing opens.
                if (NetWorkUtils.getNetWorkType(context) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(context.getString(R.string.no_network_connection_2));
                    return;
                }
            }
            if (fragment instanceof AddThemeFragment) {
                // Math.abs keeps a backwards clock change from blocking forever. A second AddTheme
                // request 999 ms after the first is dropped; one at 1000 ms opens.
                if (Math.abs(System.currentTimeMillis() - mLastOpenTime) < 1000) {
                    return;
                }
                mLastOpenTime = System.currentTimeMillis();
            }
            if (fragment instanceof AtUserFragment) {
                if (Math.abs(System.currentTimeMillis() - mLastOpenTime) < 400) {
                    return;
                }
                mLastOpenTime = System.currentTimeMillis();
            }
            // Handled only while UserSession.forbidInfoOpened is false. The first request sets the
            // flag and logs out, and every later ForbidInfoFragment request is ignored while the
            // flag stays true.
            if (fragment instanceof ForbidInfoFragment) {
                if (!UserSession.forbidInfoOpened) {
                    UserSession.forbidInfoOpened = true;
                    CommonUtil.loginOut();
                    // Needs init() to have run, otherwise mHandler is null. The 200 ms delay lets
                    // the logout start before the page opens, and any launch exception is
                    // swallowed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent();
                                intent.setClass(context, A13FragmentActivity.class);
                                setCurrentFragment(fragment);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            } else if (fragment instanceof PlatformAgreeFragment && !PreferenceUtil.getHadAgreeAgreement()) {
                Intent intent = new Intent();
                intent.setClass(context, PlatformFragmentActivity.class);
                setCurrentFragment(fragment);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, A13FragmentActivity.class);
                setCurrentFragment(fragment);
                context.startActivity(intent);
            }
        }
    }

    /**
     * UserSession.retryTimes == -2 selects BigCardDialog2. Any other value uses ImagePreview,
     * built only from the non-null cards that have a non-empty URL.
     */
    public void openBiPicActivityNew(Activity activity, View startView, List<BigCardBean> bigCardBeanList, int index) {
        if (activity != null && startView != null && bigCardBeanList != null) {
            if (UserSession.retryTimes == -2) {
                new BigCardDialog2(activity, bigCardBeanList, index).show();
            } else {
                final List<ImageInfo> imageInfoList = new ArrayList<>();
                for (BigCardBean bigCardBean : bigCardBeanList) {
                    if (bigCardBean != null) {
                        if (!TextUtils.isEmpty(bigCardBean.getCardUrl())) {
                            ImageInfo info = new ImageInfo();
                            info.setOriginUrl(bigCardBean.getCardUrl());
                            imageInfoList.add(info);
                        }
                    }
                }
                // Always loads the original image, names the save folder after the app, closes on
                // click and disables drag-to-close. A long press opens the save popup.
                ImagePreview.getInstance().setContext(activity).setIndex(index).setImageInfoList(imageInfoList).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).setFolderName(activity.getString(R.string.app_name)).setZoomTransitionDuration(300).setEnableClickClose(true).setEnableDragClose(false).setEnableUpDragClose(false).setErrorPlaceHolder(R.drawable.topic_default_new).setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        try {
                            BottomPopView popView = new BottomPopView(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    // Cancel dismisses the popup and clears the field, which also
                                    // turns any pending save runnable into a no-op.
                                    if (id == R.id.cancel) {
                                        if (mSavePopView != null) {
                                            mSavePopView.dismiss();
                                            mSavePopView = null;
                                        }
                                    } else if (id == R.id.save_pic) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // The null check skips the save if the popup was
                                                // already dismissed, for example by cancel, before a
                                                // deferred permission callback runs.
                                                if (mSavePopView != null) {
                                                    // position indexes the filtered imageInfoList built
                                                    // above, not the original bean list.
                                                    AlbumSaver.save(activity.getApplicationContext(), imageInfoList.get(position).getOriginUrl());
                                                    mSavePopView.dismiss();
                                                    mSavePopView = null;
                                                }
                                            }
                                        };
                                        // When storage access is already granted the save runs
                                        // right away. Otherwise the runnable is handed to the
                                        // permission check and not run here.
                                        if (CommonUtil.isGrantExternalRW(activity, true, runnable)) {
                                            runnable.run();
                                        }
                                    }
                                }
                            });
                            mSavePopView = CommonUtil.getSharePopupView(activity, popView);
                            CommonUtil.setBackgroundAlphaAnimation(activity, true);
                            // Any exception while building or showing the popup is swallowed, so a
                            // failed long press just shows nothing.
                            mSavePopView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } catch (Exception e) {

                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                }).start();
            }
        }
    }

    /**
     * Shows BigCardDialog for the given type whenever activity and list are non-null.
     */
    public void openBigPicActivity(final Activity activity, View startView, List<BigCardBean> bigCardBeanList, int type) {
        if (activity != null && bigCardBeanList != null) {
            new BigCardDialog(activity, bigCardBeanList, type).show();
        }
    }

    /**
     * downloadPackageUrl only gates the call: an empty URL or a null activity does nothing.
     */
    public void playGame(final Activity activity, final int gameId, String downloadPackageUrl, PageParamBean pageParamBean) {
        if (activity != null && !TextUtils.isEmpty(downloadPackageUrl)) {
            // The comparison is inclusive. A second tap 2000 ms after the last accepted one is
            // ignored; one at 2001 ms proceeds and resets the timestamp.
            if (Math.abs(System.currentTimeMillis() - mLastClickTime) <= 2000) {
                return;
            }
            mLastClickTime = System.currentTimeMillis();
            // When UserSession.showSplash is set, the Fresco and Glide memory caches are cleared
            // before launch. Failures are ignored.
            if (UserSession.showSplash) {
                try {
                    Fresco.getImagePipeline().clearCaches();
                    GlideFacade.withApplicationContext(activity).clearMemory();
                } catch (Exception e) {

                }
            }

            GameConfigBean gameConfigBean = DBCacheManager.getInstance().getRefreshedGameConfigBean(gameId);
            // A cached config with status 2 selects setPlayOnline(0); a missing config or any
            // other status selects 1.
            if (gameConfigBean != null && gameConfigBean.getStatus() == 2) {
                AvgSdkCore.setPlayOnline(0);
                Log.e("cache_game", "1");
            } else {
                AvgSdkCore.setPlayOnline(1);
            }

            // With no network the game is not opened. The dialog only offers to open system
            // settings or close.
            if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                mNoNetDialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.network_prompt))
                        .setMessage(activity.getString(R.string.no_network_connection_2))
                        .setPositiveButton(activity.getString(R.string.set_now_1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivity(intent1);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.close_2), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                mNoNetDialog.show();
                // The dialog buttons exist only after show(), so they are recoloured here. The try
                // covers a null button lookup.
                try {
                    Button btn_0 = mNoNetDialog.findViewById(android.R.id.button1);
                    btn_0.setTextColor(Color.parseColor("#FF4958"));
                    Button btn_1 = mNoNetDialog.findViewById(android.R.id.button2);
                    btn_1.setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {

                }
            } else if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.MOBILE) {
                // On mobile data, a status 2 config skips the confirmation and opens directly. A
                // missing config or other status asks first, and only the positive button launches
                // the game.
                if (gameConfigBean == null || gameConfigBean.status != 2) {
                    mPlayMobileNetDialog = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.network_prompt))
                            .setMessage(activity.getString(R.string.you_are_not_using_wifi_no))
                            .setPositiveButton(activity.getString(R.string.continuess), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AvgSdkCore.openGame(activity, gameId, null);
                                }
                            })
                            .setNegativeButton(activity.getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    mPlayMobileNetDialog.show();
                    try {
                        Button btn_0_2 = mPlayMobileNetDialog.findViewById(android.R.id.button1);
                        btn_0_2.setTextColor(Color.parseColor("#FF4958"));
                        Button btn_1_2 = mPlayMobileNetDialog.findViewById(android.R.id.button2);
                        btn_1_2.setTextColor(Color.parseColor("#999999"));
                    } catch (Exception e) {

                    }
                } else {
                    AvgSdkCore.openGame(activity, gameId, null);
                }
            } else {
                // Any network type other than NONE or MOBILE launches the game directly.
                AvgSdkCore.openGame(activity, gameId, null);
            }
        }
    }
}
