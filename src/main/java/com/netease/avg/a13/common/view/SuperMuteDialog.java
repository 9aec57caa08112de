/*
 * Lets the user choose how long to mute or block another user, then sends the request through
 * UserLikeManager. onCreate fills a fixed list of eight durations in days, with -1 as the first
 * entry, and shows them in a grid backed by DurationAdapter. Clicking a cell stores its index in
 * selectedIndex and redraws the grid to move the selection. The OK button dismisses and then calls
 * userMute when action equals the mute string, and userBlock otherwise.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SuperMuteDialog extends Dialog {
    private CommonTextView cancelButton, okButton, titleText;
    private MyGridView gridView;
    private DurationAdapter durationAdapter;
    private List<Integer> durations = new ArrayList<>();
    /**
     * Starts at 0, so the permanent option is chosen unless the user picks another cell.
     */
    private int selectedIndex = 0;
    private Activity activity;
    private int currentUserId;
    private int targetUserId;
    /**
     * Used both as part of the visible labels and as the switch between mute and block on OK, so
     * it must equal the mute string exactly for the mute path to run.
     */
    private String action;
    private UserLikeManager.UserLikeManagerListener listener;

    /**
     * The context must be an Activity, because every constructor casts it.
     */
    public SuperMuteDialog(Context context, int targetId, int currentUserId) {
        super(context);
        this.activity = (Activity) context;
        this.targetUserId = targetId;
        this.currentUserId = currentUserId;
        this.action = getContext().getString(R.string.mute);
    }

    public SuperMuteDialog(Context context, int targetId, int currentUserId, String action) {
        super(context);
        this.activity = (Activity) context;
        this.targetUserId = targetId;
        this.currentUserId = currentUserId;
        this.action = action;
    }

    public SuperMuteDialog(Context context, int targetId, int currentUserId, String action,
        UserLikeManager.UserLikeManagerListener listener) {
        super(context);
        this.activity = (Activity) context;
        this.targetUserId = targetId;
        this.currentUserId = currentUserId;
        this.action = action;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.super_mute_dialog);
        // The first entry, -1, goes with the permanent label in the grid; the others are shown as
        // a number of days.
        durations.add(-1);
        durations.add(1);
        durations.add(2);
        durations.add(3);
        durations.add(5);
        durations.add(8);
        durations.add(15);
        durations.add(30);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);
        titleText = findViewById(R.id.title);
        gridView = findViewById(R.id.grid_view);
        durationAdapter = new DurationAdapter();
        gridView.setAdapter(durationAdapter);
        titleText.setText(action + getContext().getString(R.string.time_1));
        CommonUtil.boldText(titleText);
        CommonUtil.setGradientBackground(cancelButton, activity, 50, "#95A1BF");
        CommonUtil.setGradientBackground(okButton, activity, 50, "#FF4958");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The two calls take their user ids in opposite order: userMute gets the current
                // user first, and userBlock gets the target first. Both send
                // durations.get(selectedIndex), so the default selection sends -1.
                if (action.equals(getContext().getString(R.string.mute))) {
                    UserLikeManager.getInstance()
                        .userMute(currentUserId, targetUserId, true, durations.get(selectedIndex), listener);
                } else {
                    UserLikeManager.getInstance()
                        .userBlock(targetUserId, currentUserId, durations.get(selectedIndex), true, listener);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    class DurationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at 8 to match the eight values added in onCreate; changing the list means
            // changing this count too.
            return 8;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            DurationViewHolder holder;
            // Reuses a recycled cell and its holder through the view tag, so the holder lookup is
            // only done when a cell is first inflated.
            if (view == null) {
                holder = new DurationViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.super_mute_dialog_item, null);
                holder.dayText = view.findViewById(R.id.day);
                view.setTag(holder);
            } else {
                holder = (DurationViewHolder) view.getTag();
            }

            // Cell 0 shows the permanent string followed by the action; any other cell shows its
            // value and the days string, so cell 4 shows "5" followed by the days string.
            if (i == 0) {
                holder.dayText.setText(getContext().getString(R.string
                    .permanent) + action);
            } else {
                holder.dayText.setText(String.valueOf(durations.get(i)) + getContext().getString(R.string.days));
            }
            if (selectedIndex == i) {
                holder.dayText.setSelected(true);
            } else {
                holder.dayText.setSelected(false);
            }
            // Each click stores the cell's index and calls notifyDataSetChanged, which redraws
            // every cell so that only the new one has setSelected(true).
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = i;
                    durationAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        class DurationViewHolder {
            public CommonTextView dayText;
        }
    }
}
