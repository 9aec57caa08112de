/*
 * Shows a swipeable preview of photos with a strip of thumbnails of the photos selected in the
 * picker grid. Paths and the start page arrive through newInstance arguments and feed a
 * PhotoPreviewPagerAdapter. Selection is not stored here: it is read from and written to the
 * hosting PhotoPickerActivity's grid adapter. refreshCheckState then copies it into selectedPaths,
 * the list the thumbnail adapter shows. View creation, page changes and check-box taps all end in
 * refreshCheckState, which keeps the check mark, the selection number and the strip in step with
 * the current page.
 */
package me.iwf.photopicker.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.a13.base.view.CommonTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PhotoPreviewPagerAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.PathUtils;

public class ImagePreviewFragment extends Fragment {
    private PhotoPreviewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * The same list object is held by pagerAdapter, so changes made here are seen by the pager.
     */
    private ArrayList<String> pagerPaths;
    /**
     * Position of the page on screen, updated by the page listener. It picks both the check state
     * and the grid photo to toggle.
     */
    private int currentIndex = 0;
    private RecyclerView thumbnailList;
    private View checkLayout;
    private View checkedLayout;
    private ImageView checkStatus;
    private CommonTextView checkStatusText;
    /**
     * Shared by reference with thumbnailAdapter, so it is refilled in place and never reassigned.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private MyRecycleAdapter thumbnailAdapter;
    public static ImagePreviewFragment newInstance(List<String> paths, int position) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putStringArray("PATHS", paths.toArray(new String[paths.size()]));
        args.putInt("ARG_CURRENT_ITEM", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order of selectedPaths is the grid's selection order, and the badge number comes from
     * it. For example, if the current page is the second selected path, checkedIndex is 1, the
     * badge reads "2" and the strip scrolls to that thumbnail. Any exception, such as a host that
     * is not a PhotoPickerActivity or a call before the views exist, is swallowed and the rest of
     * the update is skipped.
     */
    private void refreshCheckState(){
        List<String> currentSelectedPaths = new ArrayList<>();
        try {
            currentSelectedPaths = ((PhotoPickerActivity)getActivity()).pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
            selectedPaths.clear();
            if (currentSelectedPaths!=null)
                selectedPaths.addAll(currentSelectedPaths);
            thumbnailAdapter.notifyDataSetChanged();
            if (selectedPaths.size() <= 0) {
                thumbnailList.setVisibility(View.GONE);
            } else {
                thumbnailList.setVisibility(View.VISIBLE);
            }
            int checkedIndex = selectedPaths.indexOf(pagerPaths.get(currentIndex));
            if (checkedIndex >= 0) {
                checkStatus.setImageResource(R.drawable.__picker_checkbox_marked);
                checkStatusText.setText(String.valueOf(checkedIndex + 1));
                thumbnailList.scrollToPosition(checkedIndex);
            } else {
                checkStatus.setImageResource(R.drawable.__picker_checkbox_n);
                checkStatusText.setText("");
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list is made even without arguments, so pagerAdapter never gets null and
        // getCount works.
        pagerPaths = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            String[] paths = args.getStringArray("PATHS");
            pagerPaths.clear();
            if (paths != null) {
                pagerPaths = new ArrayList<>(Arrays.asList(paths));
            }
            currentIndex = args.getInt("ARG_CURRENT_ITEM");
        }
        // Using this fragment's own Glide manager ties the pager's image loads to this fragment's
        // lifecycle.
        pagerAdapter = new PhotoPreviewPagerAdapter(Glide.with(this), pagerPaths);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_photos);
        thumbnailList = (RecyclerView)rootView.findViewById(R.id.list);
        checkLayout = rootView.findViewById(R.id.check_layout);
        checkStatus = (ImageView)rootView.findViewById(R.id.check_status);
        checkStatusText = (CommonTextView)rootView.findViewById(R.id.check_status_text);
        checkedLayout = rootView.findViewById(R.id.checked_layout);
        viewPager.setAdapter(pagerAdapter);
        // The start page is set before the listener is added, so this jump does not call
        // refreshCheckState. The call at the end of onCreateView covers the first page.
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to five pages on each side of the current one alive, so nearby photos stay
        // loaded while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                refreshCheckState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    List<Photo> currentPhotos = ((PhotoPickerActivity)getActivity()).pickerFragment.getPhotoGridAdapter().getCurrentPhotos();
                    ((PhotoPickerActivity)getActivity()).pickerFragment.getPhotoGridAdapter().toggleSelection(currentIndex, currentPhotos.get(currentIndex));
                    refreshCheckState();
                } catch (Exception e) {

                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(linearLayoutManager);
        thumbnailAdapter = new MyRecycleAdapter(getActivity(), selectedPaths);
        thumbnailList.setAdapter(thumbnailAdapter);
        // Must come last, because it needs thumbnailAdapter and all the views found above.
        refreshCheckState();
        return rootView;
    }

    public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.PreviewViewHolder> {
        private View itemLayout;
        private Context context;
        private List<String> paths;

        public MyRecycleAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onBindViewHolder(MyRecycleAdapter.PreviewViewHolder holder, final int position) {
            try {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop().override(200, 200).error(R.drawable.__picker_ic_photo_black_48dp);
                Uri uri = PathUtils.pathToUri(paths.get(position));
                Glide.with(ImagePreviewFragment.this).setDefaultRequestOptions(requestOptions).asBitmap().load(uri).thumbnail(0.1f).into(holder.coverImage);
                // The mask marks the thumbnail whose path is on screen in the pager.
                if (paths.get(position).equals(pagerPaths.get(currentIndex))) {
                    holder.maskImage.setVisibility(View.VISIBLE);
                } else {
                    holder.maskImage.setVisibility(View.GONE);
                }
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps to the last page holding this path. A path not in the pager gives
                        // -1, which falls back to the first page.
                        int lastIndex = pagerPaths.lastIndexOf(paths.get(position));
                        if (lastIndex <= 0) {
                            lastIndex = 0;
                        }
                        viewPager.setCurrentItem(lastIndex);
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public MyRecycleAdapter.PreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // itemLayout only keeps the most recently inflated row and is not used elsewhere.
            itemLayout = LayoutInflater.from(context).inflate(R.layout.__picker_item_preview, viewGroup, false);
            MyRecycleAdapter.PreviewViewHolder holder = new MyRecycleAdapter.PreviewViewHolder(itemLayout);
            return holder;
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class PreviewViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            ImageView maskImage;
            public PreviewViewHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.cover);
                maskImage = (ImageView)itemView.findViewById(R.id.mask);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pagerAdapter holds this same list, so clearing it also empties the pager's data.
        // getCurrentPaths checks for the null left here.
        pagerPaths.clear();
        pagerPaths = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PhotoPickerActivity){
            PhotoPickerActivity activity= (PhotoPickerActivity) getActivity();
            // Each time the preview returns to the front, the host activity is asked to update its
            // title done item.
            activity.updateTitleDoneItem();
        }
    }

    /**
     * 获取当前显示的photo
     */
    public ArrayList<String> getCurrentPaths() {
        ArrayList<String> paths = new ArrayList<>();
        int pos = viewPager.getCurrentItem();
        // The result holds at most one path. It is empty when the list has been released or the
        // pager position lies past its end.
        if (pagerPaths != null && pagerPaths.size() > pos) {
            paths.add(pagerPaths.get(pos));

        }
        return paths;
    }

    /**
     * Works only after onCreateView, where checkedLayout is looked up.
     */
    public void setCheckedLayoutVisible(boolean visible){
        if (visible){
            checkedLayout.setVisibility(View.VISIBLE);
        }else {
            checkedLayout.setVisibility(View.GONE);
        }

    }

}
