/*
 * Shows the signed-in user's profile and edits it: avatar, name, gender, birthday, introduction,
 * title and avatar attachment. One profile bean, passed to the constructor, is the model for the
 * whole screen. onViewCreated and onResume render it through refreshUserInfoViews, while gender,
 * birthday and avatar edits change it in place and updateUserInfo sends it as JSON with a PUT. The
 * request callbacks post to the Handler created in onViewCreated to close the loading dialog and
 * render again. An avatar change runs through the photo picker, onActivityResult, an
 * ImageLoadManager upload and the same PUT; name edits come back through EventBus.
 */
package com.netease.avg.a13.fragment.usercenter;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.UserInfoChangedEvent;
import com.netease.avg.a13.event.UserNameChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.DatePickerDialog;
import app.dialog.GenderPickerDialog;

import com.netease.a13.base.net.ResultCallback;

import app.media.UserSession;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs the profile from the one-argument constructor; without it userInfo stays null and the
 * first refresh finishes the host activity.
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Created on the first gender tap and reused by later taps, so its listener keeps writing into
     * the same userInfo object.
     */
    private GenderPickerDialog sexDialog;
    /**
     * Replaced by a new dialog on every birthday tap.
     */
    private DatePickerDialog birthDialog;

    @BindView(R.id.user_icon)
    RoundImageView mUserIcon;
    @BindView(R.id.user_name)
    CommonTextView mUserName;
    @BindView(R.id.user_sex)
    CommonTextView mUserSex;
    @BindView(R.id.user_birth)
    CommonTextView mUserBirth;
    @BindView(R.id.image2)
    View image2;
    @BindView(R.id.des_info)
    CommonTextView mDesInfo;
    @BindView(R.id.avatar_attachment_name)
    CommonTextView mAvatarName;
    @BindView(R.id.user_id)
    CommonTextView mUserId;
    @BindView(R.id.user_title_info)
    CommonTextView mUserTitleInfo;
    @BindView(R.id.image_user_title)
    ImageView mUserTitleImg;
    @BindView(R.id.user_birth_line)
    View mBirthLine;
    @BindView(R.id.user_birth_layout)
    View mBirthLayout;

    /**
     * Shown while a picked avatar is compressed, uploaded and saved, and closed only through
     * dismissRunnable.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Created in onViewCreated; until then it is null, and every caller that posts to it checks
     * for that first.
     */
    private Handler handler;
    /**
     * Set only after a successful PUT and kept so onDestroyView can remove it if it has not run
     * yet.
     */
    private Runnable refreshRunnable;
    /**
     * Built in initLoadingDialog, so postDismissLoading does nothing before the view is created.
     */
    private Runnable dismissRunnable;
    /**
     * Holds the compressed copies of the picked images. onDestroyView
     * deletes every file listed here, so any path added is removed from disk when the view goes
     * away.
     */
    private List<String> tempPaths = new ArrayList<>();

    /**
     * The single profile object that every action here reads and changes; the same reference is
     * handed to the dialogs and edit fragments.
     */
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;

    @SuppressLint("ValidFragment")
    public UserInfoFragment(UserCenterInfoBean.DataBean.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @SuppressLint("ValidFragment")
    public UserInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so UserNameChangedEvent only reaches the
        // fragment while it has a view.
        EventBus.getDefault().register(this);
        // Created before any request can finish, so the dismiss and refresh posts have a target.
        handler = new Handler();
        initLoadingDialog();
        // Initial render; onResume renders again right after.
        refreshUserInfoViews();
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Describes this page; the same pageParam is passed to child fragments as their from page
        // and is stored in UserSession before the avatar picker opens.
        pageParam.setPageName(getString(R.string.user_info));
        pageParam.setPageUrl("/me/edit");
        pageParam.setPageDetailType("me_edit");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the birthday row for this channel when the net type is 0
        if (MainActivity.mNetType == 0
                && "a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)) {
            mBirthLine.setVisibility(View.GONE);
            mBirthLayout.setVisibility(View.GONE);
        }
        // Copies the attachment name and title from UserSession.currentUser, so on every resume
        // the session values replace the ones the bean arrived with.
        if (UserSession.currentUser != null && userInfo != null) {
            userInfo.setAvatarAttachmentName(UserSession.currentUser.getAvatarAttachmentName());
            userInfo.setUserTitle(UserSession.currentUser.getUserTitle());
        }
        refreshUserInfoViews();
    }

    /**
     * Closes the dialog by posting to the handler instead of dismissing it directly; does nothing
     * if handler or dismissRunnable is not set yet.
     */
    private void postDismissLoading() {
        if (handler != null && dismissRunnable != null) {
            handler.post(dismissRunnable);
        }
    }

    /**
     * Sends the whole editable profile, not just the changed field: name, introduction, avatar,
     * birthday, birthday string and gender are copied into EditUserBean and serialized with Gson.
     * A state of 1 marks an avatar change and adds the avatar-changed toast; gender and birthday
     * edits pass 0. The bean is already changed before this call and is not reverted on failure,
     * so the screen keeps the new value either way.
     */
    private void updateUserInfo(UserCenterInfoBean.DataBean.UserInfoBean userInfoBean, int state) {
        Constant.EditUserBean editUserBean = new Constant.EditUserBean();
        editUserBean.setUserName(userInfoBean.getUserName());
        editUserBean.setAuthorIntroduction(userInfoBean.getAuthorIntroduction());
        editUserBean.setAvatar(userInfoBean.getAvatar());
        editUserBean.setBirthday(userInfoBean.getBirthday());
        editUserBean.setBirthdayStr(userInfoBean.getBirthdayStr());
        editUserBean.setGender(userInfoBean.getGender());
        String json = new Gson().toJson(editUserBean);
        OkHttpManager.getInstance().putAsyn("http://api.example/portal-api/user/info", json, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errorMsg) {
                // A failure only shows the message and closes the dialog; no refresh is posted.
                ToastUtil.getInstance().toast(errorMsg);
                postDismissLoading();
            }

            @Override
            public void onResponse(BaseBean response) {
                // The dialog closes on every response, whether it succeeded or not.
                postDismissLoading();
                // Success needs a non-null state whose code equals Constant.NORMAL_CODE. A null
                // response or a null state falls through with no toast.
                if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {

                    ImageLoadManager.sFilePickerCache.clear();
                    // isAdded guards getString, which needs the fragment to be attached to a
                    // context.
                    if (state == 1 && isAdded()) {
                        ToastUtil.getInstance().toast(UserInfoFragment.this.getString(R.string.avatar_changed));
                    }
                    // Tells other subscribers the profile has changed.
                    EventBus.getDefault().post(new UserInfoChangedEvent());

                    // Each success replaces the stored runnable, so onDestroyView can only remove
                    // the latest one.
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            refreshUserInfoViews();
                        }
                    };
                    if (handler != null) {
                        handler.post(refreshRunnable);
                    }
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    /**
     * Besides building the dialog, sets the name-edit marker. It is INVISIBLE, keeping its space,
     * when getCanModifyName is 0, and VISIBLE for any other value or when there is no profile.
     */
    private void initLoadingDialog() {
        if (userInfo != null) {
            if (userInfo.getCanModifyName() == 0) {
                image2.setVisibility(View.INVISIBLE);
            } else {
                image2.setVisibility(View.VISIBLE);
            }
        } else {
            image2.setVisibility(View.VISIBLE);
        }
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.changing_avatar));
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        loadingDialog.getWindow().setDimAmount(0f);
        // Touching outside closes the dialog but does not stop the upload or the request.
        loadingDialog.setCanceledOnTouchOutside(true);
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
    }

    /**
     * Without a profile there is nothing to show, so the activity is finished. Rendering is also
     * skipped while the bound views are null, as happens after unbind, so a late call changes
     * nothing.
     */
    private void refreshUserInfoViews() {
        if (userInfo == null && getActivity() != null) {
            getActivity().finish();
        }
        if (userInfo != null && mUserName != null && mUserSex != null && mUserBirth != null) {
            // An empty avatar URL falls back to the bundled default icon.
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoadManager.getInstance().loadLocalImage(this, R.drawable.default_user_icon, mUserIcon);
            } else {
                ImageLoadManager.getInstance().loadUserUrlImage(this, userInfo.getAvatar(), mUserIcon);
            }
            mUserId.setText("UID：" + userInfo.getId());
            if (!TextUtils.isEmpty(userInfo.getAvatarAttachmentName())) {
                mAvatarName.setText(userInfo.getAvatarAttachmentName());
            } else {
                mAvatarName.setText("");
            }
            // An empty introduction shows a placeholder in light grey #CCCCCC, while real text
            // uses #666666; the title row below follows the same rule.
            if (!TextUtils.isEmpty(userInfo.getAuthorIntroduction())) {
                mDesInfo.setText(userInfo.getAuthorIntroduction());
                mDesInfo.setTextColor(Color.parseColor("#666666"));
            } else {
                mDesInfo.setText(getString(R.string.add_an_introduction_so_ev));
                mDesInfo.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if (!TextUtils.isEmpty(userInfo.getUserTitle())) {
                mUserTitleInfo.setText(userInfo.getUserTitle());
                mUserTitleInfo.setTextColor(Color.parseColor("#666666"));
            } else {
                mUserTitleInfo.setText(getString(R.string.no_title_yet));
                mUserTitleInfo.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Only a hasTitle value of 1 shows the title image, and click uses the same value to
            // allow opening EditUserTitleFragment.
            if (userInfo.getHasTitle() == 1) {
                mUserTitleImg.setVisibility(View.VISIBLE);
            } else {
                mUserTitleImg.setVisibility(View.INVISIBLE);
            }
            mUserName.setText(userInfo.getUserName());

            // Gender codes: 1 shows male and 2 female; -1 and any other value show the
            // confidential label.
            switch (userInfo.getGender()) {
                case -1:
                    mUserSex.setText(getString(R.string.confidential));
                    break;
                case 1:
                    mUserSex.setText(getString(R.string.male));
                    break;
                case 2:
                    mUserSex.setText(getString(R.string.female));
                    break;
                default:
                    mUserSex.setText(getString(R.string.confidential));
                    break;
            }
            // The row shows birthdayStr as stored; the raw birthday value is not formatted here.
            if (!TextUtils.isEmpty(userInfo.getBirthdayStr())) {
                mUserBirth.setText(userInfo.getBirthdayStr());
            } else {
                mUserBirth.setText("");
            }
        }
    }

    @OnClick({R.id.ic_back, R.id.icon_layout, R.id.user_name_layout, R.id.user_sex_layout, R.id.info_layout, R.id.avatar_attachment_layout, R.id.copy_user_id, R.id.user_title_layout, R.id.user_birth_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;

            case R.id.user_title_layout:
                if (userInfo.getHasTitle() == 1) {
                    BaseFragment fragment = new EditUserTitleFragment();
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
                break;

            case R.id.user_sex_layout:
                if (sexDialog == null) {
                    // The listener closes the dialog, writes the chosen code into userInfo and
                    // sends the full profile with state 0.
                    sexDialog = new GenderPickerDialog(getContext(), userInfo, new GenderPickerDialog.OnGenderSelectListener() {
                        @Override
                        public void onGenderSelected(int gender) {
                            sexDialog.dismiss();
                            userInfo.setGender(gender);
                            updateUserInfo(userInfo, 0);
                        }
                    });
                }
                sexDialog.show();
                break;
            case R.id.user_birth_layout:
                birthDialog = new DatePickerDialog(getContext(), userInfo, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(long time) {
                        userInfo.setBirthday(time);
                        userInfo.setBirthdayStr(CommonUtil.longTimeToYearMonthDay(time));
                        updateUserInfo(userInfo, 0);
                    }
                });
                birthDialog.show();
                break;

            case R.id.user_name_layout:
                // A getCanModifyName value of 0 blocks the edit and shows the tip text from the
                // bean instead.
                if (userInfo != null && userInfo.getCanModifyName() == 0) {
                    ToastUtil.getInstance().toast(userInfo.getCanModifyNameTips());
                } else {
                    // Copies the name currently shown into userInfo before handing it over. The
                    // label may hold a name set by UserNameChangedEvent.
                    if (userInfo != null && mUserName != null && mUserName.getText() != null) {
                        userInfo.setUserName(mUserName.getText().toString());
                    }
                    BaseFragment editUserNameFragment = new EditUserNameFragment(userInfo);
                    editUserNameFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), editUserNameFragment);
                }
                break;
            case R.id.icon_layout:
                // Stored in the session before the picker opens, so the flow started from here can
                // read the page it came from.
                UserSession.currentPageParam = pageParam;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        openAvatarPicker();
                    }
                };
                // The same runnable either runs now, when isGrantExternalRW reports access, or is
                // only handed to that call.
                boolean granted = CommonUtil.isGrantExternalRW(getActivity(), true, runnable);
                if (granted) {
                    runnable.run();
                }
                break;

            case R.id.info_layout:
                if (userInfo != null) {
                    BaseFragment userEditInfoFragment = new EditUserInfoFragment(userInfo);
                    userEditInfoFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), userEditInfoFragment);
                }
                break;

            case R.id.avatar_attachment_layout:
                // Only the user id is passed on.
                AvatarEquipFragment avatarEquipFragment = new AvatarEquipFragment(userInfo.getId());
                A13FragmentManager.getInstance().startActivity(getContext(), avatarEquipFragment);
                break;

            case R.id.copy_user_id:
                if (getActivity() != null && userInfo != null) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        // The number is copied as text, for example id 12345 becomes "12345". The
                        // success toast still shows when the clipboard service is null.
                        cm.setText(String.valueOf(userInfo.getId()));
                    }
                    ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                }
                break;
        }
    }

    private void openAvatarPicker() {
        // Opens a picker for one photo, with the camera option, a three-column grid, no preview
        // and no GIFs. Request code 233 ties the result to the check in onActivityResult.
        PhotoPicker.useFinishListener = 0;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setPickType(1)
                .setPreviewEnabled(false)
                .setShowGif(false)
                .b(1)
                .start(getActivity(), UserInfoFragment.this, 233);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent does nothing, so the dialog only appears when
        // photos come back.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 233) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.changing_avatar));
                }
                // Each picked photo is shrunk with getSmallBitmap and saved as a new file. Only
                // the saved copies are uploaded, and only they go into tempPaths.
                List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                List<String> paths = new ArrayList<>();
                for (String str : photos) {
                    Bitmap bitmap = ImageUtils.getSmallBitmap(str);
                    str = SDCardUtil.saveToSdCard(bitmap);
                    tempPaths.add(str);
                    paths.add(str);
                }
                // The callback holds the fragment weakly, so a pending upload does not keep a
                // closed screen in memory.
                UploadCallback callback = new UploadCallback(this);
                ImageLoadManager.getInstance().upLoadImage(paths, callback);
            }
        }
    }

    /**
     * Carries the upload result back to the fragment. Each callback first checks that the fragment
     * still exists, is added and is not detached; otherwise the result is dropped and the dialog
     * is left as it is.
     */
    private static class UploadCallback implements ImageLoadManager.UploadImageListener {

        WeakReference<UserInfoFragment> fragmentRef;

        public UploadCallback(UserInfoFragment fragment) {
            fragmentRef = new WeakReference<UserInfoFragment>(fragment);
        }

        @Override
        public void progress(int position) {

        }

        @Override
        public void success(List<String> paths) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                // Only the first uploaded URL is used: it becomes the avatar and the profile is
                // sent with state 1. A null or empty list only closes the dialog.
                if (fragmentRef.get().userInfo != null && paths != null && paths.size() > 0) {
                    fragmentRef.get().userInfo.setAvatar(paths.get(0));
                    fragmentRef.get().updateUserInfo(fragmentRef.get().userInfo, 1);
                } else {
                    fragmentRef.get().postDismissLoading();
                }
            }
        }

        @Override
        public void fail(String msg) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                fragmentRef.get().postDismissLoading();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        PhotoPicker.clearLastPick(0);

        // Delete the compressed copies of the picked images
        if (tempPaths != null) {
            for (String str : tempPaths) {
                if (!TextUtils.isEmpty(str)) {
                    File file = new File(str);
                    // The result of delete is ignored; a file that cannot be deleted stays on
                    // disk.
                    file.delete();
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNameChangedEvent event) {
        if (event != null && event.userName != null) {
            userInfo.setUserName(event.userName);
            mUserName.setText(event.userName);
        }
    }
}
