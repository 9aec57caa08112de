/*
 * Shows a back button, a help link and a grid of boxes taken from a GameBoxBean.DataBean, three
 * boxes to a row. The box data and an image size come in through the two-argument constructor.
 * onViewCreated then posts a runnable on the handler inherited from BaseFragment. When it runs,
 * that runnable inflates one row view for every three boxes and adds each row to the LinearLayout
 * that ButterKnife binds. Tapping a box opens CardBoxDetailFragment for that box's id.
 * onDestroyView removes the pending runnable.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class GameBoxFragment extends BaseFragment {
    @BindView(R.id.fudai_layout)
    LinearLayout mFuDaiLayout;
    /**
     * Source of every box shown. It stays null after the no-argument constructor, and in that case
     * populateBoxes only hides the loading view and returns.
     */
    private GameBoxBean.DataBean boxData;
    /**
     * Kept so that onDestroyView can remove the exact callback that onViewCreated posted.
     */
    private Runnable boxRunnable;
    private LayoutInflater fuDaiInflater;
    /**
     * Passed unchanged to ImageLoadManager for every box image.
     */
    private int imageSize;

    @SuppressLint("ValidFragment")
    public GameBoxFragment(GameBoxBean.DataBean boxData, int imageSize) {
        this.boxData = boxData;
        this.imageSize = imageSize;
    }

    /**
     * Leaves boxData null and imageSize zero, so this fragment shows no boxes.
     */
    @SuppressLint("ValidFragment")
    public GameBoxFragment() {

    }

    @OnClick({R.id.ic_back, R.id.game_box_tips})
    public void click(View view) {
        // The generated binding class wires both ids to this method. The back id pops this
        // fragment. The tips id opens an H5PageFragment on the help page and passes this
        // fragment's pageParam as its from-page.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.game_box_tips:
                BaseFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://help.example/appHelp/luckyBagIntroduce.html"), true);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both checks are needed because boxRunnable only exists once onViewCreated has run.
        // Removing it stops populateBoxes from running after the view is destroyed.
        if (handler != null && boxRunnable != null) {
            handler.removeCallbacks(boxRunnable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_boxs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boxRunnable = new Runnable() {
            @Override
            public void run() {
                populateBoxes();
            }
        };
        // Inflater built from the activity and reused for every row in populateBoxes.
        fuDaiInflater = LayoutInflater.from(getActivity());
        // Posting defers row building until after onViewCreated has returned, instead of running
        // it inline.
        handler.post(boxRunnable);
    }

    private void populateBoxes() {
        // The posted callback can run after the fragment has left its activity. The rows need
        // getActivity for inflation and image loading, so it returns early in that case.
        if (!isAdded() || isDetached()) {
            return;
        }
        // The loading state ends even when there are no boxes, because the empty check comes after
        // this call.
        hideLoadingNow();

        if (boxData == null || boxData.getBoxes() == null || boxData.getBoxes().size() <= 0) {
            return;
        }
        // boxes are laid out in rows of three
        int size = boxData.getBoxes().size();
        // Ceiling of size / 3. For 7 boxes, 7/3+1 is 3 and 7%3 is 1, so 3 rows remain. For 6
        // boxes, 6/3+1 is 3, then it drops to 2 because a third row would be empty.
        int count = size / 3 + 1;
        if (size % 3 == 0)
            count--;
        int resultSize = size;
        for (int i = 0; i < count; i++) {
            View view = fuDaiInflater.inflate(R.layout.fudai_item_3, mFuDaiLayout, false);
            RoundImageView image1 = (RoundImageView) view.findViewById(R.id.card_image_1);
            RoundImageView image2 = (RoundImageView) view.findViewById(R.id.card_image_2);
            RoundImageView image3 = (RoundImageView) view.findViewById(R.id.card_image_3);
            CommonTextView text1 = (CommonTextView) view.findViewById(R.id.text_1);
            CommonTextView text2 = (CommonTextView) view.findViewById(R.id.text_2);
            CommonTextView text3 = (CommonTextView) view.findViewById(R.id.text_3);
            View bottom = (View) view.findViewById(R.id.list_bottom);
            // Only the last row shows its bottom view.
            if (i == count - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            int index = i * 3;
            int resultIndex;
            // Counts how many slots of this row have a box. With 7 boxes the third row starts at
            // index 6. 7 is not >= 9 and not >= 8, so only slot one is filled.
            if (resultSize >= index + 3) {
                resultIndex = 3;
            } else if (resultSize >= index + 2) {
                resultIndex = 2;
            } else {
                resultIndex = 1;
            }
            // Captured by the click listeners, which look up the box at row * 3 plus their slot at
            // the moment of the tap.
            final int row = i;
            image1.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
            text1.setText(boxData.getBoxes().get(index).getName());
            ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(index).getId(), imageSize, image1);
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(row * 3).getId()));
                }
            });
            // Slots two and three are only filled, shown and made clickable when enough boxes
            // remain. Otherwise their visibility is whatever the row layout gives them.
            if (resultIndex > 1) {
                image2.setVisibility(View.VISIBLE);
                text2.setVisibility(View.VISIBLE);
                text2.setText(boxData.getBoxes().get(index + 1).getName());
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(index + 1).getId(), imageSize, image2);
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(row * 3 + 1).getId()));
                    }
                });
            }
            if (resultIndex > 2) {
                image3.setVisibility(View.VISIBLE);
                text3.setVisibility(View.VISIBLE);
                text3.setText(boxData.getBoxes().get(index + 2).getName());
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(index + 2).getId(), imageSize, image3);
                image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(row * 3 + 2).getId()));
                    }
                });
            }

            // Rows are appended in order below any views already in the layout.
            mFuDaiLayout.addView(view);
        }
    }
}
