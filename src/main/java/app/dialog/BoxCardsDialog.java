/*
 * Shows the cards from an opened box as a grid of three cards per row, with a frame animation
 * played over it before the grid fades in. The caller passes in the box data and a confirm
 * listener. onCreate sizes the window, fills the adapter and starts the frame animation. It then
 * posts two delayed tasks on a Handler: one fades the content in and one hides the effect image.
 * CardAdapter only decides how many rows there are. Each CardViewHolder reads its up to three
 * cards straight from the dialog's boxData, so boxData and the adapter's list must hold the same
 * items. dismiss() removes any tasks that are still pending.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.OpenFuDaiBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BoxCardsDialog extends Dialog {

    private Activity             activity;
    private OpenFuDaiBean        boxData;
    /**
     * Counts rows from its own list, filled by addData in onCreate; the row contents come from
     * boxData instead.
     */
    private CardAdapter          adapter;
    private RecyclerView         recyclerView;
    private LinearLayoutManager  layoutManager;
    private CommonTextView       okButton;
    /**
     * Called by the OK button with this dialog; the button does not dismiss on its own, so closing
     * is left to the listener.
     */
    private BoxConfirmListener   listener;
    private ImageView            effectImage;
    private AnimationDrawable    boxAnimation;
    private View                 contentView;
    private ObjectAnimator       fadeAnimator;
    /**
     * Created in onCreate. It stays null if dismiss() runs before that, which is why dismiss()
     * checks it.
     */
    private Handler              handler;
    private Runnable             hideEffectTask;
    private Runnable             startAnimTask;

    /**
     * data may be null or hold no cards; onCreate checks this and dismisses instead of building
     * the grid.
     */
    public BoxCardsDialog(Activity act, OpenFuDaiBean data, BoxConfirmListener lis) {
        super(act);
        this.activity = act;
        this.boxData = data;
        this.listener = lis;
    }

    @Override
    public void dismiss() {
        // Removing both posted tasks keeps the fade and the hide step from running on views of a
        // dialog that is already closed.
        super.dismiss();
        if (handler != null && hideEffectTask != null) {
            handler.removeCallbacks(hideEffectTask);
        }
        if (handler != null && startAnimTask != null) {
            handler.removeCallbacks(startAnimTask);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_more_page_dialog);
        Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is forced to the full display width; the height keeps whatever the window
        // attributes already held.
        p.width = display.getWidth();
        getWindow().setAttributes(p);     //设置生效
        // Dims the activity behind to 70% and makes the window background transparent, so only the
        // layout's own drawing shows.
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);

        // Clicking OK only notifies the listener; if no listener was given, the button does
        // nothing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.ok(BoxCardsDialog.this);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CardAdapter(activity);
        recyclerView.setAdapter(adapter);

        contentView = findViewById(com.GoRefresh.R.id.content);
        effectImage = (ImageView) findViewById(R.id.te_xiao);

        // Tapping this view closes the dialog directly, with no listener call.
        findViewById(R.id.ccc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null bean, a null list or an empty list all end in dismiss(), so no rows are built.
        if(boxData == null || boxData.getData() == null || boxData.getData().size() == 0) {
            dismiss();
        } else {

            boxData.setData(boxData.getData());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            List<OpenFuDaiBean.DataBean> data = new ArrayList<>();
            // The list's height grows in steps with the card count. 1 to 3 cards (one row) keep
            // the layout's height, 4 to 6 cards get 252 sp in pixels, and more than 6 get 340 sp
            // in pixels. The second check overrides the first, so 7 cards end at 340.
            if(boxData.getData().size() > 3) {
                layoutParams.height = CommonUtil.sp2px(activity, 252);
            }
            if(boxData.getData().size() > 6) {
                layoutParams.height = CommonUtil.sp2px(activity, 340);
            }
            recyclerView.setLayoutParams(layoutParams);

            // Fills the adapter's list so that getItemCount sees the same number of cards that
            // bindRow later reads from boxData.
            adapter.addData(boxData.getData());
        }

        // Fades contentView from fully transparent to opaque over 600 ms. It is only started by
        // startAnimTask, 1100 ms after onCreate.
        fadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        fadeAnimator.setDuration(600);
        Resources res = activity.getResources();
        boxAnimation =(AnimationDrawable) res.getDrawable(R.drawable.open_box_ani);
        effectImage.setImageDrawable(boxAnimation);
        effectImage.setClickable(false);
        // The frame animation starts at once, so it plays over the grid while the content is still
        // waiting for its fade.
        boxAnimation.start();

        // The Handler and both tasks are fields so that dismiss() can remove the tasks later. The
        // try/catch blocks swallow any error thrown while a task touches the views.
        handler = new Handler();
        hideEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (effectImage != null) {
                        effectImage.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        };

        startAnimTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (fadeAnimator != null) {
                        fadeAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };

        // Timeline: the fade starts at 1100 ms and is opaque at 1700 ms; the effect image is
        // hidden at 2400 ms, after the fade has finished.
        handler.postDelayed(startAnimTask, 1100);
        handler.postDelayed(hideEffectTask, 2400);
    }

    /**
     * Paged adapter set up with no header, no footer and no "more" row. Every position is one row
     * of up to three cards.
     */
    private class CardAdapter extends BasePageRecyclerViewAdapter<OpenFuDaiBean.DataBean> {

        public CardAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 1) {
                View v = inflater.inflate(R.layout.show_page_item_3, parent, false);
                return new CardViewHolder(v);
            } else {
                View v = inflater.inflate(R.layout.show_page_item_3, parent, false);
                return new CardViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Only CardViewHolder rows are bound; any other holder type is left as it is.
            if(holder instanceof CardViewHolder) {
                ((CardViewHolder) holder).bindRow(position);
            }
        }

        // Three cards per row
        @Override
        public int getItemCount() {
            // Rounds up to whole rows: 6 cards give 6 / 3 = 2 rows, and 7 cards give 7 / 3 + 1 = 3
            // rows. The last row then holds the single leftover card.
            if (data == null) {
                return 0;
            }

            int data_size = data.size();
            if (data_size % 3 == 0) {
                return data.size() / 3;
            } else {
                return data.size() / 3 + 1;
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    /**
     * Holds the three card slots of one row. Each slot has a container, a cover view and a name
     * label, numbered left to right.
     */
    private class CardViewHolder extends BaseRecyclerViewHolder {

        View cardLayout1;
        View cardLayout2;
        View cardLayout3;
        PageCardView cover1;
        PageCardView cover2;
        PageCardView cover3;
        CommonTextView name1;
        CommonTextView name2;
        CommonTextView name3;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardLayout1 = itemView.findViewById(R.id.item_1);
            cardLayout2 = itemView.findViewById(R.id.item_2);
            cardLayout3 = itemView.findViewById(R.id.item_3);
            cover1 = (PageCardView) itemView.findViewById(R.id.image_1);
            cover2 = (PageCardView) itemView.findViewById(R.id.image_2);
            cover3 = (PageCardView) itemView.findViewById(R.id.image_3);
            name1 = (CommonTextView) itemView.findViewById(R.id.card_name_1);
            name2 = (CommonTextView) itemView.findViewById(R.id.card_name_2);
            name3 = (CommonTextView) itemView.findViewById(R.id.card_name_3);
        }

        public void bindRow(int pos) {

            // A recycled holder may still show cards or listeners from an earlier row, so every
            // slot is hidden and cleared before this row's cards are shown.
            cardLayout1.setVisibility(View.GONE);
            cardLayout2.setVisibility(View.GONE);
            cardLayout3.setVisibility(View.GONE);

            cardLayout1.setOnClickListener(null);
            cardLayout2.setOnClickListener(null);
            cardLayout3.setOnClickListener(null);

            // Without box data, the row stays fully hidden.
            if (boxData == null || boxData.getData() == null) {
                return;
            }

            // A row is full when its last index, pos * 3 + 2, exists. With 7 cards, row 1 needs (1
            // + 1) * 3 = 6 <= 7, so it shows indices 3, 4 and 5. Each card is copied into a
            // CardsBean because bindCard takes that type.
            if ((pos + 1) * 3 <= boxData.getData().size()) {
                cardLayout1.setVisibility(View.VISIBLE);
                cardLayout2.setVisibility(View.VISIBLE);
                cardLayout3.setVisibility(View.VISIBLE);

                GameBoxBean.DataBean.BoxesBean.CardsBean cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cover.setId(boxData.getData().get(pos * 3).getId());
                cover.setCover(boxData.getData().get(pos * 3).getCover());
                cover.setFileType(boxData.getData().get(pos * 3).getFileType());
                cover.setProperty(boxData.getData().get(pos * 3).getProperty());
                cover1.bindCard(cover, 96);
                cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cover.setId(boxData.getData().get(pos * 3 + 1).getId());
                cover.setCover(boxData.getData().get(pos * 3 + 1).getCover());
                cover.setFileType(boxData.getData().get(pos * 3 + 1).getFileType());
                cover.setProperty(boxData.getData().get(pos * 3 + 1).getProperty());
                cover2.bindCard(cover, 96);
                cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cover.setId(boxData.getData().get(pos * 3 + 2).getId());
                cover.setCover(boxData.getData().get(pos * 3 + 2).getCover());
                cover.setFileType(boxData.getData().get(pos * 3 + 2).getFileType());
                cover.setProperty(boxData.getData().get(pos * 3 + 2).getProperty());
                cover3.bindCard(cover, 96);
                name1.setText(boxData.getData().get(pos * 3).getName());
                name2.setText(boxData.getData().get(pos * 3 + 1).getName());
                name3.setText(boxData.getData().get(pos * 3 + 2).getName());
            } else {
                // Partial last row with two cards: with 8 cards, row 2 has 2 * 3 + 2 = 8, so it
                // shows indices 6 and 7.
                if (pos * 3 + 2 == boxData.getData().size()) {
                    cardLayout1.setVisibility(View.VISIBLE);
                    cardLayout2.setVisibility(View.VISIBLE);

                    GameBoxBean.DataBean.BoxesBean.CardsBean cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cover.setId(boxData.getData().get(pos * 3).getId());
                    cover.setCover(boxData.getData().get(pos * 3).getCover());
                    cover.setFileType(boxData.getData().get(pos * 3).getFileType());
                    cover.setProperty(boxData.getData().get(pos * 3).getProperty());
                    cover1.bindCard(cover, 96);
                    cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cover.setId(boxData.getData().get(pos * 3 + 1).getId());
                    cover.setCover(boxData.getData().get(pos * 3 + 1).getCover());
                    cover.setFileType(boxData.getData().get(pos * 3 + 1).getFileType());
                    cover.setProperty(boxData.getData().get(pos * 3 + 1).getProperty());
                    cover2.bindCard(cover, 96);
                    name1.setText(boxData.getData().get(pos * 3).getName());
                    name2.setText(boxData.getData().get(pos * 3 + 1).getName());
                } else {
                    // Otherwise exactly one card is left: with 7 cards, row 2 shows only index 6.
                    cardLayout1.setVisibility(View.VISIBLE);

                    GameBoxBean.DataBean.BoxesBean.CardsBean cover = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cover.setId(boxData.getData().get(pos * 3).getId());
                    cover.setCover(boxData.getData().get(pos * 3).getCover());
                    cover.setFileType(boxData.getData().get(pos * 3).getFileType());
                    cover.setProperty(boxData.getData().get(pos * 3).getProperty());
                    cover1.bindCard(cover, 96);
                    name1.setText(boxData.getData().get(pos * 3).getName());
                }
            }
        }

    }

    /**
     * Receives the dialog itself, so the caller can dismiss it once it has handled the
     * confirmation.
     */
    public interface BoxConfirmListener {
        public void ok(Dialog dialog);
    }

    /**
     * Adds nothing beyond the base show().
     */
    @Override
    public void show() {
        super.show();
    }

}
