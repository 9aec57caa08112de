/*
 * Supplies one full-screen preview page per path to a ViewPager, loading each image through the
 * caller's Glide RequestManager. Web addresses are parsed directly and other paths go through
 * PathUtils. Tapping a page asks the hosting PhotoPickerActivity to show its control view.
 */
package me.iwf.photopicker.adapter;


import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;
import me.iwf.photopicker.utils.PathUtils;

public class PhotoPreviewPagerAdapter extends PagerAdapter {

    /**
     * The empty list is replaced in the constructor, which keeps the caller's list by reference.
     * Later edits to that list show up in getCount after notifyDataSetChanged.
     */
    private List<String> photoPaths = new ArrayList<>();
    private RequestManager requestManager;

    public PhotoPreviewPagerAdapter(RequestManager requestManager, List<String> paths) {
        this.photoPaths = paths;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed path list never leaves an old image on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View iv = (View) object;
        container.removeView(iv);
        requestManager.clear(iv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView  = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container,false);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_pager);
        String path = photoPaths.get(position);
        Uri uri;
        // Only a path starting with "http" is treated as a remote address; every other path goes
        // through PathUtils.pathToUri as a local file.
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = PathUtils.pathToUri(path);
        }
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            RequestOptions requestOptions = new RequestOptions();
            // Decodes at most 800 by 800 with no Glide transformation, showing the photo icon
            // while loading and on failure. thumbnail(0.1f) first shows a copy at a tenth of that
            // size.
            requestOptions.dontTransform().override(800, 800).placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_photo_black_48dp);
            requestManager.setDefaultRequestOptions(requestOptions).load(uri).thumbnail(0.1f).into(iv);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check guards against a host that is not a PhotoPickerActivity, and a
                // finishing activity is not asked to show its controls.
                if (context instanceof PhotoPickerActivity) {
                    if (!((PhotoPickerActivity) context).isFinishing()) {
                        ((PhotoPickerActivity) context).showControlView();
                    }
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

}
