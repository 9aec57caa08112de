package app.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static entry points only. Each cast throws ClassCastException at runtime if Glide returns a
 * request manager that is not an AppRequestManager.
 */
public final class GlideFacade {
    /**
     * Returns the Glide singleton for the given context.
     */
    @NonNull
    public static Glide withApplicationContext(@NonNull Context context) {
        // Returns the process-wide Glide instance and creates it on first use.
        return Glide.get(context);
    }

    /**
     * Equivalent to {@link Glide#with(Activity)} but returns a {@link AppRequestManager}.
     */

    @NonNull
    public static AppRequestManager withActivity(@NonNull Activity activity) {
        // The manager returned here is tied to the activity's lifecycle.
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * Equivalent to {@link Glide#with(Context)} but returns a {@link AppRequestManager}.
     */

    @NonNull
    public static AppRequestManager withContext(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    /**
     * Equivalent to {@link Glide#with(View)} but returns a {@link AppRequestManager}.
     */

    @NonNull
    public static AppRequestManager withView(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }

    /**
     * Equivalent to {@link Glide#with(Fragment)} but returns a {@link AppRequestManager}.
     */

    @NonNull
    public static AppRequestManager withFragment(@NonNull Fragment fragment) {
        // The manager returned here is tied to the fragment's lifecycle, not the activity's.
        return (AppRequestManager) Glide.with(fragment);
    }

    /**
     * Equivalent to {@link Glide#with(FragmentActivity)} but returns a
     * {@link AppRequestManager}.
     */

    @NonNull
    public static AppRequestManager withFragmentActivity(@NonNull FragmentActivity fragmentActivity) {
        return (AppRequestManager) Glide.with(fragmentActivity);
    }
}
