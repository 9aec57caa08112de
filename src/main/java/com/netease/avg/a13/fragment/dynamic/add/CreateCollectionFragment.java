/*
 * Lets a user create a collection, or edit an existing one, by entering a title and a description
 * and choosing a cover from a horizontal strip of images, then hands these to AddThemeFragment.
 * onViewCreated fills the shared pictures list: an add tile at index 0, preset image URLs after
 * it, and at most one extra cover at index 1. PicturesAdapter and PictureViewHolder draw that list
 * and move selectedIndex when a tile is tapped, and a picked photo comes back through
 * onActivityResult. The publish button runs click, which validates the title; in create mode the
 * name is then checked with the server before publish runs. EventBus registration in onViewCreated
 * is paired with unregistering in onDestroyView, which also deletes any processed cover file.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CheckCollectionNameBean;
import com.netease.avg.a13.bean.CheckCollectionNameParam;
import com.netease.avg.a13.bean.CollectionDetailBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionRefreshEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One of three constructors sets the mode, and the fields below are shared by view setup, the
 * picture holders and publish.
 */
public class CreateCollectionFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private PicturesAdapter adapter;
    /**
     * Path of the processed cover file created by this fragment, or empty when there is none or
     * the cover is the user's own file; deleted when replaced and in onDestroyView.
     */
    private String coverPath;

    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.detail_edit)
    CommonEditText mDetailEdit;
    @BindView(R.id.edit_num)
    CommonTextView mEditNum;
    @BindView(R.id.edit_num_title)
    CommonTextView mEditNumTitle;
    @BindView(R.id.choose_view)
    RecyclerView mChoseView;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.content_view)
    View mContentView;
    /**
     * Both limits become 150 and 30 in onViewCreated when CommonUtil.areaChange() is true; the
     * input filters, the counters and the length check in click all read them.
     */
    private int detailMaxLength = 100;
    private int titleMaxLength = 20;
    /**
     * Index 0 holds the add-tile marker and later indices hold image paths or URLs; size 6 means
     * presets only, and size 7 means one extra cover sits at index 1.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Position in pictures of the highlighted cover; publish reads index 1 when this is 0, since 0
     * is the add tile.
     */
    private int selectedIndex = 1;
    private boolean fromDraft = false;
    /**
     * Handed to PhotoPicker.clearLastPick in onDestroyView.
     */
    private int pickerState = 0;
    /**
     * Set only by the edit constructor; it supplies the initial title, description, cover and
     * themes.
     */
    private CollectionDetailBean.DataBean collectionDetail;
    /**
     * True only through the detail constructor, even when its bean is null, in which case
     * collectionId stays 0.
     */
    private boolean isEditMode;
    private int collectionId;

    /**
     * In edit mode the page URL carries the id, e.g. collectionId 42 gives
     * "/topic/collection/edit/42"; both modes share the detail type and page type.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (isEditMode) {
            pageParam.setPageName(getString(R.string.edit_collection));
            pageParam.setPageUrl("/topic/collection/edit/" + collectionId);
            pageParam.setPageDetailType("topic_add_collection_edit");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName(getString(R.string.create_collection));
            pageParam.setPageUrl("/topic_create_collection");
            pageParam.setPageDetailType("topic_add_collection_edit");
            pageParam.setPageType("COMMUNITY");
        }
    }

    /**
     * The generated binding routes both the back icon and the publish button here.
     */
    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.publish:
                // The network check runs before any title validation, so the offline toast wins
                // over every other message.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // Spaces are stripped before the emptiness test, so a title of only spaces is
                // rejected; other whitespace such as tabs is not stripped.
                if (mTitleEdit != null && mTitleEdit.getText() != null && mTitleEdit.getText().toString().replaceAll(" ","").length() <= 0) {
                    ToastUtil.getInstance().toast(getString(R.string.title_cannot_be_empty));
                    return;
                }
                // The current limit is passed as the format argument, so the toast shows 20 or 30
                // to match the filter.
                if (mTitleEdit != null && mTitleEdit.getText() != null && mTitleEdit.getText().length() > titleMaxLength) {
                    ToastUtil.getInstance().toast(getString(R.string.the_title_can_contain_up_to_20_characters, String.valueOf(titleMaxLength)));
                    return;
                }

                if (mTitleEdit != null && mTitleEdit.getText() != null) {
                    // Edit mode goes straight to publish without the server name check; create
                    // mode reaches publish only after the server accepts the name.
                    if (isEditMode) {
                        publish();
                    } else {
                        checkNameAndPublish(mTitleEdit.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the name as JSON to the name-check endpoint and continues to publish only on an ok
     * reply.
     */
    public void checkNameAndPublish(String name) {
        CheckCollectionNameParam param = new CheckCollectionNameParam();
        param.setName(name);
        String json = new Gson().toJson(param);
        OkHttpManager.getInstance().postAsyn("http://portal.example/avg-portal-api/topic/collection/name", json, new ResultCallback<CheckCollectionNameBean>() {
            @Override
            public void onResponse(CheckCollectionNameBean bean) {
                // A reply that arrives after the fragment has left its activity is dropped,
                // because getString and publish need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (bean != null && bean.getData() != null) {
                    // An ok value of 1 means the name is free; any other value shows the
                    // name-taken toast.
                    if (bean.getData().getOk() == 1) {
                        publish();
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.this_name_is_already_occu));
                    }
                } else {
                    // Without data, the server's state message is shown if present; otherwise the
                    // reply is ignored.
                    if (bean != null && bean.getState() != null) {
                        ToastUtil.getInstance().toast(bean.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result with request code 233, the code openPhotoPicker launches with,
        // is handled.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == 233) {
                List<String> photos = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null) {
                    if (adapter != null) {
                        if (photos.size() > 0) {
                            // Only the first selected photo is used. The returned path may equal
                            // the picked file itself, which the coverPath assignment below checks.
                            String path = ImageUtils.getCollectionBitmap(photos.get(0), 960, 840);
                            // The picked file is left in place.
                            // From here on only the processed copy at path is referenced.
                            // More than six entries means an earlier cover already sits at index
                            // 1. Its file is deleted only when it is a processed copy, and the
                            // entry dropped, so there is at most one extra cover.
                            if (pictures.size() > 6) {
                                if (pictures.get(1).equals(coverPath)) {
                                    File file = new File(pictures.get(1));
                                    file.delete();
                                }
                                pictures.remove(1);
                            }
                            // Remembered so onDestroyView can delete the processed file. A path
                            // equal to the picked file is the user's own file and is not kept.
                            coverPath = path.equals(photos.get(0)) ? "" : path;
                            // The new cover always goes to index 1 and is selected. For example,
                            // presets only (size 6) becomes size 7 with the photo at 1, and a
                            // second pick replaces that entry, so the size stays 7.
                            pictures.add(1, path);
                            selectedIndex = 1;
                            refreshPictures(pictures);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ValidFragment")
    public CreateCollectionFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pickerState holds the value chosen in onViewCreated.
        PhotoPicker.clearLastPick(pickerState);
        // The selected themes live in a static field shared across instances, so they are emptied
        // when this screen's view goes away.
        if (AddThemeFragment.selectedGameThemes != null) {
            AddThemeFragment.selectedGameThemes.clear();
        }
        // An empty coverPath means there is no processed file to remove.
        if (!TextUtils.isEmpty(coverPath)) {
            File file = new File(coverPath);
            file.delete();
        }
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Limits must be settled before the filters, counters and hint below read them.
        if (CommonUtil.areaChange()) {
            detailMaxLength = 150;
            titleMaxLength = 30;
        }
        // pickerState becomes -1006 only when PhotoPicker.copyFileDir is non-empty at this point;
        // otherwise it stays 0.
        if (!TextUtils.isEmpty(PhotoPicker.copyFileDir)) {
            pickerState = -1006;
        }
        // LengthFilter caps typed and pasted text at the limit.
        InputFilter[] filters1 = {new InputFilter.LengthFilter(detailMaxLength) {
        }};
        mDetailEdit.setFilters(filters1);
        InputFilter[] filters2 = {new InputFilter.LengthFilter(titleMaxLength) {
        }};
        mTitleEdit.setFilters(filters2);

        // Counters start at zero for the current limits.
        mEditNum.setText("0" + "/" + detailMaxLength);
        mEditNumTitle.setText("0" + "/" + titleMaxLength);
        mTitleEdit.setHint(getResources().getString(R.string.enter_a_collection_title_, String.valueOf(titleMaxLength)));

        EventBus.getDefault().register(this);
        // This marker string is drawn as the add tile by PictureViewHolder and is never loaded as
        // an image.
        pictures.add("pic_dynamic_add");
        pictures.add("https://cdn.example/file/6285f7709e15b77ca9300b2eAEyt9Tdg02");
        pictures.add("https://cdn.example/file/6285f7719781de61126445d7W3MIlfC002");
        pictures.add("https://cdn.example/file/6285f772d448e31f4fc96e02u1e9b7ax02");
        pictures.add("https://cdn.example/file/6285f77270d9a9208ca486b9UqIiLHfu02");
        pictures.add("https://cdn.example/file/6285f773d448e36639d83f4a6imJIxdT02");

        // An existing cover that matches a preset is selected in place; e.g. a cover equal to the
        // third URL gives selectedIndex 3. A non-matching, non-empty cover is inserted at 1 (size
        // 7) and selected, and an empty cover selects the first preset.
        if (isEditMode && collectionDetail != null) {
            selectedIndex = 0;
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).equals(collectionDetail.getCover())) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex <= 0) {
                if (!TextUtils.isEmpty(collectionDetail.getCover())) {
                    pictures.add(1, collectionDetail.getCover());
                }
                selectedIndex = 1;
            }
            if (!TextUtils.isEmpty(collectionDetail.getName())) {
                mTitleEdit.setText(collectionDetail.getName());
            }
            if (!TextUtils.isEmpty(collectionDetail.getDescription())) {
                mDetailEdit.setText(collectionDetail.getDescription());
            }
        }
        mDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditNum != null && s != null) {
                    mEditNum.setText(s.length() + "/" + detailMaxLength);
                    // The counter turns to the theme colour within 10 of the limit, e.g. from 90
                    // characters of 100.
                    if (s.length() >= detailMaxLength - 10) {
                        mEditNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mEditNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The publish colour follows the title on every change.
                updatePublishColor();

                if (mEditNumTitle != null && s != null) {
                    mEditNumTitle.setText(s.length() + "/" + titleMaxLength);
                    // The title counter turns to the theme colour one below the limit, e.g. at 19
                    // of 20.
                    if (s.length() >= titleMaxLength - 1) {
                        mEditNumTitle.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mEditNumTitle.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChoseView.setLayoutManager(layoutManager);
        // The adapter is created only after pictures holds its initial entries, and
        // refreshPictures needs it set.
        adapter = new PicturesAdapter(getActivity());
        mChoseView.setAdapter(adapter);
        refreshPictures(pictures);
        updatePublishColor();

        // On release anywhere in the content area, the description gets focus and the keyboard
        // opens if it seems closed; returning false lets the touch reach other handlers.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDetailEdit.setFocusable(true);
                    mDetailEdit.setFocusableInTouchMode(true);
                    mDetailEdit.requestFocus();
                    if (!isKeyboardShown()) {
                        CommonUtil.showSoftInput(mDetailEdit, getActivity());
                    }
                }
                return false;
            }
        });

        // Only the counter for the focused field is visible, so focusing the title hides the
        // description counter.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEditNumTitle.setVisibility(View.VISIBLE);
                    mEditNum.setVisibility(View.GONE);
                }
            }
        });

        // Focusing the description shows its counter and hides the title counter.
        mDetailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEditNum.setVisibility(View.VISIBLE);
                    mEditNumTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Multiplies before the integer division; e.g. a 1920 decor height gives 1280, so a visible
     * bottom of 1100 counts as keyboard shown and 1920 does not.
     */
    private boolean isKeyboardShown() {
        int decorViewHeight = getActivity().getWindow().getDecorView().getHeight();
        // 获得该 window 窗口应用区域，一般等于 window 窗口高度，在分屏模式下表示用户实际能够执行操作的界面高度
        Rect windowDisplayFrame = new Rect();
        // 根据 DecorView 获取应用区域，这里 r 就是 window 窗口的应用区大小
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(windowDisplayFrame);
        // 应用区底部高于整体高度的 2/3 时，认为软键盘已打开
        return decorViewHeight * 2 / 3 > windowDisplayFrame.bottom;
    }

    @SuppressLint("ValidFragment")
    public CreateCollectionFragment(boolean fromDraft) {
        this.fromDraft = fromDraft;
    }

    @SuppressLint("ValidFragment")
    public CreateCollectionFragment(CollectionDetailBean.DataBean detailBean) {
        this.collectionDetail = detailBean;
        this.isEditMode = true;
        if (detailBean != null) {
            collectionId = detailBean.getId();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_collection_layout, container, false);
    }

    /**
     * Shows the list handed over by refreshPictures, with no paging, header, footer or item
     * deletion.
     */
    class PicturesAdapter extends BasePageRecyclerViewAdapter<String> {

        public PicturesAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.add_collection_pic_item, parent, false);
            PictureViewHolder holder = new PictureViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof PictureViewHolder) {
                // The size is passed so the holder can give the last item its end margin.
                String path = data.get(position);
                ((PictureViewHolder) holder).bind(path, position, data.size());
            }
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int deletePosition) {

        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }


    }

    /**
     * Replaces the adapter's contents with the given list and redraws everything; the adapter must
     * already exist, which onActivityResult checks before calling.
     */
    private void refreshPictures(List<String> pictures) {
        if (!isAdded() || pictures == null) {
            return;
        }
        adapter.clearData();

        adapter.addData(pictures);

        adapter.notifyDataSetChanged();
    }

    /**
     * Any character, spaces included, highlights the button, while click still rejects titles made
     * only of spaces.
     */
    private void updatePublishColor() {
        if (mTitleEdit != null && !TextUtils.isEmpty(mTitleEdit.getText().toString())) {
            mPublish.setTextColor(Color.parseColor("#FF4958"));
        } else {
            mPublish.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    class PictureViewHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        ImageView maskView;
        ImageView chosenView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            imageView = itemView.findViewById(R.id.img);
            maskView = itemView.findViewById(R.id.img_mask);
            chosenView = itemView.findViewById(R.id.choosed);
        }

        public void bind(String path, int position, final int size) {
            // A detached fragment or missing adapter skips binding entirely.
            if (TextUtils.isEmpty(path) || imageView == null || !isAdded() || adapter == null) {
                return;
            }
            // Holders are reused, so the mask and check mark are reset before only the selected
            // non-add item shows them.
            chosenView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            if (path.equals("pic_dynamic_add")) {
                imageView.setImageResource(R.drawable.create_collction_add);
            } else {
                if (selectedIndex == position) {
                    chosenView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.VISIBLE);
                }

                if (getActivity() != null) {
                    Glide.with(getActivity()).load(path).into(imageView);
                }
            }



            // The first item gets a 12 left margin, the last a 12 right margin, and the others 6.5
            // on the right, all via sp2px; with 7 items, item 6 gets 12 on the right.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentView.getLayoutParams();
            if (position == 0) {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 12f);
            } else {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 0f);
            }

            if (position == size - 1) {
                params.rightMargin = CommonUtil.sp2px(getActivity(), 12f);
            } else {
                params.rightMargin = CommonUtil.sp2px(getActivity(), 6.5f);
            }
            contentView.setLayoutParams(params);
            // Captures this bind's path and position. The add tile opens the picker only when
            // storage permission is granted; any other tile becomes the selection and the whole
            // list redraws to move the mark.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (path.equals("pic_dynamic_add")) {
                        if (CommonUtil.isGrantExternalRW(getActivity())) {
                            openPhotoPicker();
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.app_reading_access_not_un));
                        }
                    } else {
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Picks a single photo with the camera option, three columns, no preview and no GIFs; the
     * result returns to this fragment's onActivityResult with request code 233.
     */
    private void openPhotoPicker() {
        if (getActivity() != null) {
            // PhotoPicker.useFinishListener is reset to 0 before each launch.
            PhotoPicker.useFinishListener = 0;
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setGridColumnCount(3)
                    .setPickType(2)
                    .setPreviewEnabled(false)
                    .setShowGif(false)
                    .start(getActivity(), this, 233);
        }
    }

    public void publish() {
        // Maps selectedIndex to a cover, with 0 reading index 1; e.g. size 7 with selectedIndex 4
        // gives pictures.get(4), and size 6 with selectedIndex 0 gives the first preset.
        String cover = "";
        if (pictures.size() > 6) {
            if (selectedIndex == 0 || selectedIndex == 1) {
                cover = pictures.get(1);
            } else {
                cover = pictures.get(selectedIndex);
            }
        } else {
            if (selectedIndex == 0) {
                cover = pictures.get(1);
            } else {
                cover = pictures.get(selectedIndex);
            }
        }
        if (!isAdded() || mDetailEdit == null) {
            return;
        }


        // The collection's themes are converted to the bean type AddThemeFragment takes, skipping
        // null entries; in create mode the list stays empty.
        List<SearchTopicThemeBean.DataBean.ListBean> themeList = new ArrayList<>();
        if (collectionDetail != null && collectionDetail.getThemes() != null) {
            for (CollectionDetailBean.DataBean.ThemesBean themesBean : collectionDetail.getThemes()) {
                if (themesBean == null) {
                    continue;
                }
                SearchTopicThemeBean.DataBean.ListBean bean = new SearchTopicThemeBean.DataBean.ListBean();
                bean.setId(themesBean.getId());
                bean.setName(themesBean.getName());
                bean.setGameId(themesBean.getGameId());
                themeList.add(bean);

            }
        }
        // Passes the id (0 in create mode), the title, the description, the cover and the mode,
        // with this page as the source.
        A13FragmentManager.getInstance().startActivity(getActivity(), new AddThemeFragment(collectionId, mTitleEdit.getText().toString(), mDetailEdit.getText().toString(), cover, isEditMode, themeList).setFromPage(pageParam));
    }

    /**
     * Closes this screen on the main thread whenever a CollectionRefreshEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

}
