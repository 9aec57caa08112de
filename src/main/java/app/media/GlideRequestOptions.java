package app.media;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Extension of {@link RequestOptions} whose builder methods return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    /**
     * Each override only narrows the return type so that chained calls keep GlideRequestOptions.
     * Every cast throws ClassCastException if the superclass returns an instance of a different
     * type.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Options from the argument are merged into this instance, and the result is returned as
        // this type.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @NonNull 
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * Narrows clone() so that a copy can be chained without a cast at the call site.
     */
    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Passes width and height straight through; no range check is done here.
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions W(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.W(resourceId);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull 
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The value type must match the option's type parameter Y, as the compiler enforces.
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Annotated range is 0.0 to 1.0 inclusive, checked by lint, not at runtime here.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions e0(boolean isCacheable) {
        return (GlideRequestOptions) super.e0(isCacheable);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions i(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        // Annotated as non-negative and given in microseconds.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull 
    @Override
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions g0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.g0(transformation);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions j0(boolean skip) {
        return (GlideRequestOptions) super.j0(skip);
    }
}
