// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. The picker screen: a bar (back, "done n/max") over the photo grid; the preview opens above
// the grid. Done returns the picked paths as SELECTED_PHOTOS, also keeps them in PhotoPicker.lastPickedPaths,
// and calls PhotoPicker.finishListener when PhotoPicker.useFinishListener is 1.
package me.iwf.photopicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class PhotoPickerActivity extends FragmentActivity {

    /** MD5 of the picked files by position, filled by the app for the files it is sending. */
    public static final Map<Integer, String> mCurrentMd5Cache = new HashMap<>();

    public PhotoPickerFragment pickerFragment;
    private LinearLayout titleBar;
    private TextView doneButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        maxCount = options.getInt(PhotoPicker.EXTRA_MAX_COUNT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.BLACK);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new TextView(this);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        titleBar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pickerFragment = PhotoPickerFragment.newInstance(options);
        getSupportFragmentManager().beginTransaction().add(container.getId(), pickerFragment).commitNow();
        updateTitleDoneItem();
    }

    /** Shows the preview above the grid; back returns to the grid. */
    public void showPreview(Fragment previewFragment) {
        View container = (View) pickerFragment.requireView().getParent();
        getSupportFragmentManager().beginTransaction().add(container.getId(), previewFragment)
                .addToBackStack(null).commit();
    }

    /** Shows the bar when it is hidden and hides it when it is shown. */
    public void showControlView() {
        titleBar.setVisibility(titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The done button shows the count picked; it is off while nothing is picked. */
    public void updateTitleDoneItem() {
        int count = pickerFragment == null || pickerFragment.getPhotoGridAdapter() == null ? 0
                : pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths().size();
        doneButton.setText("OK (" + count + "/" + maxCount + ")");
        doneButton.setEnabled(count > 0);
        doneButton.setAlpha(count > 0 ? 1f : 0.5f);
    }

    private void finishWithResult() {
        ArrayList<String> selected = new ArrayList<>(pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths());
        PhotoPicker.lastPickedPaths = new ArrayList<>(selected);
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        if (PhotoPicker.useFinishListener == 1 && PhotoPicker.finishListener != null) {
            PhotoPicker.finishListener.finish();
        }
        finish();
    }
}
