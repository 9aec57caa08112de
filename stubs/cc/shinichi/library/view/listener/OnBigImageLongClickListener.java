// Stand-in for BigImageViewPager (cc.shinichi.library), an image viewer that no registry serves
// for this app's AndroidX and Glide versions. Called on a long press on an image; true consumes it.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}
